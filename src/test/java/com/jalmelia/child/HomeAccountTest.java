package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.alerts.ChatFragment;
import app.alerts.DashboardFragment;
import app.alerts.DashboardFragment2;
import app.alerts.LocateFragment;
import app.alerts.AlertsFragment;
import app.alerts.MembersFragment;
import app.geo.ApiUrls;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;
import com.jalmelia.child.photoshare.ui.ImageGridActivity;
import com.jalmelia.child.view.activity.AboutActivity;
import com.jalmelia.child.view.activity.ActivateAccountActivity;
import com.jalmelia.child.view.activity.ChatActivity;
import com.jalmelia.child.view.activity.CheckInActivity;
import com.jalmelia.child.view.activity.GeoFenceListActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.Wizard1Activity;
import com.jalmelia.child.view.activity.LandingActivity;
import com.jalmelia.child.view.activity.PanicActivity;
import com.jalmelia.child.view.activity.PermissionActivity;
import com.jalmelia.child.view.activity.PickMeActivity;
import com.jalmelia.child.view.activity.PremiumActivity;
import com.jalmelia.child.view.activity.ProfileActivity;
import com.jalmelia.child.view.activity.ProtectedActivity;
import com.jalmelia.child.view.activity.Speed_Alert_Activity;
import com.jalmelia.child.view.activity.SyncActivity;
import com.jalmelia.child.view.activity.WelcomeActivity;
import com.jalmelia.child.view.fragment.SyncFragment;

/** Home dashboards, account settings, protected actions, premium and the drawer. */
public class HomeAccountTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();

    // ---- shared set-up ----

    /** The parent adds child "Kid" (user 1002), then this device joins as the child with its code. */
    void childDevice() {
        parentSignsUp();
        joinWithCode(parentAddsChild("Kid").code);
    }

    /** Premium and trial as the server answers them. */
    void checkPremium() {
        boolean[] ok = {false};
        ApiRequests.checkPremiumAccount(app, ApiUrls.isPremiumUrl, done(ok));
        waitFor(() -> ok[0]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, on its Dashboard row (it opens on the Activity feed, row 0). */
    HomeActivity home() {
        HomeActivity home = start(HomeActivity.class, null);
        idle();
        assertTrue(shown(home) instanceof AlertsFragment);
        drawerRow(home, 1);
        return home;
    }

    Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    /** Taps a row of the navigation drawer. */
    void drawerRow(HomeActivity home, int position) {
        RecyclerView list = home.drawerFragment.drawerList;
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Class of the next screen the activity started, skipping system pages (battery optimisation). */
    static String next(Activity activity) {
        Intent i;
        while ((i = started(activity)) != null) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i.getDataString();
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    DashboardFragment2 settings(HomeActivity home, int row) {
        drawerRow(home, row);
        return (DashboardFragment2) shown(home);
    }

    // ---- child dashboard ----

    @Test
    public void childDashboardShowsNameAndStatusAndOpensItsScreens() {
        familyOnAnotherDevice("Kid");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR);
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = joinAs("Kid");
        drawerRow(home, 1);
        DashboardFragment dash = (DashboardFragment) shown(home);
        View v = dash.getView();
        assertEquals("Kid ", text(v, ViewIds.child_profilename));
        ImageView avatar = v.findViewById(ViewIds.child_profilepic);
        assertSame(AvatarLoader.loadAvatar("1002", "Kid", "", ""), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        assertEquals(app.getString(StringIds.status_everything), text(v, ViewIds.txt_status));
        started(home); // the battery-optimisation request
        v.findViewById(ViewIds.btn_checkin).performClick();
        assertEquals(CheckInActivity.class.getName(), next(home));
        v.findViewById(ViewIds.img_pickup).performClick();
        assertEquals(PickMeActivity.class.getName(), next(home));
        assertTrue(v.findViewById(ViewIds.btn_done).isShown());
        v.findViewById(ViewIds.btn_done).performClick();
        assertEquals(PanicActivity.class.getName(), next(home));
        v.findViewById(ViewIds.img_photo).performClick();
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringIds.Gallery), pick.getListView().getAdapter().getItem(0));
        assertEquals(app.getString(StringIds.Camera), pick.getListView().getAdapter().getItem(1));
        v.findViewById(ViewIds.txt_status).performClick();
        assertEquals(PermissionActivity.class.getName(), next(home));
    }

    @Test
    public void childDashboardStatusNamesTheMissingLocationPermission() {
        childDevice();
        HomeActivity home = home();
        assertEquals(app.getString(StringIds.location_permission_fail), text(shown(home).getView(), ViewIds.txt_status));
    }

    // ---- account settings ----

    @Test
    public void accountSettingsOpensItsScreensAndSendsHelpReport() {
        parentSignsUp();
        HomeActivity home = home();
        DashboardFragment2 s = settings(home, 10);
        View v = s.getView();
        assertEquals("Mom's Family", text(v, ViewIds.txt_member_msg));
        assertEquals(app.getString(StringIds.basic_account, "1"), text(v, ViewIds.user_info));
        v.findViewById(ViewIds.edit_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), next(home));
        v.findViewById(ViewIds.sync_now).performClick();
        assertEquals(SyncActivity.class.getName(), next(home));
        v.findViewById(ViewIds.permissions).performClick();
        Intent perm = started(home);
        assertEquals(PermissionActivity.class.getName(), perm.getComponent().getClassName());
        assertEquals("from_settings", perm.getStringExtra("source"));
        v.findViewById(ViewIds.about).performClick();
        AboutActivity about = start(AboutActivity.class, started(home));
        assertEquals(app.getString(StringIds.app_name), about.appNameView.getText().toString());
        assertTrue(about.versionView.getText().toString().startsWith(app.getString(StringIds.Version) + " "));
        v.findViewById(ViewIds.help).performClick();
        assertEquals("https://helpdesk.example/hc/en-us/requests/new", next(home));
        waitFor(() -> server.abuseReports().size() == 1);
        assertEquals("1001", server.abuseReports().get(0).get("reportuserid"));
    }

    @Test
    public void accountSettingsLineCountsMembersOfAPremiumFamily() {
        childDevice();
        server.family(101).premium = 1;
        checkPremium();
        DashboardFragment2 s = settings(home(), 8);
        assertEquals(app.getString(StringIds.premium_account, "2"), text(s.getView(), ViewIds.user_info));
    }

    @Test
    public void syncNowPullsFromTheServerAndReports() {
        parentSignsUp();
        server.family(101).premium = 1;
        SyncActivity sync = start(SyncActivity.class, null);
        SyncFragment f = (SyncFragment) sync.getFragmentManager().findFragmentByTag("TAG");
        waitFor(() -> f.statusText.getText().toString().startsWith(app.getString(StringIds.LastSync)));
        assertEquals(1, prefs().getPremium());
        assertEquals(View.GONE, f.progressBar.getVisibility());
    }

    @Test
    public void syncNowReportsFailureWhenTheServerIsDown() {
        parentSignsUp();
        server.stop();
        SyncActivity sync = start(SyncActivity.class, null);
        SyncFragment f = (SyncFragment) sync.getFragmentManager().findFragmentByTag("TAG");
        waitFor(() -> app.getString(StringIds.try_again_msg).equals(f.statusText.getText().toString()));
    }

    // ---- protected actions ----

    ProtectedActivity protect(String action, String password) {
        ProtectedActivity p = start(ProtectedActivity.class,
                new Intent(app, ProtectedActivity.class).putExtra("action", action));
        p.passwordField.setText(password);
        p.findViewById(ViewIds.btn_verify).performClick();
        return p;
    }

    @Test
    public void protectedActionWithWrongPasswordSaysSo() {
        childDevice();
        protect("sign_out", "guess");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isSignOut());
        assertFalse(server.devicesOf(1002).get(0).signedOut);
    }

    @Test
    public void signOutWithParentPasswordSignsOutAndNextStartWelcomes() {
        childDevice();
        protect("sign_out", "secret");
        waitFor(() -> server.devicesOf(1002).get(0).signedOut);
        assertTrue(prefs().isSignOut());
        LandingActivity landing = start(LandingActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(), next(landing));
    }

    @Test
    public void uninstallWithParentPasswordOpensAppSettingsAndSignsOut() {
        childDevice();
        ProtectedActivity p = protect("uninstall", "secret");
        waitFor(() -> server.devicesOf(1002).get(0).signedOut);
        assertEquals("uninstall", server.devicesOf(1002).get(0).signOutReason);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(p).getAction());
    }

    // ---- delete my account ----

    @Test
    public void deleteAccountRemovesItOnTheServerAndWelcomesWithToast() {
        parentSignsUp();
        HomeActivity home = home();
        DashboardFragment2 s = settings(home, 10);
        s.getView().findViewById(ViewIds.delete_account).performClick();
        Intent protect = started(home);
        assertEquals(ProtectedActivity.class.getName(), protect.getComponent().getClassName());
        assertEquals("delete_account", protect.getStringExtra("action"));
        ProtectedActivity password = start(ProtectedActivity.class, protect);
        password.passwordField.setText("guess");
        password.findViewById(ViewIds.btn_verify).performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.account(1001).deleted);
        password.passwordField.setText("secret");
        password.findViewById(ViewIds.btn_verify).performClick();
        waitFor(() -> server.account(1001).deleted);
        waitFor(() -> prefs().isSignOut());
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        start(WelcomeActivity.class, welcome);
        assertEquals(app.getString(StringIds.remove_msg), ShadowToast.getTextOfLatestToast());
    }

    // ---- premium ----

    /**
     * A parent signed up through the screens (of a premium family if asked), e-mail verified, past Next; the
     * premium screen as the drawer's Premium row opens it, once its spinner has closed.
     */
    PremiumActivity premiumScreen(boolean premium) {
        int familyId = OnboardingTest.signUpParent(this);
        if (premium) server.family(familyId).premium = 1;
        server.verifyEmail(OnboardingTest.EMAIL);
        ActivateAccountActivity activate = start(ActivateAccountActivity.class, null);
        activate.nextButton.performClick();
        OnboardingTest.awaitStart(activate);
        HomeActivity home = home();
        started(home); // the set-up wizard of a new account's first home
        drawerRow(home, 6);
        PremiumActivity p = start(PremiumActivity.class, started(home));
        waitFor(() -> !p.progressDialog.isShowing());
        return p;
    }

    @Test
    public void premiumListsFeaturesAndBuyOpensPricingOnBasic() {
        PremiumActivity p = premiumScreen(false);
        assertEquals(7, p.productList.getAdapter().getCount());
        p.buyButton.performClick();
        assertEquals("https://www.vendor.example/pricing.php", next(p));
        assertEquals(0, prefs().getPremium());
    }

    @Test
    public void premiumAccountGetsSubscriptionAlert() {
        PremiumActivity p = premiumScreen(true);
        p.buyButton.performClick();
        assertEquals(null, next(p));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(StringIds.SubscriptionAlert), shadowOf(alert).getTitle().toString());
    }

    // ---- drawer ----

    View header(HomeActivity home) {
        return home.drawerFragment.getView();
    }

    @Test
    public void drawerHeaderShowsFamilyCountTypeAndPlan() {
        parentSignsUp();
        HomeActivity home = home();
        View h = header(home);
        assertEquals("Mom's Family", text(h, ViewIds.tv_userName));
        assertEquals("1 Member", text(h, ViewIds.tv_totalMembers));
        assertEquals(app.getString(StringIds.Adult), text(h, ViewIds.tv_userType));
        assertEquals(app.getString(StringIds.BasicAccount), text(h, ViewIds.tv_premium));
    }

    @Test
    public void drawerHeaderOfAChildOnATrialFamily() {
        childDevice();
        server.family(101).premium = 1;
        server.family(101).trial = 1;
        checkPremium();
        View h = header(home());
        assertEquals("Kid's Family", text(h, ViewIds.tv_userName));
        assertEquals("2 Members", text(h, ViewIds.tv_totalMembers));
        assertEquals(app.getString(StringIds.Child), text(h, ViewIds.tv_userType));
        assertEquals(app.getString(StringIds.TrialAccount), text(h, ViewIds.tv_premium));
    }

    @Test
    public void drawerHeaderOfAPremiumFamily() {
        parentSignsUp();
        server.family(101).premium = 1;
        checkPremium();
        assertEquals(app.getString(StringIds.PremiumAccount), text(header(home()), ViewIds.tv_premium));
    }

    @Test
    public void newAccountsFirstHomeStartsTheSetupWizardOnce() {
        parentSignsUp();
        prefs().setNewUser(true);
        assertEquals(Wizard1Activity.class.getName(), next(start(HomeActivity.class, null)));
        start(Wizard1Activity.class, null);
        assertNotEquals(Wizard1Activity.class.getName(), next(start(HomeActivity.class, null)));
    }

    @Test
    public void parentDrawerRowsOpenTheirScreens() {
        parentSignsUp();
        HomeActivity home = home();
        assertTrue("" + shown(home), shown(home) instanceof MembersFragment);
        String[] screens = {null, null, ImageGridActivity.class.getName(), null, null, null,
                PremiumActivity.class.getName(), GeoFenceListActivity.class.getName(),
                Speed_Alert_Activity.class.getName(), ChatActivity.class.getName(), null,
                "https://helpdesk.example/hc/en-us/requests/new", AboutActivity.class.getName()};
        for (int row = 2; row < screens.length; row++) {
            if (screens[row] == null) continue;
            drawerRow(home, row);
            assertEquals("row " + row, screens[row], next(home));
        }
        drawerRow(home, 3);
        assertTrue(shown(home) instanceof LocateFragment);
        drawerRow(home, 4);
        assertTrue(shown(home) instanceof ChatFragment);
        drawerRow(home, 10);
        assertTrue(shown(home) instanceof DashboardFragment2);
        drawerRow(home, 1);
        assertTrue(shown(home) instanceof MembersFragment);
    }

    @Test
    public void childDrawerRowsOpenTheirScreens() {
        childDevice();
        HomeActivity home = home();
        assertTrue(shown(home) instanceof DashboardFragment);
        assertEquals(11, home.drawerFragment.adapter.getItemCount());
        String[] screens = {null, null, ImageGridActivity.class.getName(), null, null, null,
                GeoFenceListActivity.class.getName(), Speed_Alert_Activity.class.getName(), null,
                "https://helpdesk.example/hc/en-us/requests/new", AboutActivity.class.getName()};
        started(home); // the battery-optimisation request
        for (int row = 2; row < screens.length; row++) {
            if (screens[row] == null) continue;
            drawerRow(home, row);
            assertEquals("row " + row, screens[row], next(home));
        }
        drawerRow(home, 3);
        assertTrue(shown(home) instanceof LocateFragment);
        drawerRow(home, 4);
        assertTrue(shown(home) instanceof ChatFragment);
        drawerRow(home, 8);
        assertTrue(shown(home) instanceof DashboardFragment2);
    }
}
