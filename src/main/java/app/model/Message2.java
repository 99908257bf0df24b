/*
 * A message record with timing, kind, priority, sequence number and text parts; only seq and
 * timestamp can be changed through methods after construction.
 */
package app.model;

public class Message2 {

    public long timestamp;
    public int kind ;
    public int priority;
    public long seq ;
    public String subject ;
    public String sender;
    public String channel;
    public String body;
    public String footer;
    public String recipient;

    /**
     * Argument order puts footer before channel, body and recipient, which differs from the field
     * order, so positional calls must follow this signature.
     */
    public Message2(long timestamp, int kind, int priority, long seq, String subject, String sender, String footer, String channel, String body, String recipient) {
        this.timestamp = timestamp;
        this.kind = kind;
        this.priority = priority;
        this.seq = seq;
        this.subject = subject;
        this.sender = sender;
        this.channel = channel;
        this.body = body;
        this.footer = footer;
        this.recipient = recipient;
    }

    public String getFooter() {
        return footer;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSubject() {
        return subject;
    }

    public int getPriority() {
        return priority;
    }

    public String getChannel() {
        return channel;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public int getKind() {
        return kind;
    }

    public String getBody() {
        return body;
    }


    /**
     * Takes an int and widens it into the long seq, so values beyond the int range can be set only
     * through the constructor or the public field.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
