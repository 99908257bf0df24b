package tracking;

import app.model.Fix;

/**
 * Told about a tracking session: a location provider was switched on or off, or a fix was taken
 * and stored.
 */
public interface TrackingCallback {

    void onStatusChanged(String provider, boolean enabled);

    void onLocationSaved(Fix fix);
}
