package indexing;

import android.net.Uri;

import app.geo.Logger;
import app.monitor.LogTags;

/**
 * Page-view actions of the monitoring screens. No indexing service is linked into the app, so the
 * actions are written to the log.
 */
public final class AppIndexing {

    private AppIndexing() {
    }

    public static void createAction(String type, String title, Uri webUri, Uri appUri) {
        Logger.log(LogTags.TAG, type + " " + title + " " + webUri + " " + appUri);
    }

    public static void recordView(String type, String title, Uri webUri, Uri appUri) {
        createAction(type, title, webUri, appUri);
    }
}
