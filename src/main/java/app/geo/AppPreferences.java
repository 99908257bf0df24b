package app.geo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The signed-in user's session and settings, kept in one SharedPreferences file. Each value has
 * its own key, named after its getter. Premium and trial start at 0; only the server's answer
 * (through setPremium/setTrial) turns them on.
 */
public class AppPreferences {

    public static final String PREFS_NAME = "app_preferences";

    public final Context context;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void clearPreferences() {
        prefs.edit().clear().apply();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // ids

    public String getUserId() {
        return getString("userId", "-1");
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getFamilyId() {
        return getString("familyId", "-1");
    }

    public void setFamilyId(String familyId) {
        putString("familyId", familyId);
    }

    public String getDeviceId() {
        return getString("deviceId", "-1");
    }

    public void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }

    public String getToken() {
        return getString("token", "");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getParentId() {
        return getString("parentId", "-1");
    }

    public void setParentId(String parentId) {
        putString("parentId", parentId);
    }

    // account

    /** "parent" or "child". */
    public String getAccountType() {
        return getString("accountType", "");
    }

    public void setAccountType(String accountType) {
        putString("accountType", accountType);
    }

    public String getUserType() {
        return getAccountType();
    }

    public void setIsChild(String isChild) {
        putString("isChild", isChild);
    }

    public String getEmailId() {
        return getString("emailId", "");
    }

    public void setEmailId(String emailId) {
        putString("emailId", emailId);
    }

    /** The password is not kept on the device; any copy saved earlier is removed. */
    public void setPassword(String password) {
        prefs.edit().remove("password").apply();
    }

    public String getFirstname() {
        return getString("firstname", "");
    }

    public void setFirstname(String firstname) {
        putString("firstname", firstname);
    }

    public String getLastname() {
        return getString("lastname", "");
    }

    public void setLastname(String lastname) {
        putString("lastname", lastname);
    }

    public int getPremium() {
        return getInt("premium", 0);
    }

    public void setPremium(int premium) {
        putInt("premium", premium);
    }

    public int getTrial() {
        return getInt("trial", 0);
    }

    public void setTrial(int trial) {
        putInt("trial", trial);
    }

    public int getVerifyEmail() {
        return getInt("verifyEmail", 0);
    }

    public void setVerifyEmail(int verifyEmail) {
        putInt("verifyEmail", verifyEmail);
    }

    /** Largest photo upload in bytes for a basic account. */
    public long getBasicBytes() {
        return prefs.getLong("basicBytes", 0);
    }

    public void setBasicBytes(long bytes) {
        prefs.edit().putLong("basicBytes", bytes).apply();
    }

    /** Largest photo upload in bytes for a premium or trial account. */
    public long getPremiumBytes() {
        return prefs.getLong("premiumBytes", 0);
    }

    public void setPremiumBytes(long bytes) {
        prefs.edit().putLong("premiumBytes", bytes).apply();
    }

    // app flags

    /** 1 until the app sets it otherwise (after a sign-in). */
    public int getFirstRun() {
        return getInt("firstRun", 1);
    }

    public void setFirstRun(int firstRun) {
        putInt("firstRun", firstRun);
    }

    public boolean isSignOut() {
        return getBoolean("signOut", false);
    }

    public void setSignOut(boolean signOut) {
        putBoolean("signOut", signOut);
    }

    public boolean isSynced() {
        return getBoolean("synced", false);
    }

    public void setSynced(boolean synced) {
        putBoolean("synced", synced);
    }

    public boolean isNewUser() {
        return getBoolean("newUser", false);
    }

    public void setNewUser(boolean newUser) {
        putBoolean("newUser", newUser);
    }

    public void setFirstLogin(int firstLogin) {
        putInt("firstLogin", firstLogin);
    }

    public int getFirstWizard() {
        return getInt("firstWizard", 0);
    }

    public void setFirstWizard(int firstWizard) {
        putInt("firstWizard", firstWizard);
    }

    public void setDeviceSelected(int deviceSelected) {
        putInt("deviceSelected", deviceSelected);
    }

    public void setRatingDialog(boolean ratingDialog) {
        putBoolean("ratingDialog", ratingDialog);
    }

    public void setContactSelected(boolean contactSelected) {
        putBoolean("contactSelected", contactSelected);
    }

    public void setGcmRegistration(boolean registered) {
        putBoolean("gcmRegistration", registered);
    }

    /** Time (seconds, as text) of the last sync, "0" before the first one. */
    public String getLastSyncTime() {
        return getString("lastSyncTime", "0");
    }

    public void setLastSyncTime(String lastSyncTime) {
        putString("lastSyncTime", lastSyncTime);
    }

    // paths

    public String getPath() {
        return getString("path", context.getDir("FileDir", Context.MODE_PRIVATE).getAbsolutePath());
    }

    public void setPath(String path) {
        putString("path", path);
    }

    /** Folder of the profile images. */
    public String getImageDirectory() {
        return context.getDir("imageDir", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /** Photo address kept for a user id, "" if none. */
    public String getImageForKey(String key) {
        return getString("image_" + key, "");
    }

    public void setImageForKey(String key, String url) {
        putString("image_" + key, url);
    }

    // invitation being viewed

    public String getInviteUserId() {
        return getString("inviteUserId", "");
    }

    public void setInviteUserId(String inviteUserId) {
        putString("inviteUserId", inviteUserId);
    }

    public String getInviteUserEmailId() {
        return getString("inviteUserEmailId", "");
    }

    public void setInviteUserEmailId(String inviteUserEmailId) {
        putString("inviteUserEmailId", inviteUserEmailId);
    }

    public String getInviteUserFirstname() {
        return getString("inviteUserFirstname", "");
    }

    public void setInviteUserFirstname(String inviteUserFirstname) {
        putString("inviteUserFirstname", inviteUserFirstname);
    }

    // speed alert

    public int getAlertOn() {
        return getInt("alertOn", 0);
    }

    public void setAlertOn(int alertOn) {
        putInt("alertOn", alertOn);
    }

    /** Speed limit in mph, 0 when none is saved. */
    public int getSpeedLimit() {
        return getInt("speedLimit", 0);
    }

    public void setSpeedLimit(int speedLimit) {
        putInt("speedLimit", speedLimit);
    }

    /** Dial angle, -50..50. */
    public int getAngle() {
        return getInt("angle", 0);
    }

    public void setAngle(int angle) {
        putInt("angle", angle);
    }

    /** Needle rotation in degrees, 0 when none is saved. */
    public float getRotation() {
        return prefs.getFloat("rotation", 0f);
    }

    public void setRotation(float rotation) {
        prefs.edit().putFloat("rotation", rotation).apply();
    }

    /** Member id (text) -> Integer 1/0: speed alert on for that member. */
    public HashMap getMemberSpeedSettings() {
        HashMap map = new HashMap();
        try {
            JSONObject json = new JSONObject(getString("memberSpeedSettings", "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getInt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public void saveMemberSpeedSettings(HashMap settings) {
        putString("memberSpeedSettings", new JSONObject(settings).toString());
    }

    // device lock

    /** Message of the last lock request. */
    public String getMessage() {
        return getString("message", "");
    }

    public void setMessage(String message) {
        putString("message", message);
    }

    /** Current lock: "start_time" (seconds) and "duration" (milliseconds); empty when none. */
    public HashMap getLockSettings() {
        HashMap map = new HashMap();
        if (prefs.contains("lockStartTime")) {
            map.put("start_time", getInt("lockStartTime", 0));
            map.put("duration", getInt("lockDuration", 0));
        }
        return map;
    }

    public void saveLockSettings(int startTime, int duration) {
        prefs.edit().putInt("lockStartTime", startTime).putInt("lockDuration", duration).apply();
    }

    // awards

    public int getMaxAwardId() {
        return getInt("maxAwardId", 0);
    }

    public void setMaxAwardId(int maxAwardId) {
        putInt("maxAwardId", maxAwardId);
    }
}
