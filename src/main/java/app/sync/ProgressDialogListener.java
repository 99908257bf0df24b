package app.sync;

import android.app.ProgressDialog;

/**
 * Told when a request's progress dialog ends: onDismiss when the server did what was asked,
 * onShow when it refused or could not be reached (the screens show their error there).
 */
public interface ProgressDialogListener {

    void onShow(ProgressDialog dialog);

    void onDismiss(ProgressDialog dialog);
}
