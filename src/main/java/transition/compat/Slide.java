/*
 * Computes per-view start delays for a slide animation from the visibility and screen centers
 * captured by VisibilityPropagation. The delay scales with how far the view's center lies from the
 * scene edge opposite slideEdge, plus its offset from the epicenter across that axis. This
 * distance is normalised by the scene's width or height. Appearing views get positive delays and
 * disappearing views negative ones.
 */
package transition.compat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class Slide extends VisibilityPropagation {
    public float speedFactor = 3.0f;
    public int slideEdge = 80;

    @Override
    public long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues transitionValues, TransitionValues transitionValues2) {
        int direction;
        TransitionValues transitionValues3 = transitionValues;
        // With neither start nor end values there is no view to place, so there is no delay.
        if (transitionValues3 == null && transitionValues2 == null) {
            return 0L;
        }
        Rect epicenter = transition.getEpicenter();
        TransitionValues transitionValues4 = transitionValues2;
        // Visibility 0 is VISIBLE. If there are end values and the view was not visible at the
        // start, the view is appearing, so the end center is used with a positive sign. Otherwise
        // the start center is used with a negative sign.
        if (transitionValues2 != null && getVisibility(transitionValues) != 0) {
            direction = 1;
        } else {
            direction = -1;
            transitionValues4 = transitionValues3;
        }
        int centerX = getCenterX(transitionValues4);
        int centerY = getCenterY(transitionValues4);
        int[] location = new int[2];
        viewGroup.getLocationOnScreen(location);
        int left = location[0] + Math.round(viewGroup.getTranslationX());
        int top = location[1] + Math.round(viewGroup.getTranslationY());
        int right = left + viewGroup.getWidth();
        int bottom = top + viewGroup.getHeight();
        // With no epicenter, the delay falls back to the center of the scene root's on-screen
        // bounds, including its translation.
        int epicenterX = ((left + right) / 2);
        int epicenterY = ((top + bottom) / 2);
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        }
        // This is the fraction of the scene's width or height that the distance covers. For
        // example, 540 px in a 1080 px tall scene gives 0.5.
        float slideDistance = (float) getSlideDistance(viewGroup, centerX, centerY, epicenterX, epicenterY, left, top, right, bottom) / getSlideAxisLength(viewGroup);
        long duration = transition.getDuration();
        // A negative duration falls back to 300 ms.
        if (duration < 0) {
            duration = 300;
        }
        // With duration 300, speedFactor 3 and fraction 0.5, the delay is 300 / 3 * 0.5 = 50 ms
        // for an appearing view, or -50 for a disappearing one.
        return Math.round((((float) duration) * direction) / this.speedFactor * slideDistance);
    }

    public final int getSlideDistance(View view, int viewX, int viewY, int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
        int layoutDirection;
        int side = this.slideEdge;
        // Resolve START (8388611) and END (8388613) to LEFT (3) or RIGHT (5) by layout direction
        if (side == 8388611) {
            if (view.getLayoutDirection() == 1) {
                layoutDirection = 1;
            } else {
                layoutDirection = 0;
            }
            if (layoutDirection != 0) {
                side = 5;
            } else {
                side = 3;
            }
        } else if (side == 8388613) {
            if (view.getLayoutDirection() == 1) {
                layoutDirection = 1;
            } else {
                layoutDirection = 0;
            }
            if (layoutDirection == 0) {
                side = 5;
            } else {
                side = 3;
            }
        }
        // Values are Gravity constants (3 LEFT, 5 RIGHT, 48 TOP, 80 BOTTOM). Each case measures
        // from the view center to the opposite scene edge and adds the offset from the epicenter
        // on the cross axis. Any other edge gives distance 0, and so zero delay.
        switch (side) {
            case 3:
                return right - viewX + Math.abs(epicenterY - viewY);
            case 5:
                return viewX - left + Math.abs(epicenterY - viewY);
            case 48:
                return bottom - viewY + Math.abs(epicenterX - viewX);
            case 80:
                return viewY - top + Math.abs(epicenterX - viewX);
            default:
                return 0;
        }
    }

    /**
     * Horizontal edges, including START and END, use the scene's width, and every other value uses
     * its height.
     */
    public final int getSlideAxisLength(ViewGroup viewGroup) {
        int i = this.slideEdge;
        if (i == 3 || i == 5 || i == 8388611 || i == 8388613) {
            return viewGroup.getWidth();
        }
        return viewGroup.getHeight();
    }

    /**
     * The value is stored without checking, and an unrecognised value makes getSlideDistance
     * return 0.
     */
    public void setSlideEdge(int i) {
        this.slideEdge = i;
    }
}
