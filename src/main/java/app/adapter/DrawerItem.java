package app.adapter;

import android.graphics.drawable.Drawable;

/**
 * One navigation-drawer row: type 1 is a section header (no icon), type 0 a selectable row.
 */
public class DrawerItem {

    public String title;
    public Drawable icon;
    public int type;

    public DrawerItem(String title, Drawable icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }
}
