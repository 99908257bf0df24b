package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.LandingActivity;
import com.jalmelia.child.view.activity.WelcomeActivity;

public class StartTest extends AppTest {

    @Test
    public void firstRunOpensWelcome() {
        LandingActivity landing = start(LandingActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(), started(landing).getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void signedInStartOpensHome() {
        prefs().setFirstRun(0);
        prefs().setSignOut(false);
        LandingActivity landing = start(LandingActivity.class, null);
        assertEquals(HomeActivity.class.getName(), started(landing).getComponent().getClassName());
    }

    @Test
    public void signedOutStartClearsPreferencesAndOpensWelcome() {
        prefs().setFirstRun(0);
        prefs().setSignOut(true);
        prefs().setEmailId("mom@example.org");
        LandingActivity landing = start(LandingActivity.class, null);
        Intent next = started(landing);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, prefs().getFirstRun());
    }
}
