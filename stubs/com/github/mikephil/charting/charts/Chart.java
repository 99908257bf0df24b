// Stand-in for MPAndroidChart (v2) Chart: the base View keeping data, description, legend and selection; drawing is plain.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected String mDescription = "Description";
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** No animation here: the chart is redrawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Stand-in getter. */
    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return mSelectionListener;
    }

    /** Draws the data into area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** Adds the legend's labels and colors. */
    protected abstract void addLegendEntries(List<String> labels, List<Integer> colors);

    /** The label of one value, through the data's formatter when one is set. */
    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        ValueFormatter f = mData.getValueFormatter();
        return f != null ? f.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler) : new DecimalFormat("0.#").format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 12 * mDensity, pad = 8 * mDensity;
        mPaint.setTextSize(textSize);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF area = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mLegend.isEnabled()) addLegendEntries(labels, colors);
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float widest = 0;
            for (String l : labels) widest = Math.max(widest, mPaint.measureText(l));
            float x = area.right - widest - textSize * 1.5f;
            float y = area.centerY() - labels.size() * (textSize + mLegend.getYEntrySpace() * mDensity) / 2;
            for (int i = 0; i < labels.size(); i++, y += textSize + mLegend.getYEntrySpace() * mDensity)
                drawLegendEntry(canvas, labels.get(i), colors.get(i), x, y, textSize);
            if (!labels.isEmpty()) area.right = x - pad;
        } else if (!labels.isEmpty()) {
            float x = area.left, y = area.bottom - textSize;
            for (int i = 0; i < labels.size(); i++) {
                drawLegendEntry(canvas, labels.get(i), colors.get(i), x, y, textSize);
                x += textSize * 1.5f + mPaint.measureText(labels.get(i)) + mLegend.getXEntrySpace() * mDensity;
            }
            area.bottom -= textSize + pad;
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right, area.bottom, mPaint);
            area.bottom -= textSize + pad;
        }
        drawData(canvas, area);
    }

    private void drawLegendEntry(Canvas canvas, String label, int color, float x, float top, float size) {
        mPaint.setColor(color);
        canvas.drawRect(x, top, x + size, top + size, mPaint);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, x + size * 1.5f, top + size * 0.9f, mPaint);
    }
}
