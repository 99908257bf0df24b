// Stand-in for MPAndroidChart (v2) Legend: whether and where the color key is drawn.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT
    }

    private boolean mEnabled = true;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    /** Space between entries in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
