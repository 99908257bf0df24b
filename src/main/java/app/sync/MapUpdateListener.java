package app.sync;

/**
 * Told when new member locations have been stored.
 */
public interface MapUpdateListener {

    void onLocationsUpdated();
}
