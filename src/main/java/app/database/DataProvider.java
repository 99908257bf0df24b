package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.TrackingRecord;
import app.model.Address2;
import app.model.BlockTime;
import app.model.CalendarEvent;
import app.model.Contact;
import app.model.DataUsage;
import app.model.DeviceInfo;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Notification2;
import app.model.SmsLog;
import app.model.Trip;
import app.model.UrlLog;
import app.model.Vehicle;
import app.model.Waypoint;
import app.resources.StringIds;
import com.jalmelia.child.model.Photo;
import model.GeoFenceRecord;

/**
 * Local SQLite store of the family data synced from the server: members and their settings,
 * location fixes, device status, locks and schedules, geofences, the monitored logs (calls, SMS,
 * web, Wi-Fi, calendar, data usage, address book), chat messages and shared photos. Times are
 * epoch seconds. Every write replaces the row with the same key, so a re-sync adds nothing twice.
 */
public class DataProvider {

    public static final String DATABASE_NAME = "family_data.db";
    public static final int DATABASE_VERSION = 1;

    public final Context context;
    public final Helper helper;

    public DataProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.helper = new Helper(this.context);
    }

    public static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE members (id INTEGER PRIMARY KEY, family_id INTEGER, name TEXT, email TEXT, phone TEXT,"
                    + " address TEXT, photo TEXT, note TEXT, age INTEGER, rank INTEGER, score INTEGER, level INTEGER,"
                    + " status TEXT, last_index INTEGER)");
            db.execSQL("CREATE TABLE member_settings (member_id INTEGER PRIMARY KEY, device_id INTEGER, panic_timeout INTEGER,"
                    + " emergency_number TEXT, panic_text TEXT, contacts INTEGER, location INTEGER, photos INTEGER,"
                    + " data_usage INTEGER, call_history INTEGER, text_message INTEGER, events INTEGER, applications INTEGER,"
                    + " website INTEGER, child_dashboard INTEGER, receive_notification INTEGER, value INTEGER,"
                    + " family_visibility INTEGER)");
            db.execSQL("CREATE TABLE fixes (id INTEGER, user_id INTEGER, device_id INTEGER, time INTEGER, provider TEXT,"
                    + " latitude REAL, longitude REAL, label TEXT, speed REAL, bearing REAL, accuracy REAL, status INTEGER,"
                    + " PRIMARY KEY (user_id, time))");
            db.execSQL("CREATE TABLE device_status (user_id INTEGER PRIMARY KEY, device_id INTEGER, battery INTEGER,"
                    + " charging_state TEXT, signal INTEGER, wifi_state INTEGER, carrier TEXT, wifi_name TEXT, time TEXT,"
                    + " free_space TEXT, total_space TEXT, network_type TEXT, ip_address TEXT, network_ip TEXT, subnet TEXT,"
                    + " status TEXT)");
            db.execSQL("CREATE TABLE devices (user_id INTEGER, device_id INTEGER, device_name TEXT, device_type TEXT,"
                    + " model TEXT, product_name TEXT, os_version TEXT, PRIMARY KEY (user_id, device_id))");
            db.execSQL("CREATE TABLE locks (user_id INTEGER PRIMARY KEY, end_value INTEGER, label TEXT, radius INTEGER)");
            db.execSQL("CREATE TABLE block_times (id INTEGER PRIMARY KEY, child_id INTEGER, title TEXT, start_time INTEGER,"
                    + " duration INTEGER, recurring INTEGER, day_flags TEXT, lock_status INTEGER)");
            db.execSQL("CREATE TABLE geofences (id INTEGER PRIMARY KEY, remote_id TEXT, family_id INTEGER, name TEXT,"
                    + " latitude REAL, longitude REAL, radius INTEGER, settings TEXT)");
            db.execSQL("CREATE TABLE call_logs (user_id INTEGER, id INTEGER, type INTEGER, duration INTEGER, time INTEGER,"
                    + " name TEXT, number TEXT, email TEXT, PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE sms_logs (user_id INTEGER, id INTEGER, name TEXT, number TEXT, time INTEGER,"
                    + " type INTEGER, PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE url_logs (user_id INTEGER, id INTEGER, url TEXT, title TEXT, time INTEGER,"
                    + " PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE wifi_logs (user_id INTEGER, id INTEGER, ip TEXT, bssid TEXT, ssid TEXT, time INTEGER,"
                    + " year INTEGER, seats INTEGER, address TEXT, latitude REAL, longitude REAL, PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE calendar_events (user_id INTEGER, id INTEGER, title TEXT, description TEXT,"
                    + " location TEXT, start_time TEXT, end_time TEXT, all_day INTEGER, time INTEGER,"
                    + " PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE data_usage (user_id INTEGER, type INTEGER, time INTEGER, net_in INTEGER,"
                    + " net_out INTEGER, PRIMARY KEY (user_id, type, time))");
            db.execSQL("CREATE TABLE member_contacts (user_id INTEGER, id INTEGER, level INTEGER, first_name TEXT,"
                    + " last_name TEXT, numbers TEXT, emails TEXT, address TEXT, file_name TEXT, city TEXT,"
                    + " PRIMARY KEY (user_id, id))");
            db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, sender INTEGER, priority INTEGER,"
                    + " recipient INTEGER, body TEXT, timestamp TEXT, image TEXT, flags INTEGER,"
                    + " UNIQUE (sender, recipient, timestamp, body))");
            db.execSQL("CREATE TABLE photos (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, device_id INTEGER,"
                    + " timestamp TEXT, name TEXT UNIQUE, status INTEGER, description TEXT, path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private int ownUserId() {
        try {
            return Integer.parseInt(new AppPreferences(context).getUserId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String[] args(Object... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    private static long parseTime(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static long longValue(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    private static double real(Cursor c, String column) {
        return c.getDouble(c.getColumnIndexOrThrow(column));
    }

    /** Every row of c as read by row, in order; c is closed. */
    private static <T> List<T> readAll(Cursor c, Function<Cursor, T> row) {
        List<T> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(row.apply(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The first row of c as read by row, null when there is none; c is closed. */
    private static <T> T readFirst(Cursor c, Function<Cursor, T> row) {
        try {
            return c.moveToFirst() ? row.apply(c) : null;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- members

    public void saveMember(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("id", contact.id);
        cv.put("family_id", contact.familyId);
        cv.put("name", contact.name);
        cv.put("email", contact.email);
        cv.put("phone", contact.phone);
        cv.put("address", contact.address);
        cv.put("photo", contact.photo);
        cv.put("note", contact.note);
        cv.put("age", contact.age);
        cv.put("rank", contact.rank);
        cv.put("score", contact.score);
        cv.put("level", contact.level);
        cv.put("status", contact.status);
        cv.put("last_index", contact.lastIndex);
        db().insertWithOnConflict("members", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the stored members of a family with the given list. */
    public void saveMembers(int familyId, List<Contact> members) {
        replaceRows("members", "family_id", familyId, () -> {
            for (Contact contact : members) {
                contact.familyId = familyId;
                saveMember(contact);
            }
        });
    }

    /** In one transaction: deletes the rows of the table whose column holds the owner, then runs the inserts. */
    private void replaceRows(String table, String ownerColumn, int owner, Runnable inserts) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(table, ownerColumn + " = ?", args(owner));
            inserts.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private Contact readContact(Cursor c) {
        Contact contact = new Contact(integer(c, "id"), str(c, "name"), str(c, "email"), str(c, "phone"),
                str(c, "address"), str(c, "photo"), integer(c, "age"), integer(c, "rank"), integer(c, "level"),
                integer(c, "score"), str(c, "note"));
        contact.status = str(c, "status");
        contact.lastIndex = integer(c, "last_index");
        contact.familyId = integer(c, "family_id");
        return contact;
    }

    /** Members of a family in id order; with othersOnly the signed-in user is left out. */
    public List<Contact> getFamilyMembers(int familyId, boolean othersOnly) {
        List<Contact> list = new ArrayList<>();
        int own = ownUserId();
        Cursor c = db().query("members", null, "family_id = ?", args(familyId), null, null, "id");
        try {
            while (c.moveToNext()) {
                Contact contact = readContact(c);
                if (!othersOnly || contact.id != own) {
                    list.add(contact);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<Contact> getAllMembers() {
        return readAll(db().query("members", null, null, null, null, null, "id"),
                c -> readContact(c));
    }

    /** The member with this id, null if unknown. */
    public Contact getMember(int id) {
        return readFirst(db().query("members", null, "id = ?", args(id), null, null, null), c -> readContact(c));
    }

    public Contact getUser(int id) {
        return getMember(id);
    }

    // ---------------------------------------------------------------- member settings

    public void saveMemberSetting(MemberSetting s) {
        ContentValues cv = new ContentValues();
        cv.put("member_id", s.memberId);
        cv.put("device_id", s.deviceId);
        cv.put("panic_timeout", s.panicTimeout);
        cv.put("emergency_number", s.emergencyNumber);
        cv.put("panic_text", s.panicText);
        cv.put("contacts", s.contacts);
        cv.put("location", s.location);
        cv.put("photos", s.photos);
        cv.put("data_usage", s.dataUsage);
        cv.put("call_history", s.callHistory);
        cv.put("text_message", s.textMessage);
        cv.put("events", s.events);
        cv.put("applications", s.applications);
        cv.put("website", s.website);
        cv.put("child_dashboard", s.childDashboard);
        cv.put("receive_notification", s.receiveNotification);
        cv.put("value", s.value);
        cv.put("family_visibility", s.familyVisibility);
        db().insertWithOnConflict("member_settings", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The member's settings; a member with none stored has the defaults: a 10-second countdown, the
     * PanicText message, 911, family visibility on, sharing as the permissions screen starts it.
     */
    public MemberSetting getMemberSetting(int memberId) {
        MemberSetting stored = readFirst(db().query("member_settings", null, "member_id = ?", args(memberId), null, null, null), c -> {
            MemberSetting s = new MemberSetting(integer(c, "member_id"), integer(c, "device_id"),
                    integer(c, "panic_timeout"), str(c, "emergency_number"), integer(c, "contacts"), str(c, "panic_text"),
                    integer(c, "child_dashboard"), integer(c, "receive_notification"), integer(c, "value"),
                    integer(c, "location"), integer(c, "photos"), integer(c, "data_usage"), integer(c, "call_history"),
                    integer(c, "text_message"), integer(c, "events"), integer(c, "applications"), integer(c, "website"));
            s.familyVisibility = integer(c, "family_visibility");
            return s;
        });
        return stored != null ? stored : new MemberSetting(memberId, 0, 10, "911", 1,
                context.getString(StringIds.PanicText), 0, 1, 0, 0, 0, 0, 1, 0);
    }

    // ---------------------------------------------------------------- location fixes

    /**
     * Stores a fix of a member (index = user id, count = device id). Its time is the time field,
     * or the provider text when time is not set.
     */
    public void addFix(Fix fix) {
        long time = fix.time >= 0 ? fix.time : parseTime(fix.provider);
        ContentValues cv = new ContentValues();
        cv.put("id", fix.id);
        cv.put("user_id", fix.index);
        cv.put("device_id", fix.count);
        cv.put("time", time);
        cv.put("provider", fix.provider);
        cv.put("latitude", fix.latitude);
        cv.put("longitude", fix.longitude);
        cv.put("label", fix.label);
        cv.put("speed", fix.speed);
        cv.put("bearing", fix.bearing);
        cv.put("accuracy", fix.accuracy);
        cv.put("status", fix.status);
        db().insertWithOnConflict("fixes", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Fix readFix(Cursor c) {
        Fix fix = new Fix(integer(c, "user_id"), integer(c, "device_id"), str(c, "provider"), real(c, "latitude"),
                real(c, "longitude"), str(c, "label"), (float) real(c, "speed"), (float) real(c, "bearing"),
                (float) real(c, "accuracy"), integer(c, "status"));
        fix.id = integer(c, "id");
        fix.time = longValue(c, "time");
        return fix;
    }

    /** Removes the stored fixes of a member. */
    public void clearUserRecords(int userId) {
        db().delete("fixes", "user_id = ?", args(userId));
    }

    /**
     * The latest fix of each member, by user id, newest first. othersOnly leaves out the
     * signed-in user; maxCount > 0 keeps only that many members (the most recently seen).
     */
    public HashMap getLocationList(boolean othersOnly, int maxCount) {
        HashMap<Integer, Fix> map = new LinkedHashMap<>();
        int own = ownUserId();
        Cursor c = db().rawQuery("SELECT * FROM fixes f WHERE time = (SELECT MAX(time) FROM fixes WHERE user_id = f.user_id)"
                + " ORDER BY time DESC", null);
        try {
            while (c.moveToNext() && (maxCount <= 0 || map.size() < maxCount)) {
                Fix fix = readFix(c);
                if (!othersOnly || fix.index != own) {
                    map.put(fix.index, fix);
                }
            }
        } finally {
            c.close();
        }
        return map;
    }

    /** The latest fix of a member, null if none. */
    public Fix getLastFix(Integer userId) throws SQLException {
        try {
            return readFirst(db().query("fixes", null, "user_id = ?", args(userId), null, null, "time DESC", "1"),
                    c -> readFix(c));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public Fix getLocationById(Integer userId) throws SQLException {
        return getLastFix(userId);
    }

    public Fix getLatestLocationForUser(String userId) {
        try {
            return getLastFix(Integer.valueOf(userId));
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fixes of a member between two times (seconds, inclusive), oldest first when ascending. */
    public List<Fix> getFixes(int userId, String start, String end, boolean ascending) {
        return readAll(db().query("fixes", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, ascending ? "time ASC" : "time DESC"),
                c -> readFix(c));
    }

    // ---------------------------------------------------------------- device status and devices

    /** Stores the last status snapshot of a member (see Trip: id = device, userId = owner). */
    public void saveDeviceStatus(Trip t) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", t.userId);
        cv.put("device_id", t.id);
        cv.put("battery", t.duration);
        cv.put("charging_state", t.title);
        cv.put("signal", t.seats);
        cv.put("wifi_state", t.rating);
        cv.put("carrier", t.origin);
        cv.put("wifi_name", t.startedAt);
        cv.put("time", t.destination);
        cv.put("free_space", t.driverName);
        cv.put("total_space", t.driverPhone);
        cv.put("network_type", t.vehicle);
        cv.put("ip_address", t.carModel);
        cv.put("network_ip", t.notes);
        cv.put("subnet", t.endedAt);
        cv.put("status", t.status);
        db().insertWithOnConflict("device_status", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The last status snapshot of a member, null if none. */
    public Trip getDeviceStatus(int userId) {
        return readFirst(db().query("device_status", null, "user_id = ?", args(userId), null, null, null), c -> {
            Trip t = new Trip(integer(c, "device_id"), integer(c, "user_id"), integer(c, "battery"),
                    str(c, "charging_state"), integer(c, "signal"), integer(c, "wifi_state"), str(c, "carrier"),
                    str(c, "wifi_name"), str(c, "time"), str(c, "free_space"), str(c, "total_space"),
                    str(c, "network_type"), str(c, "ip_address"), str(c, "network_ip"), str(c, "subnet"));
            t.status = str(c, "status");
            return t;
        });
    }

    public Trip getLastLoggedTrip(int userId) {
        return getDeviceStatus(userId);
    }

    public void saveDevice(DeviceInfo d) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", d.userId);
        cv.put("device_id", d.deviceId);
        cv.put("device_name", d.deviceName);
        cv.put("device_type", d.deviceType);
        cv.put("model", d.model);
        cv.put("product_name", d.productName);
        cv.put("os_version", d.osVersion);
        db().insertWithOnConflict("devices", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The member's device with this id, else another device of the member, else null. */
    public DeviceInfo getDevice(int userId, int deviceId) {
        return readFirst(db().rawQuery("SELECT * FROM devices WHERE user_id = ? ORDER BY (device_id = ?) DESC LIMIT 1",
                args(userId, deviceId)),
                c -> new DeviceInfo(integer(c, "user_id"), integer(c, "device_id"), str(c, "device_name"),
                        str(c, "device_type"), str(c, "model"), str(c, "product_name"), str(c, "os_version")));
    }

    public DeviceInfo getDeviceInfo(int userId, int deviceId) {
        return getDevice(userId, deviceId);
    }

    // ---------------------------------------------------------------- device lock and schedules

    public void saveLock(TrackingRecord lock) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", lock.userId);
        cv.put("end_value", lock.endValue);
        cv.put("label", lock.label);
        cv.put("radius", lock.radius);
        db().insertWithOnConflict("locks", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The lock state of a member, null if none. */
    public TrackingRecord getLock(int userId) {
        return readFirst(db().query("locks", null, "user_id = ?", args(userId), null, null, null),
                c -> new TrackingRecord(integer(c, "user_id"), integer(c, "end_value"), str(c, "label"),
                        longValue(c, "radius")));
    }

    public TrackingRecord getTrackingRecord(int userId) {
        return getLock(userId);
    }

    public void saveBlockTime(BlockTime b) {
        ContentValues cv = new ContentValues();
        cv.put("id", b.id);
        cv.put("child_id", b.childId);
        cv.put("title", b.title);
        cv.put("start_time", b.startTime);
        cv.put("duration", b.duration);
        cv.put("recurring", b.recurring);
        cv.put("day_flags", b.dayFlags == null ? "{}" : new JSONObject(b.dayFlags).toString());
        cv.put("lock_status", b.lockStatus);
        db().insertWithOnConflict("block_times", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the stored schedules of a child with the given list. */
    public void saveBlockTimes(int childId, List<BlockTime> list) {
        replaceRows("block_times", "child_id", childId, () -> {
            for (BlockTime b : list) {
                saveBlockTime(b);
            }
        });
    }

    public void deleteBlockTime(int id) {
        db().delete("block_times", "id = ?", args(id));
    }

    public List<BlockTime> getBlockTimes(int childId) {
        return readAll(db().query("block_times", null, "child_id = ?", args(childId), null, null, "start_time"), c -> {
            Map flags = new HashMap();
            try {
                JSONObject json = new JSONObject(str(c, "day_flags"));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    flags.put(key, json.getInt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BlockTime b = new BlockTime(str(c, "title"), integer(c, "start_time"), integer(c, "duration"),
                    integer(c, "child_id"), integer(c, "recurring"), flags);
            b.id = integer(c, "id");
            b.lockStatus = integer(c, "lock_status");
            return b;
        });
    }

    /** True when the child already has a schedule with the same start and duration. */
    public boolean hasBlockTimeRow(BlockTime b) {
        Cursor c = db().query("block_times", new String[]{"id"}, "child_id = ? AND start_time = ? AND duration = ?",
                args(b.childId, b.startTime, b.duration), null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- geofences

    /** settings: member id (text) -> Bundle with int "enter" and "exit". */
    public void saveGeofence(GeoFenceRecord g) {
        JSONObject settings = new JSONObject();
        if (g.settings != null) {
            try {
                for (Object key : g.settings.keySet()) {
                    Bundle b = (Bundle) g.settings.get(key);
                    settings.put(String.valueOf(key),
                            new JSONObject().put("enter", b.getInt("enter")).put("exit", b.getInt("exit")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("id", g.id);
        cv.put("remote_id", g.remoteId);
        cv.put("family_id", g.familyId);
        cv.put("name", g.name);
        cv.put("latitude", g.latitude);
        cv.put("longitude", g.longitude);
        cv.put("radius", g.radius);
        cv.put("settings", settings.toString());
        db().insertWithOnConflict("geofences", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the stored geofences of a family with the given list. */
    public void saveGeofences(int familyId, List<GeoFenceRecord> list) {
        replaceRows("geofences", "family_id", familyId, () -> {
            for (GeoFenceRecord g : list) {
                g.familyId = familyId;
                saveGeofence(g);
            }
        });
    }

    public void deleteGeofence(int id) {
        db().delete("geofences", "id = ?", args(id));
    }

    private GeoFenceRecord readGeofence(Cursor c) {
        HashMap settings = new HashMap();
        try {
            JSONObject json = new JSONObject(str(c, "settings"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject flags = json.getJSONObject(key);
                Bundle b = new Bundle();
                b.putInt("enter", flags.optInt("enter"));
                b.putInt("exit", flags.optInt("exit"));
                settings.put(key, b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new GeoFenceRecord(integer(c, "id"), str(c, "remote_id"), integer(c, "family_id"), str(c, "name"),
                real(c, "latitude"), real(c, "longitude"), integer(c, "radius"), settings);
    }

    public List<GeoFenceRecord> getGeofences2() {
        return readAll(db().query("geofences", null, null, null, null, null, "id"),
                c -> readGeofence(c));
    }

    public GeoFenceRecord getGeofence(int id) {
        return readFirst(db().query("geofences", null, "id = ?", args(id), null, null, null), c -> readGeofence(c));
    }

    // ---------------------------------------------------------------- call logs (Waypoint)

    /**
     * A call of a monitored device: Waypoint rank = type (1 outgoing, 2 incoming), radius =
     * duration in seconds, name = time, address = contact name, phone = number.
     */
    public void addCallLog(int userId, Waypoint call) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("id", call.id);
        cv.put("type", call.rank);
        cv.put("duration", call.radius);
        cv.put("time", parseTime(call.name));
        cv.put("name", call.address);
        cv.put("number", call.phone);
        cv.put("email", call.email);
        db().insertWithOnConflict("call_logs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int intQuery(String sql, String[] selectionArgs) {
        Cursor c = db().rawQuery(sql, selectionArgs);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public int countCallLogs(int userId, String start, String end, int type) {
        return intQuery("SELECT COUNT(*) FROM call_logs WHERE user_id = ? AND time BETWEEN ? AND ? AND type = ?",
                args(userId, parseTime(start), parseTime(end), type));
    }

    public int sumCallDuration(int userId, String start, String end, int type) {
        return intQuery("SELECT TOTAL(duration) FROM call_logs WHERE user_id = ? AND time BETWEEN ? AND ? AND type = ?",
                args(userId, parseTime(start), parseTime(end), type));
    }

    /** Calls in the range, newest first. */
    public List getCallLogsBetween(int userId, String start, String end) {
        return readAll(db().query("call_logs", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC"),
                c -> new Waypoint(integer(c, "id"), integer(c, "type"), 1, integer(c, "duration"),
                        String.valueOf(longValue(c, "time")), str(c, "name"), str(c, "number"), str(c, "email")));
    }

    /**
     * Numbers called most in the range (type -1: any type), most calls first; count = calls,
     * radius = total duration, name = time of the last call.
     */
    public List getTopCallContacts(int userId, String start, String end, int type) {
        return readAll(db().rawQuery("SELECT number, MAX(name) AS name, COUNT(*) AS calls, TOTAL(duration) AS total,"
                        + " MAX(time) AS last FROM call_logs WHERE user_id = ? AND time BETWEEN ? AND ?"
                        + " AND (CAST(? AS INTEGER) = -1 OR type = ?) GROUP BY number ORDER BY calls DESC, last DESC",
                args(userId, parseTime(start), parseTime(end), type, type)),
                c -> new Waypoint(0, type, integer(c, "calls"), integer(c, "total"),
                        String.valueOf(longValue(c, "last")), str(c, "name"), str(c, "number")));
    }

    // ---------------------------------------------------------------- SMS logs

    public void addSmsLog(SmsLog sms) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", sms.userId);
        cv.put("id", sms.id);
        cv.put("name", sms.name);
        cv.put("number", sms.number);
        cv.put("time", parseTime(sms.date));
        cv.put("type", sms.type);
        db().insertWithOnConflict("sms_logs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private SmsLog readSms(Cursor c) {
        return new SmsLog(integer(c, "id"), integer(c, "user_id"), str(c, "name"), str(c, "number"),
                String.valueOf(longValue(c, "time")), integer(c, "type"));
    }

    public int countSms(int userId, String start, String end, int type) {
        return intQuery("SELECT COUNT(*) FROM sms_logs WHERE user_id = ? AND time BETWEEN ? AND ? AND type = ?",
                args(userId, parseTime(start), parseTime(end), type));
    }

    /** Messages in the range, newest first. */
    public List getSmsLogs(int userId, String start, String end) {
        return readAll(db().query("sms_logs", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC"),
                c -> readSms(c));
    }

    /** The latest message of each number, numbers with most messages first (type -1: any type). */
    public List getTopSmsContacts(int userId, String start, String end, int type) {
        LinkedHashMap<String, SmsLog> latest = new LinkedHashMap<>();
        final HashMap<String, Integer> counts = new HashMap<>();
        Cursor c = db().query("sms_logs", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                SmsLog sms = readSms(c);
                if (type != -1 && sms.type != type) {
                    continue;
                }
                if (!latest.containsKey(sms.number)) {
                    latest.put(sms.number, sms);
                }
                Integer n = counts.get(sms.number);
                counts.put(sms.number, n == null ? 1 : n + 1);
            }
        } finally {
            c.close();
        }
        List<SmsLog> list = new ArrayList<>(latest.values());
        Collections.sort(list, new Comparator<SmsLog>() {
            @Override
            public int compare(SmsLog a, SmsLog b) {
                return counts.get(b.number) - counts.get(a.number);
            }
        });
        return list;
    }

    // ---------------------------------------------------------------- web, Wi-Fi, calendar

    public void addUrlLog(UrlLog log) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", log.userId);
        cv.put("id", log.id);
        cv.put("url", log.url);
        cv.put("title", log.title);
        cv.put("time", parseTime(log.date));
        db().insertWithOnConflict("url_logs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Pages visited in the range, newest first. */
    public List getUrlLogs(String userId, String start, String end) {
        return readAll(db().query("url_logs", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC"),
                c -> new UrlLog(integer(c, "id"), integer(c, "user_id"), str(c, "url"), str(c, "title"),
                        String.valueOf(longValue(c, "time"))));
    }

    /**
     * A Wi-Fi connection of a monitored device: Vehicle name = IP address, brand = BSSID, color =
     * SSID ("Disconnected" when off), plate = time, owner = address ("No Address"), fuel/mileage
     * = latitude/longitude.
     */
    public void addWifiLog(int userId, Vehicle v) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("id", v.id);
        cv.put("ip", v.name);
        cv.put("bssid", v.brand);
        cv.put("ssid", v.color);
        cv.put("time", parseTime(v.plate));
        cv.put("year", v.year);
        cv.put("seats", v.seats);
        cv.put("address", v.owner);
        cv.put("latitude", v.fuel);
        cv.put("longitude", v.mileage);
        db().insertWithOnConflict("wifi_logs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Wi-Fi connections in the range, newest first. */
    public List getWifiLogs(String userId, String start, String end) {
        return readAll(db().query("wifi_logs", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC"),
                c -> new Vehicle(integer(c, "id"), str(c, "ip"), str(c, "bssid"), str(c, "ssid"),
                        String.valueOf(longValue(c, "time")), integer(c, "year"), integer(c, "seats"),
                        str(c, "address"), real(c, "latitude"), real(c, "longitude")));
    }

    public void addCalendarEvent(CalendarEvent e) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", e.userId);
        cv.put("id", e.id);
        cv.put("title", e.title);
        cv.put("description", e.description);
        cv.put("location", e.location);
        cv.put("start_time", e.startTime);
        cv.put("end_time", e.endTime);
        cv.put("all_day", e.allDay);
        cv.put("time", parseTime(e.timestamp));
        db().insertWithOnConflict("calendar_events", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Calendar events whose timestamp is in the range, newest first. */
    public List getEvents(String userId, String start, String end) {
        return readAll(db().query("calendar_events", null, "user_id = ? AND time BETWEEN ? AND ?",
                args(userId, parseTime(start), parseTime(end)), null, null, "time DESC"),
                c -> new CalendarEvent(integer(c, "id"), integer(c, "user_id"), str(c, "title"),
                        str(c, "description"), str(c, "location"), str(c, "start_time"), str(c, "end_time"),
                        integer(c, "all_day"), String.valueOf(longValue(c, "time"))));
    }

    // ---------------------------------------------------------------- data usage

    public void addDataUsage(DataUsage u) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", u.userId);
        cv.put("type", u.type);
        cv.put("time", parseTime(u.date));
        cv.put("net_in", u.netIn);
        cv.put("net_out", u.netOut);
        db().insertWithOnConflict("data_usage", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * One DataUsage per given day that has records of this network type (1 mobile, 2 Wi-Fi,
     * 3 roaming): the day's bytes in and out.
     */
    public List getDataUsageForDates(int type, int userId, List dates) {
        List<DataUsage> list = new ArrayList<>();
        for (Object d : dates) {
            long dayStart = AppHelper.getStartOfDaySeconds((Date) d);
            long dayEnd = AppHelper.getEndOfDaySeconds((Date) d);
            Cursor c = db().rawQuery("SELECT COUNT(*), TOTAL(net_in), TOTAL(net_out) FROM data_usage"
                    + " WHERE user_id = ? AND type = ? AND time BETWEEN ? AND ?", args(userId, type, dayStart, dayEnd));
            try {
                if (c.moveToFirst() && c.getInt(0) > 0) {
                    list.add(new DataUsage(userId, type, String.valueOf(dayStart), c.getLong(1), c.getLong(2)));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- address book of members

    /**
     * A contact in a member's address book: Address2 owner = first name, tag = last name, zip =
     * phone numbers (one a line), phone = e-mails (one a line), street = postal address, url =
     * photo file name.
     */
    public void addMemberContact(int userId, Address2 a) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("id", a.id);
        cv.put("level", a.level);
        cv.put("first_name", a.owner);
        cv.put("last_name", a.tag);
        cv.put("numbers", a.zip);
        cv.put("emails", a.phone);
        cv.put("address", a.street);
        cv.put("file_name", a.url);
        cv.put("city", a.city);
        db().insertWithOnConflict("member_contacts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A member's address book by first name. */
    public List getContacts(int userId) {
        return readAll(db().query("member_contacts", null, "user_id = ?", args(userId), null, null,
                "first_name COLLATE NOCASE"),
                c -> new Address2(integer(c, "id"), integer(c, "level"), str(c, "first_name"), str(c, "last_name"),
                        str(c, "numbers"), str(c, "emails"), str(c, "address"), str(c, "file_name"), str(c, "city")));
    }

    /** Photo file name of the address-book contact having this number, null if none. */
    public String getContactFileName(String number) {
        if (number == null) {
            return null;
        }
        return readFirst(db().rawQuery("SELECT file_name FROM member_contacts WHERE instr(? || numbers || ?, ?) > 0 LIMIT 1",
                new String[]{"\n", "\n", "\n" + number + "\n"}), c -> c.getString(0));
    }

    // ---------------------------------------------------------------- chat messages (Notification2)

    /**
     * A chat message: Notification2 count = sender, color = recipient, body = text, title =
     * timestamp, tag = image name. The same message is stored once.
     */
    public void addMessage(Notification2 m) {
        ContentValues cv = new ContentValues();
        cv.put("sender", m.count);
        cv.put("priority", m.priority);
        cv.put("recipient", m.color);
        cv.put("body", m.body);
        cv.put("timestamp", m.title);
        cv.put("image", m.tag);
        cv.put("flags", m.flags);
        db().insertWithOnConflict("messages", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Messages of a conversation, oldest first: member 0 the family chat, else the member and this user. */
    public List getMessages(int memberId) {
        int own = ownUserId();
        return readAll(db().query("messages", null, memberId == 0 ? "recipient = ?"
                        : "(sender = ? AND recipient = ?) OR (sender = ? AND recipient = ?)",
                memberId == 0 ? args(0) : args(memberId, own, own, memberId), null, null,
                "CAST(timestamp AS INTEGER), id"),
                c -> new Notification2(integer(c, "priority"), integer(c, "sender"), integer(c, "recipient"),
                        str(c, "body"), str(c, "timestamp"), str(c, "image"), integer(c, "flags")));
    }

    // ---------------------------------------------------------------- shared photos

    /** Stores a photo by file name; returns its row id. */
    public long savePhoto(Photo p) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", p.userId);
        cv.put("device_id", p.deviceId);
        cv.put("timestamp", p.timestamp);
        cv.put("name", p.name);
        cv.put("status", p.status);
        cv.put("description", p.description);
        cv.put("path", p.path);
        return db().insertWithOnConflict("photos", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Photo readPhoto(Cursor c) {
        return new Photo(longValue(c, "id"), integer(c, "user_id"), integer(c, "device_id"), str(c, "timestamp"),
                str(c, "name"), integer(c, "status"), str(c, "description"), str(c, "path"));
    }

    public Photo getPhotoByName(String name) {
        return readFirst(db().query("photos", null, "name = ?", new String[]{name}, null, null, null), c -> readPhoto(c));
    }

    /** File names of the photos shared by a member (-1: everyone), newest first. */
    public List<String> getPhotoNames(int userId) {
        return readAll(db().query("photos", new String[]{"name"}, "CAST(? AS INTEGER) = -1 OR user_id = ?", args(userId, userId), null, null,
                "CAST(timestamp AS INTEGER) DESC, id DESC"),
                c -> c.getString(0));
    }
}
