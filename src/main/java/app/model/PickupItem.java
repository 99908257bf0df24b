package app.model;

/**
 * Timeline event: a member asks to be picked up at latitude/longitude (message = address).
 */
public class PickupItem extends Event {

    public double latitude;
    public double longitude;

    public PickupItem(long time, int senderId, String idText, String message, double latitude, double longitude) {
        super(EventType.PICKUP, time, senderId, idText, message);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
