package app.model;

/**
 * An app installed on a monitored device.
 */
public class AppInfo {

    public int userId;
    public String appName;
    public String packageName;
    /** Size in bytes, as text. */
    public String size;
    public String version;
    /** Install time, epoch seconds as text. */
    public String time;

    public AppInfo(int userId, String appName, String packageName, String size, String version, String time) {
        this.userId = userId;
        this.appName = appName;
        this.packageName = packageName;
        this.size = size;
        this.version = version;
        this.time = time;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
