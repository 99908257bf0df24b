package app.sync;

import java.util.List;

import app.database.DataProvider;
import app.model.Fix;
import com.jalmelia.child.controller.AppController;

/**
 * Location history of members, and the one screen that wants to hear about new locations.
 */
public class PlaceManager {

    public final DataProvider dataProvider;
    public MapUpdateListener callback;

    public PlaceManager(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Fixes of a member between two times (seconds); ascending 1 = oldest first, 0 = newest first. */
    public List<Fix> getRecordList(String start, String end, int userId, int ascending) {
        return dataProvider.getFixes(userId, start, end, ascending == 1);
    }

    public void setCallback(MapUpdateListener callback) {
        this.callback = callback;
    }

    /** Called after new member locations were stored: notes the time and tells the listener. */
    public void notifyLocationsUpdated() {
        AppController.setLastRefreshTime(AppController.getTimestamp());
        if (callback != null) {
            callback.onLocationsUpdated();
        }
    }
}
