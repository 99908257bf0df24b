/*
 * A notification record of four ints and three strings, also read as a chat message through
 * getUserId, getSentTo and getMessage, which return count, color and body under those names.
 */
package app.model;

public class Notification2 {

    public String title;
    public int priority ;
    public int count ;
    public int color ;
    public String body ;
    public String tag ;
    public int flags;

    /**
     * Arguments come as priority, count, color, body, then title, so a chat message passes its
     * sender id second and its recipient id third.
     */
    public Notification2(int priority, int count, int color, String body, String title, String tag, int flags) {
        this.title = title;
        this.priority = priority;
        this.count = count;
        this.color = color;
        this.body = body;
        this.tag = tag;
        this.flags = flags;
    }

    public String getTag() {
        return tag;
    }

    public String getBody() {
        return body;
    }

    public int getPriority() {
        return priority;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    /**
     * tag is the only field that can be changed through a method after construction.
     */
    public void setTag(String tag){
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    // As a chat message: count = sender id, color = recipient id, body = text, title = timestamp,
    // tag = image name.

    public int getUserId() {
        return count;
    }

    public int getSentTo() {
        return color;
    }

    public String getMessage() {
        return body;
    }
}
