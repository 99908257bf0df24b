package app.model;

/**
 * Data used by a monitored device on one day over one network type (1 mobile, 2 Wi-Fi,
 * 3 roaming). Bytes in and out.
 */
public class DataUsage {

    public int userId;
    public int type;
    /** The day, epoch seconds as text. */
    public String date;
    public long netIn;
    public long netOut;

    public DataUsage(int userId, int type, String date, long netIn, long netOut) {
        this.userId = userId;
        this.type = type;
        this.date = date;
        this.netIn = netIn;
        this.netOut = netOut;
    }

    public String getDate() {
        return date;
    }

    public long getNetIn() {
        return netIn;
    }

    public long getNetOut() {
        return netOut;
    }

    public long getDownloaded() {
        return getNetIn();
    }

    public long getUploaded() {
        return getNetOut();
    }
}
