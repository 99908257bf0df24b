package app.sync;

import java.util.List;

import app.database.DataProvider;
import app.model.Notification2;

/**
 * Chat messages kept on the device.
 */
public class RecordStore {

    public final DataProvider dataProvider;

    public RecordStore(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Stores a message from sender to recipient (text, timestamp in seconds, image name). */
    public void addRecord(int sender, int priority, int recipient, String body, String timestamp, String image, int flags) {
        dataProvider.addMessage(new Notification2(priority, sender, recipient, body, timestamp, image, flags));
    }

    /** Messages of the conversation with the member (0: the family chat), oldest first. */
    public List getRecords(int memberId) {
        return dataProvider.getMessages(memberId);
    }
}
