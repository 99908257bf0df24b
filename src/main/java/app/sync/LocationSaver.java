package app.sync;

import app.database.DataProvider;
import app.model.Fix;
import com.jalmelia.child.controller.AppController;

/**
 * Keeps the fixes this device takes: stores them and makes the newest the app's last location.
 */
public class LocationSaver {

    public final DataProvider dataProvider;

    public LocationSaver(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void saveFix(Fix fix) {
        AppController.lastLocation = fix;
        dataProvider.addFix(fix);
    }
}
