/*
 * Holds a flat table of named integer identifiers: one public static int per name, with no methods
 * and no logic. Other code reads a field by name, for example DrawableIds.btn_save, and passes the
 * int on; nothing in this class maps a value back to its name. Every value shares the high half
 * 0x7f08. The low halves rise in step with the names sorted in ASCII order, and the sequence has
 * gaps. All fields are assigned once, in declaration order, when the class is first initialized,
 * and they stay as written unless some code assigns to them.
 */
package app.resources;

/**
 * The class is abstract although it declares no abstract methods, so new DrawableIds() does not
 * compile, though a subclass could still be created. No constructor is written, so the implicit
 * one takes the class's public access. The class has no instance state, so an instance would add
 * nothing, and every field is reached through the class name. Its 680 fields follow directly, one
 * per line, from access_per to wizard58_icon.
 */
public abstract class DrawableIds { 
   /**
    * No field here is final, so none is a compile-time constant. A caller compiled against this
    * class reads the current value at run time rather than having the number copied into its own
    * bytecode. The names also cannot serve as case labels in a switch, so code that branches on
    * them needs if tests or a lookup structure. Reading any field, this one included, triggers
    * initialization of the whole class. As a worked number, 0x7f08007b is 2131230843 in decimal;
    * it is positive because the top bit of 0x7f is clear.
    */
   public static int access_per = 0x7f08007b;
   /**
    * Where names follow without a gap, each value is one more than the one before: access_per is
    * 0x7f08007b and add_contact is 0x7f08007c. The fields are public and not final, so an
    * assignment anywhere, such as DrawableIds.add_contact = 0, changes what every later reader in
    * the same class loader sees. Nothing in this class prevents or detects such a write.
    */
   public static int add_contact = 0x7f08007c;
   public static int add_device = 0x7f08007d;
   public static int add_place = 0x7f08007e;
   public static int add_your_child = 0x7f08007f;
   public static int alert_delete = 0x7f080080;
   public static int alert_msg = 0x7f080081;
   public static int app_icon = 0x7f080082;
   public static int app_icon1 = 0x7f080083;
   public static int app_icon2 = 0x7f080084;
   public static int app_icon_new = 0x7f080085;
   public static int apple = 0x7f080086;
   public static int arrow_down = 0x7f080087;
   /**
    * The run breaks here. arrow_down holds 0x7f080087 and battery_full holds 0x7f08008a, so no
    * field in this class holds 0x7f080088 or 0x7f080089. The values only ascend; they are not
    * contiguous. Adding one to a field's value therefore does not reliably give the value of the
    * next field.
    */
   public static int battery_full = 0x7f08008a;
   public static int battery_half = 0x7f08008b;
   public static int battery_low = 0x7f08008c;
   public static int bg = 0x7f08008d;
   public static int bg_allow_btn = 0x7f08008e;
   public static int bg_button_yellow = 0x7f08008f;
   public static int bg_corners_6 = 0x7f080090;
   public static int bg_owner = 0x7f080091;
   public static int bg_permissions = 0x7f080092;
   public static int bg_schedule = 0x7f080093;
   public static int bg_tab_layout = 0x7f080094;
   public static int bg_time = 0x7f080095;
   public static int border_red = 0x7f080096;
   public static int box_check = 0x7f080097;
   public static int box_uncheck = 0x7f080098;
   public static int bruce = 0x7f080099;
   public static int btn_add = 0x7f08009a;
   public static int btn_android = 0x7f08009b;
   public static int btn_apple = 0x7f08009c;
   public static int btn_bg_round_border_disable = 0x7f08009d;
   public static int btn_bg_round_border_enable = 0x7f08009e;
   public static int btn_camera = 0x7f08009f;
   public static int btn_chat = 0x7f0800a0;
   /**
    * btn_chat is 0x7f0800a0 and btn_chekin is 0x7f0800a5, so the four values 0x7f0800a1 through
    * 0x7f0800a4 have no field. The name btn_chekin is used exactly as spelled. A caller who writes
    * a differently spelled name gets a compile error rather than a wrong number, because every
    * reference is checked against the declared fields.
    */
   public static int btn_chekin = 0x7f0800a5;
   public static int btn_dashboard_chat = 0x7f0800a6;
   public static int btn_edit = 0x7f0800a7;
   public static int btn_gallary_camera = 0x7f0800a8;
   public static int btn_ic_android = 0x7f0800a9;
   public static int btn_ic_apple = 0x7f0800aa;
   public static int btn_image_setting = 0x7f0800ab;
   public static int btn_locationpin = 0x7f0800ac;
   public static int btn_minus = 0x7f0800ad;
   public static int btn_orange = 0x7f0800ae;
   public static int btn_panic = 0x7f0800af;
   public static int btn_pickup = 0x7f0800b0;
   public static int btn_plus = 0x7f0800b1;
   /**
    * btn_plus holds 0x7f0800b1 and btn_reward holds 0x7f0800b6. No field covers the four values
    * 0x7f0800b2 through 0x7f0800b5 between them.
    */
   public static int btn_reward = 0x7f0800b6;
   public static int btn_save = 0x7f0800b7;
   public static int btn_walkmehome = 0x7f0800b8;
   public static int btn_yellow = 0x7f0800b9;
   public static int btn_yellow_withwifi = 0x7f0800ba;
   public static int button_cross = 0x7f0800bb;
   public static int button_invitenewmember = 0x7f0800bc;
   public static int button_send = 0x7f0800bd;
   public static int button_send_msg = 0x7f0800be;
   public static int camera_add = 0x7f0800bf;
   public static int check_in = 0x7f0800c0;
   public static int checkbox_green_bg = 0x7f0800c1;
   public static int checkbox_white_bg = 0x7f0800c2;
   public static int checked = 0x7f0800c3;
   public static int checkin_btn = 0x7f0800c4;
   public static int checkin_success = 0x7f0800c5;
   public static int child_task_detail_bg = 0x7f0800c6;
   public static int circle_add = 0x7f0800c7;
   public static int circle_background = 0x7f0800c8;
   public static int circle_bg = 0x7f0800c9;
   public static int circle_bg_200dp = 0x7f0800ca;
   public static int circle_border_bg = 0x7f0800cb;
   public static int circle_child_task_deatil = 0x7f0800cc;
   /**
    * From circle_child_task_deatil at 0x7f0800cc to custom_checkbox at 0x7f0800e0 the step is
    * 0x14, or 20, leaving 19 values without a field. The names still rise in ASCII order across
    * the jump. Every field in the table keeps that pairing of name order and value order, and this
    * class does nothing to enforce it.
    */
   public static int custom_checkbox = 0x7f0800e0;
   public static int custom_checkbox_design = 0x7f0800e1;
   public static int custom_progress = 0x7f0800e2;
   public static int custom_progressbar = 0x7f0800e3;
   public static int dark_blue_circle_background = 0x7f0800e4;
   public static int dark_cal_bg = 0x7f0800e5;
   public static int days_circle_background = 0x7f0800e6;
   /**
    * days_circle_background is 0x7f0800e6 and desktop_mac is 0x7f0800ec, so the five values from
    * 0x7f0800e7 to 0x7f0800eb have no name here.
    */
   public static int desktop_mac = 0x7f0800ec;
   public static int device_admin = 0x7f0800ed;
   public static int dialog_background = 0x7f0800ee;
   public static int distance = 0x7f0800ef;
   public static int dwnld_btn = 0x7f0800f0;
   public static int edit_button_round = 0x7f0800f1;
   public static int edittext_round = 0x7f0800f2;
   public static int emergency_number = 0x7f0800f3;
   /**
    * This is the largest jump in the table. emergency_number holds 0x7f0800f3 and
    * fo_button_widget_round_backgroung holds 0x7f080440, a step of 845, so 844 values between them
    * have no name in this class. Every later low half is at or above 0x0440. The name is used as
    * it stands.
    */
   public static int fo_button_widget_round_backgroung = 0x7f080440;
   public static int fo_icon = 0x7f080441;
   public static int fo_icon1 = 0x7f080442;
   public static int foicon_aboutpage = 0x7f080443;
   public static int footer_active_alerts = 0x7f080444;
   public static int footer_active_family = 0x7f080445;
   public static int footer_active_map = 0x7f080446;
   public static int footer_active_more = 0x7f080447;
   public static int footer_inactive_alerts = 0x7f080448;
   public static int footer_inactive_family = 0x7f080449;
   public static int footer_inactive_map = 0x7f08044a;
   public static int footer_inactive_more = 0x7f08044b;
   public static int gallary_box = 0x7f08044c;
   public static int gfx_android_apk = 0x7f08044d;
   public static int gfx_applesync = 0x7f08044e;
   public static int gfx_per_notification = 0x7f08044f;
   /**
    * gfx_per_notification at 0x7f08044f and greenc_check at 0x7f080452 leave 0x7f080450 and
    * 0x7f080451 without a field.
    */
   public static int greenc_check = 0x7f080452;
   public static int group_128 = 0x7f080453;
   public static int header_btn_refresh = 0x7f080454;
   public static int header_logo = 0x7f080455;
   public static int historystepbg = 0x7f080456;
   public static int ic_action_email = 0x7f080457;
   public static int ic_action_expand = 0x7f080458;
   public static int ic_action_user = 0x7f080459;
   public static int ic_add = 0x7f08045a;
   public static int ic_add_child = 0x7f08045b;
   public static int ic_add_parent = 0x7f08045c;
   public static int ic_addbook = 0x7f08045d;
   public static int ic_android = 0x7f08045e;
   public static int ic_android_alerts = 0x7f08045f;
   public static int ic_appsinstalled = 0x7f080460;
   public static int ic_arrow_right = 0x7f080462;
   public static int ic_back = 0x7f080463;
   public static int ic_calendar_alt = 0x7f080464;
   /**
    * ic_calendar_alt is 0x7f080464 and ic_callhistory is 0x7f08046b, so the six values 0x7f080465
    * through 0x7f08046a have no field. A smaller gap just above leaves 0x7f080461, between
    * ic_appsinstalled and ic_arrow_right, unnamed as well.
    */
   public static int ic_callhistory = 0x7f08046b;
   public static int ic_chat = 0x7f08046c;
   public static int ic_check_circle = 0x7f08046d;
   public static int ic_checkbox_white_active = 0x7f08046e;
   public static int ic_checkin = 0x7f08046f;
   public static int ic_child_owner = 0x7f080470;
   public static int ic_choose_photo = 0x7f080471;
   public static int ic_contacts = 0x7f080474;
   public static int ic_dashboard = 0x7f080475;
   public static int ic_datausage = 0x7f080476;
   public static int ic_default_circle_image = 0x7f080477;
   public static int ic_delete = 0x7f080478;
   public static int ic_desktop_mac = 0x7f080479;
   public static int ic_deviceinfo = 0x7f08047a;
   public static int ic_edit_profile = 0x7f08047b;
   public static int ic_emergency_number = 0x7f08047c;
   /**
    * ic_emergency_number is 0x7f08047c and ic_events is 0x7f08048f, a step of 19, so 18 values in
    * between have no name in this class.
    */
   public static int ic_events = 0x7f08048f;
   public static int ic_familylocatoraccuracy = 0x7f080490;
   public static int ic_familylocatorclock = 0x7f080491;
   /**
    * ic_footer_active_alerts (0x7f080492) and footer_active_alerts (0x7f080444) differ only by the
    * ic_ prefix, but their values are 78 apart. Using one in place of the other compiles and runs
    * without any error, so the correct field can only be chosen by name.
    */
   public static int ic_footer_active_alerts = 0x7f080492;
   public static int ic_footer_active_family = 0x7f080493;
   public static int ic_footer_active_map = 0x7f080494;
   public static int ic_footer_active_more = 0x7f080495;
   public static int ic_footer_family = 0x7f080496;
   public static int ic_footer_home = 0x7f080497;
   public static int ic_footer_inactive_alerts = 0x7f080498;
   public static int ic_footer_inactive_map = 0x7f080499;
   public static int ic_footer_inactive_more = 0x7f08049a;
   public static int ic_footer_map = 0x7f08049b;
   public static int ic_footer_more = 0x7f08049c;
   public static int ic_geofence = 0x7f08049d;
   public static int ic_geohistory = 0x7f08049e;
   public static int ic_gfx_applesync = 0x7f08049f;
   public static int ic_gpdtriangle = 0x7f0804a0;
   public static int ic_green_check = 0x7f0804a1;
   public static int ic_green_unchecked = 0x7f0804a2;
   public static int ic_help = 0x7f0804a3;
   public static int ic_home_selected = 0x7f0804a4;
   public static int ic_ic_rocket = 0x7f0804a5;
   public static int ic_icon_more_help = 0x7f0804a6;
   public static int ic_icon_per_addressbook = 0x7f0804a7;
   public static int ic_icon_per_calendar = 0x7f0804a8;
   public static int ic_icon_per_location = 0x7f0804a9;
   public static int ic_icon_per_photos = 0x7f0804aa;
   public static int ic_icon_phone = 0x7f0804ab;
   public static int ic_inactive_white_checkbox = 0x7f0804ac;
   public static int ic_info = 0x7f0804ad;
   public static int ic_launcher = 0x7f0804af;
   public static int ic_left_arrow = 0x7f0804b0;
   public static int ic_locate = 0x7f0804b1;
   public static int ic_locationhistory = 0x7f0804b2;
   public static int ic_lock = 0x7f0804b3;
   public static int ic_logviewaccuracy = 0x7f0804b4;
   /**
    * ic_logviewaccuracy is 0x7f0804b4 and ic_map_search is 0x7f0804b8, so 0x7f0804b5 through
    * 0x7f0804b7 have no field.
    */
   public static int ic_map_search = 0x7f0804b8;
   public static int ic_memberaddress = 0x7f0804b9;
   public static int ic_membercalendar = 0x7f0804ba;
   public static int ic_membercall = 0x7f0804bb;
   public static int ic_memberchart = 0x7f0804bc;
   public static int ic_memberdeviceinfo = 0x7f0804bd;
   public static int ic_memberimage = 0x7f0804be;
   public static int ic_memberlocationpin = 0x7f0804bf;
   public static int ic_memberprofile = 0x7f0804c0;
   public static int ic_members = 0x7f0804c1;
   public static int ic_menu_check = 0x7f0804c2;
   public static int ic_menu_setting = 0x7f0804c3;
   public static int ic_message = 0x7f0804c4;
   public static int ic_message1 = 0x7f0804c5;
   public static int ic_more_about = 0x7f0804c6;
   public static int ic_more_change_pswd = 0x7f0804c7;
   public static int ic_more_delete_account = 0x7f0804c8;
   public static int ic_more_panic = 0x7f0804c9;
   public static int ic_more_places = 0x7f0804ca;
   public static int ic_more_premium = 0x7f0804cb;
   public static int ic_more_signout = 0x7f0804cc;
   /**
    * ic_more_signout is 0x7f0804cc and ic_panic is 0x7f0804d1. The four values 0x7f0804cd to
    * 0x7f0804d0 between them carry no name here.
    */
   public static int ic_panic = 0x7f0804d1;
   public static int ic_panic_text = 0x7f0804d2;
   public static int ic_parent_owner = 0x7f0804d3;
   public static int ic_permission_tick = 0x7f0804d4;
   public static int ic_permissions = 0x7f0804d5;
   public static int ic_phoneactivity = 0x7f0804d6;
   public static int ic_photos = 0x7f0804d7;
   public static int ic_pickup = 0x7f0804d8;
   public static int ic_popuparrow = 0x7f0804d9;
   public static int ic_rectangle = 0x7f0804da;
   public static int ic_reportabuse = 0x7f0804db;
   public static int ic_right = 0x7f0804dc;
   public static int ic_rightbar = 0x7f0804dd;
   public static int ic_send = 0x7f0804df;
   public static int ic_setting_menu = 0x7f0804e0;
   public static int ic_settings = 0x7f0804e1;
   public static int ic_settings1 = 0x7f0804e2;
   public static int ic_simple_icloud = 0x7f0804e3;
   /**
    * ic_speed_alert (0x7f0804e4) sorts before ic_speedalert (0x7f0804e5) because the underscore,
    * 0x5F, is lower than the letter a, 0x61. The two names differ by one character, yet they hold
    * different adjacent values.
    */
   public static int ic_speed_alert = 0x7f0804e4;
   public static int ic_speedalert = 0x7f0804e5;
   public static int ic_success = 0x7f0804e6;
   public static int ic_sync = 0x7f0804e7;
   public static int ic_textmsg = 0x7f0804e8;
   public static int ic_time_control = 0x7f0804e9;
   public static int ic_uninstall = 0x7f0804ea;
   public static int ic_unlock = 0x7f0804eb;
   public static int ic_wifilogs = 0x7f0804ec;
   public static int icon1 = 0x7f0804ed;
   public static int icon2 = 0x7f0804ee;
   public static int icon3 = 0x7f0804ef;
   /**
    * icon__premium comes after icon3 and before icon_about because the underscore sorts above the
    * digits and below the lowercase letters. Its value, 0x7f0804f0, is different from both
    * icon_premium (0x7f0805bf) and iconpremium (0x7f080616). That makes three near-identical names
    * with three different numbers.
    */
   public static int icon__premium = 0x7f0804f0;
   public static int icon_about = 0x7f0804f1;
   public static int icon_action = 0x7f0804f2;
   public static int icon_add = 0x7f0804f3;
   public static int icon_add_child = 0x7f0804f4;
   public static int icon_add_disable = 0x7f0804f5;
   public static int icon_adduser12 = 0x7f0804f6;
   public static int icon_alert = 0x7f0804f7;
   public static int icon_alert_outline = 0x7f0804f8;
   public static int icon_alerts = 0x7f0804f9;
   public static int icon_alluser = 0x7f0804fa;
   public static int icon_android = 0x7f0804fb;
   public static int icon_android1 = 0x7f0804fc;
   public static int icon_app = 0x7f0804fd;
   public static int icon_apple = 0x7f0804fe;
   public static int icon_apps2 = 0x7f0804ff;
   public static int icon_arrow = 0x7f080500;
   public static int icon_arrow_down = 0x7f080501;
   public static int icon_arrow_down_hover = 0x7f080502;
   public static int icon_arrow_left = 0x7f080503;
   public static int icon_arrow_up = 0x7f080504;
   public static int icon_arrow_up_hover = 0x7f080505;
   public static int icon_attachment = 0x7f080506;
   public static int icon_awesome_wifi = 0x7f080507;
   public static int icon_awesome_wifi_disable = 0x7f080508;
   public static int icon_battery = 0x7f080509;
   /**
    * icon_battery0 (0x7f08050a) and icon_battery_0 (0x7f08050f) are separate fields five apart.
    * The order within each group is textual, not numeric: icon_battery100 precedes icon_battery25
    * because the character '1' compares below '2'.
    */
   public static int icon_battery0 = 0x7f08050a;
   public static int icon_battery100 = 0x7f08050b;
   public static int icon_battery25 = 0x7f08050c;
   public static int icon_battery50 = 0x7f08050d;
   public static int icon_battery75 = 0x7f08050e;
   public static int icon_battery_0 = 0x7f08050f;
   public static int icon_battery_100 = 0x7f080510;
   public static int icon_battery_25 = 0x7f080511;
   public static int icon_battery_50 = 0x7f080512;
   public static int icon_battery_75 = 0x7f080513;
   public static int icon_battery_charge = 0x7f080514;
   public static int icon_battery_charge1 = 0x7f080515;
   public static int icon_battery_chargewhite = 0x7f080516;
   public static int icon_battery_head_xhdpi = 0x7f080517;
   public static int icon_battery_head_xxhdpi = 0x7f080518;
   public static int icon_batteryfull = 0x7f080519;
   public static int icon_batteryfull1 = 0x7f08051a;
   public static int icon_batteryhalf = 0x7f08051b;
   public static int icon_batteryhalf1 = 0x7f08051c;
   public static int icon_batterylow = 0x7f08051d;
   public static int icon_batterylow1 = 0x7f08051e;
   public static int icon_calendar = 0x7f08051f;
   public static int icon_calendar2 = 0x7f080520;
   public static int icon_calender = 0x7f080521;
   public static int icon_call = 0x7f080522;
   public static int icon_call_history = 0x7f080523;
   public static int icon_call_history2 = 0x7f080524;
   public static int icon_callhistory = 0x7f080525;
   public static int icon_calls = 0x7f080526;
   public static int icon_calls_white = 0x7f080527;
   public static int icon_camera = 0x7f080528;
   public static int icon_camera2 = 0x7f080529;
   public static int icon_cancel2 = 0x7f08052a;
   public static int icon_change_password2 = 0x7f08052b;
   public static int icon_changephoto = 0x7f08052c;
   public static int icon_chat = 0x7f08052d;
   public static int icon_chat1 = 0x7f08052e;
   public static int icon_chat_hover1 = 0x7f08052f;
   public static int icon_check = 0x7f080530;
   public static int icon_check_yellow = 0x7f080531;
   public static int icon_checkedin = 0x7f080532;
   public static int icon_checkin = 0x7f080533;
   public static int icon_checkin_new = 0x7f080534;
   public static int icon_checkin_new2 = 0x7f080535;
   public static int icon_checkin_new_outline = 0x7f080536;
   public static int icon_child = 0x7f080537;
   public static int icon_child_dashboard = 0x7f080538;
   public static int icon_choose_photo = 0x7f080539;
   public static int icon_contact2 = 0x7f08053a;
   public static int icon_contacts = 0x7f08053b;
   public static int icon_copyright = 0x7f08053c;
   public static int icon_cs_app = 0x7f08053d;
   public static int icon_cs_website = 0x7f08053e;
   public static int icon_dashboard = 0x7f08053f;
   public static int icon_dashboard1 = 0x7f080540;
   public static int icon_dashboard_hover1 = 0x7f080541;
   public static int icon_data2 = 0x7f080542;
   public static int icon_data_usage = 0x7f080543;
   public static int icon_datausage = 0x7f080544;
   public static int icon_delete = 0x7f080545;
   public static int icon_delete2 = 0x7f080546;
   public static int icon_delete_card = 0x7f080547;
   public static int icon_disk = 0x7f080548;
   public static int icon_distance = 0x7f080549;
   public static int icon_downarrow = 0x7f08054a;
   public static int icon_download = 0x7f08054b;
   public static int icon_drawer_invisible = 0x7f08054c;
   public static int icon_drawer_visible = 0x7f08054d;
   public static int icon_drop_down = 0x7f08054e;
   public static int icon_drop_up = 0x7f08054f;
   public static int icon_dropdown = 0x7f080550;
   public static int icon_edit = 0x7f080551;
   public static int icon_email = 0x7f080552;
   public static int icon_event = 0x7f080553;
   public static int icon_family_locator = 0x7f080554;
   public static int icon_familycamera = 0x7f080555;
   public static int icon_familycamera_outline = 0x7f080556;
   public static int icon_familyname = 0x7f080557;
   public static int icon_fav = 0x7f080558;
   public static int icon_filter = 0x7f080559;
   public static int icon_gallary = 0x7f08055a;
   public static int icon_gallery2 = 0x7f08055b;
   public static int icon_geo_location = 0x7f08055c;
   public static int icon_geo_pin = 0x7f08055d;
   public static int icon_geo_pin_blue = 0x7f08055e;
   public static int icon_geo_pin_green = 0x7f08055f;
   public static int icon_geo_pin_purple = 0x7f080560;
   public static int icon_geofence = 0x7f080561;
   public static int icon_goinvisable = 0x7f080562;
   public static int icon_goinvisable_outline2 = 0x7f080563;
   public static int icon_header_chat = 0x7f080564;
   public static int icon_header_settings = 0x7f080565;
   public static int icon_help = 0x7f080566;
   public static int icon_home = 0x7f080567;
   public static int icon_home_geofence = 0x7f080568;
   public static int icon_home_imagedis = 0x7f080569;
   public static int icon_home_menu = 0x7f08056a;
   public static int icon_home_panic = 0x7f08056b;
   public static int icon_home_pickup = 0x7f08056c;
   public static int icon_home_speed = 0x7f08056d;
   public static int icon_home_speedalert = 0x7f08056e;
   public static int icon_hours = 0x7f08056f;
   public static int icon_incoming = 0x7f080570;
   public static int icon_info2 = 0x7f080571;
   public static int icon_invisable = 0x7f080572;
   public static int icon_invisable_second = 0x7f080573;
   public static int icon_invitation = 0x7f080574;
   public static int icon_invite = 0x7f080575;
   public static int icon_invite_member = 0x7f080576;
   public static int icon_iphone = 0x7f080577;
   public static int icon_iphone1 = 0x7f080578;
   public static int icon_ipod = 0x7f080579;
   public static int icon_locate = 0x7f08057a;
   public static int icon_location = 0x7f08057b;
   public static int icon_location1 = 0x7f08057c;
   public static int icon_location2 = 0x7f08057d;
   /**
    * icon_location2 (0x7f08057d) sorts before icon_location_2 (0x7f08057e) because the digit '2',
    * 0x32, is lower than the underscore, 0x5F. They are distinct adjacent values.
    */
   public static int icon_location_2 = 0x7f08057e;
   public static int icon_location_hover = 0x7f08057f;
   public static int icon_location_hover1 = 0x7f080580;
   public static int icon_lock_bg = 0x7f080581;
   public static int icon_log_down = 0x7f080582;
   public static int icon_log_up = 0x7f080583;
   public static int icon_logo = 0x7f080584;
   public static int icon_logout = 0x7f080585;
   public static int icon_mail = 0x7f080586;
   public static int icon_map = 0x7f080587;
   public static int icon_map_blue = 0x7f080588;
   public static int icon_map_circle = 0x7f080589;
   public static int icon_map_circle_blue = 0x7f08058a;
   public static int icon_map_pin = 0x7f08058b;
   public static int icon_map_pin1 = 0x7f08058c;
   public static int icon_mappin = 0x7f08058d;
   public static int icon_members = 0x7f08058e;
   public static int icon_menu_home = 0x7f08058f;
   public static int icon_menu_map = 0x7f080590;
   public static int icon_messenger = 0x7f080591;
   public static int icon_mobile = 0x7f080592;
   public static int icon_mobile_white = 0x7f080593;
   public static int icon_msg = 0x7f080594;
   public static int icon_name = 0x7f080595;
   public static int icon_navigation = 0x7f080596;
   public static int icon_network_status = 0x7f080597;
   public static int icon_network_status_disable = 0x7f080598;
   public static int icon_new_child = 0x7f080599;
   public static int icon_notification = 0x7f08059a;
   public static int icon_notification1 = 0x7f08059b;
   public static int icon_office = 0x7f08059c;
   public static int icon_outgoing = 0x7f08059d;
   public static int icon_panic = 0x7f08059e;
   public static int icon_panic2 = 0x7f08059f;
   public static int icon_panic_setting = 0x7f0805a0;
   public static int icon_parent = 0x7f0805a1;
   public static int icon_password = 0x7f0805a2;
   public static int icon_password1 = 0x7f0805a3;
   public static int icon_permission_access = 0x7f0805a4;
   public static int icon_permission_addcontact = 0x7f0805a5;
   public static int icon_permission_calendar = 0x7f0805a6;
   public static int icon_permission_calls = 0x7f0805a7;
   public static int icon_permission_camera = 0x7f0805a8;
   public static int icon_permission_drop = 0x7f0805a9;
   public static int icon_permission_files = 0x7f0805aa;
   public static int icon_permission_location = 0x7f0805ab;
   public static int icon_permission_restore = 0x7f0805ac;
   public static int icon_permission_sms = 0x7f0805ad;
   public static int icon_permission_tick = 0x7f0805ae;
   public static int icon_permission_usages = 0x7f0805af;
   public static int icon_phone = 0x7f0805b0;
   public static int icon_phone1 = 0x7f0805b1;
   public static int icon_phone2 = 0x7f0805b2;
   public static int icon_phone_activity = 0x7f0805b3;
   public static int icon_photo = 0x7f0805b4;
   public static int icon_photo2 = 0x7f0805b5;
   public static int icon_photos = 0x7f0805b6;
   public static int icon_pick_addressbook = 0x7f0805b7;
   public static int icon_pickme = 0x7f0805b8;
   public static int icon_pickme_outline = 0x7f0805b9;
   public static int icon_pickup = 0x7f0805ba;
   public static int icon_pin = 0x7f0805bb;
   public static int icon_pin_red = 0x7f0805bc;
   public static int icon_pin_user_list = 0x7f0805bd;
   public static int icon_plus = 0x7f0805be;
   public static int icon_premium = 0x7f0805bf;
   public static int icon_right = 0x7f0805c0;
   public static int icon_roaming = 0x7f0805c1;
   public static int icon_roaming_white = 0x7f0805c2;
   public static int icon_satellite = 0x7f0805c3;
   public static int icon_schedule_lock = 0x7f0805c4;
   public static int icon_schedule_profile = 0x7f0805c5;
   public static int icon_schedule_unlock = 0x7f0805c6;
   public static int icon_search = 0x7f0805c7;
   public static int icon_send_msg = 0x7f0805c8;
   public static int icon_setting = 0x7f0805c9;
   public static int icon_settings = 0x7f0805ca;
   public static int icon_signalfull = 0x7f0805cb;
   public static int icon_signalhalf = 0x7f0805cc;
   public static int icon_signallow = 0x7f0805cd;
   public static int icon_signout = 0x7f0805ce;
   public static int icon_smile = 0x7f0805cf;
   public static int icon_sms = 0x7f0805d0;
   public static int icon_sms_small = 0x7f0805d1;
   public static int icon_sms_white = 0x7f0805d2;
   public static int icon_speed = 0x7f0805d3;
   public static int icon_speedalert = 0x7f0805d4;
   public static int icon_star = 0x7f0805d5;
   public static int icon_summary = 0x7f0805d6;
   public static int icon_summary_white = 0x7f0805d7;
   public static int icon_system_info = 0x7f0805d8;
   public static int icon_takephoto = 0x7f0805d9;
   public static int icon_talk = 0x7f0805da;
   public static int icon_task = 0x7f0805db;
   public static int icon_text_message2 = 0x7f0805dc;
   public static int icon_textmsg = 0x7f0805dd;
   public static int icon_time = 0x7f0805de;
   public static int icon_triangle = 0x7f0805df;
   public static int icon_up_arrow = 0x7f0805e0;
   public static int icon_user_android = 0x7f0805e1;
   public static int icon_user_applog = 0x7f0805e2;
   public static int icon_user_battery = 0x7f0805e3;
   public static int icon_user_battery_0 = 0x7f0805e4;
   public static int icon_user_battery_100 = 0x7f0805e5;
   public static int icon_user_battery_25 = 0x7f0805e6;
   public static int icon_user_battery_50 = 0x7f0805e7;
   public static int icon_user_battery_75 = 0x7f0805e8;
   public static int icon_user_book = 0x7f0805e9;
   public static int icon_user_calendar = 0x7f0805ea;
   public static int icon_user_chat = 0x7f0805eb;
   public static int icon_user_face = 0x7f0805ec;
   public static int icon_user_gallery = 0x7f0805ed;
   public static int icon_user_install_app = 0x7f0805ee;
   public static int icon_user_iphone = 0x7f0805ef;
   public static int icon_user_iphone_1 = 0x7f0805f0;
   public static int icon_user_location = 0x7f0805f1;
   public static int icon_user_message = 0x7f0805f2;
   public static int icon_user_mobile = 0x7f0805f3;
   public static int icon_user_parent = 0x7f0805f4;
   public static int icon_user_phone = 0x7f0805f5;
   public static int icon_user_pie_chart = 0x7f0805f6;
   public static int icon_user_pin = 0x7f0805f7;
   public static int icon_user_setting = 0x7f0805f8;
   public static int icon_user_wifi = 0x7f0805f9;
   public static int icon_user_wifi_disable = 0x7f0805fa;
   public static int icon_user_wifilog = 0x7f0805fb;
   public static int icon_users1 = 0x7f0805fc;
   public static int icon_users_hover1 = 0x7f0805fd;
   public static int icon_visable = 0x7f0805fe;
   public static int icon_visable_2 = 0x7f0805ff;
   public static int icon_visable_second = 0x7f080600;
   public static int icon_visible_outline = 0x7f080601;
   public static int icon_website_visited = 0x7f080602;
   public static int icon_wifi = 0x7f080603;
   public static int icon_wifi1 = 0x7f080604;
   public static int icon_wifi2 = 0x7f080605;
   public static int icon_wifi_disable = 0x7f080606;
   public static int icon_wifi_history = 0x7f080607;
   public static int icon_wifi_status = 0x7f080608;
   public static int icon_wifi_status1 = 0x7f080609;
   public static int icon_wifi_status_disable = 0x7f08060a;
   public static int icon_wifi_white = 0x7f08060b;
   public static int icon_wifidisable = 0x7f08060c;
   public static int icon_wifidisable1 = 0x7f08060d;
   public static int icon_wifienable = 0x7f08060e;
   public static int icon_wifienable1 = 0x7f08060f;
   public static int icon_wifienableblue = 0x7f080610;
   public static int icon_wifienablewhite = 0x7f080611;
   /**
    * Every icon_ name precedes every name that continues straight on from icon, such as
    * iconbatteryfull, because b (0x62) sorts above the underscore (0x5F). Within this group,
    * iconbatteryfull2x follows iconbatteryfull, since the shorter name sorts first when it is a
    * prefix of the longer one.
    */
   public static int iconbatteryfull = 0x7f080612;
   public static int iconbatteryfull2x = 0x7f080613;
   public static int iconbatteryhalf = 0x7f080614;
   public static int iconbatterylow = 0x7f080615;
   public static int iconpremium = 0x7f080616;
   public static int iconsignalempty = 0x7f080617;
   public static int iconsignalempty2x = 0x7f080618;
   public static int iconsignalfull = 0x7f080619;
   public static int iconsignalhalf = 0x7f08061a;
   public static int image_placeholder = 0x7f08061b;
   public static int images = 0x7f08061c;
   public static int input_invalid = 0x7f08061e;
   public static int input_valid = 0x7f08061f;
   public static int invite_user = 0x7f080620;
   public static int leftbluearrow = 0x7f080622;
   public static int light_cal_bg = 0x7f080623;
   public static int line_divider = 0x7f080624;
   public static int list_item_bg_normal = 0x7f080625;
   public static int list_item_bg_pressed = 0x7f080626;
   public static int list_selector = 0x7f080627;
   public static int loc_per = 0x7f080628;
   public static int location_bottom_drawer = 0x7f080629;
   public static int location_pin_photo = 0x7f08062a;
   public static int logo = 0x7f08062b;
   public static int logo_fo_homepage = 0x7f08062c;
   public static int logo_fo_homepage1 = 0x7f08062d;
   /**
    * logo_fo_homepage1 is 0x7f08062d and main_bg is 0x7f080639, so 11 values have no field here. A
    * further 14 values lie between marker_drawable at 0x7f08063a and memberbackground at
    * 0x7f080649.
    */
   public static int main_bg = 0x7f080639;
   public static int marker_drawable = 0x7f08063a;
   public static int memberbackground = 0x7f080649;
   public static int meter = 0x7f08064a;
   public static int meter_blue = 0x7f08064b;
   /**
    * meter_blue is 0x7f08064b and orca_emoji_category_people is 0x7f080698, a step of 77, so 76
    * values in between have no name. Right after it, four more values, 0x7f080699 to 0x7f08069c,
    * lie between this field and paper_airplane_black.
    */
   public static int orca_emoji_category_people = 0x7f080698;
   public static int paper_airplane_black = 0x7f08069d;
   public static int paper_plane = 0x7f08069e;
   /**
    * per_accessability (0x7f08069f) and per_accessibility (0x7f0806a0) are two fields whose names
    * differ by one letter. They sort in this order because a is lower than i. Each is used exactly
    * as spelled, and each holds its own value.
    */
   public static int per_accessability = 0x7f08069f;
   public static int per_accessibility = 0x7f0806a0;
   public static int per_battery = 0x7f0806a1;
   public static int per_not = 0x7f0806a2;
   public static int perm_group_calendar = 0x7f0806a3;
   public static int perm_group_calendar_normal = 0x7f0806a4;
   public static int perm_group_calendar_selected = 0x7f0806a5;
   public static int perm_group_camera = 0x7f0806a6;
   public static int perm_group_camera_normal = 0x7f0806a7;
   public static int perm_group_camera_selected = 0x7f0806a8;
   public static int perm_group_location = 0x7f0806a9;
   public static int perm_group_location_normal = 0x7f0806aa;
   public static int perm_group_location_selected = 0x7f0806ab;
   public static int permission_btn_bg = 0x7f0806ac;
   public static int photogrid_list_selector = 0x7f0806ad;
   public static int pin_blue = 0x7f0806ae;
   public static int pin_blue_2 = 0x7f0806af;
   public static int placeholder = 0x7f0806b0;
   public static int popup_pin = 0x7f0806b1;
   public static int profile_placeholder = 0x7f0806b2;
   public static int profilepic = 0x7f0806b3;
   public static int progress_drawable = 0x7f0806b4;
   public static int progressbar_drawable = 0x7f0806b5;
   public static int progressbar_style = 0x7f0806b6;
   public static int pushpin9 = 0x7f0806b7;
   public static int rectangle_button_normal = 0x7f0806b8;
   public static int rectangle_button_pressed = 0x7f0806b9;
   public static int rectangle_time_bg = 0x7f0806ba;
   public static int reward_img = 0x7f0806bb;
   public static int reward_secondary_progress = 0x7f0806bc;
   public static int reward_seekbar_background = 0x7f0806bd;
   public static int reward_thumb_drawable = 0x7f0806be;
   public static int rightbluearrow = 0x7f0806bf;
   public static int round_border = 0x7f0806c0;
   public static int round_button_focused = 0x7f0806c1;
   public static int round_corner_toggle = 0x7f0806c2;
   public static int round_corner_toggle_yellow = 0x7f0806c3;
   public static int round_create_account_btn = 0x7f0806c4;
   public static int round_focus = 0x7f0806c5;
   public static int round_login_btn = 0x7f0806c6;
   public static int round_orange_corner_6 = 0x7f0806c7;
   public static int rounded_button = 0x7f0806c8;
   public static int rounded_button_award_uncheck = 0x7f0806c9;
   public static int rounded_button_normal = 0x7f0806ca;
   public static int rounded_button_task_approval = 0x7f0806cb;
   public static int rounded_button_task_reject = 0x7f0806cc;
   public static int rounded_invitebtn_focused = 0x7f0806cd;
   public static int rounded_invitebtn_normal = 0x7f0806ce;
   public static int roundedbg_dialog = 0x7f0806cf;
   public static int screen1 = 0x7f0806d0;
   public static int screen2 = 0x7f0806d1;
   public static int secondary_progress = 0x7f0806d2;
   public static int seekbar_background = 0x7f0806d3;
   public static int selector_award_unchecked = 0x7f0806d4;
   public static int selector_editext = 0x7f0806d5;
   public static int selector_invite_focus = 0x7f0806d6;
   public static int selector_invitebtn = 0x7f0806d7;
   public static int selector_rectangle_simple = 0x7f0806d8;
   public static int selector_rounded = 0x7f0806d9;
   public static int selector_signupbtn = 0x7f0806da;
   public static int selector_task_approval = 0x7f0806db;
   public static int selector_task_rejector = 0x7f0806dc;
   public static int sendbyme = 0x7f0806dd;
   public static int sendbymember = 0x7f0806de;
   public static int signal_full = 0x7f0806df;
   public static int signal_half = 0x7f0806e0;
   public static int signal_low = 0x7f0806e1;
   public static int smiley_icon = 0x7f0806e2;
   public static int speed_pin = 0x7f0806e3;
   /**
    * speed_pin is 0x7f0806e3 and thumb_drawable is 0x7f0806e6, so 0x7f0806e4 and 0x7f0806e5 have
    * no field.
    */
   public static int thumb_drawable = 0x7f0806e6;
   public static int tile = 0x7f0806e7;
   public static int toggle_award_off_drawable = 0x7f0806e8;
   public static int toggle_award_on_drawable = 0x7f0806e9;
   public static int toggle_award_selector = 0x7f0806ea;
   public static int toggle_off_drawable = 0x7f0806eb;
   public static int toggle_off_normal_drawable = 0x7f0806ec;
   public static int toggle_off_oval_drawable = 0x7f0806ed;
   public static int toggle_on_dark_drawable = 0x7f0806ee;
   public static int toggle_on_drawable = 0x7f0806ef;
   public static int toggle_on_normal_drawable = 0x7f0806f0;
   public static int toggle_on_oval_drawable = 0x7f0806f1;
   public static int toggle_selector = 0x7f0806f2;
   public static int toggle_selector_for_lock = 0x7f0806f3;
   public static int toggle_selector_normal = 0x7f0806f4;
   /**
    * toogle_blue_off and toogle_blue_on come after all the toggle_ names because their third
    * character, o (0x6F), sorts above g (0x67). Their values, 0x7f0806f5 and 0x7f0806f6, continue
    * the ascending run.
    */
   public static int toogle_blue_off = 0x7f0806f5;
   public static int toogle_blue_on = 0x7f0806f6;
   /**
    * toogle_blue_on at 0x7f0806f6 and transparent_circle at 0x7f0806f9 leave 0x7f0806f7 and
    * 0x7f0806f8 without a name.
    */
   public static int transparent_circle = 0x7f0806f9;
   public static int unchecked = 0x7f0806fa;
   public static int unlock_background = 0x7f0806fb;
   public static int unlock_lock_icon = 0x7f0806fc;
   public static int unlock_panic_icon = 0x7f0806fd;
   public static int unlock_unlock_icon = 0x7f0806fe;
   public static int vertical_line = 0x7f0806ff;
   /**
    * The fields from w1 through w5 hold consecutive values, 0x7f080700 to 0x7f080704. For the
    * values as written, w1 + 2 equals w3, but no code in this class relies on that spacing.
    */
   public static int w1 = 0x7f080700;
   public static int w2 = 0x7f080701;
   public static int w3 = 0x7f080702;
   public static int w4 = 0x7f080703;
   public static int w5 = 0x7f080704;
   public static int welcome_activity_ed_round = 0x7f080705;
   public static int white_editxt_bg = 0x7f080706;
   public static int white_round = 0x7f080707;
   public static int widget_checkin = 0x7f080708;
   public static int widget_icon_android = 0x7f080709;
   public static int widget_icon_apple = 0x7f08070a;
   public static int widget_icon_chat = 0x7f08070b;
   public static int widget_icon_chat_gray = 0x7f08070c;
   public static int widget_icon_location = 0x7f08070d;
   public static int widget_icon_plus = 0x7f08070e;
   public static int widget_icon_refresh = 0x7f08070f;
   public static int widget_icon_setting = 0x7f080710;
   public static int widget_icon_time = 0x7f080711;
   public static int widget_icon_wifi = 0x7f080712;
   public static int widget_icon_wifi_disable = 0x7f080713;
   public static int widget_logo = 0x7f080714;
   public static int widget_logo1 = 0x7f080715;
   public static int widget_panic = 0x7f080716;
   public static int widget_round_border = 0x7f080717;
   public static int wifidisable2x = 0x7f080718;
   public static int wifienable2x = 0x7f080719;
   public static int wigdet_icon_setting = 0x7f08071a;
   public static int wizard1_icon = 0x7f08071b;
   public static int wizard2_icon = 0x7f08071c;
   public static int wizard3_icon = 0x7f08071d;
   public static int wizard4_icon = 0x7f08071e;
   public static int wizard51_icon = 0x7f08071f;
   public static int wizard52_icon = 0x7f080720;
   public static int wizard53_icon = 0x7f080721;
   public static int wizard54_icon = 0x7f080722;
   public static int wizard55_icon = 0x7f080723;
   public static int wizard56_icon = 0x7f080724;
   /**
    * wizard58_icon holds 0x7f080725, or 2131232549 in decimal, the highest value in the table. The
    * span from access_per at 0x7f08007b is 1706, so the range covers 1707 numbers, of which 680
    * have a field here. The step from wizard56_icon at 0x7f080724 is just one, even though the
    * name jumps from 56 to 58. The numbers inside names therefore do not track the values.
    */
   public static int wizard58_icon = 0x7f080725;
}
