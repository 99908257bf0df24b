package com.jalmelia.child;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import api.ApiRequests;
import app.alerts.LocateFragment;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.sync.ProgressDialogListener;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.photoshare.ui.ImageGridActivity;
import com.jalmelia.child.view.activity.ActivationActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.WelcomeActivity;
import server.FamilyServer;

/** Base of the app's tests: the stand-in family server on the port that server_url names, and helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public FamilyServer server;

    @Before
    public void startServer() throws Exception {
        // WorkManager is one object per process: give this test's application its own, on a
        // validated network (the CONNECTED constraint of the transfers and the push registration)
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // statics of the app's process start as in a new one
        HomeActivity.timelineItems.clear();
        LocateFragment.selectedMemberIndex = -1;
        ImageGridActivity.loadingDialog = null;
        server = new FamilyServer();
        server.start(Integer.parseInt(android.net.Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort() + ""));
    }

    @After
    public void stopServer() {
        // answers still on their way belong to this test: cancelled, Volley delivers none of them later
        if (ApiRequests.queue != null) {
            ApiRequests.queue.cancelAll(request -> true);
            ApiRequests.queue.stop();
            ApiRequests.queue = null;
        }
        server.stop();
    }

    /** "ok" or "refused" once the request of the last listener() has been answered. */
    public String result;

    /** A request's listener that records its outcome in result. */
    public ProgressDialogListener listener() {
        result = null;
        return new ProgressDialogListener() {
            @Override
            public void onShow(ProgressDialog dialog) {
                result = "refused";
            }

            @Override
            public void onDismiss(ProgressDialog dialog) {
                result = "ok";
            }
        };
    }

    /** A request's listener that sets flag[0] once the request succeeded. */
    public ProgressDialogListener done(boolean[] flag) {
        return new ProgressDialogListener() {
            public void onShow(ProgressDialog dialog) {
            }

            public void onDismiss(ProgressDialog dialog) {
                flag[0] = true;
            }
        };
    }

    public AppPreferences prefs() {
        return AppController.getInstance().getPreferences();
    }

    /** Runs the main looper until the condition holds (Volley and WorkManager answer there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }

    /** Empties every table of the database, as a device that never synced. */
    public static void wipe(SQLiteDatabase database) {
        List<String> tables = new ArrayList<>();
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : tables) database.delete(t, null, null);
    }

    /** The parent, Mom Smith, signs up on this device (password "secret"); returns the family id. */
    public int parentSignsUp() {
        boolean[] signedUp = {false};
        ApiRequests.signUp(RuntimeEnvironment.getApplication(), ApiUrls.signUpUrl, "mom@example.org", "secret", "Mom",
                "Smith", "5550100", null, "", "", done(signedUp));
        waitFor(() -> signedUp[0]);
        return Integer.parseInt(prefs().getFamilyId());
    }

    /** The signed-in parent adds a child with this first name (AddChildActivity's request); returns its account. */
    public FamilyServer.Account parentAddsChild(String name) {
        boolean[] added = {false};
        ApiRequests.sendInvitation(RuntimeEnvironment.getApplication(), ApiUrls.createInvitationUrl, name,
                "place_holder", null, "77", "1", done(added));
        waitFor(() -> added[0]);
        return member(name);
    }

    /** This device joins with a member's invitation code (ActivationActivity's request). */
    public void joinWithCode(String code) {
        boolean[] joined = {false};
        ApiRequests.verifyInvitationCode(RuntimeEnvironment.getApplication(), ApiUrls.verifyInvitationUrl, "0", code,
                "udid", "", done(joined));
        waitFor(() -> joined[0]);
    }

    /**
     * A parent signs up on another device and adds the named children (that device's requests, in
     * the app's wire form); this device is then new. Returns the family id.
     */
    public int familyOnAnotherDevice(String... children) {
        int familyId = parentSignsUp();
        for (String name : children) {
            parentAddsChild(name);
        }
        newDevice();
        return familyId;
    }

    /** This device as a new one: no session, no stored data, no fix. */
    public void newDevice() {
        prefs().clearPreferences();
        wipe(AppController.getInstance().getDataProvider().db());
        HomeActivity.timelineItems.clear();
        AppController.lastLocation = null;
    }

    /** The account of the member with this first name. */
    public FamilyServer.Account member(String firstName) {
        for (int id = 1001; server.account(id) != null; id++) {
            if (firstName.equals(server.account(id).firstName)) return server.account(id);
        }
        throw new AssertionError("no member " + firstName);
    }

    /**
     * This device joins as the named member with its invitation code, from the welcome screen's
     * "Have an invitation code?"; returns the home screen it lands on.
     */
    public HomeActivity joinAs(String firstName) {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        Spanned text = (Spanned) welcome.invitationText.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(welcome.invitationText);
        ActivationActivity activation = start(ActivationActivity.class, started(welcome));
        activation.codeInput.setText(member(firstName).code);
        activation.nextButton.performClick();
        waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        return start(HomeActivity.class, started(activation));
    }

    /** Pulls the list down: its refresh listener runs, as on a swipe. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The next of the app's own screens the activity started, past system pages (battery optimisation). */
    public static Intent nextOwn(Activity activity) {
        Intent next;
        while ((next = started(activity)) != null && next.getComponent() == null) {
        }
        return next;
    }

    /** The screen the given activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
