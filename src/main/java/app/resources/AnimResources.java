package app.resources;

import com.jalmelia.child.R;

/**
 * Animation resource ids (screen transitions of the setup wizard), read from the generated R class.
 */
public abstract class AnimResources {
    public static int move_left_in_activity = R.anim.move_left_in_activity;
    public static int move_left_out_activity = R.anim.move_left_out_activity;
    public static int move_right_in_activity = R.anim.move_right_in_activity;
    public static int move_right_out_activity = R.anim.move_right_out_activity;
    public static int righttoleft = R.anim.righttoleft;
    public static int stable = R.anim.stable;
}
