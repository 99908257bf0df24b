/*
 * A SPEED event with accuracy, position, altitude, bearing and a label, whose speed value is
 * derived once in the constructor through AppHelper.distanceMeters.
 */
package app.model;

import app.geo.AppHelper;

public class SpeedEvent extends Event {


    public double speed;
    public double latitude;
    public double longitude;
    public double altitude;
    public double bearing;
    public double accuracy;
    public String label;


    /**
     * After message, the arguments come as accuracy, latitude, altitude, longitude, bearing,
     * label, so in positional calls altitude sits between latitude and longitude.
     */
    public SpeedEvent(long time, int senderId, String idText, String message, double accuracy, double latitude, double altitude, double longitude, double bearing, String label) {
        super(EventType.SPEED, time, senderId, idText, message);
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.altitude = altitude;
        this.longitude = longitude;
        this.bearing = bearing;
        this.label = label;

        // speed is computed once here, as the distance from (latitude, altitude) to (longitude,
        // bearing), the two points the alert card shows; later changes to the public coordinate
        // fields do not update it.
        speed = AppHelper.distanceMeters(latitude, altitude, longitude, bearing);

    }

    public double getSpeed() {
        return speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Copies the stored speed instead of recomputing it, so the copy keeps the source's value even
     * if the source's coordinate fields were changed after construction.
     */
    public SpeedEvent(SpeedEvent other) {
        super(other);

        this.accuracy = other.accuracy;
        this.latitude = other.latitude;
        this.altitude = other.altitude;
        this.longitude = other.longitude;
        this.bearing = other.bearing;
        this.speed = other.speed;
        this.label = other.label;
    }

}
