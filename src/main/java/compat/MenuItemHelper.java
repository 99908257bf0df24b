package compat;

import android.view.MenuItem;
import android.view.View;

/**
 * Menu item helpers.
 */
public final class MenuItemHelper {

    private MenuItemHelper() {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
