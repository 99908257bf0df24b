package app.model;

/**
 * A web page visited on a monitored device.
 */
public class UrlLog {

    public int id;
    public int userId;
    public String url;
    public String title;
    /** Epoch seconds as text. */
    public String date;

    public UrlLog(int id, int userId, String url, String title, String date) {
        this.id = id;
        this.userId = userId;
        this.url = url;
        this.title = title;
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
