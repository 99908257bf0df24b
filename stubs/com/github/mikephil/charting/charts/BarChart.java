// Stand-in for MPAndroidChart (v2) BarChart: keeps the bar data and settings; draws plain grouped bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true, mDrawBorders;
    private boolean mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoom, mDoubleTapToZoom = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return mDrawGridBackground;
    }

    public boolean isDrawBordersEnabled() {
        return mDrawBorders;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoom;
    }

    @Override
    protected void addLegendEntries(List<String> labels, List<Integer> colors) {
        for (BarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float textSize = mPaint.getTextSize();
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(area, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        List<String> xVals = mData.getXVals();
        List<BarDataSet> sets = mData.getDataSets();
        if (xVals.isEmpty() || sets.isEmpty()) return;
        float max = 0;
        for (BarDataSet set : sets)
            for (BarEntry e : set.getYVals()) max = Math.max(max, e.getVal());
        if (max <= 0) max = 1;
        float group = area.width() / xVals.size();
        float bar = group * 0.8f / sets.size();
        float base = area.bottom - textSize * 1.5f;
        float height = base - area.top - textSize * 1.5f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int d = 0; d < sets.size(); d++) {
            List<BarEntry> entries = sets.get(d).getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float left = area.left + e.getXIndex() * group + group * 0.1f + d * bar;
                float top = base - Math.max(0, e.getVal()) / max * height;
                mPaint.setColor(sets.get(d).getColor(j));
                canvas.drawRect(left, top, left + bar, base, mPaint);
                mPaint.setColor(mData.getValueTextColor());
                canvas.drawText(formatValue(e.getVal(), e, d), left + bar / 2, top - textSize * 0.3f, mPaint);
            }
        }
        mPaint.setColor(Color.BLACK);
        for (int i = 0; i < xVals.size(); i++)
            canvas.drawText(xVals.get(i), area.left + (i + 0.5f) * group, area.bottom, mPaint);
    }
}
