package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.alerts.MembersFragment;
import app.geo.ApiUrls;
import app.model.Contact;
import app.sync.ServerSync;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.android.gms.maps.model.Marker;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.AddChildActivity;
import com.jalmelia.child.view.activity.ChildPermissionsActivity;
import com.jalmelia.child.view.activity.ContactListActivity;
import com.jalmelia.child.view.activity.CountryCodeListActivity;
import com.jalmelia.child.view.activity.EditProfileActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.InviteMemberActivity;
import com.jalmelia.child.view.activity.InviteMemeberProileActivity;
import com.jalmelia.child.view.activity.MemberDetailActivity1;
import com.jalmelia.child.view.activity.MemberSettingsActivity;
import com.jalmelia.child.view.activity.PhoneLogsTabActivity;
import com.jalmelia.child.view.activity.ProfileActivity;
import com.jalmelia.child.view.activity.SystemInfoActivity;
import com.jalmelia.child.view.activity.WiFiHistoryActivity;
import server.FamilyServer;

/** Family members, invitations, profiles, member settings and permissions, device info. */
public class MembersTest extends AppTest {

    static final String MOM = "mom@example.org";
    static final String DAD = "dad@example.org";

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The parent invites another adult; the server holds the pending member. */
    FamilyServer.Account inviteDad() {
        ApiRequests.sendInvitationWithImage(app(), ApiUrls.createInvitationUrl, DAD, "Dad", "Smith", "+1-5550111",
                "place_holder", null, prefs().getUserId(), "0");
        waitFor(() -> server.account(DAD) != null && members().size() == 2);
        return server.account(DAD);
    }

    /** Back on the parent's phone: she signs in again. */
    void signInMom() {
        boolean[] ok = {false};
        ApiRequests.login(app(), ApiUrls.loginUrl, MOM, "secret", 0, "", done(ok));
        waitFor(() -> ok[0]);
    }

    /** A record the member's own device uploaded to the server. */
    void uploaded(int owner, String kind, Object... kv) {
        Map<String, Object> rec = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) rec.put((String) kv[k], kv[k + 1]);
        rec.put("ownerid", owner);
        FamilyServer.Family fam = server.family(101);
        rec.put("webid", fam.nextWebId++);
        fam.kind(kind).add(rec);
    }

    /** Dad joined on his phone, which sent a fix (2 minutes old), its status and device details. */
    FamilyServer.Account dadWithPhone() {
        FamilyServer.Account dad = inviteDad();
        dad.joined = true;
        uploaded(dad.id, "fixes", "provider", "" + (System.currentTimeMillis() / 1000 - 120), "latitude", 52.5,
                "longitude", 13.4, "label", "Main Street 1", "accuracy", 12.0);
        uploaded(dad.id, "devices", "id", 7, "duration", 90, "title", "Charging", "rating", 1, "origin", "DadTel",
                "startedAt", "HomeWifi", "destination", "" + (System.currentTimeMillis() / 1000 - 60),
                "driverName", "3000", "driverPhone", "4000", "vehicle", "WIFI", "carModel", "10.0.0.7", "notes", "",
                "endedAt", "255.255.255.0");
        uploaded(dad.id, "deviceinfo", "deviceId", 7, "deviceName", "Dad's iPhone", "deviceType", "iPhone",
                "model", "iPhone 12", "productName", "iPhone", "osVersion", "17.1");
        return dad;
    }

    List<Contact> members() {
        return AppController.getInstance().getMemberController().getMembers(101, false);
    }

    /** What Sync now does: everything the family has is downloaded. */
    void syncAll() {
        prefs().setSynced(false);
        ServerSync.initServices(app());
        waitFor(() -> prefs().isSynced());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int drawableOf(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) lastDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void ok(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** The parent's member list (drawer row Dashboard), refreshed by pulling it down. */
    RecyclerView pulledMemberList() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.onItemClick(1);
        idle();
        MembersFragment list = (MembersFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        pull(list.refreshLayout);
        waitFor(() -> AppController.getInstance().getDataProvider().getDeviceStatus(1002) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rv = MembersFragment.memberRecycler;
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    static View row(RecyclerView rv, String nameStart) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_member_name)).getText().toString().startsWith(nameStart)) return row;
        }
        throw new AssertionError("no row " + nameStart);
    }

    // ---- family member list ----

    @Test
    public void memberListShowsServerMembersAfterPullToRefresh() throws Exception {
        parentSignsUp();
        dadWithPhone();
        View dad = row(pulledMemberList(), "Dad Smith");
        assertEquals("Main Street 1", ((TextView) dad.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(R.drawable.icon_user_battery_100, drawableOf(dad.findViewById(R.id.battery)));
        assertEquals(R.drawable.icon_phone, drawableOf(dad.findViewById(R.id.phone)));
        assertEquals(R.drawable.icon_awesome_wifi, drawableOf(dad.findViewById(R.id.wifi)));
    }

    @Test
    public void openMemberListShowsAMemberInvitedMeanwhile() {
        parentSignsUp();
        HomeActivity home = start(HomeActivity.class, null);
        home.onItemClick(1);
        idle();
        assertEquals(1, MembersFragment.memberRecycler.getAdapter().getItemCount());
        inviteDad();
        idle();
        assertEquals(2, MembersFragment.memberRecycler.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheMemberListDuringAPullDropsItsReload() throws Exception {
        parentSignsUp();
        HomeActivity home = start(HomeActivity.class, null);
        home.onItemClick(1);
        idle();
        pull(((MembersFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).refreshLayout);
        home.onItemClick(3);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(MembersFragment.memberRecycler);
    }

    @Test
    public void memberNameOpensDetailAndPendingRowOpensInvitedProfile() throws Exception {
        parentSignsUp();
        dadWithPhone();
        ApiRequests.sendInvitationWithImage(app(), ApiUrls.createInvitationUrl, "gran@example.org", "Gran", "Smith",
                "", "place_holder", null, prefs().getUserId(), "0");
        waitFor(() -> members().size() == 3);
        RecyclerView rv = pulledMemberList();
        Activity home = (Activity) rv.getContext();

        row(rv, "Dad Smith").findViewById(R.id.tv_member_name).performClick();
        Intent detail = started(home);
        assertEquals(MemberDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getBundleExtra("UserData").getString("webid"));

        row(rv, "Gran Smith (").performClick();
        Intent invited = started(home);
        assertEquals(InviteMemeberProileActivity.class.getName(), invited.getComponent().getClassName());
        assertEquals("Gran Smith", invited.getStringExtra("username"));
    }

    // ---- invite an adult ----

    /** The invite form as the Locate "add" tile opens it, with the parent tile chosen. */
    InviteMemberActivity inviteForm() {
        InviteMemberActivity form = start(InviteMemberActivity.class,
                new Intent(app(), InviteMemberActivity.class).putExtra("id", "NO"));
        form.findViewById(R.id.parent_linear).performClick();
        return form;
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    @Test
    public void inviteAdultWithCountryCodeCreatesPendingMember() {
        parentSignsUp();
        InviteMemberActivity form = inviteForm();
        type(form, R.id.ed_firstName, "Dad");
        type(form, R.id.user_last_name, "Smith");
        type(form, R.id.user_email, DAD);
        type(form, R.id.ed_phone_number, "5550111");
        // the country code comes from the picker
        form.findViewById(R.id.ed_phone_countrycode).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        CountryCodeListActivity codes = start(CountryCodeListActivity.class, pick);
        ListView list = codes.getListView();
        list.performItemClick(null, 1, 1);
        assertTrue(codes.isFinishing());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        assertEquals("+355", text(form, R.id.ed_phone_countrycode));

        form.findViewById(R.id.btn_sendinvite).performClick();
        waitFor(() -> members().size() == 2);
        FamilyServer.Account dad = server.account(DAD);
        assertEquals("+355-5550111", dad.phone);
        assertFalse(dad.joined);
        assertTrue(server.invitationMails().contains(DAD));
        Contact pending = AppController.getInstance().getMemberController().getMember(dad.id);
        assertEquals(0, pending.getAge());
    }

    @Test
    public void inviteRefusesBadEmailAndShortPhone() {
        parentSignsUp();
        InviteMemberActivity form = inviteForm();
        type(form, R.id.ed_firstName, "Dad");
        type(form, R.id.user_last_name, "Smith");
        type(form, R.id.user_email, "dad-at-example");
        type(form, R.id.ed_phone_number, "5550111");
        form.findViewById(R.id.btn_sendinvite).performClick();
        assertEquals(form.getString(R.string.EmailValidation), dialogMessage());

        type(form, R.id.user_email, DAD);
        type(form, R.id.ed_phone_number, "555");
        form.findViewById(R.id.btn_sendinvite).performClick();
        assertEquals(form.getString(R.string.PhoneValidation), dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.account(DAD));
    }

    @Test
    public void secondAdultInviteRefusedByMemberCap() {
        parentSignsUp();
        inviteDad();
        InviteMemberActivity form = inviteForm();
        type(form, R.id.ed_firstName, "Gran");
        type(form, R.id.user_last_name, "Smith");
        type(form, R.id.user_email, "gran@example.org");
        form.findViewById(R.id.btn_sendinvite).performClick();
        assertEquals(form.getString(R.string.member_constraint), ShadowToast.getTextOfLatestToast());
        assertNull(server.account("gran@example.org"));
    }

    @Test
    public void childTileOpensAddChildAndAddressBookOpensContacts() {
        parentSignsUp();
        InviteMemberActivity form = start(InviteMemberActivity.class,
                new Intent(app(), InviteMemberActivity.class).putExtra("id", "NO"));
        form.findViewById(R.id.child_linear).performClick();
        assertEquals(AddChildActivity.class.getName(), started(form).getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        shadowOf(form).clickMenuItem(R.id.action_addressbook);
        Intent contacts = started(form);
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        start(ContactListActivity.class, contacts);
    }

    // ---- pending member ----

    @Test
    public void pendingMemberShowsInstallTextAndEditProfileOpensProfile() throws Exception {
        parentSignsUp();
        FamilyServer.Account dad = inviteDad();
        AppController.getInstance().getMemberController().selectMember(
                AppController.getInstance().getMemberController().getMember(dad.id));
        InviteMemeberProileActivity invited = start(InviteMemeberProileActivity.class,
                new Intent(app(), InviteMemeberProileActivity.class).putExtra("username", "Dad Smith"));
        assertEquals("Dad Smith", text(invited, R.id.toolbar_title));
        assertEquals("Download Kin Beacon on Dad’s phone.", text(invited, R.id.txt_ask));
        assertEquals("Type the Invitation Code as received on the email.", text(invited, R.id.textView3));
        invited.findViewById(R.id.btn_edit_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), started(invited).getComponent().getClassName());
    }

    // ---- one member's last place ----

    Bundle userData(int id, String first, String last) {
        Bundle b = new Bundle();
        b.putString("webid", "" + id);
        b.putString("username", first + " " + last);
        b.putString("firstName", first);
        b.putString("lastName", last);
        return b;
    }

    @Test
    public void memberDetailShowsLastPlaceAndDeviceStatus() throws Exception {
        parentSignsUp();
        dadWithPhone();
        syncAll();
        MemberDetailActivity1 detail = start(MemberDetailActivity1.class,
                new Intent(app(), MemberDetailActivity1.class).putExtra("UserData", userData(1002, "Dad", "Smith")));
        idle();
        List<Marker> markers = detail.map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals(52.5, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("Main Street 1", text(detail, R.id.tv_address));
        assertEquals("12.0 Meters", text(detail, R.id.tv_accuracy));
        assertEquals("2 minutes ago", text(detail, R.id.tv_time));
        assertEquals(R.drawable.icon_user_battery_100, drawableOf(detail.batteryIcon));
        assertEquals(R.drawable.icon_awesome_wifi, drawableOf(detail.wifiIcon));
        assertEquals(R.drawable.icon_user_iphone, drawableOf(detail.phoneTypeIcon));
        assertTrue(text(detail, R.id.tv_last_sync).trim().length() > 0);
    }

    @Test
    public void ownProfileSettingsMenuOpensPermissions() {
        parentSignsUp();
        FamilyServer.Account kid = parentAddsChild("Kid");
        joinWithCode(kid.code);
        assertEquals("child", prefs().getAccountType());
        MemberDetailActivity1 detail = start(MemberDetailActivity1.class,
                new Intent(app(), MemberDetailActivity1.class).putExtra("UserData", userData(kid.id, "Kid", "")));
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.settings));
        shadowOf(detail).clickMenuItem(R.id.settings);
        assertEquals(ChildPermissionsActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void parentMemberDetailMenuOpensThatMembersLogsAndControls() {
        parentSignsUp();
        FamilyServer.Account kid = parentAddsChild("Kid");
        MemberDetailActivity1 detail = start(MemberDetailActivity1.class,
                new Intent(app(), MemberDetailActivity1.class).putExtra("UserData", userData(kid.id, "Kid", "")));
        int[] items = {R.id.call, R.id.data_usage, R.id.url_list, R.id.events, R.id.contacts, R.id.devices, R.id.tv_rewards, R.id.lock_text};
        Class<?>[] screens = {com.jalmelia.child.view.activity.PhoneLogsTabActivity.class,
                com.jalmelia.child.view.activity.DataUsageTabActivity.class, com.jalmelia.child.view.activity.UrlMonitoringActivity.class,
                com.jalmelia.child.view.activity.EventLogsActivity.class, com.jalmelia.child.view.activity.MemberContactsActivity.class,
                com.jalmelia.child.view.activity.SystemInfoActivity.class, com.jalmelia.child.view.activity.AwardActivity.class,
                com.jalmelia.child.view.activity.SetLockScheduleActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(detail).clickMenuItem(items[i]);
            Intent next = started(detail);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("" + kid.id, next.getBundleExtra("MemberData").getString("userid"));
            assertEquals(kid.id, next.getIntExtra("childid", -1));
        }
    }

    // ---- member settings ----

    /** The phone-log screen of a member, as the member detail opens it, and its help button. */
    Intent settingsOf(int id, String name) {
        Bundle memberData = new Bundle();
        memberData.putString("userid", "" + id);
        Bundle user = new Bundle();
        user.putString("webid", "" + id);
        user.putString("username", name);
        PhoneLogsTabActivity logs = start(PhoneLogsTabActivity.class, new Intent(app(), PhoneLogsTabActivity.class)
                .putExtra("MemberData", memberData).putExtra("UserData", user));
        logs.findViewById(R.id.help_btn).performClick();
        return started(logs);
    }

    /** Dad joined on his phone, which saved his sharing settings; Mom is back on hers and synced. */
    FamilyServer.Account dadWithSettings() {
        parentSignsUp();
        FamilyServer.Account dad = inviteDad();
        joinWithCode(dad.code);
        uploaded(dad.id, "settings", "memberId", dad.id, "location", 1, "contacts", 0, "photos", 1, "dataUsage", 0,
                "callHistory", 1, "textMessage", 0, "events", 1, "applications", 0, "website", 1);
        signInMom();
        syncAll();
        return dad;
    }

    @Test
    public void memberSettingsShowSwitchesAndForceSignOutReachesServer() {
        FamilyServer.Account dad = dadWithSettings();
        Intent open = settingsOf(dad.id, "Dad Smith");
        assertEquals(MemberSettingsActivity.class.getName(), open.getComponent().getClassName());
        MemberSettingsActivity settings = start(MemberSettingsActivity.class, open);
        assertTrue(((CheckBox) settings.findViewById(R.id.check_location)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.check_contacts)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.check_call)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.check_tm)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.check_wb)).isChecked());

        settings.findViewById(R.id.sign_out).performClick();
        assertEquals("Are you sure you want to forcefully sign out the child ?", dialogMessage());
        ok(lastDialog());
        waitFor(() -> server.devicesOf(dad.id).get(0).forcedOut);
    }

    @Test
    public void memberSettingsChangeAsksOnBackAndTheSaveReachesTheMembersDevice() {
        parentSignsUp();
        FamilyServer.Account kid = parentAddsChild("Kid");
        waitFor(() -> members().size() == 2);
        MemberSettingsActivity settings = start(MemberSettingsActivity.class, settingsOf(kid.id, "Kid"));
        ((CheckBox) settings.findViewById(R.id.check_location)).performClick();
        ((CheckBox) settings.findViewById(R.id.check_wb)).performClick();
        settings.onBackPressed();
        assertEquals(settings.getString(R.string.SaveSettingsMsg), dialogMessage());
        ok(lastDialog());
        waitFor(() -> !server.records(101, "settings").isEmpty());
        Map<String, Object> saved = server.records(101, "settings").get(0);
        assertEquals(kid.id, ((Number) saved.get("memberId")).intValue());
        assertEquals(1, ((Number) saved.get("location")).intValue());
        assertEquals(1, ((Number) saved.get("website")).intValue());
        // the member's own phone reads them when it joins
        newDevice();
        joinAs("Kid");
        waitFor(() -> AppController.getInstance().getDataProvider().getMemberSetting(kid.id).getWebsite() == 1);
        assertEquals(1, AppController.getInstance().getDataProvider().getMemberSetting(kid.id).getLocation());
    }

    @Test
    public void memberSettingsSaveKeepsTheChildsDashboardAndNotificationFlags() {
        parentSignsUp();
        FamilyServer.Account kid = parentAddsChild("Kid");
        waitFor(() -> members().size() == 2);
        uploaded(kid.id, "settings", "memberId", kid.id, "childDashboard", 1, "receiveNotification", 1, "location", 0);
        syncAll();
        MemberSettingsActivity settings = start(MemberSettingsActivity.class, settingsOf(kid.id, "Kid"));
        ((CheckBox) settings.findViewById(R.id.check_location)).performClick();
        settings.onBackPressed();
        ok(lastDialog());
        waitFor(() -> ((Number) server.records(101, "settings").get(0).get("location")).intValue() == 1);
        Map<String, Object> saved = server.records(101, "settings").get(0);
        assertEquals(1, ((Number) saved.get("childDashboard")).intValue());
        assertEquals(1, ((Number) saved.get("receiveNotification")).intValue());
    }

    @Test
    public void deleteMemberRemovesItOnServerAndHere() {
        FamilyServer.Account dad = dadWithSettings();
        MemberSettingsActivity settings = start(MemberSettingsActivity.class, settingsOf(dad.id, "Dad Smith"));
        settings.findViewById(R.id.delete_account).performClick();
        assertEquals(settings.getString(R.string.DeleteMemberMsg), dialogMessage());
        ok(lastDialog());
        waitFor(() -> dad.deleted);
        waitFor(() -> members().size() == 1);
    }

    // ---- my sharing permissions ----

    @Test
    public void ownPermissionsSavedToServerOnBack() {
        parentSignsUp();
        Intent open = settingsOf(1001, "Mom Smith");
        assertEquals(ChildPermissionsActivity.class.getName(), open.getComponent().getClassName());
        ChildPermissionsActivity perms = start(ChildPermissionsActivity.class, open);
        assertFalse(perms.checkLocation.isChecked());
        perms.checkLocation.performClick();
        perms.checkPhotos.performClick();
        perms.onBackPressed();
        assertEquals(perms.getString(R.string.SaveSettingsMsg), dialogMessage());
        ok(lastDialog());
        waitFor(() -> !server.records(101, "settings").isEmpty());
        Map<String, Object> saved = server.records(101, "settings").get(0);
        assertEquals(1001, ((Number) saved.get("ownerid")).intValue());
        assertEquals(1, ((Number) saved.get("location")).intValue());
        assertEquals(0, ((Number) saved.get("photos")).intValue());
        assertEquals(1, ((Number) saved.get("contacts")).intValue());
        assertEquals(perms.getString(R.string.PanicText), saved.get("panicText"));
        assertEquals(10, ((Number) saved.get("panicTimeout")).intValue());

        // shown so when the screen is opened again
        waitFor(() -> AppController.getInstance().getMemberController().getMemberSettings(1001).getLocation() == 1);
        ChildPermissionsActivity again = start(ChildPermissionsActivity.class, open);
        assertTrue(again.checkLocation.isChecked());
        assertFalse(again.checkPhotos.isChecked());
    }

    // ---- edit my profile ----

    @Test
    public void profileNamesSavedToServerAndShownBack() {
        parentSignsUp();
        HomeActivity home = start(HomeActivity.class, null);
        home.onItemClick(10);
        idle();
        home.findViewById(R.id.edit_profile).performClick();
        Intent open = started(home);
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        ProfileActivity profile = start(ProfileActivity.class, open);
        type(profile, R.id.ed_firstName, "Maria");
        type(profile, R.id.user_last_name, "Jones");
        profile.findViewById(R.id.btn_sendinvite).performClick();
        FamilyServer.Account mom = server.account(MOM);
        waitFor(() -> mom.firstName.equals("Maria"));
        assertEquals("Jones", mom.lastName);
        waitFor(() -> "Maria".equals(AppController.getInstance().getMemberController().getMember(1001).getName()));
        ProfileActivity again = start(ProfileActivity.class, open);
        assertEquals("Maria", text(again, R.id.ed_firstName));
        assertEquals("Jones", text(again, R.id.user_last_name));
    }

    @Test
    public void editProfileRefusesInvalidEmailThenSavesPhoneAndPhoto() {
        parentSignsUp();
        FamilyServer.Account kid = parentAddsChild("Kid");
        joinWithCode(kid.code);
        EditProfileActivity edit = start(EditProfileActivity.class, new Intent(app(), EditProfileActivity.class));
        type(edit, R.id.ed_new_password, "kid-at-home");
        edit.findViewById(R.id.save).performClick();
        assertEquals(edit.getString(R.string.EmailValidation), dialogMessage());

        type(edit, R.id.ed_new_password, "kid@example.org");
        type(edit, R.id.ed_phone_number, "5550133");
        // a photo from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.circular_image_view).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, shot);

        edit.findViewById(R.id.save).performClick();
        waitFor(() -> kid.phone.length() > 0);
        assertEquals("kid@example.org", kid.email);
        assertTrue(kid.phone.endsWith("-5550133"));
        assertNotNull(server.family(101).files.get(kid.photo));
        waitFor(() -> "kid@example.org".equals(
                AppController.getInstance().getMemberController().getMember(kid.id).getPhone()));
    }

    // ---- device info ----

    @Test
    public void deviceInfoOfMemberFromStoredStatus() {
        parentSignsUp();
        dadWithPhone();
        syncAll();
        SystemInfoActivity info = start(SystemInfoActivity.class, new Intent(app(), SystemInfoActivity.class)
                .putExtra("userid", "1002").putExtra("username", "Dad Smith"));
        assertEquals("90%", text(info, R.id.battery_percent1));
        assertTrue(text(info, R.id.ssid).endsWith("HomeWifi"));
        assertTrue(text(info, R.id.carrier_name).endsWith("DadTel"));
        assertTrue(text(info, R.id.phone_name).endsWith("Dad's iPhone"));
        PieData chart = ((PieChart) info.findViewById(R.id.chart1)).getData();
        assertEquals(3000f, chart.getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(1000f, chart.getDataSet().getYVals().get(1).getVal(), 0f);

        info.findViewById(R.id.icon_arrow).performClick();
        Intent wifi = started(info);
        assertEquals(WiFiHistoryActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("1002", wifi.getBundleExtra("MemberData").getString("userid"));
    }

    @Test
    public void deviceInfoOfThisDeviceIsLive() {
        parentSignsUp();
        // this device: 55 % battery, 400 blocks of storage of which 100 free
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 55).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 400, 100, 100);
        SystemInfoActivity info = start(SystemInfoActivity.class, new Intent(app(), SystemInfoActivity.class)
                .putExtra("userid", "1001").putExtra("username", "Mom Smith"));
        PieData chart = ((PieChart) info.findViewById(R.id.chart1)).getData();
        assertEquals(100 * 4096f, chart.getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(300 * 4096f, chart.getDataSet().getYVals().get(1).getVal(), 0f);
        assertEquals("55%", text(info, R.id.battery_percent1));
    }
}
