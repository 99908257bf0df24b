package app.geo;

/**
 * Device lock state of a member: endValue 1 locked / 0 unlocked, label = lock message,
 * radius = lock length in seconds.
 */
public class TrackingRecord {

    public int userId;
    public int endValue;
    public String label;
    public long radius;

    public TrackingRecord(int userId, int endValue, String label, long radius) {
        this.userId = userId;
        this.endValue = endValue;
        this.label = label;
        this.radius = radius;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public String getLabel() {
        return label;
    }

    public long getRadius() {
        return radius;
    }
}
