package com.jalmelia.child.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Panel that slides up from below its own bottom edge when opened and back down when closed.
 * It starts closed. While sliding is enabled, dragging it downwards closes it.
 */
public class SlidingLayer extends FrameLayout {

    public static final int DURATION_MS = 250;

    public boolean opened = false;
    public boolean slidingEnabled = true;
    public float downY;
    public final int touchSlop;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setVisibility(View.INVISIBLE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void openLayer(boolean smooth) {
        opened = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (smooth) {
            animate().translationY(0).setDuration(DURATION_MS).start();
        } else {
            setTranslationY(0);
        }
    }

    public void closeLayer(boolean smooth) {
        opened = false;
        animate().cancel();
        if (smooth) {
            animate().translationY(getHeight()).setDuration(DURATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!opened) {
                        setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
        } else {
            setTranslationY(getHeight());
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A closed layer stays parked one full height below its place.
        if (!opened) {
            setTranslationY(h);
        }
    }

    /** Tracks a drag; true once it has moved down past the touch slop and closed the layer. */
    public boolean dragClosed(MotionEvent ev) {
        if (!slidingEnabled || !opened) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop) {
            closeLayer(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragClosed(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on the open panel's background do not fall through to the map below.
        boolean wasOpened = opened;
        dragClosed(ev);
        return wasOpened || super.onTouchEvent(ev);
    }
}
