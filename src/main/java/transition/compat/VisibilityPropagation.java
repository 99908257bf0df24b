/*
 * Records each view's visibility and on-screen center into TransitionValues under its own two
 * keys, then reads them back for subclasses that compute start delays. captureValues must have run
 * on a set of values before getVisibility and the center getters return real data. Otherwise they
 * fall back to 8 (GONE) and -1.
 */
package transition.compat;

import android.view.View;

import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {
    public static final String[] propagationKeys = {"android:visibilityPropagation:visibility", "android:visibilityPropagation:center"};

    public VisibilityPropagation() {
    }

    /**
     * Returns -1 when the values or the stored center are missing. Index 0 is x and index 1 is y.
     */
    public static int getCenterAt(TransitionValues transitionValues, int i) {
        if (transitionValues == null) {
            return -1;
        }
        int[] center = (int[]) transitionValues.values.get("android:visibilityPropagation:center");
        if (center == null) {
            return -1;
        }
        return center[i];
    }

    @Override
    public void captureValues(TransitionValues transitionValues) {
        int visibility;
        View view = transitionValues.view;
        // A visibility already captured under the Visibility transition's key takes precedence
        // over the view's current visibility.
        Integer num = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (num == null) {
            visibility = view.getVisibility();
        } else {
            visibility = num.intValue();
        }
        transitionValues.values.put("android:visibilityPropagation:visibility", Integer.valueOf(visibility));
        int[] center = new int[2];
        view.getLocationOnScreen(center);
        // The center is the on-screen position plus rounded translation plus half the size. For
        // example, x 100, translationX 10.4 and width 50 give 100 + 10 + 25 = 135.
        center[0] = center[0] + Math.round(view.getTranslationX());
        center[0] = center[0] + (view.getWidth() / 2);
        center[1] = center[1] + Math.round(view.getTranslationY());
        center[1] = center[1] + (view.getHeight() / 2);
        transitionValues.values.put("android:visibilityPropagation:center", center);
    }

    @Override
    public String[] getTransitionProperties() {
        return propagationKeys;
    }

    /**
     * Missing values count as 8 (GONE). This makes Slide treat a view without start values as not
     * visible at the start.
     */
    public int getVisibility(TransitionValues transitionValues) {
        if (transitionValues == null) {
            return 8;
        }
        Integer num = (Integer) transitionValues.values.get("android:visibilityPropagation:visibility");
        if (num == null) {
            return 8;
        }
        return num.intValue();
    }

    public int getCenterX(TransitionValues transitionValues) {
        return getCenterAt(transitionValues, 0);
    }

    public int getCenterY(TransitionValues transitionValues) {
        return getCenterAt(transitionValues, 1);
    }
}
