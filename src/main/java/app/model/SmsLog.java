package app.model;

/**
 * One SMS of a monitored device (type 1 sent, 2 received).
 */
public class SmsLog {

    public int id;
    public int userId;
    public String name;
    public String number;
    /** Epoch seconds as text. */
    public String date;
    public int type;

    public SmsLog(int id, int userId, String name, String number, String date, int type) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.number = number;
        this.date = date;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
