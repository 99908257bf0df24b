package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiRequests;
import app.alerts.CallSummaryFragment;
import app.alerts.DataUsageFragment;
import app.alerts.SmsSummaryFragment;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.model.Address2;
import app.model.CalendarEvent;
import app.model.DataUsage;
import app.model.SmsLog;
import app.model.UrlLog;
import app.model.Vehicle;
import app.model.Waypoint;
import app.resources.ViewIds;
import app.sync.ActionCallback;
import app.sync.ProgressDialogListener;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.jalmelia.child.network.SyncManager;
import com.jalmelia.child.view.activity.ContactDetailsActivity;
import com.jalmelia.child.view.activity.DataUsageTabActivity;
import com.jalmelia.child.view.activity.EventLogsActivity;
import com.jalmelia.child.view.activity.InviteMemberActivity;
import com.jalmelia.child.view.activity.MemberContactsActivity;
import com.jalmelia.child.view.activity.PhoneLogsTabActivity;
import com.jalmelia.child.view.activity.PremiumActivity;
import com.jalmelia.child.view.activity.SystemInfoActivity;
import com.jalmelia.child.view.activity.UrlMonitoringActivity;
import com.jalmelia.child.view.activity.WiFiHistoryActivity;

/**
 * A parent reads a child's call, SMS, data-usage, web, calendar, Wi-Fi and contact logs.
 * The child's device uploads them (SyncManager.queueLog + sendQueued, api/FileUploadRequest's form);
 * the parent's device syncs them into its local store; the screens read them from there.
 */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1400dp")
public class LogsTest extends AppTest {

    private static final String PARENT = "mom@example.org", PASSWORD = "secret1";
    private int familyId, childId;

    // ---- a family whose child uploaded logs ----

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static ProgressDialogListener into(AtomicInteger state) {
        return new ProgressDialogListener() {
            @Override
            public void onShow(ProgressDialog dialog) {
                state.set(-1);
            }

            @Override
            public void onDismiss(ProgressDialog dialog) {
                state.set(1);
            }
        };
    }

    private static void awaitDone(AtomicInteger state) {
        waitFor(() -> state.get() != 0);
        assertEquals(1, state.get());
        state.set(0);
    }

    /**
     * A parent signs up and adds a child; the child's device joins with its invitation code, queues
     * the records (kind, record, kind, record ...) and uploads them; then the parent signs in on
     * this device again and syncs.
     */
    private void childUploads(Object... kindsAndRecords) {
        AtomicInteger state = new AtomicInteger();
        ApiRequests.signUp(ctx(), ApiUrls.signUpUrl, PARENT, PASSWORD, "Mia", "Stone", "", null, "", "", into(state));
        awaitDone(state);
        familyId = Integer.parseInt(prefs().getFamilyId());
        ApiRequests.sendInvitation(ctx(), ApiUrls.createInvitationUrl, "Leo", "", null, "", "1", into(state));
        awaitDone(state);
        childId = server.family(familyId).ownerId + 1;
        ApiRequests.verifyInvitationCode(ctx(), ApiUrls.verifyInvitationUrl, "child", server.account(childId).code,
                "udid-leo", "", into(state));
        awaitDone(state);
        for (int i = 0; i < kindsAndRecords.length; i += 2) {
            SyncManager.queueLog(ctx(), (String) kindsAndRecords[i], kindsAndRecords[i + 1]);
        }
        SyncManager.sendQueued(ctx());
        waitFor(() -> !server.records(familyId, "deviceinfo").isEmpty());
        ApiRequests.login(ctx(), ApiUrls.loginUrl, PARENT, PASSWORD, 0, "", into(state));
        awaitDone(state);
        ApiRequests.sync(ctx(), ApiUrls.syncUrl, "", new ActionCallback() {
            @Override
            public void onSuccess() {
                state.set(1);
            }

            @Override
            public void onFailure() {
                state.set(-1);
            }
        });
        awaitDone(state);
    }

    /** The extras the log screens read: "MemberData" (userid) and, for the call pages, "UserData". */
    private Intent memberIntent(Class<?> screen) {
        Bundle member = new Bundle();
        member.putString("userid", String.valueOf(childId));
        Bundle user = new Bundle();
        user.putString("webid", String.valueOf(childId));
        user.putString("username", "Leo");
        user.putString("firstName", "Leo");
        user.putString("lastName", "");
        return new Intent(ctx(), screen).putExtra("MemberData", member).putExtra("UserData", user);
    }

    /** Seconds since the epoch, offset from the start of today, as the logs hold times. */
    private static String today(long offsetSeconds) {
        return String.valueOf(AppHelper.getStartOfDaySeconds(new Date()) + offsetSeconds);
    }

    /** The first second of this year (asserted not to be today). */
    private static String newYear() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, 1);
        long s = AppHelper.getStartOfDaySeconds(c.getTime()) + 1;
        org.junit.Assume.assumeFalse(AppHelper.isSameDay(s, System.currentTimeMillis() / 1000));
        return String.valueOf(s);
    }

    // ---- what the user sees ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under a view, in tree order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static List<String> texts(Activity a) {
        idle();
        return texts(a.getWindow().getDecorView());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Picks a period (0 today, 1 week, 2 month, 3 year) in the action bar's date spinner. */
    private static void pickPeriod(Activity a, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // menu built and laid out
        Spinner spinner = find(a.getWindow().getDecorView(), Spinner.class);
        spinner.setSelection(position, false); // as the drop-down does: the listener hears it after layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Fragment page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + position);
    }

    private static float sum(BarDataSet set) {
        float total = 0;
        for (BarEntry e : set.getYVals()) total += e.getVal();
        return total;
    }

    // ---- calls ----

    @Test
    public void callSummaryShowsTotalsTopContactsAndChartForThePeriod() {
        childUploads("calls", new Waypoint(1, 1, 1, 90, today(60), "Ann Lee", "555-0101"),
                "calls", new Waypoint(2, 2, 1, 30, today(120), "Ann Lee", "555-0101"),
                "calls", new Waypoint(3, 1, 1, 60, today(180), "Bob Ray", "555-0202"));
        PhoneLogsTabActivity screen = start(PhoneLogsTabActivity.class, memberIntent(PhoneLogsTabActivity.class));
        CallSummaryFragment summary = (CallSummaryFragment) page(screen, 0);
        waitFor(() -> summary.chart.getData() != null);
        BarData month = summary.chart.getData();
        pickPeriod(screen, 0);
        waitFor(() -> summary.chart.getData() != month);

        assertEquals("Incoming: 30s", summary.totalInDuration.getText().toString());
        assertEquals("Outgoing: 2m 30s", summary.totalOutDuration.getText().toString());
        assertEquals("Ann Lee", summary.name.getText().toString());
        assertEquals("555-0101", summary.number.getText().toString());
        assertEquals("Bob Ray", summary.name1.getText().toString());
        assertEquals(screen.getString(app.resources.StringIds.no_name), summary.name2.getText().toString());
        BarData day = summary.chart.getData();
        assertEquals(12, day.getXVals().size()); // two-hour slots of today
        assertEquals("Outgoing", day.getDataSets().get(0).getLabel());
        assertEquals(2f, sum(day.getDataSets().get(0)), 0);
        assertEquals(1f, sum(day.getDataSets().get(1)), 0);
        assertEquals(2f, day.getDataSets().get(0).getYVals().get(0).getVal(), 0); // both in 00:00-02:00
    }

    @Test
    public void viewLogsListsTheCallsAndThePeriodSpinnerReloads() {
        childUploads("calls", new Waypoint(1, 1, 1, 90, today(60), "Ann Lee", "555-0101"),
                "calls", new Waypoint(2, 2, 1, 45, newYear(), "Old Friend", "555-0909"));
        PhoneLogsTabActivity screen = start(PhoneLogsTabActivity.class, memberIntent(PhoneLogsTabActivity.class));
        screen.tabLayout.getTabAt(1).select();
        CallSummaryFragment logs = (CallSummaryFragment) page(screen, 1);
        pickPeriod(screen, 3);
        waitFor(() -> logs.callList.getAdapter() != null && logs.callList.getAdapter().getItemCount() == 2);
        assertTrue(texts(logs.callList).contains("Old Friend (555-0909)"));

        pickPeriod(screen, 0);
        waitFor(() -> logs.callList.getAdapter().getItemCount() == 1);
        List<String> shown = texts(logs.callList);
        assertTrue(shown.contains("Ann Lee (555-0101)"));
        assertTrue(shown.contains("1m 30s"));
        assertFalse(shown.contains("Old Friend (555-0909)"));
    }

    // ---- SMS ----

    @Test
    public void smsPageShowsCountsTopContactsAndChart() {
        childUploads("sms", new SmsLog(1, 0, "Ann Lee", "555-0101", today(60), 1),
                "sms", new SmsLog(2, 0, "Ann Lee", "555-0101", today(120), 1),
                "sms", new SmsLog(3, 0, "Bob Ray", "555-0202", today(180), 2));
        PhoneLogsTabActivity screen = start(PhoneLogsTabActivity.class, memberIntent(PhoneLogsTabActivity.class));
        idle();
        screen.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SmsSummaryFragment sms = (SmsSummaryFragment) page(screen, 2);
        waitFor(() -> sms.chart.getData() != null);
        assertEquals("Outgoing: 2", sms.outDurationText.getText().toString());
        assertEquals("Incoming: 1", sms.inDurationText.getText().toString());
        assertEquals("Ann Lee", sms.name.getText().toString());
        assertEquals(2f, sum(sms.chart.getData().getDataSets().get(0)), 0);
        assertEquals(1f, sum(sms.chart.getData().getDataSets().get(1)), 0);
        assertEquals(View.VISIBLE, sms.chart.getVisibility());
        assertEquals(3, sms.contactList.getAdapter().getCount());
    }

    // ---- data usage ----

    @Test
    public void dataUsageTabsShowChartAndListPerNetwork() {
        childUploads("datausage", new DataUsage(0, 1, today(0), 3 * 1048576, 1048576),
                "datausage", new DataUsage(0, 2, today(0), 2048, 1024));
        DataUsageTabActivity screen = start(DataUsageTabActivity.class, memberIntent(DataUsageTabActivity.class));
        DataUsageFragment mobile = (DataUsageFragment) page(screen, 0);
        waitFor(() -> mobile.listView.getAdapter() != null);
        pickPeriod(screen, 0);
        waitFor(() -> mobile.listView.getAdapter() != null && mobile.listView.getAdapter().getCount() == 1);
        assertEquals("In: 3 MB", mobile.totalInView.getText().toString());
        assertEquals("Out: 1 MB", mobile.totalOutView.getText().toString());
        List<Entry> slices = mobile.chart.getData().getDataSets().get(0).getYVals();
        assertEquals(3f * 1048576, slices.get(0).getVal(), 0);
        assertEquals(1048576f, slices.get(1).getVal(), 0);

        screen.tabLayout.getTabAt(1).select();
        DataUsageFragment wifi = (DataUsageFragment) page(screen, 1);
        waitFor(() -> wifi.listView.getAdapter() != null && wifi.totalInView.getText().toString().equals("In: 2 KB"));
        assertEquals("Out: 1 KB", wifi.totalOutView.getText().toString());
    }

    @Test
    public void dataUsageClosedWhileLoadingIsLeftAlone() throws Exception {
        childUploads("datausage", new DataUsage(0, 1, today(0), 2048, 1024));
        org.robolectric.android.controller.ActivityController<DataUsageTabActivity> screen = org.robolectric.Robolectric
                .buildActivity(DataUsageTabActivity.class, memberIntent(DataUsageTabActivity.class)).setup();
        DataUsageFragment mobile = (DataUsageFragment) page(screen.get(), 0);
        waitFor(() -> mobile.listView.getAdapter() != null);
        pickPeriod(screen.get(), 0);
        screen.pause().stop().destroy();
        // the period's load, begun on a worker thread, finds no screen
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // ---- websites ----

    @Test
    public void websitesVisitedInThePeriod() {
        childUploads("urls", new UrlLog(1, 0, "https://example.org/a", "Example A", today(60)),
                "urls", new UrlLog(2, 0, "https://old.example.org/", "Old page", newYear()));
        UrlMonitoringActivity screen = start(UrlMonitoringActivity.class, memberIntent(UrlMonitoringActivity.class));
        pickPeriod(screen, 3);
        List<String> year = texts(screen);
        assertTrue(year.contains("Example A") && year.contains("https://example.org/a") && year.contains("Old page"));
        pickPeriod(screen, 0);
        List<String> day = texts(screen);
        assertTrue(day.contains("Example A"));
        assertFalse(day.contains("Old page"));
    }

    // ---- calendar ----

    @Test
    public void calendarEventsGroupedByDate() {
        childUploads("events", new CalendarEvent(1, 0, "Dentist", "checkup", "Main St", today(3600), today(7200), 0, today(60)),
                "events", new CalendarEvent(2, 0, "Swim", "lesson", "Pool", today(9000), today(9900), 0, today(90)),
                "events", new CalendarEvent(3, 0, "Ski trip", "", "Alps", newYear(), newYear(), 1, newYear()));
        EventLogsActivity screen = start(EventLogsActivity.class, memberIntent(EventLogsActivity.class));
        pickPeriod(screen, 3);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("Title: Dentist") && shown.contains("Title: Swim")
                && shown.contains("Title: Ski trip"));
        assertTrue(shown.contains(AppHelper.formatDayAndDate(today(60))));
        assertTrue(shown.contains(AppHelper.formatDayAndDate(newYear())));
        assertEquals(5, screen.adapter.getItemCount()); // two date headers, three events
    }

    // ---- Wi-Fi ----

    @Test
    public void wifiHistoryFromTheDeviceInfoArrow() {
        childUploads("wifi", new Vehicle(1, "192.168.1.5", "aa:bb:cc", "HomeNet", today(60), 0, 0, "No Address", 0, 0),
                "wifi", new Vehicle(2, "10.0.0.7", "dd:ee:ff", "School", today(120), 0, 0, "No Address", 0, 0));
        Intent info = new Intent(ctx(), SystemInfoActivity.class).putExtra("userid", String.valueOf(childId))
                .putExtra("username", "Leo");
        SystemInfoActivity device = start(SystemInfoActivity.class, info);
        device.arrowIcon.performClick();
        Intent next = started(device);
        assertEquals(WiFiHistoryActivity.class.getName(), next.getComponent().getClassName());
        WiFiHistoryActivity screen = start(WiFiHistoryActivity.class, next);
        pickPeriod(screen, 0);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("HomeNet (aa:bb:cc)") && shown.contains("School (dd:ee:ff)"));
        assertTrue(shown.contains(AppHelper.formatDayAndDate(today(60))));
    }

    // ---- an empty period ----

    @Test
    public void emptyPeriodsShowEachScreensEmptyState() {
        childUploads();
        PhoneLogsTabActivity calls = start(PhoneLogsTabActivity.class, memberIntent(PhoneLogsTabActivity.class));
        CallSummaryFragment summary = (CallSummaryFragment) page(calls, 0);
        waitFor(() -> summary.chart.getData() != null);
        assertEquals(calls.getString(app.resources.StringIds.no_name), summary.name.getText().toString());
        assertEquals("Incoming: 0s", summary.totalInDuration.getText().toString());
        assertEquals(0f, sum(summary.chart.getData().getDataSets().get(0)), 0);
        calls.tabLayout.getTabAt(1).select();
        CallSummaryFragment logs = (CallSummaryFragment) page(calls, 1);
        waitFor(() -> logs.noRecordText.isShown());
        calls.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SmsSummaryFragment sms = (SmsSummaryFragment) page(calls, 2);
        waitFor(() -> sms.noRecordText.isShown());
        assertFalse(sms.chart.isShown());

        DataUsageTabActivity usage = start(DataUsageTabActivity.class, memberIntent(DataUsageTabActivity.class));
        DataUsageFragment mobile = (DataUsageFragment) page(usage, 0);
        waitFor(() -> mobile.listView.getAdapter() != null);
        assertEquals("In: 0", mobile.totalInView.getText().toString());
        assertEquals(0, mobile.listView.getAdapter().getCount());

        UrlMonitoringActivity urls = start(UrlMonitoringActivity.class, memberIntent(UrlMonitoringActivity.class));
        pickPeriod(urls, 0);
        assertEquals(0, urls.urlListView.getAdapter().getCount());
        for (Class<? extends Activity> c : List.of(EventLogsActivity.class, WiFiHistoryActivity.class)) {
            Activity screen = start(c, memberIntent(c));
            pickPeriod(screen, 3);
            assertTrue(c.getSimpleName(), screen.findViewById(ViewIds.no_record).isShown());
        }
        MemberContactsActivity book = start(MemberContactsActivity.class, memberIntent(MemberContactsActivity.class));
        assertTrue(book.findViewById(ViewIds.no_contact_history).isShown());
    }

    // ---- address book ----

    private ContactDetailsActivity openContact() {
        MemberContactsActivity book = start(MemberContactsActivity.class, memberIntent(MemberContactsActivity.class));
        idle();
        List<String> shown = texts(book);
        assertTrue(shown.toString(), shown.contains("A") && shown.contains("Ann Lee") && shown.contains("B")
                && shown.contains("Bob Ray"));
        RecyclerView list = book.findViewById(ViewIds.list_member_contacts);
        list.getChildAt(1).performClick();
        return start(ContactDetailsActivity.class, started(book));
    }

    private void addressBook() {
        childUploads("contacts", new Address2(1, 0, "Ann", "Lee", "555-0101", "ann@example.org", "1 Main St", "", ""),
                "contacts", new Address2(2, 0, "Bob", "Ray", "555-0202", "", "", "", ""));
    }

    /** A row of the contact's detail list (after its header) whose text is shown. */
    private static View row(ContactDetailsActivity detail, String text) {
        ListView list = detail.findViewById(ViewIds.list_contact_phone);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text) && list.getChildAt(i) != detail.headerLayout) return list.getChildAt(i);
        throw new AssertionError(text + " not shown");
    }

    private static String tap(Activity a, View button) {
        button.performClick();
        Intent next = started(a);
        return next.getAction() + " " + next.getData();
    }

    @Test
    public void addressBookContactCanBeDialledTextedMailedSavedAndInvited() {
        addressBook();
        ContactDetailsActivity detail = openContact();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Ann Lee") && shown.contains("1 Main St")
                && shown.contains("555-0101") && shown.contains("ann@example.org"));

        // a dialer and a messaging app on this phone
        android.content.ComponentName phoneApp = new android.content.ComponentName("com.example.phone", "Phone");
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(phoneApp);
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_SENDTO}) {
            android.content.IntentFilter filter = new android.content.IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.equals(Intent.ACTION_SENDTO)) filter.addDataScheme("smsto");
            shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(phoneApp, filter);
        }
        View number = row(detail, "555-0101");
        assertEquals(Intent.ACTION_DIAL + " tel:555-0101", tap(detail, number.findViewById(ViewIds.btn_call)));
        assertEquals(Intent.ACTION_SENDTO + " smsto:555-0101", tap(detail, number.findViewById(ViewIds.btn_msg)));
        assertEquals(Intent.ACTION_SENDTO + " mailto:ann@example.org",
                tap(detail, row(detail, "ann@example.org").findViewById(ViewIds.btn_call)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        detail.addContactButton.performClick();
        List<android.content.ContentProviderOperation> saved = shadowOf(ctx().getContentResolver())
                .getContentProviderOperations(android.provider.ContactsContract.AUTHORITY);
        assertEquals(android.provider.ContactsContract.RawContacts.CONTENT_URI, saved.get(0).getUri());
        assertEquals(5, saved.size()); // contact, name, e-mail, number, address
        assertEquals(detail.getString(app.resources.StringIds.AddContactMsg),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        detail.inviteButton.performClick();
        Intent invite = started(detail);
        assertEquals(InviteMemberActivity.class.getName(), invite.getComponent().getClassName());
        Bundle who = invite.getBundleExtra("bundle");
        assertEquals("Ann", who.getString("firstname"));
        assertEquals("555-0101", who.getString("number"));
        assertEquals("ann@example.org", who.getString("email"));
    }

    @Test
    public void inviteFromTheAddressBookKeepsTheFamilyCaps() {
        addressBook();
        AtomicInteger state = new AtomicInteger();
        ApiRequests.sendInvitation(ctx(), ApiUrls.createInvitationUrl, "Zoe", "", null, "", "1", into(state));
        awaitDone(state);
        ContactDetailsActivity detail = openContact();
        detail.inviteButton.performClick();
        assertEquals(PremiumActivity.class.getName(), started(detail).getComponent().getClassName());

        server.family(familyId).premium = 1;
        ApiRequests.checkPremiumAccount(ctx(), ApiUrls.isPremiumUrl, into(state));
        awaitDone(state);
        detail.inviteButton.performClick();
        assertEquals(InviteMemberActivity.class.getName(), started(detail).getComponent().getClassName());
    }
}
