/*
 * A GEOFENCE event adding a named circle (centre and radius), a dwell value and a transition code
 * to the Event fields; the copy constructor copies each field.
 */
package app.model;

public class GeofenceEvent extends Event {

    public String name;
    public double latitude;
    public double longitude;
    public double radius;
    public double dwell;
    public int transition;


    /**
     * Note the argument order: transition comes before radius and dwell, unlike the field order.
     */
    public GeofenceEvent(long time, int senderId, String idText, String message, String name, double latitude, double longitude, int transition, double radius, double dwell) {
        super(EventType.GEOFENCE, time, senderId, idText, message);
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.dwell = dwell;
        this.transition = transition;
    }

    public double getRadius() {
        return radius;
    }

    public double getDwell() {
        return dwell;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getTransition() {
        return transition;
    }

    /**
     * The name string is shared by reference with the source.
     */
    public GeofenceEvent(GeofenceEvent other) {
        super(other);

        this.name = "";
        this.name = other.name;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.radius = other.radius;
        this.dwell = other.dwell;
        this.transition = other.transition;
    }
}
