/*
 * Implements each view-transition operation by calling the matching View method directly, with no
 * version checks or fallbacks. This covers alpha, animation matrix, bounds, visibility and matrix
 * transforms between local and global coordinates. Its setTransitionVisibility override replaces
 * the inherited API 28 branch and NoSuchMethodError fallback, so every call goes straight to the
 * View.
 */
package transition.compat;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionCompatImpl extends ViewTransitionCompat {
    public ViewTransitionCompatImpl() {
    }

    @Override
    public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public void setTransitionVisibility(View view, int i) {
        view.setTransitionVisibility(i);
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
