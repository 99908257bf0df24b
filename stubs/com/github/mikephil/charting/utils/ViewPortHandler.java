// Stand-in for MPAndroidChart (v2) ViewPortHandler: only passed to value formatters; the plain charts here keep no viewport.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public ViewPortHandler() {
    }
}
