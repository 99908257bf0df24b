package model;

/**
 * The panic part of a member's settings: countdown seconds, message, emergency number and
 * whether the member may use near-me (the family visibility flag).
 */
public class PanicRecord {

    public int countdown;
    public String message;
    public String info;
    public int nearMeAccess;

    public PanicRecord(int countdown, String message, String info, int nearMeAccess) {
        this.countdown = countdown;
        this.message = message;
        this.info = info;
        this.nearMeAccess = nearMeAccess;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getMessage() {
        return message;
    }

    public String getInfo() {
        return info;
    }

    public int getNearMeAccess() {
        return nearMeAccess;
    }
}
