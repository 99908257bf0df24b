package app.database;

import android.content.AsyncTaskLoader;

/**
 * Base for ContextHolderLoader, constructed without a context.
 */
public abstract class RestrictionLoaderBase extends AsyncTaskLoader {

    protected RestrictionLoaderBase() {
        super(null);
    }
}
