package com.jalmelia.child.view.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a titled message with one OK button.
 */
public class AlertDialogHelper {

    public Context context;
    /** Kept as given; every caller passes 0. */
    public int mode;
    public AlertDialog dialog;

    public AlertDialogHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void showAlert(String title, String message) {
        // A dialog still on screen is replaced by the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public void showMessage(String title, String message) {
        showAlert(title, message);
    }
}
