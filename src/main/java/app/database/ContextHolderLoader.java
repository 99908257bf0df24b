/*
 * Holds a static application context that RestrictionLoaderBase passes to AsyncTaskLoader, so
 * setAppContext must run before any subclass is constructed.
 */
package app.database;

import android.content.Context;

public abstract class ContextHolderLoader extends RestrictionLoaderBase {
    public static Context appContext;

    public ContextHolderLoader() {
        super();
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
