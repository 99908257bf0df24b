package api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.AddRewardActivity;
import com.jalmelia.child.view.activity.TaskDetailActivity;
import com.jalmelia.child.view.activity.WelcomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.geo.AppPreferences;
import app.geo.JsonParser;
import app.model.BlockTime;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Notification2;
import app.model.Reminder;
import app.model.Task;
import app.model.Trip;
import app.resources.StringIds;
import app.sync.ActionCallback;
import app.sync.FlagCallback;
import app.sync.ProgressDialogListener;
import app.sync.ServerSync;

/**
 * Every request the app sends to the family server (ApiUrls). Forms are POSTed with the session
 * fields userid, familyid, deviceid and token; the answer is a JSON object with "status" 1 (done)
 * or 0 (refused, "message"). Records in an answer are stored through JsonParser before the
 * caller's listener is told.
 */
public final class ApiRequests {

    public static RequestQueue queue;
    public static FlagCallback flagCallback;
    public static JsonParser dataHandler;

    private ApiRequests() {
    }

    /** Told with the answer when the server said status 1. */
    private interface Done {
        void done(JSONObject answer) throws JSONException;
    }

    /** Told when the server refused (its message) or could not be reached (null). */
    private interface Refused {
        void refused(String message);
    }

    /** A form POST (or GET) built on BaseApiRequest, which fixes neither url nor method. */
    private static final class FormRequest extends BaseApiRequest {
        final int method;
        final String url;
        final Map<String, String> form;
        final Response.Listener<String> onAnswer;
        final Response.ErrorListener onError;

        FormRequest(int method, String url, Map<String, String> form, Response.Listener<String> onAnswer,
                    Response.ErrorListener onError) {
            this.method = method;
            this.url = url;
            this.form = form;
            this.onAnswer = onAnswer;
            this.onError = onError;
            requestCounter++;
        }

        @Override
        public int getMethod() {
            return method;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        protected Map<String, String> getParams() {
            return form;
        }

        @Override
        protected void deliverResponse(String response) {
            onAnswer.onResponse(response);
        }

        @Override
        public void deliverError(VolleyError error) {
            onError.onErrorResponse(error);
        }
    }

    public static synchronized JsonParser getDataHandler() {
        if (dataHandler == null) dataHandler = new JsonParser();
        return dataHandler;
    }

    public static void setCallback(FlagCallback callback) {
        flagCallback = callback;
    }

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /** Sends any request with the app's retry policy (no resend of a POST). */
    public static Request<?> add(Context context, Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        return getQueue(context).add(request);
    }

    private static AppPreferences prefs() {
        return AppController.getInstance().getPreferences();
    }

    /** The form: session fields first, then the given pairs (null values sent empty). */
    private static Map<String, String> form(boolean session, Object... pairs) {
        Map<String, String> form = new HashMap<>();
        if (session) {
            AppPreferences p = prefs();
            form.put("userid", p.getUserId());
            form.put("familyid", p.getFamilyId());
            form.put("deviceid", p.getDeviceId());
            form.put("token", p.getToken());
        }
        for (int i = 0; i < pairs.length; i += 2) {
            form.put((String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        }
        return form;
    }

    private static void post(Context context, String url, Map<String, String> form, Done done, Refused refused) {
        send(context, Request.Method.POST, url, form, done, refused);
    }

    private static void send(Context context, int method, String url, Map<String, String> form, final Done done,
                             final Refused refused) {
        final Context app = context.getApplicationContext();
        add(app, new FormRequest(method, url, form,
                response -> handleAnswer(app, response, done, refused),
                error -> {
                    if (refused != null) refused.refused(null);
                }));
    }

    /** Checks "status"; stores nothing itself. A refusal that signs this device out is acted on. */
    private static void handleAnswer(Context context, String response, Done done, Refused refused) {
        JSONObject answer;
        try {
            answer = new JSONObject(response);
        } catch (JSONException | NullPointerException e) {
            if (refused != null) refused.refused(null);
            return;
        }
        if (answer.optInt("status") == 1) {
            try {
                if (done != null) done.done(answer);
            } catch (JSONException e) {
                e.printStackTrace();
                if (refused != null) refused.refused(null);
            }
            return;
        }
        if (answer.optInt("signout") == 1 || answer.optInt("deleted") == 1) {
            leave(context, answer.optInt("deleted") == 1);
        }
        if (refused != null) refused.refused(answer.optString("message"));
    }

    /** This device is no longer signed in: mark it and show the welcome screen. */
    public static void leave(Context context, boolean deleted) {
        prefs().setSignOut(true);
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("isDeleted", deleted);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** A progress dialog on the calling screen while the request runs (none without a screen). */
    private static ProgressDialog progress(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(StringIds.Please_wait));
        dialog.setCancelable(false);
        if (context instanceof Activity && !((Activity) context).isFinishing()) dialog.show();
        return dialog;
    }

    /** Dismisses the dialog, then onDismiss on success or onShow on refusal. */
    private static void withDialog(Context context, String url, Map<String, String> form, final Done stored,
                                   final ProgressDialogListener listener) {
        withDialog(context, url, form, stored, listener, null);
    }

    /** As above; a refusal is also told to shown (the server's message). */
    private static void withDialog(Context context, String url, Map<String, String> form, final Done stored,
                                   final ProgressDialogListener listener, final Refused shown) {
        final ProgressDialog dialog = listener == null ? null : progress(context);
        post(context, url, form, answer -> {
            if (stored != null) stored.done(answer);
            if (dialog != null) {
                dialog.dismiss();
                listener.onDismiss(dialog);
            }
        }, message -> {
            if (shown != null) shown.refused(message);
            if (dialog != null) {
                dialog.dismiss();
                listener.onShow(dialog);
            }
        });
    }

    private static Done store(final Context context) {
        final Context app = context.getApplicationContext();
        return answer -> getDataHandler().parseRecords(app, answer);
    }

    private static Refused toast(final Context context) {
        final Context app = context.getApplicationContext();
        return message -> Toast.makeText(app, message == null || message.isEmpty()
                ? app.getString(StringIds.try_again_msg) : message, Toast.LENGTH_LONG).show();
    }

    private static Response.ErrorListener failed(final Refused refused) {
        return error -> refused.refused(null);
    }

    private static String deviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    // ---- accounts ----

    /** Sign up: a new family with this person as its parent (ProfileRequest, mode 0 without session). */
    public static void signUp(Context context, String url, String email, String password, String firstName,
                              String lastName, String phone, File image, String imageName, String pushToken,
                              final ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        final ProgressDialog dialog = progress(context);
        Refused refused = message -> {
            dialog.dismiss();
            toast(app).refused(message);
            listener.onShow(dialog);
        };
        add(app, new ProfileRequest(url, image, email, firstName, lastName, nz(phone), nz(pushToken),
                nz(AppController.getDeviceUdid()), deviceName(), "Android", deviceName(), nz(Build.VERSION.RELEASE),
                nz(imageName), String.valueOf(AppController.getTimestamp()),
                response -> handleAnswer(app, (String) response, answer -> {
                    getDataHandler().parseSession(app, answer);
                    dialog.dismiss();
                    listener.onDismiss(dialog);
                }, refused), failed(refused), password));
    }

    public static void login(Context context, String url, String email, String password, int invisibleMode,
                             String registrationToken, ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        withDialog(context, url, form(false, "emailaddress", email, "password", password, "invisible", invisibleMode,
                "device_token", registrationToken, "device_udid", AppController.getDeviceUdid(),
                "device_name", deviceName(), "system_name", "Android", "system_model", deviceName(),
                "system_version", Build.VERSION.RELEASE),
                answer -> getDataHandler().parseSession(app, answer), listener);
    }

    /** The url carries ?emailaddress=...; the server records a password reset for that account. */
    public static void forgotPassword(Context context, String url) {
        final Context app = context.getApplicationContext();
        send(context, Request.Method.GET, url, null,
                answer -> Toast.makeText(app, app.getString(StringIds.password_send), Toast.LENGTH_LONG).show(),
                toast(context));
    }

    public static void checkPremiumAccount(Context context, String url, ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        withDialog(context, url, form(true), answer -> getDataHandler().parseAccount(app, answer), listener);
    }

    public static void sendVerifyEmail(Context context, String url, int mode, ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        withDialog(context, url, form(true, "mode", mode), answer -> getDataHandler().parseAccount(app, answer),
                listener);
    }

    /** Joins this device to the member the invitation code belongs to. */
    public static void verifyInvitationCode(Context context, String url, String userType, String code,
                                            String deviceId, String token, ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        withDialog(context, url, form(false, "usertype", userType, "code", code, "deviceid", deviceId,
                "device_token", token), answer -> getDataHandler().parseSession(app, answer), listener, toast(app));
    }

    public static void requestMembers(Context context, String url, String userId, String familyId) {
        Map<String, String> form = form(true, "userid", userId, "familyid", familyId);
        add(context, new FormRequest(Request.Method.POST, url, form,
                new MembersListener(context.getApplicationContext(), familyId, userId), error -> {
        }));
    }

    public static void fetchMembers(Context context, String url, String userId, String familyId) {
        requestMembers(context, url, userId, familyId);
    }

    /** Adds a child (ProfileRequest mode 4: name, child flag, family, optional photo). */
    public static void sendInvitation(Context context, String url, String childName, String imageName, File file,
                                      String childId, String isChild, final ProgressDialogListener listener) {
        final Context app = context.getApplicationContext();
        final ProgressDialog dialog = progress(context);
        Refused refused = message -> {
            dialog.dismiss();
            listener.onShow(dialog);
        };
        add(app, new ProfileRequest(url, 4, file, childName, isChild, imageName,
                response -> handleAnswer(app, (String) response, answer -> {
                    getDataHandler().parseRecords(app, answer);
                    dialog.dismiss();
                    listener.onDismiss(dialog);
                }, refused), failed(refused)));
    }

    /** Invites an adult or a child by e-mail (ProfileRequest mode 3, with photo). */
    public static void sendInvitationWithImage(Context context, String url, String email, String firstName,
                                               String lastName, String phone, String imageFileName, File imageFile,
                                               String fileId, String childFlag) {
        final Context app = context.getApplicationContext();
        add(app, new ProfileRequest(url, 3, imageFile, nz(email), nz(firstName), nz(lastName), nz(phone), childFlag,
                imageFileName, nz(fileId),
                response -> handleAnswer(app, (String) response, store(app), toast(app)), failed(toast(app))));
    }

    public static void resendInvitation(Context context, String url, String email, String firstName) {
        post(context, url, form(true, "emailaddress", email, "firstname", firstName), null, toast(context));
    }

    /** Deletes a member of the family; deleting oneself leaves to the welcome screen. */
    public static void deleteAccount(Context context, String url, final String memberId, String contextId) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "memberid", memberId, "contextid", contextId), answer -> {
            if (memberId.equals(prefs().getUserId())) {
                leave(app, true);
            } else {
                getDataHandler().parseRecords(app, answer);
            }
        }, toast(context));
    }

    /** Edits the own profile (ProfileRequest mode 0); the "password" field of that screen holds the e-mail. */
    public static void editProfile(Context context, String url, String email, String firstName, String lastName,
                                   String phone, String imagePath, String imageName, File imageFile, String uniqueKey,
                                   String pushToken) {
        final Context app = context.getApplicationContext();
        add(app, new ProfileRequest(url, imageFile, nz(email), nz(firstName), nz(lastName), nz(phone), nz(pushToken),
                nz(AppController.getDeviceUdid()), deviceName(), "Android", deviceName(), nz(Build.VERSION.RELEASE),
                imageName, nz(uniqueKey),
                response -> handleAnswer(app, (String) response, answer -> getDataHandler().parseSession(app, answer),
                        toast(app)), failed(toast(app)), null));
    }

    public static void editProfileWithId(Context context, String url, String email, String firstName, String lastName,
                                         String phone, String imagePath, String imageName, File imageFile,
                                         String deviceId, Integer gender, String birthDate, String pushToken) {
        final Context app = context.getApplicationContext();
        add(app, new ProfileRequest(url, imageFile, nz(email), nz(firstName), nz(lastName), nz(phone), nz(pushToken),
                nz(deviceId), deviceName(), "Android", deviceName(), nz(Build.VERSION.RELEASE), imageName,
                String.valueOf(AppController.getTimestamp()), gender, nz(birthDate),
                response -> handleAnswer(app, (String) response, answer -> getDataHandler().parseSession(app, answer),
                        toast(app)), failed(toast(app))));
    }

    public static void signOut(Context context, String url, String userId, String familyId, boolean keepData,
                               String reason) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "userid", userId, "familyid", familyId, "mode", keepData ? 1 : 0,
                "reason", reason), answer -> leave(app, false), toast(context));
    }

    /** The parent password check; the answer goes to the FlagCallback set with setCallback. */
    public static void verifyParentPassword(Context context, String url, String parentId, String password) {
        post(context, url, form(true, "parentid", parentId, "password", password), answer -> {
            if (flagCallback != null) flagCallback.onResult(true);
        }, message -> {
            if (flagCallback != null) flagCallback.onResult(false);
        });
    }

    public static void forceSignOut(Context context, String url, int memberId, String memberFamilyId,
                                    String memberDeviceId, String requesterId) {
        post(context, url, form(true, "memberid", memberId, "memberfamilyid", memberFamilyId,
                "memberdeviceid", memberDeviceId, "requesterid", requesterId), null, toast(context));
    }

    public static void sendReport(Context context, String userId, Object value, int score, String url) {
        post(context, url, form(true, "reportuserid", userId, "value", value, "score", score), null, null);
    }

    // ---- family data ----

    public static void uploadSettings(Context context, String url, MemberSetting setting, int mode) {
        Map<String, String> form = form(true, "memberid", setting.memberId, "setting", JsonParser.toJson(setting),
                "mode", mode);
        add(context, new FormRequest(Request.Method.POST, url, form,
                new UserSettingsListener(context.getApplicationContext(), mode), failed(toast(context))));
    }

    public static void checkIn(Context context, String url, String userId, String familyId, String message,
                               Fix location, String deviceId, JSONArray locations, Trip report, String image,
                               final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "memberid", userId, "memberfamilyid", familyId, "message", message,
                "location", JsonParser.toJson(location), "memberdeviceid", deviceId, "locations", locations,
                "report", report == null ? null : JsonParser.toJson(report), "image", image), answer -> {
            getDataHandler().parseRecords(app, answer);
            callback.onSuccess();
        }, message1 -> callback.onFailure());
    }

    public static void sendPanicAlert(Context context, String url, String userId, String familyId, Fix location,
                                      String deviceId, JSONArray locations, String message, Trip report) {
        post(context, url, form(true, "memberid", userId, "memberfamilyid", familyId,
                "location", JsonParser.toJson(location), "memberdeviceid", deviceId, "locations", locations,
                "message", message, "report", report == null ? null : JsonParser.toJson(report)),
                store(context), toast(context));
    }

    public static void sendPickupRequest(Context context, String url, String members, String location) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "members", members, "location", location), answer -> {
            getDataHandler().parseRecords(app, answer);
            Toast.makeText(app, app.getString(StringIds.pickUpSuccess), Toast.LENGTH_LONG).show();
        }, toast(context));
    }

    /** mode 0 creates, 1 edits, 2 deletes the geofence remoteId; members: member id -> Bundle or value. */
    public static void sendGeoFenceInfo(int src, String url, Context context, String name, double latitude,
                                        double longitude, int radius, HashMap members, int mode, String settings,
                                        int remoteId) {
        JSONObject memberJson = new JSONObject();
        try {
            if (members != null) for (Object key : members.keySet()) {
                Object value = members.get(key);
                if (value instanceof Bundle) {
                    JSONObject b = new JSONObject();
                    for (String k : ((Bundle) value).keySet()) b.put(k, ((Bundle) value).get(k));
                    value = b;
                }
                memberJson.put(String.valueOf(key), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, url, form(true, "src", src, "name", name, "latitude", latitude, "longitude", longitude,
                "radius", radius, "members", memberJson, "mode", mode, "settings", settings, "webid", remoteId),
                store(context), toast(context));
    }

    public static void uploadSpeedSettings(String url, Context context, float speed, int alert, String members,
                                           double angle) {
        post(context, url, form(true, "speed", speed, "alert", alert, "members", members, "angle", angle),
                store(context), toast(context));
    }

    public static void uploadMessage(Context context, String url, Notification2 message, int mode) {
        post(context, url, form(true, "message", JsonParser.toJson(message), "mode", mode), store(context),
                toast(context));
    }

    // ---- awards and tasks ----

    /** A claim (level 0) or the approval/rejection of claim level (goal 2 / 0). */
    public static void claimAwards(Context context, String url, Task.Progress claim, String userId, String familyId,
                                   int deviceId) {
        post(context, url, form(true, "claim", JsonParser.toJson(claim), "webid", claim.getLevel(),
                "memberid", userId, "memberfamilyid", familyId, "memberdeviceid", deviceId),
                store(context), toast(context));
    }

    public static void requestAwards(Context context, String url, String userId, String familyId,
                                     final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "memberid", userId, "memberfamilyid", familyId), answer -> {
            getDataHandler().parseRecords(app, answer);
            callback.onSuccess();
        }, message -> callback.onFailure());
    }

    public static void putAward(Context context, String url, Task award, int deviceId,
                                final AddRewardActivity.OnDoneCallback callback, boolean newReward) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "award", JsonParser.toJson(award), "webid", newReward ? 0 : award.getRank(),
                "memberdeviceid", deviceId, "newreward", newReward ? 1 : 0), answer -> {
            getDataHandler().parseRecords(app, answer);
            callback.onDone();
        }, toast(context));
    }

    public static void submitTask(Context context, String url, Reminder.Log2 submission, Reminder task, int accountId,
                                  int status, TaskDetailActivity.TaskLoadListener listener) {
        taskStatus(context, url, submission, task, "accountid", accountId, status, listener);
    }

    public static void approveTask(Context context, String url, Reminder.Log2 submission, Reminder task, int deviceId,
                                   int status, TaskDetailActivity.TaskLoadListener listener) {
        taskStatus(context, url, submission, task, "memberdeviceid", deviceId, status, listener);
    }

    private static void taskStatus(Context context, String url, Reminder.Log2 submission, Reminder task, String idName,
                                   int id, int status, final TaskDetailActivity.TaskLoadListener listener) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "submission", JsonParser.toJson(submission), "task", JsonParser.toJson(task),
                "taskid", submission.getTaskId(), "childid", submission.getChildId(), idName, id, "status", status),
                answer -> {
                    getDataHandler().parseRecords(app, answer);
                    listener.onLoaded();
                }, toast(context));
    }

    // ---- device lock ----

    public static void getLockDeviceWithCallback(Context context, String url, int mode, int childId, String action,
                                                 String message, int seconds, final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "mode", mode, "childid", childId, "action", action, "message", message,
                "seconds", seconds), answer -> {
            getDataHandler().parseRecords(app, answer);
            if (callback != null) callback.onSuccess();
        }, message1 -> {
            if (callback != null) callback.onFailure();
        });
    }

    /** Fetches what changed on the server (after a lock, the new state of the family). */
    public static void pushUpdate() {
        ServerSync.refresh();
    }

    public static void createScheduleLock(Context context, String url, BlockTime schedule,
                                          final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        post(context, url, form(true, "schedule", JsonParser.toJson(schedule), "childid", schedule.getChildId()),
                answer -> {
                    getDataHandler().parseRecords(app, answer);
                    callback.onSuccess();
                }, message -> callback.onFailure());
    }

    /** op 0 deletes the schedule, 1 updates it. */
    public static void editScheduleLock(Context context, String url, BlockTime schedule, int op) {
        post(context, url, form(true, "schedule", JsonParser.toJson(schedule), "webid", schedule.getId(), "op", op),
                store(context), toast(context));
    }

    // ---- sync and transfers (ServerSync, SyncManager, the transfer workers) ----

    /** Tag of the sync requests (ServerSync.stopServices cancels them). */
    public static final String SYNC_TAG = "sync";

    /** Downloads what the server holds for the family ("kinds": comma list, empty for all). */
    public static void sync(Context context, String url, String kinds, final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        FormRequest request = new FormRequest(Request.Method.POST, url, form(true, "kinds", kinds),
                response -> handleAnswer(app, response, answer -> {
                    getDataHandler().parseSync(app, answer);
                    if (callback != null) callback.onSuccess();
                }, message -> {
                    if (callback != null) callback.onFailure();
                }), error -> {
            if (callback != null) callback.onFailure();
        });
        request.setTag(SYNC_TAG);
        add(app, request);
    }

    /** Uploads a JSON log file (FileUploadRequest: userfile + session fields); the answer is stored. */
    public static void uploadLogs(Context context, String url, File file, final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        Refused refused = message -> callback.onFailure();
        add(app, new FileUploadRequest(url, file, response -> handleAnswer(app, (String) response, answer -> {
            getDataHandler().parseRecords(app, answer);
            callback.onSuccess();
        }, refused), failed(refused)));
    }

    /**
     * Uploads a shared photo (ProfileRequest mode 2: session fields + userfile), then its details
     * (the Photo's fields); blocks, for the upload worker. Returns the stored answer.
     */
    public static JSONObject uploadPhoto(Context context, String url, File file, String fileName, Object details)
            throws Exception {
        final Context app = context.getApplicationContext();
        RequestFuture<Object> sent = RequestFuture.newFuture();
        sent.setRequest(add(app, new ProfileRequest(url, 2, file, fileName, sent, sent)));
        checked(app, (String) sent.get(60, TimeUnit.SECONDS));
        RequestFuture<String> info = RequestFuture.newFuture();
        info.setRequest(add(app, new FormRequest(Request.Method.POST, url,
                form(true, "name", fileName, "photo", JsonParser.toJson(details)), info, info)));
        JSONObject answer = checked(app, info.get(60, TimeUnit.SECONDS));
        getDataHandler().parseRecords(app, answer);
        return answer;
    }

    /** Downloads a file (a photo by its address); blocks, for the download worker. */
    public static byte[] download(Context context, String url) throws Exception {
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, future) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                future.onResponse(response);
            }
        };
        future.setRequest(add(context.getApplicationContext(), request));
        return future.get(60, TimeUnit.SECONDS);
    }

    private static JSONObject checked(Context context, String response) throws JSONException {
        final JSONObject[] out = new JSONObject[1];
        handleAnswer(context, response, answer -> out[0] = answer, null);
        if (out[0] == null) throw new JSONException("refused: " + response);
        return out[0];
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
