// Stand-in for MPAndroidChart (v2) YAxis: keeps the label and grid-line switches (the plain charts draw no axes).
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
