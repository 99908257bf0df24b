package tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * One tracking session: hands the tracker the device's last known location, or else asks the
 * LocationManager for a single new one. Without permission or an enabled provider the tracker is
 * told the provider is off.
 */
public class TrackLocationService {

    public LocationManager locationManager;
    public LocationTracker tracker;

    public void start(Context context, LocationTracker tracker) {
        this.tracker = tracker;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        String provider = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : null;
        boolean permitted = fine
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (provider == null || !permitted) {
            tracker.onProviderDisabled(provider != null ? provider : LocationManager.GPS_PROVIDER);
            return;
        }
        try {
            Location last = null;
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                Location l;
                try {
                    l = locationManager.getLastKnownLocation(p);
                } catch (SecurityException e) {
                    continue;
                }
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                tracker.onLocationChanged(last);
            } else {
                locationManager.requestSingleUpdate(provider, tracker, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            tracker.onProviderDisabled(provider);
        }
    }

    /** Stops waiting for a location. */
    public void stop() {
        if (locationManager != null && tracker != null) {
            locationManager.removeUpdates(tracker);
        }
    }
}
