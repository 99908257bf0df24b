/*
 * Maps drawable names to int identifiers through the public static fields of an abstract holder
 * class, so a caller names an image by field and gets back the number assigned here. Nothing is
 * computed: each field is set by its own initializer when the JVM initializes the class, which
 * happens on the first read of any of its fields. The values strictly increase down the list, in
 * the same order as the alphabetically sorted names, and no two fields share a value, so a number
 * maps back to at most one name. None of the fields is final, so each read fetches the field's
 * current value instead of a constant folded into the caller at compile time.
 */
package app.res;

/**
 * Declared abstract with no abstract members and no explicit constructor, so it cannot be
 * instantiated directly and acts only as a namespace for its static fields. Because the class is
 * not final, a subclass could still be declared.
 */
public abstract class DrawableIds {

    /**
     * The abc_ group runs from 2131230764 here to 2131230842 on abc_vector_test, one apart per
     * field with no gaps. There are 79 fields, and 2131230842 minus 2131230764 is 78, so an entry
     * missing or moved inside this block would break the step of one.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230764;
    public static int abc_action_bar_item_background_material = 2131230765;
    public static int abc_btn_borderless_material = 2131230766;
    public static int abc_btn_check_material = 2131230767;
    public static int abc_btn_check_material_anim = 2131230768;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230769;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230770;
    public static int abc_btn_colored_material = 2131230771;
    public static int abc_btn_default_mtrl_shape = 2131230772;
    public static int abc_btn_radio_material = 2131230773;
    public static int abc_btn_radio_material_anim = 2131230774;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230775;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230776;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230777;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230778;
    public static int abc_cab_background_internal_bg = 2131230779;
    public static int abc_cab_background_top_material = 2131230780;
    public static int abc_cab_background_top_mtrl_alpha = 2131230781;
    public static int abc_control_background_material = 2131230782;
    public static int abc_dialog_material_background = 2131230783;
    public static int abc_edit_text_material = 2131230784;
    public static int abc_ic_ab_back_material = 2131230785;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230786;
    public static int abc_ic_clear_material = 2131230787;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230788;
    public static int abc_ic_go_search_api_material = 2131230789;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230790;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230791;
    public static int abc_ic_menu_overflow_material = 2131230792;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230793;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230794;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230795;
    public static int abc_ic_search_api_material = 2131230796;
    public static int abc_ic_voice_search_api_material = 2131230797;
    public static int abc_item_background_holo_dark = 2131230798;
    public static int abc_item_background_holo_light = 2131230799;
    public static int abc_list_divider_material = 2131230800;
    public static int abc_list_divider_mtrl_alpha = 2131230801;
    public static int abc_list_focused_holo = 2131230802;
    public static int abc_list_longpressed_holo = 2131230803;
    public static int abc_list_pressed_holo_dark = 2131230804;
    public static int abc_list_pressed_holo_light = 2131230805;
    public static int abc_list_selector_background_transition_holo_dark = 2131230806;
    public static int abc_list_selector_background_transition_holo_light = 2131230807;
    public static int abc_list_selector_disabled_holo_dark = 2131230808;
    public static int abc_list_selector_disabled_holo_light = 2131230809;
    public static int abc_list_selector_holo_dark = 2131230810;
    public static int abc_list_selector_holo_light = 2131230811;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230812;
    public static int abc_popup_background_mtrl_mult = 2131230813;
    public static int abc_ratingbar_indicator_material = 2131230814;
    public static int abc_ratingbar_material = 2131230815;
    public static int abc_ratingbar_small_material = 2131230816;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230817;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230818;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230819;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230820;
    public static int abc_scrubber_track_mtrl_alpha = 2131230821;
    public static int abc_seekbar_thumb_material = 2131230822;
    public static int abc_seekbar_tick_mark_material = 2131230823;
    public static int abc_seekbar_track_material = 2131230824;
    public static int abc_spinner_mtrl_am_alpha = 2131230825;
    public static int abc_spinner_textfield_background_material = 2131230826;
    public static int abc_star_black_48dp = 2131230827;
    public static int abc_star_half_black_48dp = 2131230828;
    public static int abc_switch_thumb_material = 2131230829;
    public static int abc_switch_track_mtrl_alpha = 2131230830;
    public static int abc_tab_indicator_material = 2131230831;
    public static int abc_tab_indicator_mtrl_alpha = 2131230832;
    public static int abc_text_cursor_material = 2131230833;
    public static int abc_text_select_handle_left_mtrl = 2131230834;
    public static int abc_text_select_handle_middle_mtrl = 2131230835;
    public static int abc_text_select_handle_right_mtrl = 2131230836;
    public static int abc_textfield_activated_mtrl_alpha = 2131230837;
    public static int abc_textfield_default_mtrl_alpha = 2131230838;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230839;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230840;
    public static int abc_textfield_search_material = 2131230841;
    /**
     * Because the field is not final, 2131230842 holds only until some code assigns this field,
     * and every later read through DrawableIds then sees the new number.
     */
    public static int abc_vector_test = 2131230842;
    /**
     * The sequence jumps here from 2131230842 to 2131230856, a difference of 14 that no field in
     * this class fills. Gaps like this recur between several name groups below, so neighbouring
     * fields are not always one apart, and one id cannot be derived from another by adding an
     * offset.
     */
    public static int avd_hide_password = 2131230856;
    public static int avd_show_password = 2131230857;
    /**
     * The btn_checkbox_ fields take the four consecutive values 2131230881 to 2131230884. The
     * btn_radio_ fields below resume after a gap at 2131230898, again four in a row.
     */
    public static int btn_checkbox_checked_mtrl = 2131230881;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230882;
    public static int btn_checkbox_unchecked_mtrl = 2131230883;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230884;
    public static int btn_radio_off_mtrl = 2131230898;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230899;
    public static int btn_radio_on_mtrl = 2131230900;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230901;
    /**
     * The design_ fields hold the five consecutive values 2131230951 through 2131230955.
     */
    public static int design_fab_background = 2131230951;
    public static int design_ic_visibility = 2131230952;
    public static int design_ic_visibility_off = 2131230953;
    public static int design_password_eye = 2131230954;
    public static int design_snackbar_background = 2131230955;
    /**
     * The ic_ fields are sparse. After 2131231841 come runs of six, two, one, three, four and one
     * values separated by gaps, ending at 2131231966 on ic_search_black_24.
     */
    public static int ic_arrow_back_black_24 = 2131231841;
    public static int ic_call_answer = 2131231845;
    public static int ic_call_answer_low = 2131231846;
    public static int ic_call_answer_video = 2131231847;
    public static int ic_call_answer_video_low = 2131231848;
    public static int ic_call_decline = 2131231849;
    public static int ic_call_decline_low = 2131231850;
    public static int ic_clear_black_24 = 2131231858;
    public static int ic_clock_black_24dp = 2131231859;
    public static int ic_keyboard_black_24dp = 2131231918;
    public static int ic_m3_chip_check = 2131231925;
    public static int ic_m3_chip_checked_circle = 2131231926;
    public static int ic_m3_chip_close = 2131231927;
    /**
     * The ic_mtrl_ fields take four in a row, 2131231949 to 2131231952, a difference of 22 above
     * ic_m3_chip_close at 2131231927.
     */
    public static int ic_mtrl_checked_circle = 2131231949;
    public static int ic_mtrl_chip_checked_black = 2131231950;
    public static int ic_mtrl_chip_checked_circle = 2131231951;
    public static int ic_mtrl_chip_close_circle = 2131231952;
    public static int ic_search_black_24 = 2131231966;
    /**
     * indeterminate_static stands alone at 2131232285, well above the previous field: 2131232285
     * minus 2131231966 is a difference of 319.
     */
    public static int indeterminate_static = 2131232285;
    /**
     * The m3_ fields occupy the eleven consecutive values 2131232302 to 2131232312, ending with
     * m3_tabs_transparent_background.
     */
    public static int m3_avd_hide_password = 2131232302;
    public static int m3_avd_show_password = 2131232303;
    public static int m3_bottom_sheet_drag_handle = 2131232304;
    public static int m3_password_eye = 2131232305;
    public static int m3_popupmenu_background_overlay = 2131232306;
    public static int m3_radiobutton_ripple = 2131232307;
    public static int m3_selection_control_ripple = 2131232308;
    public static int m3_tabs_background = 2131232309;
    public static int m3_tabs_line_indicator = 2131232310;
    public static int m3_tabs_rounded_line_indicator = 2131232311;
    public static int m3_tabs_transparent_background = 2131232312;
    /**
     * The material_ fields start at 2131232315, skipping the two values after the m3_ block, and
     * run ten in a row to 2131232324.
     */
    public static int material_cursor_drawable = 2131232315;
    public static int material_ic_calendar_black_24dp = 2131232316;
    public static int material_ic_clear_black_24dp = 2131232317;
    public static int material_ic_edit_black_24dp = 2131232318;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131232319;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131232320;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232321;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131232322;
    public static int material_ic_menu_arrow_down_black_24dp = 2131232323;
    public static int material_ic_menu_arrow_up_black_24dp = 2131232324;
    /**
     * From mtrl_bottomsheet_drag_handle at 2131232332, the values run unbroken through the mtrl_,
     * navigation_, notification_ and notify_ fields to 2131232382. That is 51 fields for a
     * difference of 50, so the step stays at one across the prefix boundaries.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131232332;
    public static int mtrl_checkbox_button = 2131232333;
    public static int mtrl_checkbox_button_checked_unchecked = 2131232334;
    public static int mtrl_checkbox_button_icon = 2131232335;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131232336;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131232337;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131232338;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232339;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131232340;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232341;
    public static int mtrl_checkbox_button_unchecked_checked = 2131232342;
    public static int mtrl_dialog_background = 2131232343;
    public static int mtrl_dropdown_arrow = 2131232344;
    public static int mtrl_ic_arrow_drop_down = 2131232345;
    public static int mtrl_ic_arrow_drop_up = 2131232346;
    public static int mtrl_ic_cancel = 2131232347;
    public static int mtrl_ic_check_mark = 2131232348;
    public static int mtrl_ic_checkbox_checked = 2131232349;
    public static int mtrl_ic_checkbox_unchecked = 2131232350;
    public static int mtrl_ic_error = 2131232351;
    public static int mtrl_ic_indeterminate = 2131232352;
    public static int mtrl_navigation_bar_item_background = 2131232353;
    public static int mtrl_popupmenu_background = 2131232354;
    public static int mtrl_popupmenu_background_overlay = 2131232355;
    /**
     * The mtrl_switch_thumb_ fields take ten consecutive values, 2131232356 to 2131232365, with
     * one field per name whether it names a single state or a pair of states.
     */
    public static int mtrl_switch_thumb = 2131232356;
    public static int mtrl_switch_thumb_checked = 2131232357;
    public static int mtrl_switch_thumb_checked_pressed = 2131232358;
    public static int mtrl_switch_thumb_checked_unchecked = 2131232359;
    public static int mtrl_switch_thumb_pressed = 2131232360;
    public static int mtrl_switch_thumb_pressed_checked = 2131232361;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131232362;
    public static int mtrl_switch_thumb_unchecked = 2131232363;
    public static int mtrl_switch_thumb_unchecked_checked = 2131232364;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131232365;
    public static int mtrl_switch_track = 2131232366;
    public static int mtrl_switch_track_decoration = 2131232367;
    public static int mtrl_tabs_default_indicator = 2131232368;
    /**
     * navigation_empty_icon at 2131232369 directly follows mtrl_tabs_default_indicator at
     * 2131232368, so the one-step run carries on through the change of prefix.
     */
    public static int navigation_empty_icon = 2131232369;
    /**
     * The notification_ fields take twelve consecutive values, 2131232370 to 2131232381.
     * notify_panel_notification_icon_bg then follows at 2131232382.
     */
    public static int notification_action_background = 2131232370;
    public static int notification_bg = 2131232371;
    public static int notification_bg_low = 2131232372;
    public static int notification_bg_low_normal = 2131232373;
    public static int notification_bg_low_pressed = 2131232374;
    public static int notification_bg_normal = 2131232375;
    public static int notification_bg_normal_pressed = 2131232376;
    public static int notification_icon_background = 2131232377;
    public static int notification_oversize_large_icon_bg = 2131232378;
    public static int notification_template_icon_bg = 2131232379;
    public static int notification_template_icon_low_bg = 2131232380;
    public static int notification_tile_bg = 2131232381;
    public static int notify_panel_notification_icon_bg = 2131232382;
    /**
     * test_level_drawable sits at 2131232485, a gap of 103 above notify_panel_notification_icon_bg
     * (2131232485 minus 2131232382).
     */
    public static int test_level_drawable = 2131232485;
    /**
     * The last two fields take 2131232503 and 2131232504. The highest value in the class,
     * 2131232504, is 16251143 below Integer.MAX_VALUE of 2147483647, so every value here is a
     * positive int that fits without overflow.
     */
    public static int tooltip_frame_dark = 2131232503;
    public static int tooltip_frame_light = 2131232504;
}
