// Stand-in for play-services-base's GooglePlayServicesUtil: the stand-in libraries need no Play services, so they count as available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public final class GooglePlayServicesUtil extends GooglePlayServicesUtilLight {
    private GooglePlayServicesUtil() {
    }

    /** Hides the basement check: the maps, location and messaging used here are local stand-ins. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** A dialog naming the error whose button starts the recovery screen; null when there is none. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        Intent recovery = getGooglePlayServicesAvailabilityRecoveryIntent(errorCode);
        if (recovery == null) return null;
        return new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(recovery, requestCode))
                .create();
    }
}
