/*
 * A PANIC event adding location, place, address, time text, a note and a contact to the Event
 * fields; the copy constructor copies every field, sharing string references.
 */
package app.model;

public class PanicEvent extends Event{

    public double latitude;
    public double longitude;
    public String place;
    public String address;
    public String when;
    public String note;
    public String contact;

    /**
     * The note comes right after message and before the coordinates, while contact is last; the
     * type is always PANIC.
     */
    public PanicEvent(long time, int senderId, String idText, String message, String note,
                      double latitude, double longitude, String when, String place, String address, String contact) {

        super(EventType.PANIC, time, senderId, idText, message);

        this.note = note;
        this.latitude = latitude;
        this.longitude = longitude;
        this.place = place;
        this.address = address;
        this.when = when;
        this.contact = contact;

    }


    public String getWhen() {
        return when;
    }

    public String getContact() {
        return contact;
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

    public String getNote() {
        return note;
    }

    public String getAddress() {
        return address;
    }

    public PanicEvent(PanicEvent other) {
        super(other);

        this.note = "";
        this.note = other.note;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.place = other.place;
        this.address = other.address;
        this.when = other.when;
        this.contact = other.contact;

    }
}
