package app.monitor;

/**
 * Log tags.
 */
public final class LogTags {

    public static final String TAG = "KinBeacon";
    public static final String CHAT = "KinBeaconChat";

    private LogTags() {
    }
}
