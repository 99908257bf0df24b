package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.database.AwardDatabase;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.model.BlockTime;
import app.model.CheckInEvent;
import app.model.Contact;
import app.model.Event;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Notification2;
import app.model.PanicEvent;
import app.model.PickupItem;
import app.model.Reminder;
import app.model.Task;
import app.model.Waypoint;
import app.sync.ActionCallback;
import app.sync.PhotoSync;
import app.sync.ServerSync;
import app.transfer.DownloadModel;
import app.transfer.UploadModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalmelia.child.cloud.clouduploader.DownloadFileFromServerWorker;
import com.jalmelia.child.cloud.clouduploader.UploadFileToServerWorker;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.gcm.RegistrationServiceWorker;
import com.jalmelia.child.model.Photo;
import com.jalmelia.child.network.SyncManager;
import com.jalmelia.child.view.activity.HomeActivity;

/**
 * The traffic layer end to end: ApiRequests -> stand-in server -> sync -> JsonParser -> local
 * stores. Two devices of one family share this process: switching device sets its session and
 * empties the local stores, so what it shows afterwards came from the server.
 */
public class ServerTrafficTest extends AppTest {

    private Context app;
    private DataProvider db;
    private boolean done;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = AppController.getInstance().getDataProvider();
        // WorkManager and the transfer queues outlive a test in this process: start without leftovers
        WorkManager.getInstance(app).cancelAllWork();
        UploadModel.getInstance(app).queue.clear();
        DownloadModel.getInstance(app).queue.clear();
    }

    // ---- accounts ----

    @Test
    public void signUpAndLogInStoreTheSessionAndRefuseAWrongPassword() {
        String[] mom = signUp("mom@example.org", "pw1");
        assertEquals("1001", mom[0]);
        assertEquals("101", mom[1]);
        assertEquals("parent", prefs().getAccountType());
        assertEquals(0, prefs().getPremium());
        assertEquals(0, prefs().getTrial());
        ApiRequests.signUp(app, ApiUrls.signUpUrl, "mom@example.org", "x", "A", "B", "", null, "", "", listener());
        waitFor(() -> result != null);
        assertEquals("refused", result);

        ApiRequests.login(app, ApiUrls.loginUrl, "mom@example.org", "wrong", 0, "", listener());
        waitFor(() -> result != null);
        assertEquals("refused", result);
        assertEquals(mom[3], prefs().getToken());
        ApiRequests.login(app, ApiUrls.loginUrl, "mom@example.org", "pw1", 0, "", listener());
        waitFor(() -> result != null);
        assertEquals("ok", result);
        assertEquals("2", prefs().getDeviceId());
        assertEquals(2, server.devicesOf(1001).size());

        ApiRequests.forgotPassword(app, ApiUrls.forgotPasswordUrl + "?emailaddress=mom@example.org");
        waitFor(() -> server.passwordResets().contains("mom@example.org"));
    }

    @Test
    public void verifiedMailPremiumAndTrialComeOnlyFromTheServer() {
        signUp("mom@example.org", "pw1");
        ApiRequests.sendVerifyEmail(app, ApiUrls.sendVerifyEmailUrl, 1, listener());
        waitFor(() -> result != null);
        assertEquals(1, server.account(1001).verifyMailsSent);
        assertEquals(0, prefs().getVerifyEmail());
        server.verifyEmail("mom@example.org");
        server.family(101).premium = 1;
        server.family(101).trial = 1;
        ApiRequests.checkPremiumAccount(app, ApiUrls.isPremiumUrl, listener());
        waitFor(() -> result != null);
        assertEquals(1, prefs().getVerifyEmail());
        assertEquals(1, prefs().getPremium());
        assertEquals(1, prefs().getTrial());
    }

    @Test
    public void childJoinsByCodeAndItsAlertsReachTheParentDevice() throws Exception {
        String[] mom = signUp("mom@example.org", "pw1");
        ApiRequests.verifyInvitationCode(app, ApiUrls.verifyInvitationUrl, "0", "nope", "udid", "", listener());
        waitFor(() -> result != null);
        assertEquals("refused", result);
        String[] kid = addChild(mom);
        assertEquals("1002", kid[0]);
        assertEquals("child", prefs().getAccountType());

        Fix fix = new Fix(1002, 3, "1700000000", 52.5, 13.4, "Park", 0, 0, 5, 2);
        ApiRequests.checkIn(app, ApiUrls.checkinUrl, kid[0], kid[1], "here", fix, kid[2], new JSONArray(), null,
                null, callback());
        waitFor(() -> done);
        ApiRequests.sendPanicAlert(app, ApiUrls.panicUrl, kid[0], kid[1], new Fix(1002, 3, "1700000100", 1, 2,
                "Street", 0, 0, 5, 3), kid[2], new JSONArray(), "help", null);
        ApiRequests.sendPickupRequest(app, ApiUrls.pickupUrl, "[{\"memberid\":1001}]",
                "[{\"address\":\"School\",\"latitude\":3,\"longitude\":4}]");
        waitFor(() -> server.records(101, "alerts").size() == 3);

        device(mom);
        sync();
        assertEquals("Street", db.getLastFix(1002).getLabel());
        assertEquals(3, HomeActivity.timelineItems.size());
        List<Class<?>> kinds = new ArrayList<>();
        for (Event e : HomeActivity.timelineItems) kinds.add(e.getClass());
        assertTrue(kinds.contains(CheckInEvent.class) && kinds.contains(PanicEvent.class)
                && kinds.contains(PickupItem.class));
        ApiRequests.requestMembers(app, ApiUrls.familyMembersUrl, mom[0], mom[1]);
        waitFor(() -> db.getMember(1002) != null);
        Contact child = db.getMember(1002);
        assertEquals(1, child.getRank());
        assertEquals(1, child.getAge());
    }

    @Test
    public void profilePhotoAndInvitationsReachTheOtherDevice() throws Exception {
        String[] mom = signUp("mom@example.org", "pw1");
        String[] kid = addChild(mom);
        device(mom);
        ApiRequests.sendInvitationWithImage(app, ApiUrls.createInvitationUrl, "dad@example.org", "Dan", "Lee",
                "1-555", "profileimg_1001.jpg", null, mom[0], "0");
        waitFor(() -> server.invitationMails().contains("dad@example.org"));
        ApiRequests.resendInvitation(app, ApiUrls.reinviteUrl, "dad@example.org", "Dan");
        waitFor(() -> server.invitationMails().size() == 2);
        File pic = bytes(new File(app.getFilesDir(), "me.jpg"), 5);
        ApiRequests.editProfileWithId(app, ApiUrls.editProfileUrl, "", "Anna", "Lee", "", null, "place_holder",
                pic, mom[2], 2, "1990", "");
        waitFor(() -> "Anna".equals(server.account(1001).firstName) && finished("download_photos"));

        device(kid);
        ServerSync.downloadMembers(app);
        // an answer from before the edit may still land first: wait for the download's own
        waitFor(() -> db.getMember(1003) != null && "Anna".equals(db.getMember(1001).getName()));
        assertEquals("Anna", db.getMember(1001).getName());
        assertEquals(0, db.getMember(1003).getAge());
        File photo = new File(prefs().getImageDirectory(), server.account(1001).photo);
        waitFor(photo::isFile);
        assertEquals(5, photo.length());
        waitFor(() -> finished("download_photos"));
    }

    // ---- what a device uploads, seen on another device ----

    @Test
    public void queuedLogsAndDeviceStatusReachTheParentDevice() throws Exception {
        String[] mom = signUp("mom@example.org", "pw1");
        addChild(mom);
        SyncManager.queueLog(app, "sms", new JSONObject().put("id", 7).put("name", "Bob").put("number", "555")
                .put("date", "1700000000").put("type", 1));
        SyncManager.queueLog(app, "calls", new Waypoint(3, 1, 0, 42, "1700000100", "Bob", "555"));
        SyncManager.sendQueued(app);
        waitFor(() -> server.records(101, "sms").size() == 1 && server.records(101, "deviceinfo").size() == 1);
        assertEquals(1, server.records(101, "calls").size());

        device(mom);
        sync();
        assertEquals(1, db.countSms(1002, "0", "1800000000", 1));
        assertEquals(1, db.countCallLogs(1002, "0", "1800000000", 1));
        assertNotNull(db.getDeviceStatus(1002));
    }

    @Test
    public void sharedPhotoIsUploadedAndDownloadedByTheOtherDevice() throws Exception {
        String[] mom = signUp("mom@example.org", "pw1");
        addChild(mom);
        File pic = bytes(new File(app.getFilesDir(), "shared-1002-1.jpg"), 4);
        ArrayList<Photo> list = new ArrayList<>();
        list.add(new Photo(-1L, 1002, 3, "1700000200", pic.getName(), 0, "at the park", pic.getAbsolutePath()));
        PhotoSync.insertPhotos(list);
        UploadModel.getInstance(app).enqueuePhoto(new Photo("shared-1002-1", pic.getAbsolutePath(), 0, "1"));
        List<Intent> uploaded = receive("upload_photo");
        UploadFileToServerWorker.enqueue(app);
        waitFor(() -> !uploaded.isEmpty());
        assertEquals("at the park", server.records(101, "photos").get(0).get("description"));

        device(mom);
        ServerSync.sendMaxSharedPhotos(0);
        waitFor(() -> db.getPhotoByName(pic.getName()) != null);
        assertEquals("at the park", db.getPhotoByName(pic.getName()).description);
        DownloadModel.getInstance(app).queueDownload(pic.getName());
        DownloadFileFromServerWorker.enqueue(app);
        File thumb = new File(AppHelper.getThumbDirectory(), pic.getName());
        waitFor(thumb::isFile);
        assertEquals(4, thumb.length());
    }

    @Test
    public void chatMessageReachesTheOtherDevice() {
        String[] mom = signUp("mom@example.org", "pw1");
        addChild(mom);
        ApiRequests.uploadMessage(app, ApiUrls.sendMessageUrl,
                new Notification2(-1, 1002, 0, "hi all", "1700000300", "", 1), 0);
        waitFor(() -> server.records(101, "messages").size() == 1);

        device(mom);
        List<Intent> chats = receive("gcm_messenger_receive");
        ServerSync.sendMaxMessages();
        waitFor(() -> !chats.isEmpty());
        assertEquals("hi all", chats.get(0).getStringExtra("message"));
        assertEquals(1002, chats.get(0).getIntExtra("userId", 0));
        assertEquals(1, AppController.getInstance().getRecordStore().getRecords(0).size());
    }

    @Test
    public void geofenceSettingsAndSpeedFromTheParentReachTheChildDevice() {
        String[] mom = signUp("mom@example.org", "pw1");
        String[] kid = addChild(mom);
        device(mom);
        HashMap fence = new HashMap();
        Bundle flags = new Bundle();
        flags.putInt("enter", 1);
        flags.putInt("exit", 0);
        fence.put(1002, flags);
        ApiRequests.sendGeoFenceInfo(0, ApiUrls.geofenceUrl, app, "Home", 1.5, 2.5, 200, fence, 0, "{}", -1);
        ApiRequests.uploadSettings(app, ApiUrls.uploadSettingsUrl,
                new MemberSetting(1002, 3, 30, "911", 1, "help", 1, 1, 1, 1, 1, 1, 1, 1), 0);
        ApiRequests.uploadSpeedSettings(ApiUrls.speedSettingsUrl, app, 45f, 1, "{\"1002\":1}", 30.0);
        waitFor(() -> server.records(101, "speed").size() == 1 && server.records(101, "settings").size() == 1
                && server.records(101, "geofences").size() == 1);

        device(kid);
        sync();
        assertEquals("Home", db.getGeofences2().get(0).name);
        assertEquals(1, ((Bundle) db.getGeofences2().get(0).settings.get("1002")).getInt("enter"));
        assertEquals("911", db.getMemberSetting(1002).emergencyNumber);
        assertEquals(45, prefs().getSpeedLimit());

        device(mom);
        ApiRequests.sendGeoFenceInfo(0, ApiUrls.geofenceUrl, app, "Home", 0, 0, 0, null, 2, "{}",
                ((Number) server.records(101, "geofences").get(0).get("webid")).intValue());
        waitFor(() -> server.records(101, "geofences").isEmpty());
        device(kid);
        db.saveGeofence(new model.GeoFenceRecord(1, "1", 101, "Old", 0, 0, 100, new HashMap()));
        sync();
        assertTrue(db.getGeofences2().isEmpty());
    }

    @Test
    public void lockAndScheduleFromTheParentReachTheChildDevice() {
        String[] mom = signUp("mom@example.org", "pw1");
        String[] kid = addChild(mom);
        device(mom);
        ApiRequests.getLockDeviceWithCallback(app, ApiUrls.LOCK_DEVICE_URL, 1, 1002, "lock", "bed time", 900,
                callback());
        waitFor(() -> done);
        HashMap days = new HashMap();
        days.put("1", 1);
        ApiRequests.createScheduleLock(app, ApiUrls.putLockScheduleUrl, new BlockTime("Night", 3600, 600, 1002, 1,
                days), callback());
        waitFor(() -> done);

        device(kid);
        List<Intent> locks = receive("lock_stataus");
        ServerSync.sendDataUpdate(app, 0);
        waitFor(() -> db.getLock(1002) != null && !db.getBlockTimes(1002).isEmpty());
        assertEquals(1, db.getLock(1002).getEndValue());
        assertEquals("bed time", prefs().getMessage());
        BlockTime night = db.getBlockTimes(1002).get(0);
        assertEquals("Night", night.title);
        assertEquals(1, night.getDayFlags().get("1"));
        waitFor(() -> !locks.isEmpty());

        device(mom);
        ApiRequests.editScheduleLock(app, ApiUrls.editLockScheduleUrl, night, 0);
        waitFor(() -> server.records(101, "schedules").isEmpty());
        device(kid);
        db.saveBlockTime(night);
        ServerSync.sendDataUpdate(app, 0);
        waitFor(() -> db.getBlockTimes(1002).isEmpty());
    }

    @Test
    public void awardClaimAndTaskPassBetweenParentAndChildDevices() throws Exception {
        String[] mom = signUp("mom@example.org", "pw1");
        String[] kid = addChild(mom);
        AwardDatabase awards = AwardDatabase.getInstance(app);
        device(mom);
        ApiRequests.putAward(app, ApiUrls.putAwardsUrl, new Task("Movie", 1001, 0, 3, 1), 2, () -> done = true, true);
        waitFor(() -> done);
        serverPost("put_task", mom, "childids=1002&task="
                + URLEncoder.encode("{\"title\":\"Dishes\",\"points\":5,\"when\":1}", "UTF-8"));
        int taskId = ((Number) server.records(101, "tasks").get(0).get("webid")).intValue();

        device(kid);
        ServerSync.syncTasks(app);
        waitFor(() -> awards.getTask(taskId) != null && awards.getAwards().size() == 1);
        Reminder task = awards.getTask(taskId);
        Reminder.Log2 mine = awards.getTaskAssignment(taskId, 1002);
        mine.setTimestamp("1700000400");
        done = false;
        ApiRequests.submitTask(app, ApiUrls.SUBMIT_TASK_URL, mine, task, 1002, 1, () -> done = true);
        waitFor(() -> done);
        Task award = (Task) awards.getAwards().get(0);
        ApiRequests.claimAwards(app, ApiUrls.CLAIM_AWARD_URL, new Task.Progress(award.getParentId(), 1002,
                award.getRank(), award.getPoints(), 1, "1700000500"), kid[0], kid[1], 3);
        waitFor(() -> server.records(101, "claims").size() == 1);

        device(mom);
        ServerSync.syncTasks(app);
        waitFor(() -> awards.getApprovalAwards(1002).size() == 1 && awards.getTaskAssignment(taskId, 1002) != null);
        assertEquals(1, awards.getTaskAssignment(taskId, 1002).getLength());
        done = false;
        ApiRequests.approveTask(app, ApiUrls.requestApprovalTaskUrl, awards.getTaskAssignment(taskId, 1002),
                awards.getTask(taskId), 2, 2, () -> done = true);
        waitFor(() -> done);
        Task.Progress claim = (Task.Progress) awards.getApprovalAwards(1002).get(0);
        claim.setGoal(2);
        ApiRequests.claimAwards(app, ApiUrls.CLAIM_AWARD_URL, claim, mom[0], mom[1], 2);
        waitFor(() -> ((Number) server.records(101, "claims").get(0).get("goal")).intValue() == 2);

        device(kid);
        ApiRequests.requestAwards(app, ApiUrls.PARSE_AWARDS_URL, kid[0], kid[1], callback());
        waitFor(() -> done);
        assertEquals(2, awards.getClaimedAwardByWebId(claim.getLevel()).getGoal());
        ServerSync.syncTasks(app);
        waitFor(() -> awards.getTotalPoints(1002) == 5);
    }

    // ---- the server's rules for accounts ----

    @Test
    public void parentPasswordForcedSignOutAndDeletion() {
        String[] mom = signUp("mom@example.org", "pw1");
        String[] kid = addChild(mom);
        Boolean[] ok = {null};
        ApiRequests.setCallback(r -> ok[0] = r);
        ApiRequests.verifyParentPassword(app, ApiUrls.verifyPasswordUrl, mom[0], "nope");
        waitFor(() -> ok[0] != null);
        assertFalse(ok[0]);
        ok[0] = null;
        ApiRequests.verifyParentPassword(app, ApiUrls.verifyPasswordUrl, mom[0], "pw1");
        waitFor(() -> ok[0] != null);
        assertTrue(ok[0]);
        ApiRequests.deleteAccount(app, ApiUrls.deleteProfileUrl, mom[0], kid[0]);
        waitFor(() -> "only a parent can delete a member".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.account(1001).deleted);
        ApiRequests.sendReport(app, mom[0], "rude words", 2, ApiUrls.reportAbuseUrl);
        waitFor(() -> server.abuseReports().size() == 1);

        device(mom);
        ApiRequests.forceSignOut(app, ApiUrls.forceSignOutUrl, 1002, mom[1], kid[2], mom[0]);
        waitFor(() -> server.devicesOf(1002).get(0).forcedOut);
        device(kid);
        ServerSync.refresh();
        waitFor(() -> prefs().isSignOut());

        device(mom);
        ApiRequests.deleteAccount(app, ApiUrls.deleteProfileUrl, "1002", mom[1]);
        waitFor(() -> server.account(1002).deleted);
        waitFor(() -> db.getMember(1001) != null && db.getMember(1002) == null);
        ApiRequests.signOut(app, ApiUrls.signOutUrl, mom[0], mom[1], false, null);
        waitFor(() -> prefs().isSignOut());
        assertTrue(server.devicesOf(1001).get(0).signedOut);
    }

    @Test
    public void pushTokenRegistrationReachesTheServer() {
        signUp("mom@example.org", "pw1");
        // the worker waits for a connected, validated network (NetworkType.CONNECTED)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        RegistrationServiceWorker.enqueue(app, true);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> token.equals(server.devicesOf(1001).get(0).pushToken));
    }

    // ---- helpers ----

    private ActionCallback callback() {
        done = false;
        return new ActionCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onFailure() {
                fail("refused");
            }
        };
    }

    private static File bytes(File file, int count) throws Exception {
        try (OutputStream o = new FileOutputStream(file)) {
            o.write(new byte[count]);
        }
        return file;
    }

    private String[] session() {
        return new String[]{prefs().getUserId(), prefs().getFamilyId(), prefs().getDeviceId(), prefs().getToken()};
    }

    private String[] signUp(String email, String password) {
        ApiRequests.signUp(app, ApiUrls.signUpUrl, email, password, "Ann", "Lee", "1-555", null, "", "", listener());
        waitFor(() -> result != null);
        assertEquals("ok", result);
        return session();
    }

    /** The parent adds a child; then this process is the child's device, joined with its code. */
    private String[] addChild(String[] parent) {
        ApiRequests.sendInvitation(app, ApiUrls.createInvitationUrl, "Kid", "place_holder", null, "1", "1",
                listener());
        waitFor(() -> result != null);
        assertEquals("ok", result);
        device(null);
        ApiRequests.verifyInvitationCode(app, ApiUrls.verifyInvitationUrl, "0", parent[1] + "1002", "udid", "",
                listener());
        waitFor(() -> result != null);
        assertEquals("ok", result);
        return session();
    }

    /** Makes this process another device: the given session (none for null), empty local stores. */
    private void device(String[] s) {
        prefs().setUserId(s == null ? "-1" : s[0]);
        prefs().setFamilyId(s == null ? "-1" : s[1]);
        prefs().setDeviceId(s == null ? "" : s[2]);
        prefs().setToken(s == null ? "" : s[3]);
        prefs().setSignOut(s == null);
        prefs().setMaxAwardId(0);
        wipe(db.db());
        wipe(AwardDatabase.getInstance(app).openDatabase().database);
        AwardDatabase.getInstance(app).close();
        HomeActivity.timelineItems.clear();
        for (File f : new File(prefs().getImageDirectory()).listFiles()) f.delete();
        app.getSharedPreferences("server_sync", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void sync() {
        ApiRequests.sync(app, ApiUrls.syncUrl, "", callback());
        waitFor(() -> done);
    }

    /** True when no work of that unique name is waiting or running. */
    private boolean finished(String uniqueWork) {
        try {
            for (WorkInfo w : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueWork).get()) {
                if (!w.getState().isFinished()) return false;
            }
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private List<Intent> receive(String action) {
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(action));
        app.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        return got;
    }

    /** A form sent to the server by a family device outside this app (tasks are made on the web). */
    private void serverPost(String path, String[] s, String form) throws Exception {
        String q = "userid=" + s[0] + "&familyid=" + s[1] + "&deviceid=" + s[2] + "&token=" + s[3] + "&" + form;
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(q.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("status"));
    }
}
