package app.resources;

import com.jalmelia.child.R;

/**
 * Colour resource ids, read from the R class that aapt generates (no fixed numbers are given for them).
 */
public abstract class ColorIds {
    public static int LightcolorPrimary = R.color.LightcolorPrimary;
    public static int bordercolor = R.color.bordercolor;
    public static int bttBgColor = R.color.bttBgColor;
    public static int colorBlueButton = R.color.colorBlueButton;
    public static int colorDarkOrange = R.color.colorDarkOrange;
    public static int colorGrey = R.color.colorGrey;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorPrimaryDark = R.color.colorPrimaryDark;
    public static int colorWhite = R.color.colorWhite;
    public static int color_transparent = R.color.color_transparent;
    public static int listitem2 = R.color.listitem2;
    public static int tab_unselected = R.color.tab_unselected;
    public static int text_title = R.color.text_title;
    public static int theme_color = R.color.theme_color;
    public static int themecolor = R.color.themecolor;
}
