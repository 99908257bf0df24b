/*
 * Shows and edits the sharing settings of one family member whose id arrives in the launching
 * intent. onCreate finds the views and loads the member's stored settings and contact through
 * MemberController. It fills nine check boxes from those settings, or from fixed defaults when
 * none are stored, and only then attaches listeners that set hasUnsavedChanges. Leaving through
 * the back arrow, the home item or the system back key goes through onBackPressed. With pending
 * changes, that shows a dialog whose OK builds a new MemberSetting from the boxes and uploads it
 * through ApiRequests. Other rows open confirmation dialogs that request account deletion or a
 * forced sign-out for the member.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import app.sync.AvatarLoader;

import app.model.Contact;
import app.model.MemberSetting;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;

public class MemberSettingsActivity extends AppCompatActivity {
    /**
     * Each box mirrors one 0/1 field of MemberSetting: a stored value above 0 shows as checked,
     * and a save writes back 1 for checked and 0 otherwise.
     */
    public CheckBox locationCheck, contactsCheck, photosCheck, dataUsageCheck, callHistoryCheck,
            textMessageCheck, eventsCheck, applicationsCheck, websiteCheck;

    /**
     * Set by any box change made after onCreate's first fill and cleared by either button of the
     * save dialog; onBackPressed reads it to decide whether to ask before leaving.
     */
    public boolean hasUnsavedChanges = false;
    /**
     * Of these rows, only devices, sign-out and delete-account get click listeners, in
     * bindClickListeners.
     */
    public ConstraintLayout dataUsageLayout, devicesLayout,  placesLayout,
    contactsLayout, photosLayout, applicationsLayout, eventsLayout, textMessageLayout,
            callHistoryLayout, websiteLayout, signOutLayout, deleteAccountLayout;

    /**
     * Read from the "userId" extra, defaulting to -1. It keys both the settings and the contact
     * lookup and is sent as the member id in the saved MemberSetting.
     */
    public int userId;
    /**
     * The panic values come from stored settings or from onCreate's defaults and are passed
     * through unchanged into the MemberSetting built on save.
     */
    public int panicTimeout;

    public String familyId;
    public String deviceId;
    public String emergencyNumber, panicText, username, currentUserId;
    public Toolbar toolbar;

    /**
     * Contact for userId. Rank 1 selects the branch that keeps three extra stored values on save,
     * and any rank above 0 shows the child-account label.
     */
    public Contact userInfo;

    public TextView memberMsgText;
    public TextView toolbarTitle;
    public TextView userInfoText;
    public ImageView backButton;

    public MemberSetting memberSettings;
    public int settingsMode = 2;

    /**
     * Fourteen slots, of which only 1, 2 and 13 are filled or read here: for rank-1 members they
     * hold receive-notification, value and child-dashboard, and the save dialog passes them back
     * in those positions.
     */
    public int[] settingFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0,0};
    public int[] extraFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    public AppPreferences session;
    public CircularImageView avatarView;

    public MemberController memberController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(Layout.user_setting_listview);

        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        session = AppController.getInstance().getAppPreferences();
        memberController = AppController.getInstance().getMemberController();

        devicesLayout = findViewById(ViewIds.devices);
        placesLayout = findViewById(ViewIds.places);
        contactsLayout = findViewById(ViewIds.contacts);
        photosLayout = findViewById(ViewIds.photos);
        dataUsageLayout = findViewById(ViewIds.data_usage);
        avatarView = findViewById(ViewIds.img_avatar);
        backButton = findViewById(ViewIds.back);

        applicationsLayout = findViewById(ViewIds.applications);
        eventsLayout = findViewById(ViewIds.events);
        textMessageLayout = findViewById(ViewIds.text_message);
        callHistoryLayout = findViewById(ViewIds.call_history);
        websiteLayout = findViewById(ViewIds.visited_wb);
        signOutLayout = findViewById(ViewIds.sign_out);
        deleteAccountLayout = findViewById(ViewIds.delete_account);


        locationCheck = findViewById(ViewIds.check_location);
        contactsCheck = findViewById(ViewIds.check_contacts);
        photosCheck = findViewById(ViewIds.check_photos);
        dataUsageCheck = findViewById(ViewIds.check_du);

        applicationsCheck = findViewById(ViewIds.check_app);
        eventsCheck = findViewById(ViewIds.check_events);
        textMessageCheck = findViewById(ViewIds.check_tm);
        callHistoryCheck = findViewById(ViewIds.check_call);
        websiteCheck = findViewById(ViewIds.check_wb);


        memberMsgText = findViewById(ViewIds.txt_member_msg);

        toolbarTitle = findViewById(ViewIds.toolbar_title);
        userInfoText = findViewById(ViewIds.user_info);
        Log.e("ololo", "onCreate: " + userInfo);

        // Must follow the lookups of the back button and the devices, delete and sign-out rows,
        // since it sets listeners on them.
        bindClickListeners();
        // The title is shown in toolbarTitle instead, so the action bar's own title is blanked.
        getSupportActionBar().setTitle(null);
        userId = getIntent().getIntExtra("userId", -1);
        username = getIntent().getStringExtra("username");
        familyId = getIntent().getStringExtra("familyid");
        deviceId = getIntent().getStringExtra("deviceid");
        currentUserId = session.getCurrentUserId();
        // May return null, which selects the default branch further down.
        memberSettings = memberController.getMemberSettings(userId);

        userInfo = memberController.getContact(userId);

        // Description cases: name N with email E gives "N E", a null name gives just E, a null
        // email gives just N, and both null give "Title".
        if (userInfo != null) {
            String description = userInfo.getName() + " " + userInfo.getEmail();
            if(userInfo.getName() == null && userInfo.getEmail() == null) {
                description = "Title";
            } else if(userInfo.getName() == null && userInfo.getEmail() != null) {
                description = userInfo.getEmail();
            } else if(userInfo.getEmail() == null) {
                description = userInfo.getName();
            }
            memberMsgText.setText(description);
            if(userInfo.getName() != null) {
                // Built only when a name exists; otherwise the toolbar title keeps whatever the
                // layout set.
                String toolbarTitleMsg = userInfo.getName() + getString(StringIds.abc) + " " + getString(StringIds.Settings);
                toolbarTitle.setText(toolbarTitleMsg);
            }
        }

        // The avatar comes from AvatarLoader, keyed by the contact id turned into a string, with
        // name, email and photo passed along.
        Bitmap img =  AvatarLoader.getCachedProfileBitmap(userInfo.getId()+"", userInfo.getName(), userInfo.getEmail(), userInfo.getPhoto());
        avatarView.setImageBitmap(img);

        SpannableString accountTypeText;
        // Any rank above 0 shows the child label. Note that rank 2 would show it too, yet only
        // rank 1 takes the child branch when loading and saving.
        if(userInfo.getRank() > 0) {
            accountTypeText = new SpannableString(getString(StringIds.child_account));
        } else {
            accountTypeText = new SpannableString(getString(StringIds.parentAccount));
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }
        };
        // Both spans cover the whole label, from 0 to its length, so the entire text is underlined
        // and clickable.
        accountTypeText.setSpan(clickableSpan, 0, accountTypeText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountTypeText.setSpan(new UnderlineSpan(), 0, accountTypeText.length(), 0);

        userInfoText.setText(accountTypeText);
        // LinkMovementMethod is what lets a ClickableSpan receive taps on a TextView.
        userInfoText.setMovementMethod(LinkMovementMethod.getInstance());



        if (memberSettings != null) {

            // Only rank exactly 1 takes this branch. Its box mapping is the same as the else
            // branch, but it also copies three stored values into settingFlags.
            if (userInfo.getRank() == 1) {

                Log.e("UserSettingsActivity", "------------------------getIsChildAccount its child account---------------------------------------------------");
                Log.e("UserSettingsActivity", "------------------------- memberSettings.getIsLocation() " + memberSettings.getLocation());
                Log.e("UserSettingsActivity", "---------------------------------------------------------------------------");
                // Any positive stored value checks the box; 0 or a negative value leaves it
                // unchecked.
                locationCheck.setChecked(memberSettings.getLocation() > 0 ? true : false);
                contactsCheck.setChecked(memberSettings.getContacts() > 0 ? true : false);
                photosCheck.setChecked(memberSettings.getPhotos() > 0 ? true : false);
                dataUsageCheck.setChecked(memberSettings.getDataUsage() > 0 ? true : false);

                applicationsCheck.setChecked(memberSettings.getApplications() > 0 ? true : false);
                eventsCheck.setChecked(memberSettings.getEvents() > 0 ? true : false);
                textMessageCheck.setChecked(memberSettings.getTextMessage() > 0 ? true : false);
                callHistoryCheck.setChecked(memberSettings.getCallHistory() > 0 ? true : false);
                websiteCheck.setChecked(memberSettings.getWebsite() > 0 ? true : false);

                Log.e("UserSettingsActivity", "memberSettings.getIsChildDashboard()----- " + memberSettings.getChildDashboard());
                Log.e("UserSettingsActivity", "memberSettings.getIsWebsite()----- " + memberSettings.getWebsite());
                Log.e("UserSettingsActivity", "memberSettings.getIsReceiveNotification()----- " + memberSettings.getReceiveNotification());
                // Kept so that a save sends them back unchanged.
                settingFlags[13] = memberSettings.getChildDashboard();
                settingFlags[1] = memberSettings.getReceiveNotification();
                settingFlags[2] = memberSettings.getValue();

                for (int eachSetting : settingFlags) {
                    Log.e("Setting not null+Val is", eachSetting + "");
                }
            } else {
                Log.e("UserSettingsActivity", "---------------------------------------------------------------------------");
                Log.e("UserSettingsActivity", "------------------------- memberSettings.getIsLocation() " + memberSettings.getLocation());
                Log.e("UserSettingsActivity", "---------------------------------------------------------------------------");
                locationCheck.setChecked(memberSettings.getLocation() > 0 ? true : false);
                contactsCheck.setChecked(memberSettings.getContacts() > 0 ? true : false);
                photosCheck.setChecked(memberSettings.getPhotos() > 0 ? true : false);
                dataUsageCheck.setChecked(memberSettings.getDataUsage() > 0 ? true : false);
                applicationsCheck.setChecked(memberSettings.getApplications() > 0 ? true : false);
                eventsCheck.setChecked(memberSettings.getEvents() > 0 ? true : false);
                textMessageCheck.setChecked(memberSettings.getTextMessage() > 0 ? true : false);
                callHistoryCheck.setChecked(memberSettings.getCallHistory() > 0 ? true : false);
                websiteCheck.setChecked(memberSettings.getWebsite() > 0 ? true : false);

            }

            // Taken from the stored settings in either rank branch, so a save sends the same panic
            // values back.
            panicText = memberSettings.getPanicText();
            emergencyNumber = memberSettings.getEmergencyNumber();
            panicTimeout = memberSettings.getPanicTimeout();

        } else {
            Log.e("UserSettingsActivity", "------------------------memberSettings is NULL---------------------------------------------------");

            // Defaults when nothing is stored: contacts, photos, applications, text messages and
            // call history are checked, and location, data usage, events and website are not. The
            // change listeners are not attached yet, so these defaults do not count as unsaved.
            locationCheck.setChecked(false);
            contactsCheck.setChecked(true);
            photosCheck.setChecked(true);
            dataUsageCheck.setChecked(false);
            applicationsCheck.setChecked(true);
            eventsCheck.setChecked(false);
            textMessageCheck.setChecked(true);
            callHistoryCheck.setChecked(true);
            websiteCheck.setChecked(false);

            for (int eachSetting : settingFlags) {
                settingFlags[0] |= 0;
            }
            panicText = getString(StringIds.PanicText);
            emergencyNumber = "911";
            panicTimeout = 10;
        }
        // Joined after the boxes got their first state: from now on any change is unsaved.
        for (CheckBox box : new CheckBox[]{locationCheck, contactsCheck, photosCheck, dataUsageCheck, callHistoryCheck,
                textMessageCheck, eventsCheck, applicationsCheck, websiteCheck}) {
            // The listener ignores the new value, so toggling a box and back still counts as a
            // change.
            box.setOnCheckedChangeListener((view, value) -> hasUnsavedChanges = true);
        }

    }

    /**
     * OK uploads the boxes and stays on this screen, while Cancel drops the changes and closes the
     * activity.
     */
    public void showSaveSettingsDialog(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MemberSettingsActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(StringIds.Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Rank 1 fills the three slots after panicText from settingFlags 13, 1 and
                        // 2; every other rank sends 0, 0, 0 there. Integer.parseInt throws
                        // NumberFormatException if the session's device id is not numeric or is
                        // null.
                        if (userInfo.getRank() == 1) {
                            memberSettings = new MemberSetting(userId, Integer.parseInt(
                                    session.getDeviceId()), panicTimeout, emergencyNumber, contactsCheck.isChecked() ? 1 : 0, panicText,
                                    settingFlags[13], settingFlags[1], settingFlags[2], locationCheck.isChecked() ? 1 : 0, photosCheck.isChecked() ? 1 : 0,
                                    dataUsageCheck.isChecked() ? 1 : 0, callHistoryCheck.isChecked() ? 1 : 0, textMessageCheck.isChecked() ? 1 : 0,
                                    eventsCheck.isChecked() ? 1 : 0, applicationsCheck.isChecked() ? 1 : 0, websiteCheck.isChecked() ? 1 : 0);

                        } else {
                            memberSettings = new MemberSetting(userId, Integer.parseInt(
                                    session.getDeviceId()), panicTimeout, emergencyNumber, contactsCheck.isChecked() ? 1 : 0,
                                    panicText, 0, 0, 0, locationCheck.isChecked() ? 1 : 0, photosCheck.isChecked() ? 1 : 0,
                                    dataUsageCheck.isChecked() ? 1 : 0, callHistoryCheck.isChecked() ? 1 : 0, textMessageCheck.isChecked() ? 1 : 0,
                                    eventsCheck.isChecked() ? 1 : 0, applicationsCheck.isChecked() ? 1 : 0, websiteCheck.isChecked() ? 1 : 0);
                        }
                        // The rank is passed along with the new settings and the upload URL.
                        ApiRequests.uploadSettings(MemberSettingsActivity.this, ApiUrls.uploadSettingsUrl, memberSettings, userInfo.getRank());

                        dialog.cancel();

                        // Cleared so the next back press leaves without asking again.
                        hasUnsavedChanges = false;
                    }
                });


        builder.setNegativeButton(getString(StringIds.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        hasUnsavedChanges = false;
                        // Cancel also leaves the screen, so the unsaved box states are discarded.
                        finish();
                    }
                });

        builder.create().show();

    }

 //*********************Delete Members Account***********************

    public void showDeleteMemberDialog(final int memberId) {
        // OK sends the member id as a string together with the session's user id, then dismisses
        // the dialog; this activity stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.DeleteMemberMsg));
        builder.setPositiveButton(getString(StringIds.Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ApiRequests.deleteAccount(MemberSettingsActivity.this, ApiUrls.deleteProfileUrl, memberId + "", session.getUserId());
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(StringIds.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    public void showSignOutDialog(String msg) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The member id, family id and device id come from the launching intent,
                        // while currentUserId comes from the session.
                        ApiRequests.forceSignOut(MemberSettingsActivity.this, ApiUrls.forceSignOutUrl, userId, familyId, deviceId, currentUserId);
                    }
                });


        builder.setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        builder.create().show();
    }

    /**
     * Called once from onCreate after the views are found. Clicks go to onBackPressed or to the
     * dialog methods, and the devices row's listener does nothing.
     */
    public final void bindClickListeners() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        devicesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        deleteAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfo is read at click time, by which point onCreate has already loaded it.
                showDeleteMemberDialog(userInfo.getId());
            }
        });

        signOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignOutDialog("Are you sure you want to forcefully sign out the child ?");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // With pending changes it shows the save dialog and stays; the dialog's buttons then
        // decide whether to upload or to leave.
        if (hasUnsavedChanges == true) {
            showSaveSettingsDialog(getString(StringIds.SaveSettings),
                    getString(StringIds.SaveSettingsMsg));
        } else {
            // finish() follows the default back handling, so the activity closes either way.
            super.onBackPressed();
            finish();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The up arrow takes the same unsaved-changes path as the back key. Every other item also
        // returns true, so it is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }
}
