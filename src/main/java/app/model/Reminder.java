/*
 * A reminder tied to a parent and a child, with points, a status and a scheduled when value, plus
 * a nested log-entry type. version starts at 1 and retries at 0, and neither is a constructor
 * argument. note stays null until setNote.
 */
package app.model;

public class Reminder {

    public String title;
    public int when ;
    public int parentId ;
    public int childId;
    public int points;
    public int status ;
    public String note;
    public int version = 1;
    public int retries = 0;

    /**
     * Takes parentId before when and childId, which differs from the field order.
     */
    public Reminder(String title, int parentId, int when, int childId, int points, int status) {
        this.title = title;
        this.parentId = parentId;
        this.when = when;
        this.childId = childId;
        this.points = points;
        this.status = status;
    }

    public int getChildId() {
        return childId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getRetries() {
        return retries;
    }

    public int getVersion() {
        return version;
    }

    public int getPoints() {

        return points;
    }

    public String getTitle() {
        return title;
    }

    public int getWhen() {
        return when;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    @Override
    public String toString() {
        return "{ desc:" + title + ", parentid:" + parentId
                + ", points:" + points + ", when:" + when  + " }";
    }

    /**
     * A log row of eight ints and a timestamp string, tied to a task and a child; only the
     * timestamp can be changed through a method after construction.
     */
    public static class Log2{

        public int kind;
        public int taskId;
        public int ordinal;
        public int childId;
        public int flags;
        public int length;
        public int weight;
        public int rating;

        public String timestamp;

        public Log2(int kind, int taskId, int ordinal, int childId, int flags, int length, int weight, int rating, String timestamp) {
            this.kind = kind;
            this.taskId = taskId;
            this.ordinal = ordinal;
            this.childId = childId;
            this.flags = flags;
            this.length = length;
            this.weight = weight;
            this.rating = rating;
            this.timestamp = timestamp;
        }

        public int getChildId() {
            return childId;
        }

        public int getFlags() {
            return flags;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public int getLength() {
            return length;
        }

        public int getTaskId() {
            return taskId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // The timestamp label follows taskId with no comma or colon: childId 3, taskId 7 and
            // timestamp "t" give "{ childid:3, taskid:7timestampt }".
            return "{ childid:" + childId + ", taskid:" + taskId + "timestamp" + timestamp +  " }";
        }
    }


}
