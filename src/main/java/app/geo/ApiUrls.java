package app.geo;

import com.jalmelia.child.R;
import com.jalmelia.child.controller.AppController;

/**
 * The family server's endpoints, all built from the base address in the string resource
 * server_url (a setting; the stand-in server in stubs/server answers the same paths).
 */
public final class ApiUrls {

    public static final String BASE = AppController.getAppContext().getString(R.string.server_url);

    public static String signUpUrl = BASE + "signup";
    public static String loginUrl = BASE + "login";
    public static String forgotPasswordUrl = BASE + "forgot_password";
    public static String isPremiumUrl = BASE + "is_premium";
    public static String sendVerifyEmailUrl = BASE + "send_verify_email";
    public static String verifyInvitationUrl = BASE + "verify_invitation";
    public static String familyMembersUrl = BASE + "family_members";
    public static String MEMBERS_URL = BASE + "family_members";
    public static String createInvitationUrl = BASE + "create_invitation";
    public static String reinviteUrl = BASE + "reinvite";
    public static String deleteProfileUrl = BASE + "delete_profile";
    public static String editProfileUrl = BASE + "edit_profile";
    public static String uploadSettingsUrl = BASE + "upload_settings";
    public static String checkinUrl = BASE + "checkin";
    public static String panicUrl = BASE + "panic";
    public static String pickupUrl = BASE + "pickup";
    public static String geofenceUrl = BASE + "geofence";
    public static String speedSettingsUrl = BASE + "speed_settings";
    public static String sendMessageUrl = BASE + "send_message";
    public static String signOutUrl = BASE + "sign_out";
    public static String verifyPasswordUrl = BASE + "verify_password";
    public static String forceSignOutUrl = BASE + "force_sign_out";
    public static String reportAbuseUrl = BASE + "report_abuse";
    public static String CLAIM_AWARD_URL = BASE + "claim_award";
    public static String PARSE_AWARDS_URL = BASE + "awards";
    public static String putAwardsUrl = BASE + "put_award";
    public static String SUBMIT_TASK_URL = BASE + "submit_task";
    public static String requestApprovalTaskUrl = BASE + "approve_task";
    public static String LOCK_DEVICE_URL = BASE + "lock_device";
    public static String putLockScheduleUrl = BASE + "put_lock_schedule";
    public static String editLockScheduleUrl = BASE + "edit_lock_schedule";
    public static String URL_FOR_GCM_REGISTRATION = BASE + "register_push";
    public static String syncUrl = BASE + "sync";
    public static String uploadLogsUrl = BASE + "upload_logs";
    public static String uploadPhotoUrl = BASE + "upload_photo";
    /** Photos and profile pictures: photoUrl + "?familyid=<id>&name=<file name>". */
    public static String photoUrl = BASE + "photo";

    private ApiUrls() {
    }
}
