package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.resources.ViewIds;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.gcm.RegistrationServiceWorker;
import com.jalmelia.child.view.activity.ActivateAccountActivity;
import com.jalmelia.child.view.activity.ActivationActivity;
import com.jalmelia.child.view.activity.AddChildActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.LoginActivity;
import com.jalmelia.child.view.activity.SelectchildActivity;
import com.jalmelia.child.view.activity.SignUpActivity;
import com.jalmelia.child.view.activity.WelcomeActivity;
import com.jalmelia.child.view.widget.CirclePageIndicator;
import server.FamilyServer;

/** Welcome, sign up, log in, forgot password, verify e-mail, invitation code, push. */
public class OnboardingTest extends AppTest {

    static final String EMAIL = "mia@example.org", PASSWORD = "secret1";

    // ---- shared steps, run through the screens ----

    static SignUpActivity fillSignUp(String first, String email, String password) {
        SignUpActivity screen = start(SignUpActivity.class, null);
        screen.firstNameField.setText(first);
        screen.lastNameField.setText("Stone");
        screen.emailField.setText(email);
        screen.passwordField.setText(password);
        screen.phoneField.setText("5550100");
        screen.signUpButton.performClick();
        return screen;
    }

    /** A new parent signed in on this device; returns the family id. */
    static int signUpParent(AppTest test) {
        awaitStart(fillSignUp("Mia", EMAIL, PASSWORD));
        return Integer.parseInt(test.prefs().getFamilyId());
    }

    /** Adds a child through AddChildActivity; returns the screen it opened next. */
    static Intent addChild(String name) {
        AddChildActivity screen = start(AddChildActivity.class, null);
        screen.name_edit.setText(name);
        screen.termsCheckbox.setChecked(true);
        screen.addButton.performClick();
        return awaitStart(screen);
    }

    /** Waits until the activity starts another screen, and returns that intent. */
    static Intent awaitStart(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    /**
     * The device is on a validated network (WorkManager's CONNECTED constraint), with a WorkManager
     * of this test's application (the process-wide one may belong to an earlier test's).
     */
    static void online() throws ReflectiveOperationException {
        Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        first.setAccessible(true);
        first.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static void tapSpan(TextView view, int index) {
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        spans[index].onClick(view);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String next(Activity activity) {
        Intent i = started(activity);
        return i == null ? null : i.getComponent().getClassName();
    }

    // ---- welcome ----

    @Test
    public void welcomePagesSwipeAndButtonsOpenLoginAndSignUp() {
        Intent deleted = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("isDeleted", true);
        WelcomeActivity welcome = start(WelcomeActivity.class, deleted);
        assertEquals(welcome.getString(R.string.remove_msg), toast());

        ViewPager pager = welcome.findViewById(ViewIds.pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((CirclePageIndicator) welcome.pageIndicator).currentPage);

        welcome.goButton.performClick();
        assertEquals(LoginActivity.class.getName(), next(welcome));
        welcome.signUpButton.performClick();
        assertEquals(SignUpActivity.class.getName(), next(welcome));
    }

    @Test
    public void welcomePageKeepsItsPictureAfterARotation() {
        org.robolectric.android.controller.ActivityController<WelcomeActivity> screen =
                org.robolectric.Robolectric.buildActivity(WelcomeActivity.class).setup();
        ((ViewPager) screen.get().findViewById(ViewIds.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        WelcomeActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        app.alerts.ImageFragment page = (app.alerts.ImageFragment) turned.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.pager + ":2");
        assertEquals(2, page.position);
        assertTrue(((android.widget.ImageView) page.getView().findViewById(ViewIds.im_fragmentImage)).getDrawable() != null);
    }

    // ---- sign up ----

    @Test
    public void signUpCreatesFamilyStoresSessionAndOpensVerification() {
        Intent next = awaitStart(fillSignUp("Mia", EMAIL, PASSWORD));
        assertEquals(ActivateAccountActivity.class.getName(), next.getComponent().getClassName());
        FamilyServer.Account mia = server.account(EMAIL);
        int familyId = Integer.parseInt(prefs().getFamilyId());
        assertEquals(mia.id, server.family(familyId).ownerId);
        assertEquals(String.valueOf(mia.id), prefs().getUserId());
        FamilyServer.Device device = server.devicesOf(mia.id).get(0);
        assertEquals(String.valueOf(device.id), prefs().getDeviceId());
        assertEquals(device.token, prefs().getToken());
        assertEquals("parent", prefs().getAccountType());
    }

    @Test
    public void signUpWithUsedEmailShowsServerMessage() {
        signUpParent(this);
        SignUpActivity again = fillSignUp("Ann", EMAIL, "other1");
        waitFor(() -> toast().contains("already registered"));
        assertNull(started(again));
        assertEquals("Mia", server.account(EMAIL).firstName);
    }

    @Test
    public void signUpWithEmptyFieldIsRefused() {
        SignUpActivity screen = fillSignUp("", "ann@example.org", PASSWORD);
        assertEquals(screen.getString(R.string.error_field_required), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.account("ann@example.org"));
    }

    // ---- log in ----

    private LoginActivity logIn(String email, String password, boolean ticked) {
        return logIn(start(LoginActivity.class, null), email, password, ticked);
    }

    private static LoginActivity logIn(LoginActivity login, String email, String password, boolean ticked) {
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.privacyCheckBox.setChecked(ticked);
        login.loginButton.performClick();
        return login;
    }

    /** A parent with one child on the server, and a fresh device. */
    private int familyOnAnotherDevice() {
        int familyId = signUpParent(this);
        addChild("Leo");
        prefs().clearPreferences();
        return familyId;
    }

    @Test
    public void logInStoresSessionFetchesPremiumAndMembersThenSelectsChild() {
        int familyId = familyOnAnotherDevice();
        server.family(familyId).premium = 1;
        LoginActivity login = logIn(EMAIL, PASSWORD, true);
        waitFor(() -> prefs().getPremium() == 1
                && AppController.getInstance().getMemberController().getMembers(familyId, false).size() == 2);
        assertEquals(String.valueOf(server.account(EMAIL).id), prefs().getUserId());
        assertEquals("child", prefs().getAccountType());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SelectchildActivity.class.getName(), next(login));
    }

    @Test
    public void logInWithWrongPasswordSaysInvalidCredentials() {
        familyOnAnotherDevice();
        LoginActivity login = logIn(EMAIL, "wrong", true);
        waitFor(() -> toast().equals("Invalid credentials."));
        assertEquals("", prefs().getToken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started(login));
    }

    @Test
    public void logInWithoutPrivacyBoxSendsNothing() {
        familyOnAnotherDevice();
        int userId = server.account(EMAIL).id;
        logIn(EMAIL, PASSWORD, false);
        assertEquals("you have disagreed with our privacy policy", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.devicesOf(userId).size());
        assertEquals("", prefs().getToken());
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordConfirmsAndServerRecordsRequest() {
        familyOnAnotherDevice();
        LoginActivity login = start(LoginActivity.class, null);
        login.emailField.setText(EMAIL);
        tapSpan(login.forgotPasswordText, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.Forgot_Password_Msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.passwordResets().contains(EMAIL));
        waitFor(() -> toast().equals(login.getString(R.string.password_send)));
    }

    @Test
    public void forgotPasswordWithEmptyEmailAsksForIt() {
        LoginActivity login = start(LoginActivity.class, null);
        login.emailField.setText("");
        tapSpan(login.forgotPasswordText, 0);
        assertEquals("Please enter an email address to continue.", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- verify e-mail ----

    @Test
    public void verifyEmailResendNextUnverifiedThenVerified() {
        ActivateAccountActivity activate = start(ActivateAccountActivity.class,
                awaitStart(fillSignUp("Mia", EMAIL, PASSWORD)));
        tapSpan(activate.resendText, 0);
        waitFor(() -> toast().equals("Email is Sucessfully Sent."));
        assertEquals(1, server.account(EMAIL).verifyMailsSent);

        activate.nextButton.performClick();
        waitFor(() -> toast().equals("Please Verify Your Email First"));
        assertNull(started(activate));

        server.verifyEmail(EMAIL);
        activate.nextButton.performClick();
        assertEquals(SelectchildActivity.class.getName(), awaitStart(activate).getComponent().getClassName());
        assertTrue(prefs().isNewUser());
    }

    // ---- invitation code ----

    @Test
    public void invitationCodeJoinsDeviceAndOpensHome() {
        signUpParent(this);
        addChild("Leo");
        FamilyServer.Account leo = null;
        for (int id = 1001; id < 1010; id++) {
            FamilyServer.Account a = server.account(id);
            if (a != null && "Leo".equals(a.firstName)) leo = a;
        }
        prefs().clearPreferences();
        final int leoId = leo.id;

        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        tapSpan(welcome.invitationText, 1);
        Intent join = started(welcome);
        assertEquals(ActivationActivity.class.getName(), join.getComponent().getClassName());
        ActivationActivity activation = start(ActivationActivity.class, join);
        activation.codeInput.setText(leo.code);
        activation.nextButton.performClick();
        Intent home = awaitStart(activation);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("active", false));
        assertEquals(String.valueOf(leoId), prefs().getUserId());
        assertEquals(server.devicesOf(leoId).get(0).token, prefs().getToken());
        assertTrue(server.account(leoId).joined);
    }

    @Test
    public void unknownInvitationCodeIsRefused() {
        ActivationActivity activation = start(ActivationActivity.class, null);
        activation.codeInput.setText("999999");
        activation.nextButton.performClick();
        // refused: the server's message, and the screen stays
        waitFor(() -> toast().equals("Invalid invitation code"));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activation.isFinishing());
        assertNull(started(activation));
        assertEquals("", prefs().getToken());
    }

    // ---- push registration ----

    @Test
    public void pushTokenBroadcastReachesLoginAndIsSentWithIt() throws Exception {
        familyOnAnotherDevice();
        online();
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> login.registrationToken != null && !login.registrationToken.isEmpty());
        logIn(login, EMAIL, PASSWORD, true);
        waitFor(() -> !prefs().getToken().isEmpty());
        FamilyServer.Device device = server.devicesOf(server.account(EMAIL).id).get(1);
        assertEquals(login.registrationToken, device.pushToken);
    }

    @Test
    public void pushTokenIsPostedWhenAsked() throws Exception {
        signUpParent(this);
        int userId = Integer.parseInt(prefs().getUserId());
        assertEquals("", server.devicesOf(userId).get(0).pushToken);
        online();
        RegistrationServiceWorker.enqueue(AppController.getAppContext(), true);
        waitFor(() -> !server.devicesOf(userId).get(0).pushToken.isEmpty());
        waitFor(() -> prefs().prefs.getBoolean("gcmRegistration", false));
    }
}
