package compat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission follow-up.
 */
public final class PermissionCompat {

    /** Request code of the repeated request; no screen handles its answer. */
    public static final int REQUEST_CODE = 901;

    private PermissionCompat() {
    }

    /**
     * After an answer: nothing when the permission is held; asks once more when Android says the
     * reason may be shown; otherwise opens the app's settings page, where it can still be granted.
     */
    public static void handlePermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        } else {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
