/*
 * Holds the integer identifiers of the app's menu resources, one public static int per menu name,
 * in the same shape as the layout table: no methods, no instances, and abstract only to block
 * construction.
 */
package app.resources;

public abstract class Menu2 {
    /**
     * Values run without gaps from 2131689472 here to 2131689500 at new_drawer, all above every
     * Layout value, so a menu constant never equals a layout constant.
     */
    public static int bottom_navigation_menu = 2131689472;
    public static int drawer = 2131689473;
    public static int main = 2131689474;
    public static int menu_add_child_btn = 2131689475;
    public static int menu_addressbook = 2131689476;
    public static int menu_alarm_check_in = 2131689477;
    public static int menu_attatch_file = 2131689478;
    public static int menu_auto_check_in = 2131689479;
    public static int menu_auto_check_in_list = 2131689480;
    public static int menu_check_in_dialog = 2131689481;
    public static int menu_date_selector = 2131689482;
    public static int menu_done_btn = 2131689483;
    public static int menu_gallery_camera = 2131689484;
    public static int menu_geo_fence_list = 2131689485;
    public static int menu_image_detail = 2131689486;
    public static int menu_location_his_list = 2131689487;
    public static int menu_location_history = 2131689488;
    /**
     * menu_location_history and menu_locationhistory differ only by an underscore and hold
     * different ids, 2131689488 and 2131689489.
     */
    public static int menu_locationhistory = 2131689489;
    public static int menu_lock_list = 2131689490;
    public static int menu_member_message = 2131689491;
    public static int menu_member_settings = 2131689492;
    public static int menu_next_btn = 2131689493;
    public static int menu_panic = 2131689494;
    public static int menu_panic_child = 2131689495;
    public static int menu_pickup = 2131689496;
    public static int menu_rating = 2131689497;
    public static int menu_refresh = 2131689498;
    public static int menu_spinner = 2131689499;
    public static int new_drawer = 2131689500;
}
