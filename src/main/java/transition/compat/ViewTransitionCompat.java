/*
 * Sets a view's transition visibility. On API 28 it defers to the superclass. Elsewhere it calls
 * View.setTransitionVisibility through VisibilityApi until a NoSuchMethodError shows the method is
 * absent, after which the static flag makes every later call do nothing.
 */
package transition.compat;

import android.os.Build;
import android.view.View;

public class ViewTransitionCompat extends ViewTransitionCompatBase {
    // Cleared once the platform method turns out to be unavailable.
    public static boolean useNativeVisibility = true;

    @Override
    public void setTransitionVisibility(View view, int i) {
        if (Build.VERSION.SDK_INT == 28) {
            super.setTransitionVisibility(view, i);
        } else if (useNativeVisibility) {
            try {
                VisibilityApi.applyTransitionVisibility(view, i);
            } catch (NoSuchMethodError unused) {
                useNativeVisibility = false;
            }
        }
    }

    public abstract static class VisibilityApi {
        public static void applyTransitionVisibility(View view, int i) {
            view.setTransitionVisibility(i);
        }
    }
}
