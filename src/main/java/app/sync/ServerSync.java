package app.sync;

import android.content.Context;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.network.SyncManager;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.geo.JsonParser;

/**
 * Background synchronisation with the family server: each call downloads (ApiRequests.sync) what
 * the server holds for the family, all of it or some record kinds, into the local stores.
 * Nothing is sent while this device is not signed in.
 */
public final class ServerSync {

    private ServerSync() {
    }

    private static boolean signedIn() {
        AppPreferences p = AppController.getInstance().getPreferences();
        return !p.isSignOut() && p.getToken().length() > 0;
    }

    /** Downloads the given kinds ("" for everything). */
    public static void sync(Context context, String kinds) {
        if (signedIn()) ApiRequests.sync(context, ApiUrls.syncUrl, kinds, null);
    }

    /** Sends what is queued on this device, then downloads everything the family has. */
    public static void initServices(Context context) {
        SyncManager.sendQueued(context);
        sync(context, "");
    }

    /** Drops the sync requests still waiting to be sent. */
    public static void stopServices(Context context) {
        ApiRequests.getQueue(context).cancelAll(ApiRequests.SYNC_TAG);
    }

    public static void refresh() {
        sync(AppController.getAppContext(), "");
    }

    /** Sets the count of new chat messages (0 once the chat list has been seen). */
    public static void resetCount(int count) {
        JsonParser.newMessages = count;
    }

    public static void downloadMembers(Context context) {
        AppPreferences p = AppController.getInstance().getPreferences();
        if (signedIn()) ApiRequests.requestMembers(context, ApiUrls.familyMembersUrl, p.getUserId(), p.getFamilyId());
    }

    /** The members' latest locations and device status. */
    public static void sendMaxLocations() {
        sync(AppController.getAppContext(), "fixes,devices,deviceinfo");
    }

    public static void sendMaxMessages() {
        sync(AppController.getAppContext(), "messages");
    }

    public static void sendMaxSharedPhotos(int page) {
        sync(AppController.getAppContext(), "photos");
    }

    /** Sends what is queued, then downloads locks and schedules (everything when full is 1). */
    public static void sendDataUpdate(Context context, int full) {
        SyncManager.sendQueued(context);
        sync(context, full == 1 ? "" : "locks,schedules");
    }

    public static void syncTasks(Context context) {
        sync(context, "tasks,assignments,awards,claims");
    }
}
