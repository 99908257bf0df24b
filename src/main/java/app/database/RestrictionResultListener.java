/*
 * A callback interface that receives a single Event result.
 */
package app.database;

import app.model.Event;

public interface RestrictionResultListener {
    void onResult(Event event);
}
