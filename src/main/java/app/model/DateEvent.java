/*
 * A DATE event carrying only a date string; every instance gets time 0, sender 0, an empty message
 * and the same fixed id text, so NEWEST_FIRST ranks all of them as equal.
 */
package app.model;

public class DateEvent extends Event{

    public String date ;

    public DateEvent(String date) {
        super(EventType.DATE, 0, 0, String.valueOf(1598440600), "");

        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public DateEvent(DateEvent other) {
        super(other);

        this.date = "";
        this.date = other.date;
    }
}
