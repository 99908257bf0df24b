package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.alerts.AlertsFragment;
import app.alerts.LocateFragment;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.model.Contact;
import app.model.Fix;
import app.sync.ActionCallback;
import app.model.MemberSetting;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ServerSync;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.CheckInActivity;
import com.jalmelia.child.view.activity.GeoFenceActivity;
import com.jalmelia.child.view.activity.GeoFenceListActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.PanicActivity;
import com.jalmelia.child.view.activity.PickMeActivity;

/** Map, location history, geofences, check-in, panic, near me, pick-up, speed alerts, alert feed. */
public class PlacesAlertsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- shared set-up: a family signed up on the stand-in server ----

    /** A fix of a member held by the server, as a device's check-in or log upload leaves it. */
    private void serverFix(int familyId, int userId, double lat, double lng, long time) {
        serverFix(familyId, userId, lat, lng, time, "Elm Street");
    }

    private void serverFix(int familyId, int userId, double lat, double lng, long time, String label) {
        Map<String, Object> fix = new HashMap<>();
        fix.put("latitude", lat);
        fix.put("longitude", lng);
        fix.put("label", label);
        fix.put("provider", String.valueOf(time));
        fix.put("time", time);
        fix.put("ownerid", userId);
        fix.put("webid", 900 + server.family(familyId).kind("fixes").size());
        server.family(familyId).kind("fixes").add(fix);
    }

    private void syncAll() {
        boolean[] done = {false};
        ApiRequests.sync(app, ApiUrls.syncUrl, "", new ActionCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                throw new AssertionError("sync failed");
            }
        });
        waitFor(() -> done[0]);
    }

    /** The device's location provider has this fix (what TrackLocationService reads). */
    private void deviceAt(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String nextScreen(Activity a) {
        Intent next = nextOwn(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The child's dashboard: the drawer's Dashboard row. */
    private View dashboard(HomeActivity home) {
        drawerRow(home, 1);
        return home.getSupportFragmentManager().findFragmentById(ViewIds.container).getView();
    }

    /** The panic screen, from the dashboard's panic control. */
    private PanicActivity panicFromDashboard(HomeActivity home) {
        TextView control = dashboard(home).findViewById(ViewIds.btn_done);
        assertTrue(control.isShown());
        assertEquals(app.getString(StringIds.Panic), control.getText().toString());
        control.performClick();
        return start(PanicActivity.class, nextOwn(home));
    }

    // ---- check-in ----

    @Test
    public void checkInSendsTheDeviceFixToTheServer() {
        int fam = parentSignsUp();
        deviceAt(40.5, -74.25);
        CheckInActivity screen = start(CheckInActivity.class, new Intent(app, CheckInActivity.class));
        waitFor(() -> screen.findViewById(ViewIds.layout_success).getVisibility() == View.VISIBLE);
        List<Map<String, Object>> fixes = server.records(fam, "fixes");
        assertEquals(1, fixes.size());
        assertEquals(40.5, ((Number) fixes.get(0).get("latitude")).doubleValue(), 1e-9);
        assertEquals(1, server.records(fam, "devices").size());
        assertEquals("CHECK_IN", server.records(fam, "alerts").get(0).get("type"));
    }

    @Test
    public void checkInRefusedShowsTryAgain() {
        parentSignsUp();
        deviceAt(40.5, -74.25);
        server.stop();
        CheckInActivity screen = start(CheckInActivity.class, new Intent(app, CheckInActivity.class));
        waitFor(() -> app.getString(StringIds.try_again_msg).equals(toast()));
        assertEquals(View.GONE, screen.findViewById(ViewIds.layout_success).getVisibility());
    }

    // ---- members on the map ----

    private HomeActivity home() {
        return start(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** Taps a row of the navigation drawer. */
    private void drawerRow(HomeActivity home, int position) {
        RecyclerView list = home.drawerFragment.drawerList;
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private LocateFragment locate(HomeActivity home) {
        drawerRow(home, 3);
        return (LocateFragment) home.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private int tileOf(LocateFragment map, int userId) {
        for (int i = 0; i < map.members.size(); i++)
            if (((Contact) map.members.get(i)).getId() == userId) return i + 1;
        throw new AssertionError("no tile for " + userId);
    }

    private void tapTile(LocateFragment map, int position) {
        View tile = map.memberList.getAdapter().getView(position, null, map.memberList);
        map.memberList.performItemClick(tile, position, 0);
    }

    @Test
    public void mapShowsAMarkerPerMemberWithAFixAndOpensHistory() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        HomeActivity home = home();
        serverFix(fam, kid, 40.1, -74.1, System.currentTimeMillis() / 1000 - 60);
        LocateFragment map = locate(home);
        waitFor(() -> map.map != null && map.map.getMarkers().size() == 1);
        assertEquals(40.1, map.map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(4, map.memberList.getAdapter().getCount()); // all, Mom, Kid, add
        tapTile(map, tileOf(map, kid));
        assertTrue(map.memberNameView.getText().toString().startsWith("Kid"));
        map.historyButton.performClick();
        Intent next = started(home);
        assertEquals(com.jalmelia.child.view.activity.LocationHistoryActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals(kid, next.getIntExtra("userId", -1));
        map.profileButton.performClick();
        assertEquals(com.jalmelia.child.view.activity.MemberDetailActivity1.class.getName(), nextScreen(home));
    }

    @Test
    public void justJoinedChildsMapShowsTheFamilysPlaces() {
        int fam = familyOnAnotherDevice("Kid");
        serverFix(fam, 1001, 41.0, -73.0, System.currentTimeMillis() / 1000 - 60);
        LocateFragment map = locate(joinAs("Kid"));
        waitFor(() -> map.map != null && map.map.getMarkers().size() == 1 && map.members.size() == 2);
        assertEquals(41.0, map.map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void mapAddTileInvitesWithinTheCapAndSendsABasicFamilyOfThreeToPremium() {
        parentSignsUp();
        parentAddsChild("Kid");
        HomeActivity home = home();
        LocateFragment map = locate(home);
        waitFor(() -> map.map != null);
        tapTile(map, map.members.size() + 1);
        assertEquals(com.jalmelia.child.view.activity.InviteMemberActivity.class.getName(), nextScreen(home));
        parentAddsChild("Ann");
        ServerSync.downloadMembers(app);
        waitFor(() -> AppController.getInstance().getMemberController()
                .getMembers(Integer.parseInt(prefs().getFamilyId()), false).size() == 3);
        waitFor(() -> map.members.size() == 3);
        tapTile(map, map.members.size() + 1);
        assertEquals(com.jalmelia.child.view.activity.PremiumActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void childWithFamilyVisibilityOffSeesOnlyItself() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        serverFix(fam, 1001, 41.0, -73.0, System.currentTimeMillis() / 1000 - 60);
        serverFix(fam, kid, 40.1, -74.1, System.currentTimeMillis() / 1000 - 30);
        joinWithCode(server.account(kid).code);
        MemberSetting own = new MemberSetting(kid, 0, 10, "911", 1, "Help", 1, 1, 1, 1, 1, 1, 1, 1);
        own.familyVisibility = 0;
        ApiRequests.uploadSettings(app, ApiUrls.uploadSettingsUrl, own, 1);
        waitFor(() -> AppController.getInstance().getDataProvider().getMemberSetting(kid) != null);
        syncAll();
        HomeActivity home = home();
        LocateFragment map = locate(home);
        waitFor(() -> map.map != null && map.map.getMarkers().size() == 1);
        assertEquals(40.1, map.map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(1, map.members.size());
        assertFalse(map.historyButton.isEnabled());
    }

    // ---- location history ----

    @Test
    public void historyDrawsTheDaysRouteAndSendsABasicAccountToPremium() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        long now = System.currentTimeMillis() / 1000;
        serverFix(fam, kid, 40.1, -74.1, now - 120, "School");
        serverFix(fam, kid, 40.2, -74.2, now - 60, "Home");
        syncAll();
        com.jalmelia.child.view.activity.LocationHistoryActivity history = start(
                com.jalmelia.child.view.activity.LocationHistoryActivity.class,
                new Intent(app, com.jalmelia.child.view.activity.LocationHistoryActivity.class).putExtra("userId", kid));
        waitFor(() -> history.map != null && history.map.getPolylines().size() > 0);
        assertEquals(2, history.map.getMarkers().size());
        assertEquals(2, history.locationListView.getAdapter().getCount());
        history.previousDayButton.performClick();
        assertEquals(com.jalmelia.child.view.activity.PremiumActivity.class.getName(), nextScreen(history));
    }

    @Test
    public void historyDayNavigationWorksForPremium() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        server.family(fam).premium = 1;
        boolean[] done = {false};
        ApiRequests.checkPremiumAccount(app, ApiUrls.isPremiumUrl, done(done));
        waitFor(() -> done[0]);
        com.jalmelia.child.view.activity.LocationHistoryActivity history = start(
                com.jalmelia.child.view.activity.LocationHistoryActivity.class,
                new Intent(app, com.jalmelia.child.view.activity.LocationHistoryActivity.class).putExtra("userId", kid));
        String today = history.dateLabel.getText().toString();
        history.previousDayButton.performClick();
        assertTrue(!today.equals(history.dateLabel.getText().toString()));
        assertEquals(null, nextScreen(history));
    }

    // ---- geofence list ----

    private void serverFence(int fam, String name, double lat) {
        Map<String, Object> g = new HashMap<>();
        g.put("name", name);
        g.put("latitude", lat);
        g.put("longitude", -74.0);
        g.put("radius", 300);
        g.put("familyId", fam);
        g.put("ownerid", 1001);
        g.put("webid", 500 + server.family(fam).kind("geofences").size());
        server.family(fam).kind("geofences").add(g);
    }

    @Test
    public void geofenceListShowsTheFamilysFencesAndLongPressDeletesOnTheServer() {
        int fam = parentSignsUp();
        serverFence(fam, "School", 40.0);
        serverFence(fam, "Park", 41.0);
        syncAll();
        HomeActivity home = home();
        drawerRow(home, 7);
        assertEquals(GeoFenceListActivity.class.getName(), nextScreen(home));
        GeoFenceListActivity list = start(GeoFenceListActivity.class, new Intent(app, GeoFenceListActivity.class));
        ListView rows = list.findViewById(ViewIds.listview_geofence);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.records(fam, "geofences").size() == 1);
        assertEquals("Park", server.records(fam, "geofences").get(0).get("name"));
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void geofenceListRefusesASixthFence() {
        int fam = parentSignsUp();
        for (int i = 0; i < 5; i++) serverFence(fam, "F" + i, 40.0 + i);
        syncAll();
        GeoFenceListActivity list = start(GeoFenceListActivity.class, new Intent(app, GeoFenceListActivity.class));
        list.findViewById(ViewIds.add_geo).performClick();
        assertEquals(null, nextScreen(list));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(app.getString(StringIds.NoMoreGeoFence)));
    }

    // ---- create or edit a geofence ----

    @Test
    public void newGeofenceIsSentWithRadiusAndMemberChoicesAndListedBack() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        GeoFenceActivity edit = start(GeoFenceActivity.class, new Intent(app, GeoFenceActivity.class).putExtra("geofenceId", -1));
        waitFor(() -> edit.googleMap != null);
        ((TextView) edit.findViewById(ViewIds.et_geofence_name)).setText("School");
        ((android.widget.SeekBar) edit.findViewById(ViewIds.seekbar_radius)).setProgress(250);
        assertEquals(400, edit.fenceCircle.getRadius(), 1e-9);
        RecyclerView members = edit.findViewById(ViewIds.list_geo_settings);
        members.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 600, 2000);
        assertEquals(2, members.getAdapter().getItemCount());
        edit.findViewById(ViewIds.btn_save).performClick();
        waitFor(() -> server.records(fam, "geofences").size() == 1);
        Map<String, Object> g = server.records(fam, "geofences").get(0);
        assertEquals("School", g.get("name"));
        assertEquals(400, ((Number) g.get("radius")).intValue());
        waitFor(() -> AppController.getInstance().getArrivalManager().getGeofenceCount() == 1);
    }

    @Test
    public void storedFenceEditsFromItsRadiusAndANewFenceGetsOnlyItsOwnMembers() {
        int fam = parentSignsUp();
        serverFence(fam, "School", 40.0);
        server.family(fam).kind("geofences").get(0).put("members", Map.of("999", Map.of("enter", 0, "exit", 0)));
        syncAll();
        GeoFenceListActivity list = start(GeoFenceListActivity.class, new Intent(app, GeoFenceListActivity.class));
        ListView rows = list.findViewById(ViewIds.listview_geofence);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        GeoFenceActivity edit = start(GeoFenceActivity.class, nextOwn(list));
        waitFor(() -> edit.googleMap != null);
        android.widget.SeekBar bar = edit.findViewById(ViewIds.seekbar_radius);
        bar.setProgress(bar.getProgress() + 1);
        assertEquals("301 M", ((TextView) edit.findViewById(ViewIds.radius)).getText().toString());
        edit.finish();

        GeoFenceActivity add = start(GeoFenceActivity.class, new Intent(app, GeoFenceActivity.class).putExtra("geofenceId", -1));
        waitFor(() -> add.googleMap != null);
        ((TextView) add.findViewById(ViewIds.et_geofence_name)).setText("Park");
        add.findViewById(ViewIds.btn_save).performClick();
        waitFor(() -> server.records(fam, "geofences").size() == 2);
        assertFalse(((Map<?, ?>) server.records(fam, "geofences").get(1).get("members")).containsKey("999"));
    }

    @Test
    public void newGeofenceCentresOnTheDevicesFixOnceTheMapIsReady() {
        parentSignsUp();
        deviceAt(41.25, -74.25);
        AppController.lastLocation = null; // this device has sent no fix yet
        GeoFenceActivity add = start(GeoFenceActivity.class, new Intent(app, GeoFenceActivity.class).putExtra("geofenceId", -1));
        waitFor(() -> GeoFenceActivity.getLatitude() == 41.25);
        assertEquals(41.25, add.fenceCircle.getCenter().latitude, 1e-9);
        assertFalse(add.fetchDialog.isShowing());
    }

    @Test
    public void unchangedGeofenceShowsItsToast() {
        int fam = parentSignsUp();
        serverFence(fam, "School", 38.0);
        syncAll();
        AppController.lastLocation = new Fix(1001, 0, "1", 38.0, -74.0, "Here", 0, 0, 0, 1);
        GeoFenceActivity edit = start(GeoFenceActivity.class, new Intent(app, GeoFenceActivity.class).putExtra("geofenceId", -1));
        edit.findViewById(ViewIds.btn_save).performClick();
        assertEquals(app.getString(StringIds.same_geofence_msg), toast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.records(fam, "geofences").size());
        AppController.lastLocation = null;
    }

    // ---- panic ----

    @Test
    public void panicFromTheDashboardCountsDownThenSendsTheAlertWithFixAndMessage() {
        int fam = familyOnAnotherDevice("Kid");
        HomeActivity home = joinAs("Kid");
        deviceAt(40.5, -74.25);
        PanicActivity panic = panicFromDashboard(home);
        assertEquals("10", ((TextView) panic.findViewById(ViewIds.tv_panicclock)).getText().toString());
        waitFor(() -> panic.panicLocation != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> server.records(fam, "alerts").size() == 1);
        Map<String, Object> alert = server.records(fam, "alerts").get(0);
        assertEquals("PANIC", alert.get("type"));
        assertEquals(member("Kid").id, ((Number) alert.get("senderId")).intValue());
        assertEquals(app.getString(StringIds.PanicText), alert.get("message"));
        assertEquals(40.5, ((Number) alert.get("latitude")).doubleValue(), 1e-9);
    }

    @Test
    public void panicCancelledSendsNothing() throws Exception {
        int fam = parentSignsUp();
        deviceAt(40.5, -74.25);
        PanicActivity panic = start(PanicActivity.class, new Intent(app, PanicActivity.class));
        panic.findViewById(ViewIds.btn_cancel).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(panic.isFinishing());
        assertEquals(0, server.records(fam, "alerts").size());
    }

    @Test
    public void panicWithoutLocationSendsNoAddress() {
        int fam = parentSignsUp();
        AppController.lastLocation = null;
        PanicActivity panic = start(PanicActivity.class, new Intent(app, PanicActivity.class));
        ShadowAlertDialog.getLatestDialog();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (ask != null && ask.isShowing()) ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> server.records(fam, "alerts").size() == 1);
        assertEquals("No Address", server.records(fam, "fixes").get(0).get("label"));
    }

    @Test
    public void panicWithoutLocationPausedTwiceThenCancelledSendsNothing() throws Exception {
        int fam = parentSignsUp();
        AppController.lastLocation = null;
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<PanicActivity> open = Robolectric.buildActivity(PanicActivity.class,
                new Intent(app, PanicActivity.class)).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        open.pause().resume();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        for (AlertDialog ask : new AlertDialog[]{first, second}) {
            ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        open.get().findViewById(ViewIds.btn_cancel).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, server.records(fam, "alerts").size());
    }

    // ---- near me ----

    @Test
    public void nearMeListsMembersByDistanceFromThePanicPoint() {
        int fam = familyOnAnotherDevice("Kid", "Ann");
        long now = System.currentTimeMillis() / 1000;
        serverFix(fam, 1001, 40.9, -74.0, now - 60);
        serverFix(fam, member("Ann").id, 40.1, -74.0, now - 60);
        HomeActivity home = joinAs("Kid");
        waitFor(() -> AppController.getInstance().getDataProvider().getLocationList(false, -1).size() == 2);
        deviceAt(40.0, -74.0);
        PanicActivity panic = panicFromDashboard(home);
        waitFor(() -> panic.nearMeButton.isEnabled());
        panic.findViewById(ViewIds.btn_whonearme).performClick();
        Intent next = started(panic);
        com.jalmelia.child.view.activity.NearMeActivity near = start(com.jalmelia.child.view.activity.NearMeActivity.class, next);
        ListView rows = near.findViewById(ViewIds.list_near_me);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(textsOf(first).contains("Ann"));
        panic.findViewById(ViewIds.btn_cancel).performClick();
    }

    private static String textsOf(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                out.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    // ---- panic settings ----

    @Test
    public void panicSettingsSavesMessageNumberAndTheChosenDelay() {
        int fam = familyOnAnotherDevice("Kid");
        joinAs("Kid");
        int kid = member("Kid").id;
        com.jalmelia.child.view.activity.PanicSettingsActivity screen = start(
                com.jalmelia.child.view.activity.PanicSettingsActivity.class,
                new Intent(app, com.jalmelia.child.view.activity.PanicSettingsActivity.class));
        assertEquals(app.getString(StringIds.PanicText),
                ((TextView) screen.findViewById(ViewIds.ed_emergency_msg)).getText().toString());
        assertEquals("911", ((TextView) screen.findViewById(ViewIds.ed_set_number)).getText().toString());
        ((TextView) screen.findViewById(ViewIds.ed_emergency_msg)).setText("Please help now");
        ((TextView) screen.findViewById(ViewIds.ed_set_number)).setText("5551234");
        screen.findViewById(ViewIds.ten_sec_btn).performClick();
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.records(fam, "settings").size() == 1);
        waitFor(() -> "Please help now".equals(server.records(fam, "settings").get(0).get("panicText")));
        Map<String, Object> s = server.records(fam, "settings").get(0);
        assertEquals("5551234", s.get("emergencyNumber"));
        assertEquals(10, ((Number) s.get("panicTimeout")).intValue());
        assertEquals(kid, ((Number) s.get("memberId")).intValue());
        waitFor(() -> "5551234".equals(AppController.getInstance().getDataProvider().getMemberSetting(kid).getEmergencyNumber()));

        // a message edit alone keeps the stored delay; the third button's delay can be saved
        screen = start(com.jalmelia.child.view.activity.PanicSettingsActivity.class,
                new Intent(app, com.jalmelia.child.view.activity.PanicSettingsActivity.class));
        ((TextView) screen.findViewById(ViewIds.ed_emergency_msg)).setText("Come quickly");
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Come quickly".equals(server.records(fam, "settings").get(0).get("panicText")));
        assertEquals(10, ((Number) server.records(fam, "settings").get(0).get("panicTimeout")).intValue());
        screen.findViewById(ViewIds.not_say_btn).performClick();
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((Number) server.records(fam, "settings").get(0).get("panicTimeout")).intValue() == 60);
    }

    @Test
    public void panicSettingsRejectsAShortMessage() {
        int fam = parentSignsUp();
        com.jalmelia.child.view.activity.PanicSettingsActivity screen = start(
                com.jalmelia.child.view.activity.PanicSettingsActivity.class,
                new Intent(app, com.jalmelia.child.view.activity.PanicSettingsActivity.class));
        ((TextView) screen.findViewById(ViewIds.ed_emergency_msg)).setText("Hi");
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(StringIds.ValidationErrorMsg1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, server.records(fam, "settings").size());
    }

    // ---- pick-up ----

    @Test
    public void pickUpFromTheDashboardListsTheFamilyFromTheLatestFixAndReachesTheServer() {
        int fam = familyOnAnotherDevice("Kid");
        serverFix(fam, 1001, 40.1, -74.0, System.currentTimeMillis() / 1000 - 60);
        HomeActivity home = joinAs("Kid");
        int kid = member("Kid").id;
        waitFor(() -> AppController.getInstance().getDataProvider().getLocationList(false, -1).size() == 1);
        deviceAt(40.0, -74.0);
        View dashboard = dashboard(home);
        dashboard.findViewById(ViewIds.btn_checkin).performClick();
        CheckInActivity checkIn = start(CheckInActivity.class, nextOwn(home));
        waitFor(() -> checkIn.findViewById(ViewIds.layout_success).getVisibility() == View.VISIBLE);
        dashboard.findViewById(ViewIds.img_pickup).performClick();
        PickMeActivity pick = start(PickMeActivity.class, nextOwn(home));
        ListView rows = pick.findViewById(ViewIds.listview_pickme);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(11119, ((android.os.Bundle) pick.sortedLocations.get(0)).getDouble("distance"), 100);
        assertEquals(true, pick.selectedMap.get(1001));
        shadowOf(pick).clickMenuItem(ViewIds.action_send);
        waitFor(() -> server.records(fam, "alerts").size() == 2);
        Map<String, Object> alert = server.records(fam, "alerts").get(1);
        assertEquals("PICKUP", alert.get("type"));
        assertEquals(kid, ((Number) alert.get("ownerid")).intValue());
        assertTrue(String.valueOf(alert.get("members")).contains("1001"));
        assertEquals(40.0, ((Number) alert.get("latitude")).doubleValue(), 1e-9);
    }

    @Test
    public void pickUpWithNoMemberSelectedAsksToSelect() {
        int fam = parentSignsUp();
        PickMeActivity pick = Robolectric.buildActivity(PickMeActivity.class, new Intent(app, PickMeActivity.class)).setup().get();
        pick.selectedMap.clear();
        shadowOf(pick).clickMenuItem(ViewIds.action_send);
        assertEquals(app.getString(StringIds.selectMemberMsg), toast());
        assertEquals(0, server.records(fam, "alerts").size());
    }

    // ---- speed alerts ----

    @Test
    public void speedAlertSettingsAreSavedOnTheServerAndInPreferences() {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        HomeActivity home = home();
        drawerRow(home, 8);
        Intent next = started(home);
        com.jalmelia.child.view.activity.Speed_Alert_Activity speed = start(
                com.jalmelia.child.view.activity.Speed_Alert_Activity.class, next);
        ((android.widget.CompoundButton) speed.findViewById(ViewIds.alert_speed)).setChecked(true);
        RecyclerView rows = speed.findViewById(ViewIds.list_mem_speedAlert);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 2000);
        speed.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.records(fam, "speed").size() == 1);
        assertEquals(1, ((Number) server.records(fam, "speed").get(0).get("alert")).intValue());
        waitFor(() -> prefs().getAlertOn() == 1);
    }

    @Test
    public void speedAlertsAreReadOnlyForAChild() {
        parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        joinWithCode(server.account(kid).code);
        com.jalmelia.child.view.activity.Speed_Alert_Activity speed = start(
                com.jalmelia.child.view.activity.Speed_Alert_Activity.class,
                new Intent(app, com.jalmelia.child.view.activity.Speed_Alert_Activity.class));
        assertFalse(speed.findViewById(ViewIds.alert_speed).isEnabled());
    }

    // ---- alert feed ----

    /** An alert of a member held by the server, as that member's device leaves it. */
    private void serverAlert(int familyId, String type, int userId, double lat, String message) {
        Map<String, Object> alert = new HashMap<>();
        int webid = 700 + server.family(familyId).kind("alerts").size();
        alert.put("type", type);
        alert.put("senderId", userId);
        alert.put("message", message);
        alert.put("latitude", lat);
        alert.put("longitude", -74.0);
        alert.put("ownerid", userId);
        alert.put("webid", webid);
        alert.put("idText", String.valueOf(System.currentTimeMillis() / 1000 - 800 + webid));
        server.family(familyId).kind("alerts").add(alert);
    }

    @Test
    public void alertFeedPullShowsTheFamilysEventsAsDatedCardsAndOpensTheDetail() throws Exception {
        int fam = parentSignsUp();
        int kid = parentAddsChild("Kid").id;
        int ann = parentAddsChild("Ann").id;
        HomeActivity home = home();
        // Home opens on the drawer's Activity row: the feed
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertsFragment feed = (AlertsFragment) home.getSupportFragmentManager().findFragmentById(ViewIds.container);
        RecyclerView cards = AlertsFragment.recyclerView;
        assertEquals(0, cards.getAdapter().getItemCount());
        serverAlert(fam, "CHECK_IN", kid, 40.5, "At school");
        serverAlert(fam, "PANIC", ann, 40.6, "Help");
        pull(feed.swipeRefreshLayout);
        waitFor(() -> cards.getAdapter().getItemCount() == 3); // date header, panic, check-in
        cards.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 600, 2000);
        assertEquals(AppHelper.getRelativeDateLabel(System.currentTimeMillis()) + "|",
                textsOf(cards.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(textsOf(cards.findViewHolderForAdapterPosition(1).itemView).contains("Ann"));
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = started(home);
        assertEquals(com.jalmelia.child.view.activity.CardDetailActivity.class.getName(), next.getComponent().getClassName());
        com.jalmelia.child.view.activity.CardDetailActivity detail = start(
                com.jalmelia.child.view.activity.CardDetailActivity.class, next);
        com.google.android.gms.maps.GoogleMap[] shown = {null};
        ((com.google.android.gms.maps.MapFragment) detail.getFragmentManager().findFragmentById(ViewIds.map_of_card))
                .getMapAsync(m -> shown[0] = m);
        waitFor(() -> shown[0] != null && shown[0].getMarkers().size() == 1);
        assertEquals(40.5, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
