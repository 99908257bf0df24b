/*
 * Base for all typed events: each subclass passes its EventType plus time, sender, id text and
 * message, and the numeric id is parsed once from the id text. NEWEST_FIRST sorts events by that
 * parsed id, and each subclass has a copy constructor that chains to the one here.
 */
package app.model;

import java.util.Comparator;

public abstract class Event {

    // Orders events by id, highest id first; events compared with null count as equal ids.
    public static Comparator NEWEST_FIRST = new Comparator<Event>() {
        @Override
        public int compare(Event event, Event event2) {

            long id1 = -1;
            long id2 = -1;

            if (event != null && event2 != null) {

                id1 = event.getId();
                id2 = event2.getId();

            }

            if(id1 > id2){
                return -1;
            }

            if(id1 == id2){
                return 0;
            }

            return 1;
        }
    };

    public enum EventType{

        CALL, PHOTO_SHARE, PANIC, CHECK_IN, SPEED, GEOFENCE, PICKUP, MONITOR_PHOTO, HEADER, WELCOME, DATE;

        /**
         * Builds a new array on each call with all 11 constants in declaration order.
         */
        public static EventType[] allTypes(){
            return new EventType[]{ CALL, PHOTO_SHARE, PANIC, CHECK_IN, SPEED, GEOFENCE, PICKUP, MONITOR_PHOTO, HEADER, WELCOME, DATE };
        }

    };

    public final EventType type;
    public long time;
    public int senderId;

    public long id ;
    public String idText;
    public String message;

    /**
     * A non-numeric or null idText prints a stack trace and leaves id at 0; for example "42" gives
     * 42 but "abc" gives 0.
     */
    public Event(EventType type, long time, int senderId, String idText, String message) {
        this.type = type;
        this.time = time;
        this.senderId = senderId;
        this.idText = idText;
        this.message = message;

        try {
            this.id = Long.parseLong(idText);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

    }

    public String getIdText() {
        return idText;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public EventType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Copies the already-parsed id instead of parsing idText again.
     */
    public Event(Event other) {

        this.type = other.type;
        this.time = other.time;
        this.senderId = other.senderId;
        this.idText = other.idText;
        this.message = other.message;

        try {
            this.id = other.id;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

    }
}
