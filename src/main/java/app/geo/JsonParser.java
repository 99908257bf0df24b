package app.geo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.model.Photo;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.LockActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.AwardDatabase;
import app.database.DataProvider;
import app.model.Address2;
import app.model.BlockTime;
import app.model.CalendarEvent;
import app.model.CheckInEvent;
import app.model.Contact;
import app.model.DataUsage;
import app.model.DeviceInfo;
import app.model.Event;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Notification2;
import app.model.PanicEvent;
import app.model.PickupItem;
import app.model.Reminder;
import app.model.SmsLog;
import app.model.Task;
import app.model.Trip;
import app.model.UrlLog;
import app.model.Vehicle;
import app.model.Waypoint;
import app.transfer.DownloadModel;
import com.jalmelia.child.cloud.clouduploader.DownloadFileFromServerWorker;
import model.GeoFenceRecord;

/**
 * Turns the server's answers into model objects and hands them to the local stores. Records are
 * flat JSON objects whose keys are the model's field names, plus "webid" (the server's id, put
 * into the model's id field) and "ownerid" (the member the record belongs to). After storing, the
 * broadcasts the screens wait for are sent.
 */
public class JsonParser {

    /** New chat messages received since the chat list last reset the count (ServerSync.resetCount). */
    public static int newMessages;

    // ---- sending: a model object as a flat JSON object of its public fields ----

    public static String toJson(Object model) {
        return toJsonObject(model).toString();
    }

    public static JSONObject toJsonObject(Object model) {
        JSONObject json = new JSONObject();
        if (model == null) return json;
        for (Field f : model.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object value = f.get(model);
                if (value instanceof Map) value = new JSONObject((Map) value);
                else if (value instanceof List) value = new JSONArray((List) value);
                else if (value instanceof Enum) value = ((Enum) value).name();
                json.put(f.getName(), value == null ? JSONObject.NULL : value);
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    // ---- receiving: the JSON keys into the model's public fields of the same name ----

    public static <T> T fill(T model, JSONObject json) {
        for (Field f : model.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(f.getName())) continue;
            try {
                Object v = json.get(f.getName());
                Class<?> t = f.getType();
                if (v == JSONObject.NULL) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, (int) number(v));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, (long) number(v));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, number(v));
                } else if (t == float.class || t == Float.class) {
                    f.set(model, (float) number(v));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, v instanceof Boolean ? (Boolean) v : number(v) != 0);
                } else if (t == String.class) {
                    f.set(model, String.valueOf(v));
                } else if (Map.class.isAssignableFrom(t) && v instanceof JSONObject) {
                    f.set(model, map((JSONObject) v));
                }
            } catch (IllegalAccessException | JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    private static double number(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v).trim());
    }

    private static HashMap map(JSONObject json) throws JSONException {
        HashMap out = new HashMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key, json.get(key));
        }
        return out;
    }

    // ---- answers ----

    private static AppPreferences prefs() {
        return AppController.getInstance().getPreferences();
    }

    private static DataProvider data() {
        return AppController.getInstance().getDataProvider();
    }

    private static int ownId() {
        return parseInt(prefs().getUserId());
    }

    /** The members answer (requestMembers): the family's member list replaces the stored one. */
    public void parseMembers(Context context, String json, String familyId, String userId) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("status") != 1) return;
            saveMembers(context, answer, Integer.parseInt(familyId));
            broadcast(context, Collections.singleton("members"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** The settings answer (uploadSettings): each member setting is stored. */
    public void parseUserSettings(Context context, String json, int mode) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("status") == 1) parseRecords(context, answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A sign-in answer (sign up, log in, invitation code, profile edit): the session of this device. */
    public void parseSession(Context context, JSONObject answer) throws JSONException {
        AppPreferences p = prefs();
        p.setUserId(answer.getString("userid"));
        p.setFamilyId(answer.getString("familyid"));
        p.setDeviceId(answer.getString("deviceid"));
        p.setToken(answer.getString("token"));
        p.setAccountType(answer.optString("account_type", p.getAccountType()));
        p.setIsChild("child".equals(p.getAccountType()) ? "1" : "0");
        p.setFirstname(answer.optString("firstname"));
        p.setLastname(answer.optString("lastname"));
        if (answer.optString("emailaddress").length() > 0) p.setEmailId(answer.optString("emailaddress"));
        p.setSignOut(false);
        p.setFirstRun(0);
        parseAccount(context, answer);
        if (answer.has("member")) {
            Contact me = contact(answer.getJSONObject("member"));
            data().saveMember(me);
            photoOf(context, me);
        }
        parseRecords(context, answer);
    }

    /** Premium, trial, verified e-mail and the family's parent, as the server holds them. */
    public void parseAccount(Context context, JSONObject answer) {
        AppPreferences p = prefs();
        if (answer.has("premium")) p.setPremium(answer.optInt("premium"));
        if (answer.has("trial")) p.setTrial(answer.optInt("trial"));
        if (answer.has("verify_email")) p.setVerifyEmail(answer.optInt("verify_email"));
        if (answer.has("parentid")) p.setParentId(answer.optString("parentid"));
    }

    /** A sync answer: every record kind the family has, each array the complete set. */
    public void parseSync(Context context, JSONObject answer) throws JSONException {
        parseAccount(context, answer);
        int familyId = answer.optInt("familyid", -1);
        if (answer.has("geofences")) {
            List<GeoFenceRecord> fences = new ArrayList<>();
            for (JSONObject r : list(answer, "geofences")) fences.add(geofence(r));
            data().saveGeofences(familyId, fences);
        }
        if (answer.has("schedules")) {
            Map<Integer, List<BlockTime>> byChild = new HashMap<>();
            for (Contact c : data().getFamilyMembers(familyId, false)) byChild.put(c.id, new ArrayList<>());
            for (JSONObject r : list(answer, "schedules")) {
                BlockTime b = blockTime(r);
                if (!byChild.containsKey(b.childId)) byChild.put(b.childId, new ArrayList<>());
                byChild.get(b.childId).add(b);
            }
            for (Map.Entry<Integer, List<BlockTime>> e : byChild.entrySet()) data().saveBlockTimes(e.getKey(), e.getValue());
        }
        JSONObject rest = new JSONObject(answer.toString());
        rest.remove("geofences");
        rest.remove("schedules");
        parseRecords(context, rest);
        if (answer.has("schedules")) context.sendBroadcast(new Intent("schedule_update"));
        prefs().setLastSyncTime(answer.optString("time", String.valueOf(AppController.getTimestamp())));
        prefs().setSynced(true);
    }

    /** Stores every record kind present in an answer, drops the ones it says were removed, then broadcasts. */
    public void parseRecords(Context context, JSONObject answer) throws JSONException {
        DataProvider db = data();
        Set<String> done = new HashSet<>();
        int familyId = answer.optInt("familyid", parseInt(prefs().getFamilyId()));
        if (answer.has("members")) {
            saveMembers(context, answer, familyId);
            done.add("members");
        }
        for (JSONObject r : list(answer, "settings")) db.saveMemberSetting(fill(new MemberSetting(0, 0, 0, null, 0,
                null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), r));
        for (JSONObject r : list(answer, "fixes")) {
            Fix fix = fill(new Fix(0, 0, null, 0, 0, null, 0, 0, 0, 0), r);
            fix.index = r.optInt("ownerid", fix.index);
            db.addFix(fix);
            done.add("fixes");
        }
        for (JSONObject r : list(answer, "devices")) {
            Trip t = fill(new Trip(0, 0, 0, null, 0, 0, null, null, null, null, null, null, null, null, null), r);
            t.userId = r.optInt("ownerid", t.userId);
            db.saveDeviceStatus(t);
            done.add("fixes");
        }
        for (JSONObject r : list(answer, "deviceinfo")) {
            DeviceInfo d = fill(new DeviceInfo(0, 0, null, null, null, null, null), r);
            d.userId = r.optInt("ownerid", d.userId);
            db.saveDevice(d);
        }
        for (JSONObject r : list(answer, "geofences")) db.saveGeofence(geofence(r));
        for (JSONObject r : list(answer, "schedules")) {
            db.saveBlockTime(blockTime(r));
            done.add("schedules");
        }
        for (JSONObject r : list(answer, "locks")) {
            TrackingRecord lock = fill(new TrackingRecord(0, 0, null, 0), r);
            lock.userId = r.optInt("ownerid", lock.userId);
            db.saveLock(lock);
            if (lock.userId == ownId()) prefs().setMessage(lock.label);
            if (lock.userId == ownId() && lock.endValue == 1) context.startActivity(new Intent(context,
                    LockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            done.add("locks");
        }
        for (JSONObject r : list(answer, "speed")) speed(r);
        for (JSONObject r : list(answer, "calls")) db.addCallLog(r.optInt("ownerid"),
                fill(new Waypoint(0, 0, 0, 0, null, null, null, null), r));
        for (JSONObject r : list(answer, "sms")) {
            SmsLog s = fill(new SmsLog(0, 0, null, null, null, 0), r);
            s.userId = r.optInt("ownerid", s.userId);
            db.addSmsLog(s);
        }
        for (JSONObject r : list(answer, "urls")) {
            UrlLog u = fill(new UrlLog(0, 0, null, null, null), r);
            u.userId = r.optInt("ownerid", u.userId);
            db.addUrlLog(u);
        }
        for (JSONObject r : list(answer, "wifi")) db.addWifiLog(r.optInt("ownerid"),
                fill(new Vehicle(0, null, null, null, null, 0, 0, null, 0, 0), r));
        for (JSONObject r : list(answer, "events")) {
            CalendarEvent e = fill(new CalendarEvent(0, 0, null, null, null, null, null, 0, null), r);
            e.userId = r.optInt("ownerid", e.userId);
            db.addCalendarEvent(e);
        }
        for (JSONObject r : list(answer, "datausage")) {
            DataUsage u = fill(new DataUsage(0, 0, null, 0, 0), r);
            u.userId = r.optInt("ownerid", u.userId);
            db.addDataUsage(u);
        }
        for (JSONObject r : list(answer, "contacts")) db.addMemberContact(r.optInt("ownerid"),
                fill(new Address2(0, 0, null, null, null, null, null, null, null), r));
        for (JSONObject r : list(answer, "photos")) {
            Photo photo = fill(new Photo(null, null, 0, null), r);
            photo.userId = r.optInt("ownerid", photo.userId);
            if (photo.name == null || photo.name.length() == 0) photo.name = r.optString("fileName");
            Photo local = db.getPhotoByName(photo.name);
            if (local != null && local.path != null) photo.path = local.path;
            db.savePhoto(photo);
        }
        messages(context, list(answer, "messages"));
        alerts(list(answer, "alerts"));
        if (awards(context, answer)) done.add("awards");
        JSONObject removed = answer.optJSONObject("removed");
        if (removed != null) {
            JSONArray fences = removed.optJSONArray("geofences");
            for (int i = 0; fences != null && i < fences.length(); i++) db.deleteGeofence(fences.getInt(i));
            JSONArray schedules = removed.optJSONArray("schedules");
            for (int i = 0; schedules != null && i < schedules.length(); i++) db.deleteBlockTime(schedules.getInt(i));
            if (schedules != null) done.add("schedules");
        }
        broadcast(context, done);
    }

    private void broadcast(Context context, Set<String> done) {
        if (done.contains("fixes")) AppController.getInstance().getPlaceManager().notifyLocationsUpdated();
        if (done.contains("members") || done.contains("fixes")) {
            Intent refresh = new Intent("family_member_refresh");
            context.sendBroadcast(refresh);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("family_member_refresh"));
        }
        if (done.contains("schedules")) context.sendBroadcast(new Intent("schedule_update"));
        if (done.contains("locks")) context.sendBroadcast(new Intent("lock_stataus"));
        if (done.contains("awards")) context.sendBroadcast(new Intent("new_tasks_awards"));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<JSONObject> list(JSONObject answer, String kind) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = answer.optJSONArray(kind);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static Contact contact(JSONObject r) {
        return fill(new Contact(0, "", "", "", "", "", 0), r);
    }

    private void saveMembers(Context context, JSONObject answer, int familyId) throws JSONException {
        List<Contact> members = new ArrayList<>();
        for (JSONObject r : list(answer, "members")) members.add(contact(r));
        MemberController controller = AppController.getInstance().getMemberController();
        controller.saveMembers(familyId, members);
        for (Contact c : members) photoOf(context, c);
    }

    /** Keeps the address of a member's photo and fetches the file into the image folder. */
    private static void photoOf(Context context, Contact c) {
        if (c.photo == null || c.photo.length() == 0) return;
        prefs().setImageForKey(String.valueOf(c.id), photoUrl(c.photo));
        File dir = new File(prefs().getImageDirectory());
        if (!new File(dir, c.photo).isFile()) {
            DownloadModel.getInstance(context).queueDownload(c.photo, dir);
            DownloadFileFromServerWorker.enqueue(context);
        }
    }

    /** Where a photo or profile picture of this family can be downloaded. */
    public static String photoUrl(String name) {
        return ApiUrls.photoUrl + "?familyid=" + prefs().getFamilyId() + "&name=" + android.net.Uri.encode(name);
    }

    private static BlockTime blockTime(JSONObject r) {
        BlockTime b = fill(new BlockTime(null, 0, 0, 0, 0, new HashMap()), r);
        b.id = r.optInt("webid", b.id);
        if (r.has("ownerid")) b.childId = r.optInt("ownerid");
        return b;
    }

    /** A geofence: "members" maps member id to {enter, exit}. */
    private static GeoFenceRecord geofence(JSONObject r) throws JSONException {
        HashMap settings = new HashMap();
        JSONObject members = r.optJSONObject("members");
        if (members != null) {
            for (Iterator<String> keys = members.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject flags = members.optJSONObject(key);
                Bundle b = new Bundle();
                b.putInt("enter", flags == null ? members.optInt(key) : flags.optInt("enter"));
                b.putInt("exit", flags == null ? 0 : flags.optInt("exit"));
                settings.put(key, b);
            }
        }
        int webid = r.optInt("webid");
        return new GeoFenceRecord(webid, String.valueOf(webid), r.optInt("familyId"), r.optString("name"),
                r.optDouble("latitude"), r.optDouble("longitude"), r.optInt("radius"), settings);
    }

    /** Speed-alert settings the parent saved: limit, switch, dial angle and the members it covers. */
    private static void speed(JSONObject r) {
        AppPreferences p = prefs();
        p.setSpeedLimit((int) r.optDouble("speed"));
        p.setAlertOn(r.optInt("alert"));
        p.setAngle((int) r.optDouble("angle"));
        p.setRotation((float) r.optDouble("angle"));
        JSONObject members = r.optJSONObject("members");
        if (members == null) return;
        HashMap map = new HashMap();
        for (Iterator<String> keys = members.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, members.optInt(key));
        }
        p.saveMemberSpeedSettings(map);
    }

    /** Stores chat messages; those new to this device and not sent by it are announced to the chat screens. */
    private static void messages(Context context, List<JSONObject> records) {
        SharedPreferences state = context.getSharedPreferences("server_sync", Context.MODE_PRIVATE);
        int max = state.getInt("maxMessage", 0);
        int newMax = max;
        int me = ownId();
        for (JSONObject r : records) {
            Notification2 m = fill(new Notification2(-1, 0, 0, null, null, null, 1), r);
            AppController.getInstance().getRecordStore().addRecord(m.count, m.priority, m.color, m.body, m.title, m.tag,
                    m.flags);
            int webid = r.optInt("webid");
            if (webid > max && m.count != me && (m.color == 0 || m.color == me)) {
                Intent intent = new Intent("gcm_messenger_receive");
                intent.putExtra("userId", m.count);
                intent.putExtra("sentTo", m.color);
                intent.putExtra("message", m.body);
                intent.putExtra("image_name", m.tag == null ? "" : m.tag);
                intent.putExtra("timestamp", m.title == null ? "" : m.title);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                newMessages++;
            }
            newMax = Math.max(newMax, webid);
        }
        state.edit().putInt("maxMessage", newMax).apply();
    }

    /** Check-in, panic and pick-up alerts into the alert feed, newest first, each once. */
    private static void alerts(List<JSONObject> records) {
        if (records.isEmpty()) return;
        synchronized (HomeActivity.timelineItems) {
            for (JSONObject r : records) {
                String idText = r.optString("idText", r.optString("webid"));
                Event e;
                String type = r.optString("type");
                if (type.equals("PANIC")) {
                    e = new PanicEvent(r.optLong("time"), r.optInt("senderId"), idText, r.optString("message"),
                            r.optString("note"), r.optDouble("latitude"), r.optDouble("longitude"), r.optString("when"),
                            r.optString("place"), r.optString("address"), "");
                } else if (type.equals("PICKUP")) {
                    e = new PickupItem(r.optLong("time"), r.optInt("senderId"), idText, r.optString("message"),
                            r.optDouble("latitude"), r.optDouble("longitude"));
                } else {
                    e = new CheckInEvent(r.optLong("time"), r.optInt("senderId"), idText, r.optString("message"), "",
                            r.optDouble("latitude"), r.optDouble("longitude"), r.optString("when"),
                            r.optString("place"), r.optString("address"), r.optString("note"));
                }
                for (Iterator<Event> it = HomeActivity.timelineItems.iterator(); it.hasNext(); ) {
                    if (it.next().getId() == e.getId()) it.remove();
                }
                HomeActivity.timelineItems.add(e);
            }
            java.util.Collections.sort(HomeActivity.timelineItems, Event.NEWEST_FIRST);
        }
    }

    /** Awards, claims, tasks and task assignments into AwardDatabase; true when any came. */
    private static boolean awards(Context context, JSONObject answer) throws JSONException {
        AwardDatabase store = AwardDatabase.getInstance(context);
        ArrayList awards = new ArrayList();
        for (JSONObject r : list(answer, "awards")) {
            Task t = fill(new Task(null, 0, 0, 0, 0), r);
            t.rank = r.optInt("webid");
            awards.add(t);
        }
        ArrayList claims = new ArrayList();
        for (JSONObject r : list(answer, "claims")) {
            Task.Progress c = fill(new Task.Progress(0, 0, 0, 0, 0, null), r);
            c.level = r.optInt("webid");
            if (c.label == null) c.label = "null";
            claims.add(c);
        }
        ArrayList tasks = new ArrayList();
        for (JSONObject r : list(answer, "tasks")) {
            Reminder t = fill(new Reminder(null, 0, 0, 0, 0, 0), r);
            t.retries = r.optInt("webid");
            tasks.add(t);
        }
        ArrayList assignments = new ArrayList();
        for (JSONObject r : list(answer, "assignments")) {
            Reminder.Log2 a = fill(new Reminder.Log2(0, 0, 0, 0, 0, 0, 0, 0, null), r);
            a.kind = r.optInt("webid");
            assignments.add(a);
        }
        if (!awards.isEmpty()) store.saveAwards(awards);
        if (!claims.isEmpty()) store.saveClaimedAwards(claims);
        if (!tasks.isEmpty() || !assignments.isEmpty()) store.saveTasks(tasks, assignments);
        return !awards.isEmpty() || !claims.isEmpty() || !tasks.isEmpty() || !assignments.isEmpty();
    }
}
