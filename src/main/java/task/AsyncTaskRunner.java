package task;

import android.os.AsyncTask;

/**
 * A background task: android.os.AsyncTask under the name the screens use.
 */
public abstract class AsyncTaskRunner<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
