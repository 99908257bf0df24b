/*
 * A WELCOME event carrying a user count. Like DateEvent, it has time 0, an empty message and the
 * same fixed id text, so NEWEST_FIRST treats all such events as equal.
 */
package app.model;

public class WelcomeEvent extends Event {

    public int userCount ;

    public WelcomeEvent(int senderId, int userCount) {
        super(EventType.WELCOME, 0, senderId, String.valueOf(1598440600), "");

        this.userCount = userCount;
    }


    public WelcomeEvent(WelcomeEvent other) {
        super(other);

        this.userCount = 0;
        this.userCount = other.userCount;
    }
}
