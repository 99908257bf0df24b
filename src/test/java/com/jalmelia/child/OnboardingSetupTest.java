package com.jalmelia.child;

import static com.jalmelia.child.OnboardingTest.addChild;
import static com.jalmelia.child.OnboardingTest.awaitStart;
import static com.jalmelia.child.OnboardingTest.signUpParent;
import static com.jalmelia.child.OnboardingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.resources.ViewIds;
import app.sync.ProgressDialogListener;
import com.jalmelia.child.view.activity.AddChildActivity;
import com.jalmelia.child.view.activity.CheckInActivity;
import com.jalmelia.child.view.activity.DeviceInfoActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.InviteMemberActivity;
import com.jalmelia.child.view.activity.PermissionActivity;
import com.jalmelia.child.view.activity.PremiumActivity;
import com.jalmelia.child.view.activity.SelectchildActivity;
import com.jalmelia.child.view.activity.Wizard1Activity;
import com.jalmelia.child.view.activity.Wizard2Activity;
import com.jalmelia.child.view.activity.Wizard3Activity;
import com.jalmelia.child.view.activity.Wizard4Activity;
import com.jalmelia.child.view.activity.Wizard5Activity;
import server.FamilyServer;

/** Pick the child, add a child, install instructions, setup wizard. */
public class OnboardingSetupTest extends AppTest {

    private static String cls(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    private FamilyServer.Account member(int familyId, String name) {
        for (int id = 1001; id < 1030; id++) {
            FamilyServer.Account a = server.account(id);
            if (a != null && a.familyId == familyId && name.equals(a.firstName)) return a;
        }
        return null;
    }

    private static RecyclerView childList(SelectchildActivity select) {
        RecyclerView list = select.findViewById(ViewIds.selective_child_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    // ---- pick this device's child ----

    @Test
    public void selectChildListsChildrenAndTapOpensPermissions() {
        int familyId = signUpParent(this);
        SelectchildActivity select = start(SelectchildActivity.class, addChild("Leo"));
        RecyclerView list = childList(select);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Leo", ((TextView) row.findViewById(ViewIds.child_name)).getText().toString().trim());

        row.performClick();
        Intent permission = shadowOf(select).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), cls(permission));
        FamilyServer.Account leo = member(familyId, "Leo");
        assertEquals(String.valueOf(leo.id), permission.getStringExtra("userid"));
        assertEquals(leo.code, permission.getStringExtra("invitationcode"));
        assertEquals("1", permission.getStringExtra("ischildAccount"));
        assertEquals("0", permission.getStringExtra("isActive"));
    }

    @Test
    public void selectChildAddMenuOpensAddChild() {
        signUpParent(this);
        SelectchildActivity select = start(SelectchildActivity.class, null);
        select.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_pickup));
        Intent add = shadowOf(select).getNextStartedActivity();
        assertEquals(AddChildActivity.class.getName(), cls(add));
        assertFalse(add.hasExtra("isRegister"));
    }

    @Test
    public void selectChildAddMenuStopsPremiumFamilyAtTenMembers() {
        int familyId = signUpParent(this);
        server.family(familyId).premium = 1;
        ApiRequests.checkPremiumAccount(RuntimeEnvironment.getApplication(), ApiUrls.isPremiumUrl, null);
        waitFor(() -> prefs().getPremium() == 1);
        SelectchildActivity select = start(SelectchildActivity.class, null);
        select.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_pickup));
        assertTrue(shadowOf(select).getNextStartedActivity().getBooleanExtra("isRegister", false));

        ProgressDialogListener quiet = new ProgressDialogListener() {
            @Override
            public void onShow(ProgressDialog dialog) {
            }

            @Override
            public void onDismiss(ProgressDialog dialog) {
            }
        };
        for (int k = 1; k <= 9; k++) {
            ApiRequests.sendInvitation(RuntimeEnvironment.getApplication(), ApiUrls.createInvitationUrl, "Kid" + k,
                    "place_holder", null, "0", "1", quiet);
        }
        waitFor(() -> getMembersCount(familyId) == 10);
        select.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_pickup));
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(select.getString(R.string.noMoreMember), toast());
    }

    private static int getMembersCount(int familyId) {
        return com.jalmelia.child.controller.AppController.getInstance().getMemberController()
                .getMembers(familyId, false).size();
    }

    // ---- add a child ----

    @Test
    public void addChildWithPhotoCreatesInvitationAndListsChild() {
        int familyId = signUpParent(this);
        AddChildActivity add = start(AddChildActivity.class, null);
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        add.onActivityResult(add.CAMERA_REQUEST_CODE, android.app.Activity.RESULT_OK, camera);
        add.name_edit.setText("Leo");
        add.termsCheckbox.setChecked(true);
        add.addButton.performClick();
        Intent back = awaitStart(add);
        assertEquals(SelectchildActivity.class.getName(), cls(back));
        assertEquals("addchild", back.getStringExtra("flag"));

        FamilyServer.Account leo = member(familyId, "Leo");
        assertEquals(1, leo.child);
        assertTrue(leo.photo.startsWith("profileimg_"));
        assertTrue(server.family(familyId).files.containsKey(leo.photo));
        assertEquals(1, childList(start(SelectchildActivity.class, back)).getAdapter().getItemCount());
    }

    @Test
    public void addChildWithoutNameIsRefused() {
        int familyId = signUpParent(this);
        AddChildActivity add = start(AddChildActivity.class, null);
        add.termsCheckbox.setChecked(true);
        add.addButton.performClick();
        assertEquals(add.getString(R.string.name_validation), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(member(familyId, ""));
    }

    // ---- install instructions ----

    @Test
    public void installInstructionsForAndroidAndIphoneThenHome() {
        signUpParent(this);
        AddChildActivity add = start(AddChildActivity.class, null);
        add.androidLayout.performClick();
        DeviceInfoActivity android = start(DeviceInfoActivity.class, shadowOf(add).getNextStartedActivity());
        assertEquals(View.VISIBLE, android.androidLayout.getVisibility());
        assertEquals(View.GONE, android.wifiLayout.getVisibility());
        assertEquals(android.getString(R.string.next), android.laterOrNextText.getText().toString());
        android.laterOrNextText.performClick();
        assertEquals(HomeActivity.class.getName(), cls(shadowOf(android).getNextStartedActivity()));

        add.iphoneLayout.performClick();
        DeviceInfoActivity iphone = start(DeviceInfoActivity.class, shadowOf(add).getNextStartedActivity());
        assertEquals(View.VISIBLE, iphone.wifiLayout.getVisibility());
        assertEquals(View.GONE, iphone.androidLayout.getVisibility());
        assertEquals(iphone.getString(R.string.Later), iphone.laterOrNextText.getText().toString());
        iphone.laterOrNextText.performClick();
        assertEquals(HomeActivity.class.getName(), cls(shadowOf(iphone).getNextStartedActivity()));
    }

    // ---- setup wizard ----

    @Test
    public void wizardStep1AsksChildPermissions() {
        signUpParent(this);
        prefs().setAccountType("child");
        Wizard1Activity w1 = start(Wizard1Activity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(w1.getString(R.string.sms)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(w1).getLastRequestedPermission();
        assertEquals(w1.requestCodePermissions, asked.requestCode);
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.READ_SMS));
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.READ_CALL_LOG));
        w1.getStartedButton.performClick();
        assertEquals(Wizard2Activity.class.getName(), cls(shadowOf(w1).getNextStartedActivity()));
    }

    @Test
    public void wizardStep1AsksParentOnlyLocation() {
        signUpParent(this);
        Wizard1Activity w1 = start(Wizard1Activity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(w1).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), List.of(asked.requestedPermissions));
    }

    @Test
    public void wizardStep2InvitesUntilFreeCap() {
        int familyId = signUpParent(this);
        Wizard2Activity w2 = start(Wizard2Activity.class, null);
        w2.inviteButton.performClick();
        assertEquals(InviteMemberActivity.class.getName(), cls(shadowOf(w2).getNextStartedActivity()));
        addChild("Leo");
        addChild("Ava");
        w2.inviteButton.performClick();
        assertEquals(PremiumActivity.class.getName(), cls(shadowOf(w2).getNextStartedActivity()));
    }

    private Wizard3Activity tapUseLocation(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Wizard3Activity w3 = start(Wizard3Activity.class, null);
        w3.locationButton.performClick();
        return w3;
    }

    @Test
    public void wizardStep3CreatesHomeGeofenceThenSkipsWhenInside() {
        int familyId = signUpParent(this);
        tapUseLocation(48.2, 16.37);
        waitFor(() -> server.records(familyId, "geofences").size() == 1);
        Map<String, Object> home = server.records(familyId, "geofences").get(0);
        assertEquals("Home", home.get("name"));
        assertEquals(200, ((Number) home.get("radius")).intValue());
        assertEquals(48.2, ((Number) home.get("latitude")).doubleValue(), 1e-6);
        waitFor(() -> com.jalmelia.child.controller.AppController.getInstance().getArrivalManager().countEntries() == 1);

        Wizard3Activity again = tapUseLocation(48.2001, 16.3701);
        Intent next = awaitStart(again);
        assertEquals(Wizard4Activity.class.getName(), cls(next));
        assertEquals(again.getString(R.string.same_geofence_msg), toast());
        assertEquals(1, server.records(familyId, "geofences").size());
    }

    @Test
    public void wizardStep3StopsAtFiveGeofences() {
        int familyId = signUpParent(this);
        for (int k = 0; k < 5; k++) {
            ApiRequests.sendGeoFenceInfo(1, ApiUrls.geofenceUrl, RuntimeEnvironment.getApplication(), "F" + k,
                    10 + k, 10, 200, null, 0, "{}", -1);
        }
        waitFor(() -> com.jalmelia.child.controller.AppController.getInstance().getArrivalManager().countEntries() == 5);
        tapUseLocation(48.2, 16.37);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NoMoreGeoFence),
                shadowOf(alert).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, server.records(familyId, "geofences").size());
    }

    @Test
    public void wizardStep4OpensCheckInAndStep5LearnMoreOrLater() {
        signUpParent(this);
        Wizard4Activity w4 = start(Wizard4Activity.class, null);
        w4.checkInButton.performClick();
        Intent checkIn = shadowOf(w4).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), cls(checkIn));
        assertEquals(1, checkIn.getIntExtra("flag", 0));
        w4.nextView.performClick();
        Wizard5Activity w5 = start(Wizard5Activity.class, shadowOf(w4).getNextStartedActivity());
        w5.learnMoreButton.performClick();
        assertEquals("https://www.vendor.example/pricing.php", shadowOf(w5).getNextStartedActivity().getDataString());
        w5.maybeLaterView.performClick();
        assertEquals(HomeActivity.class.getName(), cls(shadowOf(w5).getNextStartedActivity()));
    }
}
