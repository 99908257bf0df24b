package tracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.model.Fix;
import com.jalmelia.child.controller.AppController;

/**
 * Receives this device's location: turns it into a Fix of the signed-in user (label = street
 * address, or "No Address"), stores it as the app's last location and hands it to the callback
 * (which may be null) on the main thread.
 */
public class LocationTracker implements LocationListener {

    public final TrackingCallback callback;

    public LocationTracker(TrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(final Location location) {
        new AsyncTask<Void, Void, Fix>() {
            @Override
            protected Fix doInBackground(Void... params) {
                String address = AppHelper.findAddress(AppController.getAppContext(), location.getLatitude(),
                        location.getLongitude());
                AppPreferences prefs = AppController.getInstance().getPreferences();
                long time = location.getTime() / 1000;
                Fix fix = new Fix(parse(prefs.getUserId()), parse(prefs.getDeviceId()), String.valueOf(time),
                        location.getLatitude(), location.getLongitude(), address != null ? address : "No Address",
                        location.getSpeed(), location.getBearing(), location.getAccuracy(), 1);
                fix.time = time;
                return fix;
            }

            @Override
            protected void onPostExecute(Fix fix) {
                AppController.getInstance().getLocationSaver().saveFix(fix);
                if (callback != null) {
                    callback.onLocationSaved(fix);
                }
            }
        }.execute();
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (callback != null) {
            callback.onStatusChanged(provider, true);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (callback != null) {
            callback.onStatusChanged(provider, false);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
