package app.model;

/**
 * A calendar event of a monitored device. Times are epoch seconds as text.
 */
public class CalendarEvent {

    public int id;
    public int userId;
    public String title;
    public String description;
    public String location;
    public String startTime;
    public String endTime;
    public int allDay;
    public String timestamp;

    public CalendarEvent(int id, int userId, String title, String description, String location, String startTime,
                         String endTime, int allDay, String timestamp) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAllDay() {
        return allDay;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
