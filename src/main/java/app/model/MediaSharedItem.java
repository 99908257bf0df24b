package app.model;

/**
 * Timeline event: a member shared a photo (image = file name).
 */
public class MediaSharedItem extends Event {

    public String image;

    public MediaSharedItem(long time, int senderId, String idText, String message, String image) {
        super(EventType.PHOTO_SHARE, time, senderId, idText, message);
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
