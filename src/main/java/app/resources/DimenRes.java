package app.resources;

import com.jalmelia.child.R;

/**
 * Dimension resource ids, read from the R class that aapt generates.
 */
public abstract class DimenRes {
    public static int horizontal_page_margin = R.dimen.horizontal_page_margin;
    public static int image_thumbnail_size = R.dimen.image_thumbnail_size;
    public static int image_thumbnail_spacing = R.dimen.image_thumbnail_spacing;
}
