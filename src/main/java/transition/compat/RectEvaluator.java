/*
 * Interpolates each Rect edge linearly as start + (end - start) * f, with each offset truncated
 * toward zero by the int cast. If built with a Rect, it overwrites and returns that same object on
 * every call, so callers must copy the result before keeping it. Without one, it allocates a new
 * Rect each time.
 */
package transition.compat;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {
    public Rect reuseRect;

    public RectEvaluator(Rect rect) {
        this.reuseRect = rect;
    }

    public Rect evaluateRect(float f, Rect rect, Rect rect2) {
        int i = rect.left;
        // For example, left moving from 0 to 100 at f = 0.25 gives 25. At f = 0.333 it gives 33.
        int i2 = i + ((int) ((rect2.left - i) * f));
        int i3 = rect.top;
        int i4 = i3 + ((int) ((rect2.top - i3) * f));
        int i5 = rect.right;
        int i6 = i5 + ((int) ((rect2.right - i5) * f));
        int i7 = rect.bottom;
        int i8 = i7 + ((int) (f * (rect2.bottom - i7)));
        Rect rect3 = this.reuseRect;
        if (rect3 == null) {
            return new Rect(i2, i4, i6, i8);
        }
        rect3.set(i2, i4, i6, i8);
        return this.reuseRect;
    }

    @Override
    public Object evaluate(float f, Object obj, Object obj2) {
        return evaluateRect(f, (Rect) obj, (Rect) obj2);
    }

    public RectEvaluator() {
    }
}
