package compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View helpers.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTransitionName(View view, String name) {
        ViewCompat.setTransitionName(view, name);
    }
}
