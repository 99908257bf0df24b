/*
 * A CHECK_IN event that adds a place, coordinates, address, note and a display prefix to the
 * shared Event fields; the copy constructor duplicates every field, sharing string references.
 */
package app.model;

public class CheckInEvent extends Event{

    public double latitude;
    public double longitude;
    public String place;
    public String address;
    public String when;
    public String note;
    public String prefix;

    /**
     * Arguments after message come in the order prefix, latitude, longitude, when, place, address,
     * note, and the type is always fixed to CHECK_IN.
     */
    public CheckInEvent(long time, int senderId, String idText, String message, String prefix, double latitude, double longitude, String when, String place, String address, String note) {
        super(EventType.CHECK_IN, time, senderId, idText, message);

        this.prefix = prefix;
        this.latitude = latitude;
        this.longitude = longitude;
        this.place = place;
        this.address = address;
        this.when = when;
        this.note = note;

    }

    public String getWhen() {
        return when;
    }

    public String getNote() {
        return note;
    }

    public String getPlace() {
        return place;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Replaces an empty prefix with the default text and stores it, so later calls return the
     * default directly; a null prefix throws NullPointerException rather than defaulting.
     */
    public String getPrefix() {

        if(prefix.equals("")){
            prefix = "checked in at";
        }

        return prefix;
    }

    public String getAddress() {
        return address;
    }

    public CheckInEvent(CheckInEvent other) {
        super(other);

        this.prefix = "";

        this.prefix = other.prefix;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.place = other.place;
        this.address = other.address;
        this.when = other.when;
        this.note = other.note;


    }

}
