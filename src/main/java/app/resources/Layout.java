/*
 * Holds the integer identifiers of the app's layout resources, one public static int per layout
 * name, so a layout can be referred to by a named field instead of a bare number. The values rise
 * steadily in the same order as the names sort alphabetically, but they are not all consecutive.
 * The class has no methods and no instances, and nothing here changes these values. Any field can
 * be read at any time once the class is loaded.
 */
package app.resources;

/**
 * Declared abstract so it cannot be created with new; every member is static, so no instance is
 * ever needed and each value is read through the class name.
 */
public abstract class Layout {
    /**
     * First and smallest value in the table; the next field jumps from 2131558400 to 2131558429,
     * so ids are not consecutive and none can be worked out by adding an offset to a neighbour.
     * Like every field here it is not final, so it is not a compile-time constant and cannot be
     * used as a switch case label, and an assignment anywhere would change what every later reader
     * sees.
     */
    public static int aa_aalayout = 2131558400;
    /**
     * From here through activity_wizard5 the values run without a break, 2131558429 up to
     * 2131558490, one per activity_ name in alphabetical order.
     */
    public static int activity_about_screen = 2131558429;
    public static int activity_activate_account = 2131558430;
    public static int activity_activation = 2131558431;
    public static int activity_add_child = 2131558432;
    public static int activity_add_reward = 2131558433;
    public static int activity_add_schedule = 2131558434;
    public static int activity_add_task = 2131558435;
    public static int activity_apple_sign_in = 2131558436;
    public static int activity_application_list = 2131558437;
    public static int activity_award = 2131558438;
    public static int activity_award_approval = 2131558439;
    public static int activity_card_detail = 2131558440;
    public static int activity_contact_details = 2131558441;
    public static int activity_contactlist = 2131558442;
    public static int activity_country_code_list = 2131558443;
    public static int activity_create_geofence = 2131558444;
    public static int activity_dashboard = 2131558445;
    public static int activity_data_usage_tab = 2131558446;
    public static int activity_device_info = 2131558447;
    public static int activity_event_logs = 2131558448;
    public static int activity_geo_fence_list = 2131558449;
    public static int activity_help_screen = 2131558450;
    public static int activity_invite_member = 2131558451;
    public static int activity_locationhistory = 2131558452;
    public static int activity_lockscreen = 2131558453;
    public static int activity_lockscreen_of_parent_hand = 2131558454;
    public static int activity_login = 2131558455;
    public static int activity_member_chat = 2131558456;
    public static int activity_member_contact_list = 2131558457;
    public static int activity_member_detail = 2131558458;
    /**
     * Separate from activity_member_detail just above (2131558459 against 2131558458); the names
     * differ only by the trailing digit, so picking one for the other selects a different layout
     * and still compiles.
     */
    public static int activity_member_detail1 = 2131558459;
    public static int activity_members_list = 2131558460;
    public static int activity_panic = 2131558461;
    public static int activity_panic_settings = 2131558462;
    public static int activity_phone_logs_tab = 2131558463;
    public static int activity_pick_me = 2131558464;
    public static int activity_premium = 2131558465;
    public static int activity_profile = 2131558466;
    public static int activity_protected = 2131558467;
    public static int activity_rating = 2131558468;
    public static int activity_reports = 2131558469;
    public static int activity_schedule_list = 2131558470;
    public static int activity_schedule_lock_list = 2131558471;
    public static int activity_select_child_list = 2131558472;
    public static int activity_setup_schedule = 2131558473;
    public static int activity_sharephotos_list = 2131558474;
    public static int activity_sign_up = 2131558475;
    public static int activity_splash = 2131558476;
    /**
     * activity_splash and activity_splashscreen are two distinct entries, 2131558476 and
     * 2131558477, not aliases of one layout.
     */
    public static int activity_splashscreen = 2131558477;
    public static int activity_sync = 2131558478;
    public static int activity_system_info = 2131558479;
    public static int activity_task_detail = 2131558480;
    public static int activity_upload_photo = 2131558481;
    public static int activity_url_monitoring = 2131558482;
    public static int activity_user_edit_profile = 2131558483;
    public static int activity_welcome = 2131558484;
    public static int activity_wi_fi_history = 2131558485;
    public static int activity_wizard1 = 2131558486;
    public static int activity_wizard2 = 2131558487;
    public static int activity_wizard3 = 2131558488;
    public static int activity_wizard4 = 2131558489;
    public static int activity_wizard5 = 2131558490;
    public static int add_task_recycleview_memeber_row = 2131558491;
    public static int app_list_item = 2131558492;
    public static int award_recycleview_row = 2131558493;
    public static int call_summary_list = 2131558494;
    public static int card_checkinevent = 2131558495;
    public static int card_date = 2131558496;
    public static int card_geofenceevent = 2131558497;
    public static int card_header = 2131558498;
    public static int card_monitoredphoto = 2131558499;
    public static int card_panic = 2131558500;
    public static int card_photoshare = 2131558501;
    public static int card_pickupevent = 2131558502;
    public static int card_speedalertevent = 2131558503;
    public static int card_welcome = 2131558504;
    public static int change_password_dialogbox = 2131558505;
    public static int chat_header_layout = 2131558506;
    public static int checkin_dialog = 2131558507;
    public static int child_task_row = 2131558508;
    public static int claimed_award_recycleview_row = 2131558509;
    public static int contact_layout = 2131558510;
    public static int custom_date_dialog = 2131558511;
    /**
     * 2131558512 is skipped between custom_date_dialog at 2131558511 and this field, another gap
     * in the numbering.
     */
    public static int custom_geo_marker = 2131558513;
    public static int custom_info_window = 2131558514;
    public static int custom_marker_layout = 2131558515;
    public static int custom_tab = 2131558516;
    public static int custom_toast = 2131558517;
    /**
     * customtab, at 2131558518, is a different entry from custom_tab at 2131558516, even though
     * the names differ only by an underscore.
     */
    public static int customtab = 2131558518;
    public static int data_usage_custom_layout = 2131558519;
    public static int data_usage_list = 2131558520;
    /**
     * The numbering jumps from data_usage_list at 2131558520 to 2131558536 here, then runs on to
     * 2131558537, and jumps again to 2131558541 at event_list_item.
     */
    public static int drawer_header_layout = 2131558536;
    public static int drawer_row = 2131558537;
    public static int event_list_item = 2131558541;
    public static int fo_button_widget = 2131558542;
    public static int fragment_add_family_member = 2131558543;
    public static int fragment_alerts = 2131558544;
    public static int fragment_call_summary = 2131558545;
    public static int fragment_chat = 2131558546;
    public static int fragment_child_dashboard = 2131558547;
    public static int fragment_child_task = 2131558548;
    public static int fragment_child_task_detail = 2131558549;
    public static int fragment_dashboard = 2131558550;
    public static int fragment_image = 2131558551;
    public static int fragment_locate = 2131558552;
    public static int fragment_members = 2131558553;
    public static int fragment_navigation_drawer = 2131558554;
    public static int fragment_navigation_google = 2131558555;
    public static int fragment_parent_task = 2131558556;
    public static int fragment_parent_task_detail = 2131558557;
    public static int fragment_phone_summary = 2131558558;
    public static int fragment_sms_summary = 2131558559;
    public static int fragment_sync = 2131558560;
    public static int fragment_view_logs = 2131558561;
    public static int fragment_wifi_data = 2131558562;
    public static int geofence_mem_list_item_layout = 2131558563;
    public static int gridview_item_layout = 2131558564;
    public static int header_contact_details = 2131558565;
    public static int horizontallistviewitem = 2131558566;
    public static int image_detail_fragment = 2131558567;
    public static int image_detail_pager = 2131558568;
    public static int image_details_dialog = 2131558569;
    public static int image_grid_fragment = 2131558570;
    public static int invalidpassword_dailoge = 2131558573;
    public static int invite_member_row_item = 2131558574;
    public static int invite_new_member = 2131558575;
    public static int invitedmember_profile = 2131558576;
    public static int invitedmember_profile_adult = 2131558577;
    public static int list_item_contact_numbers = 2131558578;
    public static int list_item_geofencelist = 2131558579;
    public static int list_item_locationhistory = 2131558580;
    public static int list_item_permissionlist = 2131558581;
    public static int list_item_pickme = 2131558582;
    public static int list_item_product = 2131558583;
    public static int list_item_schedulelist = 2131558584;
    public static int list_item_select_child_list = 2131558585;
    public static int listview_header = 2131558586;
    public static int lock_aler_dialogue = 2131558587;
    /**
     * Another jump, from lock_aler_dialogue at 2131558587 to 2131558615; the member_ entries then
     * run consecutively to 2131558624.
     */
    public static int member_contacts_layout_item = 2131558615;
    public static int member_layout = 2131558616;
    public static int member_listview_footer = 2131558617;
    public static int member_profile_list_layout = 2131558618;
    public static int member_setting_layout = 2131558619;
    public static int member_widget_list_row = 2131558620;
    public static int members_widget_initial_layout = 2131558621;
    public static int message_dialog = 2131558622;
    public static int messenger_chat_item_layout = 2131558623;
    public static int monitoredphoto_pager_item = 2131558624;
    /**
     * Jumps from 2131558624 to 2131558657; neighbouring values are therefore no guide to how many
     * layouts lie between two names.
     */
    public static int near_me_activity = 2131558657;
    public static int near_me_item_layout = 2131558658;
    public static int new_dialog_layout = 2131558659;
    public static int new_network_layout = 2131558660;
    /**
     * new_toolbar_default (2131558661) and toolbar_default further down (2131558698) are separate
     * layouts with separate ids.
     */
    public static int new_toolbar_default = 2131558661;
    public static int pager_item = 2131558677;
    public static int panic_dailoge = 2131558678;
    public static int parent_approval_task = 2131558679;
    public static int parent_reward_row = 2131558680;
    public static int parent_task_row = 2131558681;
    public static int permission_screen = 2131558682;
    public static int popup_attachment = 2131558683;
    public static int prompts = 2131558684;
    public static int reward_approval_dialog = 2131558685;
    public static int sendby_message_item_layout = 2131558689;
    public static int sendto_message_item_layout = 2131558690;
    public static int sms_summary_list = 2131558691;
    public static int speed_alert_item_layout = 2131558692;
    public static int speed_controller_activty = 2131558693;
    public static int spinner_item = 2131558694;
    public static int success_apple_id_layout = 2131558695;
    public static int time_spinner = 2131558697;
    public static int toolbar_default = 2131558698;
    public static int toolbar_home = 2131558699;
    public static int url_monitoring_item = 2131558700;
    public static int user_setting_list_header = 2131558701;
    public static int user_setting_listview = 2131558702;
    public static int user_setting_listview_layout = 2131558703;
    /**
     * Last and largest value; every value from 2131558400 up to this 2131558704 appears once only,
     * so each int in the table maps back to exactly one name.
     */
    public static int wifi_history_list_item = 2131558704;
}
