// Stand-in for MPAndroidChart (v2) PieChart: keeps the pie data and settings; draws plain slices; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues, mDrawCenterText = true, mDrawHole = true, mHoleTransparent;
    private boolean mRotationEnabled = true;
    private String mCenterText = "";
    private float mHoleRadius = 50f, mTransparentCircleRadius = 55f, mRotationAngle = 270f;
    // Where the pie was last drawn, for taps.
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are shown as shares of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColorTransparent(boolean enable) {
        mHoleTransparent = enable;
    }

    public boolean isHoleTransparent() {
        return mHoleTransparent;
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    /** Percent of the radius (kept only; not drawn here). */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Kept only: the plain pie here is never rotated by touch. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    private float total(PieDataSet set) {
        float sum = 0;
        for (Entry e : set.getYVals()) sum += Math.abs(e.getVal());
        return sum;
    }

    @Override
    protected void addLegendEntries(List<String> labels, List<Integer> colors) {
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
            colors.add(mData.getDataSet().getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float sum = total(set);
        mRadius = Math.min(area.width(), area.height()) / 2;
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        if (sum <= 0 || mRadius <= 0) return;
        float inner = mDrawHole ? mRadius * mHoleRadius / 100f : 0;
        float mid = (mRadius + inner) / 2;
        // A hole is left by drawing each slice as a thick arc (ring) around it.
        RectF ring = new RectF(mCenterX - mid, mCenterY - mid, mCenterX + mid, mCenterY + mid);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRadius - inner);
        float gap = set.getSliceSpace() * mDensity / mid * 57.29578f; // dp of arc -> degrees
        float angle = mRotationAngle;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(ring, angle + gap / 2, Math.max(0, sweep - gap), false, mPaint);
            angle += sweep;
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawHole && !mHoleTransparent) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mCenterX, mCenterY, inner, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize() * mDensity);
        mPaint.setColor(mData.getValueTextColor());
        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f;
            double a = Math.toRadians(angle + sweep / 2);
            float value = mUsePercentValues ? e.getVal() / sum * 100f : e.getVal();
            canvas.drawText(formatValue(value, e, 0), mCenterX + (float) Math.cos(a) * mid, mCenterY + (float) Math.sin(a) * mid, mPaint);
            angle += sweep;
        }
        if (mDrawHole && mDrawCenterText && mCenterText != null) {
            mPaint.setTextSize(12 * mDensity);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(mCenterText, mCenterX, mCenterY + 4 * mDensity, mPaint);
        }
    }

    /** A tap on a slice selects it (a second tap clears it); a tap outside the pie clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = indexAt(event.getX(), event.getY());
            Highlight last = mIndicesToHighlight != null && mIndicesToHighlight.length > 0 ? mIndicesToHighlight[0] : null;
            if (index < 0 || (last != null && last.getXIndex() == index)) {
                highlightValues(null);
                if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            } else {
                Highlight h = new Highlight(index, 0);
                highlightValues(new Highlight[]{h});
                if (mSelectionListener != null)
                    mSelectionListener.onValueSelected(mData.getDataSet().getYVals().get(index), 0, h);
            }
            performClick();
        }
        return true;
    }

    /** The index of the slice under (x, y), or -1. */
    private int indexAt(float x, float y) {
        float dx = x - mCenterX, dy = y - mCenterY;
        PieDataSet set = mData.getDataSet();
        float sum = total(set);
        if (sum <= 0 || Math.sqrt(dx * dx + dy * dy) > mRadius) return -1;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 720f) % 360f;
        float start = 0;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getVal()) / sum * 360f;
            if (angle < start) return i;
        }
        return -1;
    }
}
