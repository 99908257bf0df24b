package app.database;

import android.content.AsyncTaskLoader;

/**
 * Base for ContextHolderLoader, constructed with the context that ContextHolderLoader.setAppContext
 * stored.
 */
public abstract class RestrictionLoaderBase extends AsyncTaskLoader {

    protected RestrictionLoaderBase() {
        super(ContextHolderLoader.appContext);
    }
}
