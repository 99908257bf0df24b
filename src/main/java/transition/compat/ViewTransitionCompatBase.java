package transition.compat;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/**
 * View operations of the transition code written with public View methods only (the counterpart
 * of androidx.transition's package-private ViewUtilsBase); subclasses call the platform methods
 * where they exist.
 */
public class ViewTransitionCompatBase {

    public float getTransitionAlpha(View view) {
        return view.getAlpha();
    }

    public void setTransitionAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public void setTransitionVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Turns a matrix of view coordinates into one of window coordinates. */
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            transformMatrixToGlobal(vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /** Turns a matrix of window coordinates into one of view coordinates. */
    public void transformMatrixToLocal(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            transformMatrixToLocal(vp, matrix);
            matrix.postTranslate(vp.getScrollX(), vp.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverted = new Matrix();
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

    /** Applies a matrix through the view's translation, rotation and scale (null: none). */
    public void setAnimationMatrix(View view, Matrix matrix) {
        if (matrix == null || matrix.isIdentity()) {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
        } else {
            float[] values = new float[9];
            matrix.getValues(values);
            float sin = values[Matrix.MSKEW_Y];
            float cos = (float) Math.sqrt(1 - sin * sin) * (values[Matrix.MSCALE_X] < 0 ? -1 : 1);
            view.setPivotX(0);
            view.setPivotY(0);
            view.setTranslationX(values[Matrix.MTRANS_X]);
            view.setTranslationY(values[Matrix.MTRANS_Y]);
            view.setRotation((float) Math.toDegrees(Math.atan2(sin, cos)));
            view.setScaleX(values[Matrix.MSCALE_X] / cos);
            view.setScaleY(values[Matrix.MSCALE_Y] / cos);
        }
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
