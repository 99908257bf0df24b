package com.jalmelia.child.photoshare.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import imaging.ImageWorker;

/**
 * ImageView that drops its pending load and its drawable when it leaves the window, so a grid
 * cell scrolled away holds no bitmap.
 */
public class RecyclingImageView extends AppCompatImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        ImageWorker.recycleImageView(this);
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
