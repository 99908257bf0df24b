/*
 * A post record with counts of likes and replies, a time, author, text, title, image links and
 * footer; id and time are the only fields with setters.
 */
package app.model;

public class Post {

    public long id ;
    public long time;
    public int likes;
    public int replies;
    public String author;
    public String content;
    public String thumbnail;
    public String imageUrl;
    public String footer;
    public String title;

    /**
     * Argument order: likes and replies come before time, and title before thumbnail, so
     * positional calls must match this list.
     */
    public Post(long id, int likes, int replies, long time, String author, String content, String title, String thumbnail, String imageUrl, String footer) {
        this.id = id;
        this.likes = likes;
        this.replies = replies;
        this.time = time;
        this.author = author;
        this.content = content;
        this.thumbnail = thumbnail;
        this.imageUrl = imageUrl;
        this.title = title;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public int getReplies() {
        return replies;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTime() {
        return time;
    }

    public String getAuthor() {
        return author;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getLikes() {
        return likes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Takes an int that is widened into the long time, so times beyond the int range can only be
     * set through the constructor or the field.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setId(long id) {
        this.id = id;
    }
}
