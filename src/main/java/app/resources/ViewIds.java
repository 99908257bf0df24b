/*
 * Gives each of the app's views a named int id as a public static field, so other code can write
 * ViewIds.name instead of the raw number. There are no methods and no instances: the class is
 * abstract and holds only static fields, each set from its hexadecimal literal when the class is
 * first initialized. The fields are not final, so they are not compile-time constants. Callers
 * read them at run time, and a switch case label cannot name them. Every value has the high half
 * 0x7F0A, and the low half climbs as the names go down the list in character-code order.
 */
package app.resources;

// Resource ids of the app's views
public abstract class ViewIds {

    /**
     * 0x7F0A0003 is 2131361795 in decimal: 0x7F0A0000 is 32522 × 65536 = 2131361792, and the low
     * half adds 3. To find a decimal id seen at run time, subtract 2131361792 and search for the
     * remainder written in hex. The high byte 0x7F is below 0x80, so every value in this class is
     * a positive int, well under 2147483647.
     */
    public static int CANCEL                           = 0x7F0A0003;
    /**
     * This value is 0x0005, not 0x0004, even though it comes right after CANCEL. The values skip
     * numbers, so a view's id cannot be found by adding one to its neighbour's.
     */
    public static int Child_age                        = 0x7F0A0005;
    /**
     * Message (0x7F0A0009) and message (0x7F0A02E5) are separate fields whose names differ only in
     * letter case. Java names are case-sensitive, so writing one in place of the other still
     * compiles and silently refers to the other view.
     */
    public static int Message                          = 0x7F0A0009;
    /**
     * Names that start with a capital letter take the smallest values. Capitals have lower
     * character codes than lowercase letters, so CANCEL through SET_TIME come before about, which
     * starts the lowercase run at 0x0016.
     */
    public static int Reset_btn                        = 0x7F0A000B;
    /**
     * SET, SET_DATE and SET_TIME hold 0x000C, 0x000D and 0x000E. The one-step spacing comes from
     * the literals written here, not from any rule the class enforces. Code that computes SET_TIME
     * as SET + 2 depends on these exact numbers.
     */
    public static int SET                              = 0x7F0A000C;
    public static int SET_DATE                         = 0x7F0A000D;
    public static int SET_TIME                         = 0x7F0A000E;
    /**
     * 0x7F0A0016 is 2131361814, the lowest value with a lowercase name. Names from here to the end
     * are compared character by character on their codes, and the ids rise in that order.
     */
    public static int about                            = 0x7F0A0016;
    public static int about_app_container              = 0x7F0A0017;
    public static int access_continue_btn              = 0x7F0A001A;
    public static int access_layout                    = 0x7F0A001B;
    /**
     * The next entry, accessibility_layout, jumps from 0x001D to 0x003E, a step of 33. The table
     * is sparse, so the difference between two adjacent entries says nothing about how many views
     * lie between them.
     */
    public static int accessibility_continue_btn       = 0x7F0A001D;
    public static int accessibility_layout             = 0x7F0A003E;
    public static int accuracy                         = 0x7F0A003F;
    /**
     * This sorts before action_addautocheckin because '_' (95) is lower than 'a' (97) at the point
     * where the names first differ. The same comparison orders the rest of the action_ entries.
     */
    public static int action_add_schedulelock          = 0x7F0A0044;
    public static int action_addautocheckin            = 0x7F0A0045;
    public static int action_addgeofence               = 0x7F0A0046;
    public static int action_addressbook               = 0x7F0A0047;
    public static int action_invite_members            = 0x7F0A0053;
    public static int action_location                  = 0x7F0A0054;
    public static int action_locationhistory           = 0x7F0A0055;
    public static int action_panic                     = 0x7F0A005B;
    public static int action_pickup                    = 0x7F0A005C;
    public static int action_send                      = 0x7F0A005D;
    public static int action_settings                  = 0x7F0A005E;
    public static int activity_section                 = 0x7F0A0062;
    /**
     * add (0x0063), addbtn (0x006B) and btn_add (0x00BE) are three distinct ids. The word order
     * and separators in a name matter, and names alike in meaning are not alike in value.
     */
    public static int add                              = 0x7F0A0063;
    public static int add_award_relativeLayout         = 0x7F0A0064;
    public static int add_award_seekbar                = 0x7F0A0065;
    public static int add_geo                          = 0x7F0A0066;
    public static int add_member                       = 0x7F0A0067;
    public static int add_task_member_list             = 0x7F0A0068;
    public static int add_task_row_relative_layout     = 0x7F0A0069;
    public static int add_task_seekbar                 = 0x7F0A006A;
    public static int addbtn                           = 0x7F0A006B;
    public static int admin_continue_btn               = 0x7F0A006E;
    public static int admin_layout                     = 0x7F0A006F;
    public static int alert_speed                      = 0x7F0A0071;
    public static int android_layout                   = 0x7F0A0078;
    public static int android_linear                   = 0x7F0A0079;
    public static int android_version                  = 0x7F0A007A;
    /**
     * app_icon (0x0080), app_icon1 (0x0081) and appicon (0x0085) look alike but hold different
     * values. The trailing 1 makes app_icon1 sort right after app_icon, and appicon falls later
     * because 'i' is higher than '_'.
     */
    public static int app_icon                         = 0x7F0A0080;
    public static int app_icon1                        = 0x7F0A0081;
    public static int app_name                         = 0x7F0A0082;
    public static int appbar                           = 0x7F0A0083;
    public static int appbar_layout                    = 0x7F0A0084;
    public static int appicon                          = 0x7F0A0085;
    public static int applications                     = 0x7F0A0086;
    public static int approval_text                    = 0x7F0A0087;
    public static int approved_by_text_linear_layout   = 0x7F0A0088;
    public static int arrow_img                        = 0x7F0A008A;
    public static int assigned_task                    = 0x7F0A008C;
    public static int attach                           = 0x7F0A008E;
    public static int awardPoints                      = 0x7F0A0093;
    public static int award_check                      = 0x7F0A0094;
    /**
     * award_civ_profile_pic (0x0095) is a different id from civ_profile_pic (0x0122) and
     * civ_member_profile_pic (0x0121). A shared suffix does not mean a shared view.
     */
    public static int award_civ_profile_pic            = 0x7F0A0095;
    public static int award_desc_hint_text             = 0x7F0A0096;
    public static int award_description                = 0x7F0A0097;
    public static int award_description_edit_text      = 0x7F0A0098;
    public static int award_linear_layout              = 0x7F0A0099;
    public static int award_progressbar                = 0x7F0A009A;
    public static int award_recyclerview               = 0x7F0A009B;
    public static int award_relativeLayout             = 0x7F0A009C;
    public static int award_status                     = 0x7F0A009D;
    public static int award_swipe_refresh_layout       = 0x7F0A009E;
    public static int award_view                       = 0x7F0A009F;
    /**
     * 0xA1 is 161, so back is 2131361953 in decimal. This is a handy reference point when matching
     * logged decimal ids against the low hundreds of this table.
     */
    public static int back                             = 0x7F0A00A1;
    public static int battery                          = 0x7F0A00A4;
    public static int battery_continue_btn             = 0x7F0A00A5;
    public static int battery_icon                     = 0x7F0A00A6;
    public static int battery_icon1                    = 0x7F0A00A7;
    public static int battery_layout                   = 0x7F0A00A8;
    public static int battery_percent1                 = 0x7F0A00A9;
    public static int battery_status                   = 0x7F0A00AA;
    public static int bottom                           = 0x7F0A00B0;
    public static int bottom_navigation                = 0x7F0A00B1;
    /**
     * The buttons named boy_btn (0x00B6), dad_btn (0x0157), girl_btn (0x01FF), mom_btn (0x02EC)
     * and not_say_btn (0x0333) are spread across the table by name order. Code that handles them
     * together needs each field named; it cannot use a range.
     */
    public static int boy_btn                          = 0x7F0A00B6;
    public static int bt_avail_awards                  = 0x7F0A00B7;
    public static int bt_claim_awards                  = 0x7F0A00B8;
    /**
     * btn_Next (0x00B9) and btn_next (0x00D1) differ only in the case of N and are 24 apart. The
     * capital version sorts into the group of btn_ names with uppercase letters, which come before
     * btn_add.
     */
    public static int btn_Next                         = 0x7F0A00B9;
    public static int btn_No                           = 0x7F0A00BA;
    public static int btn_OK                           = 0x7F0A00BB;
    public static int btn_SignUp                       = 0x7F0A00BC;
    /**
     * btn_Yes (0x00BD) is the last of the btn_ names that continue with a capital letter. btn_add
     * follows at 0x00BE, where the lowercase continuations begin.
     */
    public static int btn_Yes                          = 0x7F0A00BD;
    public static int btn_add                          = 0x7F0A00BE;
    public static int btn_addContact                   = 0x7F0A00BF;
    public static int btn_approval                     = 0x7F0A00C0;
    public static int btn_buy                          = 0x7F0A00C1;
    public static int btn_call                         = 0x7F0A00C2;
    public static int btn_cancel                       = 0x7F0A00C3;
    public static int btn_checkin                      = 0x7F0A00C4;
    public static int btn_done                         = 0x7F0A00C5;
    public static int btn_edit_profile                 = 0x7F0A00C6;
    /**
     * The weekday buttons follow alphabetical order, not calendar order: fri 0x00C7, mon 0x00CF,
     * sat 0x00D5, sun 0x00DC, thu 0x00DD, tue 0x00DE, wed 0x00E1. Mapping Monday through Sunday to
     * ids needs an explicit array of these seven fields, not a start value plus an offset.
     */
    public static int btn_fri                          = 0x7F0A00C7;
    public static int btn_go                           = 0x7F0A00C8;
    public static int btn_invite                       = 0x7F0A00C9;
    public static int btn_invite_member                = 0x7F0A00CA;
    public static int btn_learn_more                   = 0x7F0A00CB;
    public static int btn_location                     = 0x7F0A00CC;
    public static int btn_lochistory                   = 0x7F0A00CD;
    public static int btn_login                        = 0x7F0A00CE;
    public static int btn_mon                          = 0x7F0A00CF;
    public static int btn_msg                          = 0x7F0A00D0;
    public static int btn_next                         = 0x7F0A00D1;
    public static int btn_not_now                      = 0x7F0A00D2;
    /**
     * This field is referenced only by its exact spelling, btn_painccall. Searches for similar
     * spellings will not find it.
     */
    public static int btn_painccall                    = 0x7F0A00D3;
    public static int btn_post_photo                   = 0x7F0A00D4;
    public static int btn_sat                          = 0x7F0A00D5;
    public static int btn_save                         = 0x7F0A00D6;
    public static int btn_send                         = 0x7F0A00D7;
    public static int btn_send_message                 = 0x7F0A00D8;
    public static int btn_sendinvite                   = 0x7F0A00D9;
    public static int btn_set_schedule                 = 0x7F0A00DA;
    public static int btn_settings                     = 0x7F0A00DB;
    public static int btn_sun                          = 0x7F0A00DC;
    public static int btn_thu                          = 0x7F0A00DD;
    public static int btn_tue                          = 0x7F0A00DE;
    public static int btn_verify                       = 0x7F0A00DF;
    public static int btn_viewprofile                  = 0x7F0A00E0;
    public static int btn_wed                          = 0x7F0A00E1;
    public static int btn_whonearme                    = 0x7F0A00E2;
    public static int btns_relative_layout             = 0x7F0A00E3;
    /**
     * button3 is 0x00E4. The digit in its name is just part of the name and does not give an
     * offset from any other id.
     */
    public static int button3                          = 0x7F0A00E4;
    public static int call                             = 0x7F0A00E7;
    public static int call_history                     = 0x7F0A00E9;
    public static int call_type                        = 0x7F0A00EA;
    public static int camera                           = 0x7F0A00EB;
    /**
     * 0xEC is 236, so cancel is 2131362028. It is a different field from CANCEL (0x0003), and the
     * two names differ only in case.
     */
    public static int cancel                           = 0x7F0A00EC;
    public static int card                             = 0x7F0A00EF;
    public static int carrier_name                     = 0x7F0A00F0;
    /**
     * This field must be written exactly as central_realtive wherever it is used. Lookups by name
     * are exact in both letters and case.
     */
    public static int central_realtive                 = 0x7F0A00F8;
    public static int change_delete_out_container      = 0x7F0A00FC;
    public static int chart1                           = 0x7F0A00FD;
    public static int chart_call                       = 0x7F0A00FE;
    public static int chart_sms                        = 0x7F0A00FF;
    /**
     * check_app through check_wb take the ten consecutive values 0x0100 to 0x0109. 0x0100 is 256,
     * so check_app is 2131362048 in decimal, the first value whose low half reaches three hex
     * digits.
     */
    public static int check_app                        = 0x7F0A0100;
    public static int check_call                       = 0x7F0A0101;
    public static int check_contacts                   = 0x7F0A0102;
    public static int check_du                         = 0x7F0A0103;
    public static int check_events                     = 0x7F0A0104;
    public static int check_location                   = 0x7F0A0105;
    public static int check_photos                     = 0x7F0A0106;
    public static int check_privacy                    = 0x7F0A0107;
    public static int check_tm                         = 0x7F0A0108;
    public static int check_wb                         = 0x7F0A0109;
    /**
     * checkbox (0x010A) comes directly after check_wb. "check_" sorts below "checkb" because '_'
     * (95) is lower than 'b' (98).
     */
    public static int checkbox                         = 0x7F0A010A;
    public static int checkin                          = 0x7F0A010C;
    public static int child_OnOff                      = 0x7F0A010D;
    public static int child_linear                     = 0x7F0A010E;
    public static int child_link                       = 0x7F0A010F;
    public static int child_name                       = 0x7F0A0110;
    public static int child_pic                        = 0x7F0A0111;
    /**
     * child_profile_pic (0x0112) and child_profilepic (0x0114) differ only by an underscore, and
     * child_profilename (0x0113) sits between them. Picking the wrong one compiles cleanly and
     * points at another view.
     */
    public static int child_profile_pic                = 0x7F0A0112;
    public static int child_profilename                = 0x7F0A0113;
    public static int child_profilepic                 = 0x7F0A0114;
    public static int child_reward_list                = 0x7F0A0115;
    public static int child_task_frag_linear_layout    = 0x7F0A0116;
    public static int child_task_list                  = 0x7F0A0117;
    public static int child_tasks_swipe_refresh_layout = 0x7F0A0118;
    public static int child_terms                      = 0x7F0A0119;
    public static int child_terms_textview             = 0x7F0A011A;
    /**
     * circular_image_view is 0x011D, and the civ_ names follow it from 0x011E to 0x0123. Each of
     * those civ_ fields holds its own id; none is an alias of circular_image_view.
     */
    public static int circular_image_view              = 0x7F0A011D;
    public static int civ_contact_pic                  = 0x7F0A011E;
    public static int civ_memPic_speedAlert            = 0x7F0A011F;
    public static int civ_mem_pic                      = 0x7F0A0120;
    public static int civ_member_profile_pic           = 0x7F0A0121;
    public static int civ_profile_pic                  = 0x7F0A0122;
    public static int civ_user_image                   = 0x7F0A0123;
    public static int claim_text                       = 0x7F0A0124;
    public static int cloud_linear                     = 0x7F0A012A;
    public static int cloud_title                      = 0x7F0A012B;
    public static int collapse_toolbar                 = 0x7F0A012D;
    public static int colun                            = 0x7F0A012E;
    public static int colun1                           = 0x7F0A012F;
    public static int confirm_password                 = 0x7F0A0132;
    /**
     * constraint, constraint1 and constraintLayout to constraintLayout3 run consecutively from
     * 0x0133 to 0x0138. constraint1 comes before constraintLayout because '1' (49) is lower than
     * 'L' (76).
     */
    public static int constraint                       = 0x7F0A0133;
    public static int constraint1                      = 0x7F0A0134;
    public static int constraintLayout                 = 0x7F0A0135;
    public static int constraintLayout1                = 0x7F0A0136;
    public static int constraintLayout2                = 0x7F0A0137;
    public static int constraintLayout3                = 0x7F0A0138;
    public static int contactListView                  = 0x7F0A013A;
    public static int contact_name                     = 0x7F0A013B;
    public static int contact_pic                      = 0x7F0A013C;
    public static int contacts                         = 0x7F0A013D;
    public static int container                        = 0x7F0A013E;
    public static int copyright_img                    = 0x7F0A0144;
    public static int cordinator_layout                = 0x7F0A0145;
    /**
     * The count_ fields from count_in_calls (0x0147) to count_out_sms (0x014B) are consecutive.
     * Their names share a prefix with total_in_calls and similar fields further down, but those
     * are separate ids.
     */
    public static int count_in_calls                   = 0x7F0A0147;
    public static int count_in_sms                     = 0x7F0A0148;
    public static int count_longest_calls              = 0x7F0A0149;
    public static int count_out_calls                  = 0x7F0A014A;
    public static int count_out_sms                    = 0x7F0A014B;
    public static int country_code                     = 0x7F0A014D;
    public static int country_name                     = 0x7F0A014E;
    /**
     * csb holds 0x0150. Only its value is stated here; the field is used by its name as it stands.
     */
    public static int csb                              = 0x7F0A0150;
    public static int currentdate                      = 0x7F0A0152;
    public static int currenttime_txt                  = 0x7F0A0153;
    public static int dad_btn                          = 0x7F0A0157;
    public static int data_usage                       = 0x7F0A0159;
    public static int delete_account                   = 0x7F0A0166;
    /**
     * desc2 (0x016B) and description (0x016C) are adjacent. The '2' after "desc" sorts below 'r',
     * which places desc2 first.
     */
    public static int desc2                            = 0x7F0A016B;
    public static int description                      = 0x7F0A016C;
    public static int device_layout                    = 0x7F0A0172;
    public static int device_type_layout               = 0x7F0A0173;
    public static int devices                          = 0x7F0A0174;
    public static int dialogbutton                     = 0x7F0A0176;
    public static int dialogmessage                    = 0x7F0A0177;
    public static int dialogtitle                      = 0x7F0A0178;
    public static int direction                        = 0x7F0A017B;
    public static int dis                              = 0x7F0A017C;
    public static int done                             = 0x7F0A0182;
    public static int download                         = 0x7F0A0183;
    public static int download_btn                     = 0x7F0A0184;
    public static int download_layout                  = 0x7F0A0185;
    /**
     * drawer (0x018E) and drawerList (0x018F) come before drawer_about (0x0190). 'L' (76) is lower
     * than '_' (95), so the camel-case name sorts ahead of the whole drawer_ group.
     */
    public static int drawer                           = 0x7F0A018E;
    public static int drawerList                       = 0x7F0A018F;
    public static int drawer_about                     = 0x7F0A0190;
    public static int drawer_acc_settings              = 0x7F0A0191;
    public static int drawer_chat                      = 0x7F0A0192;
    public static int drawer_dashboard                 = 0x7F0A0193;
    public static int drawer_gallary                   = 0x7F0A0194;
    public static int drawer_geofence                  = 0x7F0A0195;
    public static int drawer_help                      = 0x7F0A0196;
    public static int drawer_locate                    = 0x7F0A0197;
    public static int drawer_messenger                 = 0x7F0A0198;
    public static int drawer_premium                   = 0x7F0A0199;
    public static int drawer_speed_alert               = 0x7F0A019A;
    /**
     * ed_2fa (0x01A0) opens the ed_ group because a digit has a lower code than any letter.
     * ed_Child_name (0x01A1) comes next, ahead of ed_apple_id, because capitals sort before
     * lowercase.
     */
    public static int ed_2fa                           = 0x7F0A01A0;
    public static int ed_Child_name                    = 0x7F0A01A1;
    public static int ed_apple_id                      = 0x7F0A01A2;
    public static int ed_date_of_birth                 = 0x7F0A01A3;
    public static int ed_description                   = 0x7F0A01A4;
    public static int ed_email                         = 0x7F0A01A5;
    public static int ed_emergency_msg                 = 0x7F0A01A6;
    public static int ed_end_sec                       = 0x7F0A01A7;
    public static int ed_end_time                      = 0x7F0A01A8;
    /**
     * ed_firstName (0x01A9) and ed_firstname (0x01AA) are adjacent values whose names differ only
     * in the case of N. Either one compiles in the other's place, so check the case before editing
     * a reference to them.
     */
    public static int ed_firstName                     = 0x7F0A01A9;
    public static int ed_firstname                     = 0x7F0A01AA;
    public static int ed_fullname                      = 0x7F0A01AB;
    public static int ed_invitationCode                = 0x7F0A01AC;
    public static int ed_lastName                      = 0x7F0A01AD;
    public static int ed_new_password                  = 0x7F0A01AE;
    public static int ed_password                      = 0x7F0A01AF;
    public static int ed_phone_countrycode             = 0x7F0A01B0;
    public static int ed_phone_number                  = 0x7F0A01B1;
    public static int ed_set_number                    = 0x7F0A01B2;
    public static int ed_set_time                      = 0x7F0A01B3;
    public static int ed_start_sec                     = 0x7F0A01B4;
    public static int ed_start_time                    = 0x7F0A01B5;
    public static int ed_write_msg                     = 0x7F0A01B6;
    /**
     * editEmailAddress, editPassword and editTextDialogUserInput sort before edit_profile. Capital
     * letters after "edit" come below '_', which in turn is below the lowercase 'm' of
     * editmessage.
     */
    public static int editEmailAddress                 = 0x7F0A01B8;
    public static int editPassword                     = 0x7F0A01B9;
    public static int editTextDialogUserInput          = 0x7F0A01BA;
    public static int edit_profile                     = 0x7F0A01BB;
    public static int editmessage                      = 0x7F0A01BE;
    public static int emojicons                        = 0x7F0A01C3;
    public static int empty_view                       = 0x7F0A01CD;
    public static int enable_image                     = 0x7F0A01CE;
    public static int et_geofence_name                 = 0x7F0A01D5;
    public static int et_message                       = 0x7F0A01D6;
    public static int et_msg                           = 0x7F0A01D7;
    public static int events                           = 0x7F0A01D8;
    public static int fab_add_reward                   = 0x7F0A01DC;
    public static int floating_image                   = 0x7F0A01EA;
    public static int fo_link                          = 0x7F0A01EB;
    public static int forbit_link                      = 0x7F0A01ED;
    public static int forgot_password                  = 0x7F0A01EF;
    public static int fragment                         = 0x7F0A01F0;
    /**
     * frame (0x01F2), frameLayout (0x01F3) and framelayout_loading (0x01F4) are three ids.
     * frameLayout and framelayout_loading first differ at 'L' versus 'l', and that difference
     * decides their order.
     */
    public static int frame                            = 0x7F0A01F2;
    public static int frameLayout                      = 0x7F0A01F3;
    public static int framelayout_loading              = 0x7F0A01F4;
    public static int free                             = 0x7F0A01F5;
    public static int gallery                          = 0x7F0A01F8;
    public static int gallery_camera                   = 0x7F0A01F9;
    public static int gallery_refresh                  = 0x7F0A01FA;
    public static int geo_address                      = 0x7F0A01FB;
    public static int get_started                      = 0x7F0A01FC;
    public static int girl_btn                         = 0x7F0A01FF;
    /**
     * 0x0201 is 513, so googleDrawer is 2131362305 in decimal. It is not one of the drawer_
     * fields, which all sit between 0x018E and 0x019A.
     */
    public static int googleDrawer                     = 0x7F0A0201;
    public static int gridView                         = 0x7F0A0204;
    public static int header                           = 0x7F0A0208;
    public static int help                             = 0x7F0A020A;
    public static int help_btn                         = 0x7F0A020B;
    /**
     * The icon_ fields run from 0x0218 to 0x0230 but skip 0x0223, 0x0226 and 0x022E. Counting
     * positions within this group therefore does not give an id.
     */
    public static int icon_about                       = 0x7F0A0218;
    public static int icon_approval_arrow_task         = 0x7F0A0219;
    public static int icon_apps                        = 0x7F0A021A;
    public static int icon_arrow                       = 0x7F0A021B;
    public static int icon_arrow_task                  = 0x7F0A021C;
    public static int icon_ch                          = 0x7F0A021D;
    public static int icon_contacts                    = 0x7F0A021E;
    public static int icon_delete                      = 0x7F0A021F;
    public static int icon_du                          = 0x7F0A0220;
    public static int icon_edit_profile                = 0x7F0A0221;
    public static int icon_events                      = 0x7F0A0222;
    public static int icon_help                        = 0x7F0A0224;
    public static int icon_image                       = 0x7F0A0225;
    public static int icon_permissions                 = 0x7F0A0227;
    public static int icon_photos                      = 0x7F0A0228;
    public static int icon_places                      = 0x7F0A0229;
    public static int icon_so                          = 0x7F0A022A;
    public static int icon_sync                        = 0x7F0A022B;
    public static int icon_tm                          = 0x7F0A022C;
    public static int icon_uninstall                   = 0x7F0A022D;
    public static int icon_wb                          = 0x7F0A022F;
    public static int icon_where_are_they              = 0x7F0A0230;
    public static int icons                            = 0x7F0A0231;
    public static int im_change_mapview                = 0x7F0A0235;
    /**
     * im_delete (0x0236), im_dlt (0x0237), icon_delete (0x021F), txt_delete (0x0572) and
     * view_delete (0x05AE) are five separate ids with names built around deleting. Each one has to
     * be picked by its exact name.
     */
    public static int im_delete                        = 0x7F0A0236;
    public static int im_dlt                           = 0x7F0A0237;
    public static int im_edit                          = 0x7F0A0238;
    public static int im_fragmentImage                 = 0x7F0A0239;
    public static int im_mem_pic                       = 0x7F0A023A;
    public static int im_member_icon_arrow             = 0x7F0A023B;
    public static int im_member_profile_pic            = 0x7F0A023C;
    public static int im_member_type                   = 0x7F0A023D;
    public static int im_mylocation                    = 0x7F0A023E;
    public static int im_person_profile_pic            = 0x7F0A023F;
    public static int im_photo                         = 0x7F0A0240;
    public static int im_setting_icon                  = 0x7F0A0241;
    public static int im_userImage                     = 0x7F0A0242;
    public static int im_userPhoto                     = 0x7F0A0243;
    public static int im_userPhoto_marker              = 0x7F0A0244;
    /**
     * image (0x0245) and image1 (0x0246) sort ahead of imageCloud. In the same way, imageView8
     * (0x024E) directly follows imageView5 (0x024D). The digit suffixes in these names do not give
     * offsets.
     */
    public static int image                            = 0x7F0A0245;
    public static int image1                           = 0x7F0A0246;
    public static int imageCloud                       = 0x7F0A0247;
    public static int imageMac                         = 0x7F0A0248;
    public static int imageView                        = 0x7F0A0249;
    public static int imageView2                       = 0x7F0A024A;
    public static int imageView3                       = 0x7F0A024B;
    public static int imageView4                       = 0x7F0A024C;
    public static int imageView5                       = 0x7F0A024D;
    public static int imageView8                       = 0x7F0A024E;
    public static int image_detail                     = 0x7F0A024F;
    public static int image_number_txt                 = 0x7F0A0250;
    public static int image_panic_txt                  = 0x7F0A0251;
    public static int image_time_txt                   = 0x7F0A0252;
    /**
     * imbtn_selectphoto (0x0253) falls between image_time_txt and imgLogo. 'b' sorts after 'a' of
     * "image" and before 'g' of "img".
     */
    public static int imbtn_selectphoto                = 0x7F0A0253;
    public static int imgLogo                          = 0x7F0A0254;
    public static int img_after                        = 0x7F0A0255;
    public static int img_avatar                       = 0x7F0A0256;
    public static int img_back                         = 0x7F0A0257;
    public static int img_change_pic                   = 0x7F0A0258;
    public static int img_checkin                      = 0x7F0A0259;
    public static int img_familyIcon                   = 0x7F0A025A;
    public static int img_icon_checkin                 = 0x7F0A025B;
    public static int img_icon_hours                   = 0x7F0A025C;
    public static int img_icon_invite                  = 0x7F0A025D;
    public static int img_icon_takephoto               = 0x7F0A025E;
    public static int img_inviattion                   = 0x7F0A025F;
    public static int img_lock                         = 0x7F0A0260;
    public static int img_lock_icon                    = 0x7F0A0261;
    public static int img_panic                        = 0x7F0A0262;
    /**
     * img_photo (0x0263) and im_photo (0x0240) are different ids. The extra g moves this name into
     * the img_ group, 35 values later.
     */
    public static int img_photo                        = 0x7F0A0263;
    public static int img_pickup                       = 0x7F0A0264;
    public static int img_unlock                       = 0x7F0A0265;
    public static int img_uploadphoto                  = 0x7F0A0266;
    /**
     * in holds 0x0268. Only its value is stated here; the field is used by its name as it stands.
     */
    public static int in                               = 0x7F0A0268;
    public static int include                          = 0x7F0A0269;
    public static int indicator                        = 0x7F0A026D;
    public static int info                             = 0x7F0A026E;
    public static int install_guide                    = 0x7F0A026F;
    public static int invitation_text                  = 0x7F0A0277;
    public static int invite_member                    = 0x7F0A0278;
    public static int ip                               = 0x7F0A027A;
    public static int ip_addr                          = 0x7F0A027B;
    public static int iphone_layout                    = 0x7F0A027C;
    public static int iphone_linear                    = 0x7F0A027D;
    public static int item_name                        = 0x7F0A0280;
    public static int item_subtitle                    = 0x7F0A0281;
    public static int item_title                       = 0x7F0A0282;
    public static int iv_check_in                      = 0x7F0A0284;
    public static int l1                               = 0x7F0A0287;
    public static int later_or_next                    = 0x7F0A028A;
    public static int layout                           = 0x7F0A028B;
    public static int layout_check_in                  = 0x7F0A028C;
    public static int layout_linear                    = 0x7F0A028D;
    public static int layout_root                      = 0x7F0A028E;
    public static int layout_success                   = 0x7F0A028F;
    /**
     * left (0x0290), right (0x03C5), top (0x04E6) and bottom (0x00B0) are spread far apart because
     * the names sort far apart. Nothing links them numerically.
     */
    public static int left                             = 0x7F0A0290;
    public static int left_rel                         = 0x7F0A0292;
    public static int lg_btn                           = 0x7F0A0294;
    public static int lin                              = 0x7F0A0296;
    public static int lin1                             = 0x7F0A0297;
    public static int linearLayout_2fa                 = 0x7F0A029B;
    public static int linearLayout_apple_id            = 0x7F0A029C;
    public static int linear_zone                      = 0x7F0A029D;
    public static int linearhistoryitem                = 0x7F0A029E;
    public static int linearlayoutbottom               = 0x7F0A029F;
    public static int linearlayouttop                  = 0x7F0A02A0;
    public static int linearpanicclock                 = 0x7F0A02A1;
    /**
     * 0x02A2 is 674, so list is 2131362466 in decimal. listViewWidget (0x02A4) sorts between list
     * and list_chat because 'V' (86) is lower than '_' (95), while lowercase listview lands later
     * at 0x02B1.
     */
    public static int list                             = 0x7F0A02A2;
    public static int listViewWidget                   = 0x7F0A02A4;
    public static int list_chat                        = 0x7F0A02A5;
    public static int list_contact_phone               = 0x7F0A02A6;
    public static int list_geo_settings                = 0x7F0A02A7;
    public static int list_mem_speedAlert              = 0x7F0A02A9;
    /**
     * list_member (0x02AA), list_member1 (0x02AB), list_member_chat (0x02AC), list_member_contacts
     * (0x02AD) and list_members (0x02AE) are five consecutive ids. They are ordered by the
     * character after "member": end of name, then '1', '_' and 's'.
     */
    public static int list_member                      = 0x7F0A02AA;
    public static int list_member1                     = 0x7F0A02AB;
    public static int list_member_chat                 = 0x7F0A02AC;
    public static int list_member_contacts             = 0x7F0A02AD;
    public static int list_members                     = 0x7F0A02AE;
    public static int list_near_me                     = 0x7F0A02AF;
    public static int list_shared_photos               = 0x7F0A02B0;
    public static int listview                         = 0x7F0A02B1;
    public static int listview_geofence                = 0x7F0A02B2;
    public static int listview_locationhistory         = 0x7F0A02B3;
    public static int listview_pickme                  = 0x7F0A02B4;
    public static int listview_product                 = 0x7F0A02B5;
    public static int ll                               = 0x7F0A02B6;
    public static int location                         = 0x7F0A02B7;
    public static int location_continue_btn            = 0x7F0A02B8;
    public static int location_layout                  = 0x7F0A02B9;
    public static int location_notify_linear           = 0x7F0A02BA;
    public static int lock_imageView                   = 0x7F0A02BB;
    /**
     * This long name is an ordinary static int like the others. It does not line up with the
     * padded column, and that has no effect on its value of 0x02BC.
     */
    public static int lock_schedule_swipe_refresh_layout = 0x7F0A02BC;
    public static int lock_text                        = 0x7F0A02BD;
    public static int login_text                       = 0x7F0A02BE;
    public static int main_continue_btn                = 0x7F0A02C0;
    public static int main_layout                      = 0x7F0A02C1;
    public static int map1234                          = 0x7F0A02C2;
    public static int map_create_geofence              = 0x7F0A02C3;
    public static int map_locationhistory              = 0x7F0A02C4;
    public static int map_of_card                      = 0x7F0A02C5;
    public static int mapview                          = 0x7F0A02C6;
    /**
     * The value jumps from mapview (0x02C6) to maybe_later (0x02E1), a step of 27. Gaps like this
     * occur throughout the table and carry no meaning that the code uses.
     */
    public static int maybe_later                      = 0x7F0A02E1;
    public static int mem_profile_rl                   = 0x7F0A02E3;
    public static int member_type_layout               = 0x7F0A02E4;
    public static int message                          = 0x7F0A02E5;
    public static int messenger_drawer                 = 0x7F0A02E6;
    public static int messenger_toolbar_actionbar      = 0x7F0A02E7;
    public static int mom_btn                          = 0x7F0A02EC;
    public static int msg                              = 0x7F0A02F5;
    public static int msgby_time                       = 0x7F0A02F6;
    public static int msgto_time                       = 0x7F0A02F7;
    /**
     * name, name1, name2 and name3 hold the consecutive values 0x0310 to 0x0313. 0x0310 is 784, so
     * name is 2131362576 in decimal.
     */
    public static int name                             = 0x7F0A0310;
    public static int name1                            = 0x7F0A0311;
    public static int name2                            = 0x7F0A0312;
    public static int name3                            = 0x7F0A0313;
    public static int navigationHeader                 = 0x7F0A0314;
    public static int navigation_home                  = 0x7F0A031C;
    public static int navigation_map                   = 0x7F0A031D;
    public static int navigation_more                  = 0x7F0A031E;
    public static int navigation_view                  = 0x7F0A031F;
    public static int need_help                        = 0x7F0A0320;
    public static int network_icon                     = 0x7F0A0321;
    public static int network_ip                       = 0x7F0A0322;
    public static int network_type                     = 0x7F0A0323;
    public static int next                             = 0x7F0A0327;
    public static int next_btn                         = 0x7F0A0328;
    public static int no_contact_history               = 0x7F0A032B;
    public static int no_history                       = 0x7F0A032C;
    public static int no_of_rewards                    = 0x7F0A032D;
    public static int no_record                        = 0x7F0A032E;
    public static int not_now                          = 0x7F0A0332;
    public static int not_say_btn                      = 0x7F0A0333;
    public static int notification_continue_btn        = 0x7F0A0335;
    public static int notification_layout              = 0x7F0A0336;
    /**
     * number to number3 run from 0x0339 to 0x033C, so number2 equals number + 2 here. That
     * equality holds only because of these literals, so code should name the field it needs.
     */
    public static int number                           = 0x7F0A0339;
    public static int number1                          = 0x7F0A033A;
    public static int number2                          = 0x7F0A033B;
    public static int number3                          = 0x7F0A033C;
    /**
     * out is 0x0351, 21 past number3 at 0x033C. Only its value is stated here; the field is used
     * by its name as it stands.
     */
    public static int out                              = 0x7F0A0351;
    public static int pager                            = 0x7F0A0356;
    public static int panic                            = 0x7F0A0357;
    public static int panic_img                        = 0x7F0A0358;
    public static int panic_linear                     = 0x7F0A0359;
    public static int panic_ok_btn                     = 0x7F0A035A;
    /**
     * The parent_ fields span 0x035F to 0x036F and skip 0x0364. parent_no_of_rewards is 0x0365,
     * while no_of_rewards (0x032D) is a separate id elsewhere in the table.
     */
    public static int parent_approval_task_relative    = 0x7F0A035F;
    public static int parent_assigned_task             = 0x7F0A0360;
    public static int parent_btn_approve               = 0x7F0A0361;
    public static int parent_btn_reject                = 0x7F0A0362;
    public static int parent_linear                    = 0x7F0A0363;
    public static int parent_no_of_rewards             = 0x7F0A0365;
    public static int parent_reward_point_relativeLayout = 0x7F0A0366;
    public static int parent_reward_point_text         = 0x7F0A0367;
    public static int parent_task_description          = 0x7F0A0368;
    public static int parent_task_linear_layout        = 0x7F0A0369;
    public static int parent_tv_assigned_by            = 0x7F0A036A;
    public static int parent_tv_due_time               = 0x7F0A036B;
    public static int parent_tv_last_submission        = 0x7F0A036C;
    public static int parent_tv_status                 = 0x7F0A036D;
    public static int parent_tv_when                   = 0x7F0A036E;
    public static int parent_type_container            = 0x7F0A036F;
    public static int password_ok_btn                  = 0x7F0A0370;
    public static int perm_detail                      = 0x7F0A0376;
    public static int perm_tittle                      = 0x7F0A0377;
    public static int permission_icon                  = 0x7F0A0378;
    public static int permission_list                  = 0x7F0A0379;
    public static int permission_tittle                = 0x7F0A037A;
    public static int permissions                      = 0x7F0A037B;
    public static int phone                            = 0x7F0A037C;
    public static int phone_name                       = 0x7F0A037D;
    public static int phone_type                       = 0x7F0A037E;
    public static int photos                           = 0x7F0A037F;
    /**
     * pic, pic1, pic2 and pic3 hold 0x0380 to 0x0383. These are separate from child_pic,
     * contact_pic and user_pic, which sit in their own parts of the table.
     */
    public static int pic                              = 0x7F0A0380;
    public static int pic1                             = 0x7F0A0381;
    public static int pic2                             = 0x7F0A0382;
    public static int pic3                             = 0x7F0A0383;
    public static int pick                             = 0x7F0A0384;
    public static int places                           = 0x7F0A0386;
    public static int places_panic_container           = 0x7F0A0387;
    public static int points_text_linear_layout        = 0x7F0A0389;
    public static int popup_element                    = 0x7F0A038B;
    public static int premium                          = 0x7F0A038E;
    public static int profile_linear_layout            = 0x7F0A0390;
    public static int progress                         = 0x7F0A0391;
    /**
     * progressBar (0x0392) and progressbar (0x0395) differ only in the case of B, and they are
     * three apart. A third name, progress (0x0391), is different again.
     */
    public static int progressBar                      = 0x7F0A0392;
    public static int progressbar                      = 0x7F0A0395;
    /**
     * r1 to r8 take the eight consecutive values 0x0396 to 0x039D. Only the values are stated
     * here; each field is used by its name as it stands.
     */
    public static int r1                               = 0x7F0A0396;
    public static int r2                               = 0x7F0A0397;
    public static int r3                               = 0x7F0A0398;
    public static int r4                               = 0x7F0A0399;
    public static int r5                               = 0x7F0A039A;
    public static int r6                               = 0x7F0A039B;
    public static int r7                               = 0x7F0A039C;
    public static int r8                               = 0x7F0A039D;
    public static int radius                           = 0x7F0A039F;
    public static int rate_it                          = 0x7F0A03A0;
    public static int rating_text                      = 0x7F0A03A1;
    public static int recurring_toggle                 = 0x7F0A03A4;
    public static int recyclerlist                     = 0x7F0A03A5;
    public static int rel                              = 0x7F0A03A6;
    public static int rel_checkin                      = 0x7F0A03A7;
    public static int rel_chid_pic                     = 0x7F0A03A8;
    public static int rel_copytext                     = 0x7F0A03A9;
    public static int rel_layout                       = 0x7F0A03AA;
    public static int rel_middle                       = 0x7F0A03AB;
    public static int rel_tv_title                     = 0x7F0A03AC;
    public static int rel_welcome_invite               = 0x7F0A03AD;
    public static int relat                            = 0x7F0A03AE;
    public static int relativ_upload                   = 0x7F0A03AF;
    public static int relative                         = 0x7F0A03B0;
    public static int relative1                        = 0x7F0A03B1;
    /**
     * relative (0x03B0), relative1 (0x03B1) and relativeLayout to relativeLayout3 (0x03B2 to
     * 0x03B4) are consecutive. relative_circle and the other relative_ names follow, because '_'
     * sorts after both '1' and 'L'.
     */
    public static int relativeLayout                   = 0x7F0A03B2;
    public static int relativeLayout2                  = 0x7F0A03B3;
    public static int relativeLayout3                  = 0x7F0A03B4;
    public static int relative_circle                  = 0x7F0A03B5;
    public static int relative_lock                    = 0x7F0A03B6;
    public static int relative_panic_sent              = 0x7F0A03B7;
    public static int relative_welcome                 = 0x7F0A03B8;
    public static int reward_approval_linear_layout    = 0x7F0A03BB;
    public static int reward_approval_points           = 0x7F0A03BC;
    public static int reward_approved_by               = 0x7F0A03BD;
    public static int reward_linear_layout             = 0x7F0A03BE;
    public static int reward_point_relativeLayout      = 0x7F0A03BF;
    public static int reward_point_text                = 0x7F0A03C0;
    public static int reward_points                    = 0x7F0A03C1;
    public static int reward_status                    = 0x7F0A03C2;
    public static int reward_text_linear_layout        = 0x7F0A03C3;
    public static int right                            = 0x7F0A03C5;
    public static int right_rel                        = 0x7F0A03C8;
    /**
     * The rl-prefixed names are ordered rl, rl1, rl2, rl_alert, rl_uploading_layout, rlt, rlv,
     * from 0x03CA to 0x03D0. The order follows from digits < '_' < lowercase letters in character
     * code.
     */
    public static int rl                               = 0x7F0A03CA;
    public static int rl1                              = 0x7F0A03CB;
    public static int rl2                              = 0x7F0A03CC;
    public static int rl_alert                         = 0x7F0A03CD;
    public static int rl_uploading_layout              = 0x7F0A03CE;
    public static int rlt                              = 0x7F0A03CF;
    public static int rlv                              = 0x7F0A03D0;
    /**
     * save (0x03D4) is not the same id as btn_save (0x00D6). A name that shares a word with
     * another field still holds a value of its own.
     */
    public static int save                             = 0x7F0A03D4;
    public static int schedule_btn                     = 0x7F0A03D9;
    public static int schedule_child_pic               = 0x7F0A03DA;
    public static int schedule_list                    = 0x7F0A03DB;
    public static int schedule_list_recyclerview       = 0x7F0A03DC;
    public static int schedule_lock_list_toolbar       = 0x7F0A03DD;
    public static int schedule_lock_status             = 0x7F0A03DE;
    public static int schedule_name                    = 0x7F0A03DF;
    public static int schedule_time                    = 0x7F0A03E0;
    public static int schedule_title                   = 0x7F0A03E1;
    public static int scroll                           = 0x7F0A03E3;
    public static int scrollView                       = 0x7F0A03E6;
    public static int search_button                    = 0x7F0A03EA;
    public static int search_linear_layout             = 0x7F0A03EE;
    public static int search_text                      = 0x7F0A03F2;
    public static int sec_relative                     = 0x7F0A03F4;
    public static int seekbar                          = 0x7F0A03F5;
    public static int seekbar_radius                   = 0x7F0A03F6;
    public static int select_date                      = 0x7F0A03F7;
    public static int select_mark                      = 0x7F0A03F9;
    public static int selective_child_list             = 0x7F0A03FC;
    public static int send_btn                         = 0x7F0A03FD;
    public static int send_msg                         = 0x7F0A03FE;
    /**
     * 0x0400 is 1024, so set_schedule_lock_toolbar is 2131362816 in decimal.
     * schedule_lock_list_toolbar (0x03DD) is a separate id with a similar name.
     */
    public static int set_schedule_lock_toolbar        = 0x7F0A0400;
    public static int setting_header_layout            = 0x7F0A0401;
    public static int settings                         = 0x7F0A0402;
    public static int settings_section                 = 0x7F0A0403;
    public static int share_card                       = 0x7F0A0404;
    public static int share_layout                     = 0x7F0A0405;
    public static int sharephoto_drawer                = 0x7F0A0408;
    public static int sharephoto_toolbar_actionbar     = 0x7F0A0409;
    public static int show_hide                        = 0x7F0A040E;
    /**
     * signIn (0x040F), signUp_text (0x0410) and sign_out (0x0411) are consecutive. Both camel-case
     * names sort before sign_out because 'I' and 'U' are lower than '_'.
     */
    public static int signIn                           = 0x7F0A040F;
    public static int signUp_text                      = 0x7F0A0410;
    public static int sign_out                         = 0x7F0A0411;
    public static int size                             = 0x7F0A0413;
    public static int skip                             = 0x7F0A0414;
    public static int slidingLayer1                    = 0x7F0A0418;
    public static int smiley                           = 0x7F0A0419;
    /**
     * spinner1 (0x0421) and spinner2 (0x0422) are adjacent, and timer_spinner (0x04D5) is far from
     * both. Each one holds its own id.
     */
    public static int spinner1                         = 0x7F0A0421;
    public static int spinner2                         = 0x7F0A0422;
    public static int ssid                             = 0x7F0A042C;
    public static int start_date                       = 0x7F0A0432;
    public static int stats                            = 0x7F0A0435;
    public static int stats1                           = 0x7F0A0436;
    public static int stats2                           = 0x7F0A0437;
    public static int status_everything                = 0x7F0A0439;
    public static int status_linear                    = 0x7F0A043A;
    public static int subnet                           = 0x7F0A043F;
    public static int swipe_refresh_layout             = 0x7F0A0441;
    /**
     * swt_on_enter (0x0442), swt_on_exit (0x0443) and swt_speed (0x0444) are consecutive. tv_enter
     * (0x0516) and tv_exit (0x0517) are separate ids with related names.
     */
    public static int swt_on_enter                     = 0x7F0A0442;
    public static int swt_on_exit                      = 0x7F0A0443;
    public static int swt_speed                        = 0x7F0A0444;
    public static int sync                             = 0x7F0A0445;
    public static int sync_now                         = 0x7F0A0446;
    public static int system_model                     = 0x7F0A0447;
    /**
     * tabImg (0x0448), tabText (0x044A), tab_layout (0x044B) and tabs (0x044C) follow capitals <
     * '_' < lowercase. Note that 0x0449 is skipped between the first two.
     */
    public static int tabImg                           = 0x7F0A0448;
    public static int tabText                          = 0x7F0A044A;
    public static int tab_layout                       = 0x7F0A044B;
    public static int tabs                             = 0x7F0A044C;
    /**
     * The task_ fields run from 0x045A to 0x046D. task_approval_ names come first because "task_a"
     * is the lowest continuation, and tasks_swipe_refresh_layout closes the run because 's' is
     * higher than '_'.
     */
    public static int task_approval_assignTo_text      = 0x7F0A045A;
    public static int task_approval_check              = 0x7F0A045B;
    public static int task_approval_description        = 0x7F0A045C;
    public static int task_approval_linear_layout      = 0x7F0A045D;
    public static int task_approval_submittedby        = 0x7F0A045E;
    public static int task_assignTo                    = 0x7F0A045F;
    public static int task_assignTo_text               = 0x7F0A0460;
    public static int task_check                       = 0x7F0A0461;
    public static int task_desc_hint_text              = 0x7F0A0462;
    public static int task_description                 = 0x7F0A0463;
    public static int task_description_edit_text       = 0x7F0A0464;
    public static int task_detail_activity_layout      = 0x7F0A0465;
    public static int task_detail_frameLayout          = 0x7F0A0466;
    public static int task_detail_toolbar_actionbar    = 0x7F0A0467;
    public static int task_linear_layout               = 0x7F0A0468;
    public static int task_nature                      = 0x7F0A0469;
    public static int task_recycle_linear              = 0x7F0A046A;
    public static int task_text                        = 0x7F0A046B;
    public static int task_view                        = 0x7F0A046C;
    public static int tasks_swipe_refresh_layout       = 0x7F0A046D;
    public static int ten_sec_btn                      = 0x7F0A046E;
    public static int textAddMember                    = 0x7F0A0473;
    /**
     * textView is 0x0479, or 1145 in the low half, which makes it 2131362937 in decimal. textview
     * at 0x04C1 is a different field 72 values later, and the two names differ only in the case of
     * V.
     */
    public static int textView                         = 0x7F0A0479;
    public static int textView0                        = 0x7F0A047A;
    public static int textView1                        = 0x7F0A047B;
    /**
     * Names are compared one character at a time, so textView10 (0x047C) comes right after
     * textView1 and before textView2 (0x0486). For the same reason, textView36 (0x0498) is
     * followed by textView4 (0x0499). The number in the name does not give the position.
     */
    public static int textView10                       = 0x7F0A047C;
    public static int textView11                       = 0x7F0A047D;
    public static int textView12                       = 0x7F0A047E;
    public static int textView13                       = 0x7F0A047F;
    public static int textView14                       = 0x7F0A0480;
    public static int textView15                       = 0x7F0A0481;
    public static int textView16                       = 0x7F0A0482;
    public static int textView17                       = 0x7F0A0483;
    public static int textView18                       = 0x7F0A0484;
    public static int textView19                       = 0x7F0A0485;
    public static int textView2                        = 0x7F0A0486;
    public static int textView20                       = 0x7F0A0487;
    public static int textView21                       = 0x7F0A0488;
    public static int textView22                       = 0x7F0A0489;
    public static int textView23                       = 0x7F0A048A;
    public static int textView24                       = 0x7F0A048B;
    public static int textView25                       = 0x7F0A048C;
    public static int textView26                       = 0x7F0A048D;
    public static int textView27                       = 0x7F0A048E;
    public static int textView28                       = 0x7F0A048F;
    public static int textView29                       = 0x7F0A0490;
    public static int textView3                        = 0x7F0A0491;
    public static int textView30                       = 0x7F0A0492;
    public static int textView31                       = 0x7F0A0493;
    public static int textView32                       = 0x7F0A0494;
    public static int textView33                       = 0x7F0A0495;
    public static int textView34                       = 0x7F0A0496;
    public static int textView35                       = 0x7F0A0497;
    public static int textView36                       = 0x7F0A0498;
    public static int textView4                        = 0x7F0A0499;
    public static int textView5                        = 0x7F0A049A;
    public static int textView6                        = 0x7F0A049B;
    public static int textView7                        = 0x7F0A049C;
    public static int textView8                        = 0x7F0A049D;
    public static int textView9                        = 0x7F0A049E;
    public static int textViewAppName                  = 0x7F0A049F;
    public static int textViewLogin                    = 0x7F0A04A0;
    /**
     * textView_android (0x04A1) comes after textViewLogin (0x04A0) because 'L' (76) is lower than
     * '_' (95). textView_wifi follows at 0x04A2.
     */
    public static int textView_android                 = 0x7F0A04A1;
    public static int textView_wifi                    = 0x7F0A04A2;
    public static int text_approved_by                 = 0x7F0A04A3;
    public static int text_frequency                   = 0x7F0A04A4;
    /**
     * The text_input_layout_ fields run from 0x04A7 to 0x04B0. text_input_password (0x04B1) comes
     * after the whole group because 'p' is higher than 'l' at the first point where the names
     * differ.
     */
    public static int text_input_layout_2fa            = 0x7F0A04A7;
    public static int text_input_layout_apple_id       = 0x7F0A04A8;
    public static int text_input_layout_confirm_password = 0x7F0A04A9;
    public static int text_input_layout_email          = 0x7F0A04AA;
    /**
     * text_input_layout_email (0x04AA) and text_input_layout_email_address (0x04AB) are distinct.
     * The shorter name, being a prefix of the longer, sorts first.
     */
    public static int text_input_layout_email_address  = 0x7F0A04AB;
    public static int text_input_layout_first_name     = 0x7F0A04AC;
    public static int text_input_layout_last_name      = 0x7F0A04AD;
    public static int text_input_layout_name           = 0x7F0A04AE;
    public static int text_input_layout_password       = 0x7F0A04AF;
    public static int text_input_layout_phone_number   = 0x7F0A04B0;
    public static int text_input_password              = 0x7F0A04B1;
    public static int text_message                     = 0x7F0A04B3;
    public static int text_no_of_points                = 0x7F0A04B4;
    public static int text_no_of_reward                = 0x7F0A04B5;
    public static int text_points                      = 0x7F0A04B6;
    public static int text_reward                      = 0x7F0A04B7;
    public static int text_reward_apply_to             = 0x7F0A04B8;
    public static int text_status                      = 0x7F0A04B9;
    public static int text_status_linear_layout        = 0x7F0A04BA;
    public static int textview                         = 0x7F0A04C1;
    /**
     * textview2 to textview4 (0x04C2 to 0x04C4) are separate from textView2 to textView4. The
     * lowercase v places them 60 or more values later.
     */
    public static int textview2                        = 0x7F0A04C2;
    public static int textview3                        = 0x7F0A04C3;
    public static int textview4                        = 0x7F0A04C4;
    public static int textviewDesc                     = 0x7F0A04C5;
    public static int textviewDesc2                    = 0x7F0A04C6;
    public static int textviewWifiDesc                 = 0x7F0A04C7;
    public static int textviewalert                    = 0x7F0A04C8;
    /**
     * th_sec_btn (0x04C9) and ten_sec_btn (0x046E) are far apart. The second letter of each name,
     * 'h' versus 'e', sends them to different parts of the table.
     */
    public static int th_sec_btn                       = 0x7F0A04C9;
    public static int till_date                        = 0x7F0A04CB;
    public static int time                             = 0x7F0A04CC;
    public static int time_container                   = 0x7F0A04CD;
    public static int time_layout                      = 0x7F0A04D0;
    public static int time_progressbar                 = 0x7F0A04D3;
    public static int timeout_text                     = 0x7F0A04D4;
    public static int timer_spinner                    = 0x7F0A04D5;
    public static int timetext                         = 0x7F0A04D6;
    public static int title                            = 0x7F0A04D7;
    public static int title_name                       = 0x7F0A04D9;
    public static int title_radius                     = 0x7F0A04DA;
    /**
     * toggle_Monthly (0x04DD) comes before toggle_approval (0x04DE) because 'M' (77) is lower than
     * 'a' (97). toggle_daily (0x04DF) and toggle_weekly (0x04E3) are not adjacent, so the toggle
     * names that mention periods of time do not form a numeric run.
     */
    public static int toggle_Monthly                   = 0x7F0A04DD;
    public static int toggle_approval                  = 0x7F0A04DE;
    public static int toggle_daily                     = 0x7F0A04DF;
    public static int toggle_relative_layout           = 0x7F0A04E0;
    public static int toggle_rewards                   = 0x7F0A04E1;
    public static int toggle_task                      = 0x7F0A04E2;
    public static int toggle_weekly                    = 0x7F0A04E3;
    public static int toolbar                          = 0x7F0A04E4;
    public static int toolbar_title                    = 0x7F0A04E5;
    public static int top                              = 0x7F0A04E6;
    public static int top_linear                       = 0x7F0A04E8;
    /**
     * The total_ fields run from 0x04E9 to 0x04F5. total_in_calls (0x04ED) is not the same id as
     * count_in_calls (0x0147) or total_in_call_time (0x04EC), despite the shared words.
     */
    public static int total                            = 0x7F0A04E9;
    public static int total_approval_points            = 0x7F0A04EA;
    public static int total_in                         = 0x7F0A04EB;
    public static int total_in_call_time               = 0x7F0A04EC;
    public static int total_in_calls                   = 0x7F0A04ED;
    public static int total_in_duration                = 0x7F0A04EE;
    public static int total_in_sms                     = 0x7F0A04EF;
    public static int total_out                        = 0x7F0A04F0;
    public static int total_out_call_time              = 0x7F0A04F1;
    public static int total_out_calls                  = 0x7F0A04F2;
    public static int total_out_duration               = 0x7F0A04F3;
    public static int total_out_sms                    = 0x7F0A04F4;
    public static int total_points                     = 0x7F0A04F5;
    /**
     * tv is 0x0502, which is 1282 in the low half and 2131363074 in decimal. tv1 follows at
     * 0x0503. Only their values are stated here.
     */
    public static int tv                               = 0x7F0A0502;
    public static int tv1                              = 0x7F0A0503;
    public static int tv_accuracy                      = 0x7F0A0504;
    public static int tv_add_member                    = 0x7F0A0505;
    public static int tv_address                       = 0x7F0A0506;
    public static int tv_address_locationitem          = 0x7F0A0507;
    public static int tv_assigned_by                   = 0x7F0A0508;
    public static int tv_battery                       = 0x7F0A0509;
    public static int tv_checked                       = 0x7F0A050A;
    public static int tv_choosephoto                   = 0x7F0A050B;
    public static int tv_contact_add                   = 0x7F0A050C;
    public static int tv_contact_email                 = 0x7F0A050D;
    public static int tv_contact_name                  = 0x7F0A050E;
    public static int tv_contact_number                = 0x7F0A050F;
    public static int tv_date                          = 0x7F0A0510;
    public static int tv_description                   = 0x7F0A0511;
    public static int tv_details                       = 0x7F0A0512;
    public static int tv_distance                      = 0x7F0A0513;
    public static int tv_due_time                      = 0x7F0A0514;
    public static int tv_end_time                      = 0x7F0A0515;
    public static int tv_enter                         = 0x7F0A0516;
    public static int tv_exit                          = 0x7F0A0517;
    public static int tv_filename                      = 0x7F0A0518;
    public static int tv_geo_mem_name                  = 0x7F0A0519;
    public static int tv_geofence_name                 = 0x7F0A051A;
    public static int tv_goInvisible                   = 0x7F0A051B;
    public static int tv_header_date                   = 0x7F0A051C;
    public static int tv_imageDate                     = 0x7F0A051D;
    public static int tv_imageName                     = 0x7F0A051E;
    public static int tv_imageSize                     = 0x7F0A051F;
    public static int tv_imagedescription              = 0x7F0A0520;
    public static int tv_imagesharedby                 = 0x7F0A0521;
    public static int tv_introcontent                  = 0x7F0A0522;
    public static int tv_inviteMessage                 = 0x7F0A0523;
    public static int tv_lastUpdate                    = 0x7F0A0524;
    public static int tv_last_msg                      = 0x7F0A0525;
    public static int tv_last_submission               = 0x7F0A0526;
    public static int tv_last_sync                     = 0x7F0A0527;
    public static int tv_list_header                   = 0x7F0A0528;
    public static int tv_location                      = 0x7F0A0529;
    /**
     * tv_memName (0x052A), tv_mem_nam (0x0531), tv_mem_name (0x0532) and tv_member_name (0x0536)
     * are four ids with near-identical names. tv_mem_nam sorts just before tv_mem_name because a
     * name that is a prefix of another comes first.
     */
    public static int tv_memName                       = 0x7F0A052A;
    public static int tv_memShortName                  = 0x7F0A052B;
    public static int tv_memType                       = 0x7F0A052C;
    public static int tv_mem_accu                      = 0x7F0A052D;
    public static int tv_mem_add                       = 0x7F0A052E;
    public static int tv_mem_date                      = 0x7F0A052F;
    public static int tv_mem_dis                       = 0x7F0A0530;
    public static int tv_mem_nam                       = 0x7F0A0531;
    public static int tv_mem_name                      = 0x7F0A0532;
    public static int tv_mem_time                      = 0x7F0A0533;
    public static int tv_member_address                = 0x7F0A0534;
    public static int tv_member_joindate               = 0x7F0A0535;
    public static int tv_member_name                   = 0x7F0A0536;
    public static int tv_msg                           = 0x7F0A0537;
    public static int tv_msg_time                      = 0x7F0A0538;
    public static int tv_name                          = 0x7F0A0539;
    public static int tv_no_geofence                   = 0x7F0A053A;
    public static int tv_number                        = 0x7F0A053B;
    public static int tv_panic_accuracy                = 0x7F0A053C;
    public static int tv_panic_address                 = 0x7F0A053D;
    public static int tv_panic_location                = 0x7F0A053E;
    public static int tv_panic_title                   = 0x7F0A053F;
    public static int tv_panicclock                    = 0x7F0A0540;
    public static int tv_phonetype                     = 0x7F0A0541;
    public static int tv_policy                        = 0x7F0A0542;
    public static int tv_premium                       = 0x7F0A0543;
    public static int tv_product                       = 0x7F0A0544;
    public static int tv_rewards                       = 0x7F0A0545;
    public static int tv_rights                        = 0x7F0A0546;
    public static int tv_sel_mem                       = 0x7F0A0547;
    public static int tv_send_by                       = 0x7F0A0548;
    public static int tv_send_by_image                 = 0x7F0A0549;
    public static int tv_send_to                       = 0x7F0A054A;
    public static int tv_send_to_image                 = 0x7F0A054B;
    public static int tv_setting_header                = 0x7F0A054C;
    public static int tv_setting_list_text             = 0x7F0A054D;
    public static int tv_sharedby                      = 0x7F0A054E;
    public static int tv_short                         = 0x7F0A054F;
    public static int tv_short_name                    = 0x7F0A0550;
    public static int tv_signal                        = 0x7F0A0551;
    public static int tv_size                          = 0x7F0A0552;
    public static int tv_speed                         = 0x7F0A0553;
    public static int tv_speed_alert                   = 0x7F0A0554;
    public static int tv_start_time                    = 0x7F0A0555;
    public static int tv_status                        = 0x7F0A0556;
    public static int tv_tasks                         = 0x7F0A0557;
    public static int tv_terms                         = 0x7F0A0558;
    public static int tv_text                          = 0x7F0A0559;
    public static int tv_they_arrive                   = 0x7F0A055A;
    public static int tv_time                          = 0x7F0A055B;
    public static int tv_time_locationhistory          = 0x7F0A055C;
    public static int tv_timedate_locationitem         = 0x7F0A055D;
    public static int tv_title                         = 0x7F0A055E;
    public static int tv_titlewelcome                  = 0x7F0A055F;
    public static int tv_totalMembers                  = 0x7F0A0560;
    /**
     * tv_total_no_points (0x0561), total_points (0x04F5) and text_no_of_points (0x04B4) each hold
     * a different id. Code must use the exact field that matches the view.
     */
    public static int tv_total_no_points               = 0x7F0A0561;
    public static int tv_userEmail                     = 0x7F0A0562;
    public static int tv_userName                      = 0x7F0A0563;
    public static int tv_userShortName                 = 0x7F0A0564;
    public static int tv_userType                      = 0x7F0A0565;
    public static int tv_user_address                  = 0x7F0A0566;
    public static int tv_user_msg                      = 0x7F0A0567;
    public static int tv_user_time                     = 0x7F0A0568;
    public static int tv_username                      = 0x7F0A0569;
    public static int tv_users_geofencelist            = 0x7F0A056A;
    public static int tv_ver                           = 0x7F0A056B;
    public static int tv_when                          = 0x7F0A056C;
    public static int tv_whoishere                     = 0x7F0A056D;
    public static int tv_wifi                          = 0x7F0A056E;
    public static int txt_ask                          = 0x7F0A056F;
    /**
     * txt_check_In (0x0570) and txt_checkin (0x0571) are adjacent but distinct. "txt_check_" sorts
     * first because '_' (95) is lower than 'i' (105).
     */
    public static int txt_check_In                     = 0x7F0A0570;
    public static int txt_checkin                      = 0x7F0A0571;
    public static int txt_delete                       = 0x7F0A0572;
    public static int txt_faq                          = 0x7F0A0573;
    /**
     * The txt_ weekday fields also follow alphabetical order: fri 0x0574, mon 0x0578, sat 0x057F,
     * sun 0x0581, thu 0x0584, tue 0x0588, wed 0x058B. Their distance from the matching btn_ field
     * is not fixed. For fri it is 0x04AD and for mon it is 0x04A9, so one set cannot be derived
     * from the other.
     */
    public static int txt_fri                          = 0x7F0A0574;
    public static int txt_inv_sent                     = 0x7F0A0575;
    public static int txt_invitation                   = 0x7F0A0576;
    public static int txt_member_msg                   = 0x7F0A0577;
    public static int txt_mon                          = 0x7F0A0578;
    public static int txt_number                       = 0x7F0A0579;
    public static int txt_panic                        = 0x7F0A057A;
    public static int txt_photo                        = 0x7F0A057B;
    public static int txt_pickup                       = 0x7F0A057C;
    public static int txt_rateus                       = 0x7F0A057D;
    public static int txt_resend                       = 0x7F0A057E;
    public static int txt_sat                          = 0x7F0A057F;
    public static int txt_status                       = 0x7F0A0580;
    public static int txt_sun                          = 0x7F0A0581;
    public static int txt_support                      = 0x7F0A0582;
    public static int txt_take_photo                   = 0x7F0A0583;
    public static int txt_thu                          = 0x7F0A0584;
    public static int txt_time                         = 0x7F0A0585;
    public static int txt_time_left                    = 0x7F0A0586;
    public static int txt_timestamp                    = 0x7F0A0587;
    public static int txt_tue                          = 0x7F0A0588;
    public static int txt_tutorial                     = 0x7F0A0589;
    public static int txt_unlock                       = 0x7F0A058A;
    public static int txt_wed                          = 0x7F0A058B;
    public static int txt_welcomeTitle                 = 0x7F0A058C;
    public static int txt_welcome_invite               = 0x7F0A058D;
    public static int txt_whereAreThey                 = 0x7F0A058E;
    public static int txtimage                         = 0x7F0A058F;
    public static int uninstall                        = 0x7F0A0592;
    public static int unlock_linear                    = 0x7F0A0594;
    public static int unlock_ok_btn                    = 0x7F0A0595;
    /**
     * This field is referenced only by its exact spelling, upoading_listview. Searches for similar
     * spellings will not find it.
     */
    public static int upoading_listview                = 0x7F0A0597;
    /**
     * url_date (0x0599), url_list (0x059A), url_name (0x059B) and url_title (0x059C) are
     * consecutive. Their order comes from the letter after "url_", not from any grouping in the
     * code.
     */
    public static int url_date                         = 0x7F0A0599;
    public static int url_list                         = 0x7F0A059A;
    public static int url_name                         = 0x7F0A059B;
    public static int url_title                        = 0x7F0A059C;
    public static int use                              = 0x7F0A059D;
    public static int user_email                       = 0x7F0A059F;
    public static int user_info                        = 0x7F0A05A0;
    public static int user_last_name                   = 0x7F0A05A1;
    public static int user_pic                         = 0x7F0A05A2;
    /**
     * v_view holds 0x05A3. Only its value is stated here; the field is used by its name as it
     * stands.
     */
    public static int v_view                           = 0x7F0A05A3;
    public static int version                          = 0x7F0A05A4;
    /**
     * view and view1 to view5 take the six consecutive values 0x05A7 to 0x05AC. The ordering is
     * the same as for name and pic: the bare name comes first, then the digits.
     */
    public static int view                             = 0x7F0A05A7;
    public static int view1                            = 0x7F0A05A8;
    public static int view2                            = 0x7F0A05A9;
    public static int view3                            = 0x7F0A05AA;
    public static int view4                            = 0x7F0A05AB;
    public static int view5                            = 0x7F0A05AC;
    public static int view_chng                        = 0x7F0A05AD;
    public static int view_delete                      = 0x7F0A05AE;
    public static int view_help                        = 0x7F0A05AF;
    /**
     * view_p1 to view_p6 hold 0x05B1 to 0x05B6. view_po (0x05B7) and view_pp (0x05B8) follow
     * because digits sort below 'o' and 'p', and 'o' (111) sorts below 'p' (112).
     */
    public static int view_p1                          = 0x7F0A05B1;
    public static int view_p2                          = 0x7F0A05B2;
    public static int view_p3                          = 0x7F0A05B3;
    public static int view_p4                          = 0x7F0A05B4;
    public static int view_p5                          = 0x7F0A05B5;
    public static int view_p6                          = 0x7F0A05B6;
    public static int view_po                          = 0x7F0A05B7;
    public static int view_pp                          = 0x7F0A05B8;
    /**
     * viewline (0x05BE) and viewpager (0x05BF) come after every view_ name because 'l' and 'p' are
     * higher than '_'. pager (0x0356) is a separate id much earlier in the table.
     */
    public static int viewline                         = 0x7F0A05BE;
    public static int viewpager                        = 0x7F0A05BF;
    public static int visited_wb                       = 0x7F0A05C2;
    public static int widget_add                       = 0x7F0A05C5;
    public static int widget_settings                  = 0x7F0A05C6;
    /**
     * wifi (0x05C7) to wifi_title (0x05CB) are consecutive. textView_wifi, textviewWifiDesc and
     * tv_wifi hold their own ids elsewhere, so a search by "wifi" alone finds several unrelated
     * values.
     */
    public static int wifi                             = 0x7F0A05C7;
    public static int wifi_icon                        = 0x7F0A05C8;
    public static int wifi_layout                      = 0x7F0A05C9;
    public static int wifi_linear                      = 0x7F0A05CA;
    public static int wifi_title                       = 0x7F0A05CB;
    /**
     * 0x05CF is 1487 in the low half, so wizard2_text is 2131363279 in decimal, the largest value
     * in the class. Across the 933 fields, the low halves fall between 3 and 1487. That span has
     * 1485 slots, so 552 numbers in the range belong to no field here.
     */
    public static int wizard2_text                     = 0x7F0A05CF;

}
