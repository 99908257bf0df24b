package com.jalmelia.child;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequests;
import app.geo.AppPreferences;
import com.jalmelia.child.controller.AppController;
import server.FamilyServer;

/** Base of the app's tests: the stand-in family server on the port that server_url names, and helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public FamilyServer server;

    @Before
    public void startServer() throws Exception {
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

    /** The screen the given activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
