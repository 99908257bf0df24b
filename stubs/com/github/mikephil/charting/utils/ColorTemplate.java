// Stand-in for MPAndroidChart (v2) ColorTemplate: predefined color sets, plus the app's own FO_THEME sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(207, 248, 246), Color.rgb(148, 212, 212), Color.rgb(136, 180, 187),
            Color.rgb(118, 174, 175), Color.rgb(42, 109, 130)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134), Color.rgb(179, 48, 80)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)};

    // The app's own sets (not in the published library), taken from its palette
    // (colorPrimary #1E88E5, colorAccent #FF8F00, colorPrimaryDark #1565C0, the teal bars 34,197,180).
    /** Storage pie: used, free. */
    public static final int[] FO_THEME_COLORS = {Color.rgb(30, 136, 229), Color.rgb(255, 143, 0), Color.rgb(21, 101, 192)};
    /** Incoming bars, next to the teal outgoing bars. */
    public static final int[] FO_THEME_COLORS3 = {Color.rgb(30, 136, 229)};
    /** Data usage pie: download, upload. */
    public static final int[] FO_THEME_COLORS4 = {Color.rgb(34, 197, 180), Color.rgb(255, 143, 0)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
