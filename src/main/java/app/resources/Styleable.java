/*
 * Describes custom view attribute sets in the form Android uses for styleables: each int[] lists
 * the attribute resource ids for one view, and each int field named View_attribute holds a
 * position within that view's array. The arrays and the index fields work as pairs: the array is
 * what obtainStyledAttributes takes, and the index field selects the matching slot of the
 * TypedArray it returns. The class has no behavior beyond these values.
 */
package app.resources;

public abstract class Styleable {
    /**
     * Index fields are not final, so they are not compile-time constants and cannot serve as
     * switch case labels, and a write to one would change every later lookup that uses it.
     */
    public static int BottomNavigationViewIndicator_clipableBackground = 0;
    public static int BottomNavigationViewIndicator_targetBottomNavigation = 1;
    public static int CircleImageView_civ_border_color = 0;
    public static int CircleImageView_civ_border_overlay = 1;
    public static int CircleImageView_civ_border_width = 2;
    public static int CircleImageView_civ_fill_color = 3;
    /**
     * Indexes follow the array's ascending order, not the order of the names: android_orientation
     * is 0 because CirclePageIndicator[0] is 16842948, which is smaller than android_background's
     * 16842964 at index 1.
     */
    public static int CirclePageIndicator_android_background = 1;
    public static int CirclePageIndicator_android_orientation = 0;
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_snap = 6;
    public static int CirclePageIndicator_strokeColor = 7;
    public static int CirclePageIndicator_strokeWidth = 8;
    public static int CircularImageViewStyle_circularImageViewDefault = 0;
    public static int CircularImageView_civ_border = 0;
    public static int CircularImageView_civ_borderColor = 1;
    public static int CircularImageView_civ_borderWidth = 2;
    public static int CircularImageView_civ_selector = 3;
    public static int CircularImageView_civ_selectorColor = 4;
    public static int CircularImageView_civ_selectorStrokeColor = 5;
    public static int CircularImageView_civ_selectorStrokeWidth = 6;
    public static int CircularImageView_civ_shadow = 7;
    public static int CircularImageView_civ_shadowColor = 8;
    public static int CircularImageView_civ_shadowDx = 9;
    public static int CircularImageView_civ_shadowDy = 10;
    public static int CircularImageView_civ_shadowRadius = 11;
    /**
     * Indexes 0 to 20 match the 21 entries of the CircularSeekBar array below; for example,
     * progress at 18 reads CircularSeekBar[18], which is 2130969573.
     */
    public static int CircularSeekBar_circle_color = 0;
    public static int CircularSeekBar_circle_fill = 1;
    public static int CircularSeekBar_circle_progress_color = 2;
    public static int CircularSeekBar_circle_stroke_width = 3;
    public static int CircularSeekBar_circle_x_radius = 4;
    public static int CircularSeekBar_circle_y_radius = 5;
    public static int CircularSeekBar_end_angle = 6;
    public static int CircularSeekBar_lock_enabled = 7;
    public static int CircularSeekBar_maintain_equal_circle = 8;
    public static int CircularSeekBar_max = 9;
    public static int CircularSeekBar_move_outside_circle = 10;
    public static int CircularSeekBar_pointer_alpha_ontouch = 11;
    public static int CircularSeekBar_pointer_color = 12;
    public static int CircularSeekBar_pointer_halo_border_width = 13;
    public static int CircularSeekBar_pointer_halo_color = 14;
    public static int CircularSeekBar_pointer_halo_color_ontouch = 15;
    public static int CircularSeekBar_pointer_halo_width = 16;
    public static int CircularSeekBar_pointer_radius = 17;
    public static int CircularSeekBar_progress = 18;
    public static int CircularSeekBar_start_angle = 19;
    public static int CircularSeekBar_use_custom_radii = 20;
    public static int SlidingLayer_changeStateOnTap = 0;
    public static int SlidingLayer_offsetDistance = 1;
    public static int SlidingLayer_previewOffsetDistance = 2;
    public static int SlidingLayer_shadowDrawable = 3;
    public static int SlidingLayer_shadowSize = 4;
    public static int SlidingLayer_stickTo = 5;
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    /**
     * Each array's length equals the count of its index fields, from one entry for
     * CircularImageViewStyle to 21 for CircularSeekBar; adding or removing an entry shifts every
     * later index, so an array and its index fields have to change together.
     */
    public static int[] BottomNavigationViewIndicator = {2130968831, 2130969758};
    /**
     * CircleImageView's ids, 2130968816 to 2130968819, fall between CircularImageView's 2130968815
     * and 2130968820, but the two sets are separate arrays with separate indexes, so
     * civ_border_color here and civ_borderColor there point into different arrays.
     */
    public static int[] CircleImageView = {2130968816, 2130968817, 2130968818, 2130968819};
    public static int[] CirclePageIndicator = {16842948, 16842964, 2130968760, 2130969100, 2130969531, 2130969583, 2130969670, 2130969707, 2130969708};
    public static int[] CircularImageView = {2130968813, 2130968814, 2130968815, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828};
    public static int[] CircularImageViewStyle = {2130968806};
    public static int[] CircularSeekBar = {2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130969052, 2130969364, 2130969369, 2130969424, 2130969497, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969573, 2130969692, 2130969925};
    public static int[] SlidingLayer = {2130968762, 2130969512, 2130969572, 2130969631, 2130969632, 2130969706};
    public static int[] ViewPagerIndicator = {2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944};
}
