package com.jalmelia.child.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Display-only dial: an arc from startAngle over sweepAngle degrees, filled up to progress/max,
 * with a pointer dot at the end of the filled part. Angles are canvas angles (0 = 3 o'clock,
 * clockwise); the default arc runs from 50 degrees left of 12 o'clock to 50 degrees right of it,
 * the range of Speed_Alert_Activity's needle.
 */
public class CircularSeekBar extends View {

    public int max = 100;
    public int progress;
    public float startAngle = 220f;
    public float sweepAngle = 100f;
    public float strokeWidth;
    public final RectF arcBounds = new RectF();
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.set(circlePaint);
        progressPaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
        pointerPaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0..max are clamped. */
    public void setProgress(int value) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - strokeWidth;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float progressSweep = sweepAngle * progress / max;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, circlePaint);
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);
        double end = Math.toRadians(startAngle + progressSweep);
        canvas.drawCircle(cx + (float) (radius * Math.cos(end)), cy + (float) (radius * Math.sin(end)), strokeWidth, pointerPaint);
    }
}
