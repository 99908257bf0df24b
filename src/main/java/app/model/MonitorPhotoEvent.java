/*
 * A MONITOR_PHOTO event with a raw viewer list, a count and an optional array of photo ids set
 * after construction.
 */
package app.model;

import java.util.List;

public class MonitorPhotoEvent extends Event{

    public List viewers;
    public int count;
    public long[] photoIds ;

    public MonitorPhotoEvent(long time, int senderId, int count,String idText, String message, List viewers) {
        super(EventType.MONITOR_PHOTO, time, senderId, idText, message);

        this.viewers = viewers;
        this.count = count;

    }

    public long[] getPhotoIds() {
        return photoIds;
    }

    public int getCount() {
        return count;
    }

    public List getViewers() {
        return viewers;
    }

    public void setPhotoIds(long[] photoIds) {
        this.photoIds = photoIds;
    }

    /**
     * The copy shares the source's viewers list, so changes through either are seen by both;
     * photoIds starts null here.
     */
    public MonitorPhotoEvent(MonitorPhotoEvent other) {
        super(other);

        this.viewers = other.viewers;
        this.count = other.count;
    }
}
