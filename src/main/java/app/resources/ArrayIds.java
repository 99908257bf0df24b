package app.resources;

import com.jalmelia.child.R;

/**
 * String-array resource ids: country names and their dialling codes, in the same order.
 */
public abstract class ArrayIds {
    public static int country_codes = R.array.country_codes;
    public static int country_name = R.array.country_name;
}
