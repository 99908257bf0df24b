package app.model;

import java.util.Map;

/**
 * A lock-schedule entry of a child: from startTime (seconds after midnight) for duration seconds
 * on the days flagged in dayFlags ("1" = Sunday .. "7" = Saturday -> 1 or 0).
 */
public class BlockTime {

    /** Server id, 0 until the server has stored it. */
    public int id;
    public String title;
    public int startTime;
    public int duration;
    public int childId;
    public int recurring;
    public Map dayFlags;
    /** 1 when the schedule is on. */
    public int lockStatus = 1;

    public BlockTime(String title, int startTime, int duration, int childId, int recurring, Map dayFlags) {
        this.title = title;
        this.startTime = startTime;
        this.duration = duration;
        this.childId = childId;
        this.recurring = recurring;
        this.dayFlags = dayFlags;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getChildId() {
        return childId;
    }

    public int getRecurring() {
        return recurring;
    }

    public Map getDayFlags() {
        return dayFlags;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    @Override
    public String toString() {
        return "BlockTime{id=" + id + ", title=" + title + ", startTime=" + startTime + ", duration=" + duration
                + ", childId=" + childId + ", recurring=" + recurring + ", dayFlags=" + dayFlags
                + ", lockStatus=" + lockStatus + "}";
    }
}
