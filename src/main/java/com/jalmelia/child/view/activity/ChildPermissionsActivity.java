/*
 * Shows the sharing switches and the account-settings menu for the signed-in member, and uploads
 * the switch values when a parent confirms. onCreate reads the preferences and the stored
 * MemberSetting, fills the check boxes (or fixed defaults when nothing is stored), builds the
 * SettingsAdapter menu by account type, and only then attaches the change listeners. Every
 * listener sets unsavedChanges, which onBackPressed reads to decide whether to show
 * showConfirmDialog. The dialog's OK button builds a fresh MemberSetting from the boxes and the
 * panic fields loaded in onCreate, so onCreate must run before any upload.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.adapter.SettingsAdapter;

import api.ApiRequests;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import app.model.Contact;
import app.model.MemberSetting;

import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

/**
 * Activity whose fields are public and also exposed through the static getters at the end, so
 * other code can read the loaded settings and the check boxes.
 */
public class ChildPermissionsActivity extends AppCompatActivity {

    /**
     * Row containers looked up in onCreate; nothing else in this class reads them after lookup.
     */
    public ConstraintLayout places, contacts,  photos, dataUsage, applications,
            events, textMessage, callHistory,  visitedWebsites;

    public android.widget.ImageView backButton;

    /**
     * One check box per shareable category; a box is ticked when the matching stored flag is
     * greater than 0.
     */
    public CheckBox  checkLocation, checkContacts, checkPhotos,
            checkDataUsage, checkApplications, checkEvents, checkTextMessage,
            checkCallHistory, checkWebsites;

    /**
     * Holds the settings read from the controller in onCreate, may be null if none are stored, and
     * is replaced by the object built when the user confirms an upload.
     */
    public MemberSetting memberSettings;
    /**
     * Becomes true on any box toggle, even when a box is toggled back to its first state, and is
     * cleared only after an upload or a discard.
     */
    public boolean unsavedChanges = false;

    /**
     * Ten zero entries handed unchanged to the SettingsAdapter constructor in onCreate.
     */
    public int [] switchStates = {0,0,0,0,0,0,0,0,0,0};
    /**
     * Panic values are not edited here; they are loaded in onCreate and copied unchanged into
     * every uploaded MemberSetting.
     */
    public String panicText, panicNumber;
    public int panicDelay, pendingCount=0;

    public AppPreferences user;
    public MemberController controller;
    public SettingsAdapter menuAdapter;
    public Toolbar toolbar;
    public boolean pendingFlag = false;

    private void onBackClick(View view){onBackPressed();}
    /**
     * Must run after backButton is found in onCreate; before that the field is null and
     * setOnClickListener would throw.
     */
    public final void bindBackButton () {
        android.view.View.OnClickListener listener = ChildPermissionsActivity.this::onBackClick;
        backButton.setOnClickListener(listener);
    }

    /**
     * Each of these handlers ignores which box changed and its new value; they only mark the
     * screen as changed.
     */
    private void onLocationChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onCallHistoryChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onContactsChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onPhotosChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onDataUsageChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onApplicationsChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onEventsChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onTextMessageChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }
    private void onWebsitesChecked(CompoundButton view, boolean value){
        unsavedChanges = true;
    }


    /**
     * actionToTake decides what Cancel does: with 2 (the value used by onBackPressed) Cancel
     * throws the changes away and closes the screen, and any other value just dismisses the
     * dialog.
     */
    public void showConfirmDialog(String message, int actionToTake) {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringIds.Ok),
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        // Flags are encoded as 1 for a ticked box and 0 otherwise; the user and
                        // family ids are parsed with Integer.parseInt, which throws
                        // NumberFormatException if a stored id is not a decimal number.
                        memberSettings = new MemberSetting(
                                Integer.parseInt(user.getUserId()),
                                Integer.parseInt(user.getFamilyId()),
                                panicDelay, panicNumber,
                                (checkContacts.isChecked()? 1:0),
                                panicText,
                                (checkLocation.isChecked()? 1:0),
                                (checkPhotos.isChecked()? 1:0),
                                (checkDataUsage.isChecked()? 1:0),
                                0,
                                0,
                                (checkEvents.isChecked()? 1:0),
                                (checkApplications.isChecked()? 1:0),
                                (checkWebsites.isChecked()? 1:0));
                        // The last argument is 0 when the account type is "parent" and 1 for every
                        // other type.
                        ApiRequests.uploadSettings(ChildPermissionsActivity.this, ApiUrls.uploadSettingsUrl, memberSettings,
                                (user.getAccountType().equals("parent")) ? 0 : 1);
                        // OK does not close the activity, so after saving from a back press the
                        // user stays here; the next back press then exits because the flag is now
                        // false.
                        unsavedChanges = false;
                    };
                });
        builder.setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Only the back-press path (action 2) finishes the activity; the flag is cleared
                // first so that nothing depending on it treats the closing screen as still
                // changed.
                if(actionToTake == 2) {
                    unsavedChanges = false;
                    finish();
                }
            };
        });
        builder.create().show();
    }

    /**
     * Only a parent with pending changes is asked to save; a child account, or a parent with no
     * toggles since loading or since the last upload, leaves at once.
     */
    @Override
    public void onBackPressed(){
        if(user.getAccountType().equals("parent") && unsavedChanges){
            showConfirmDialog(getString(StringIds.SaveSettingsMsg), 2);
            return;
        }
        // Reached only when no prompt is needed; finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(Layout.user_setting_listview);

        toolbar = findViewById(ViewIds.toolbar);
        // The toolbar is installed as the action bar here so that getSupportActionBar further down
        // is not null when its title is cleared.
        setSupportActionBar(toolbar);

        user = AppController.getInstance().getPreferences();
        controller = AppController.getInstance().getMemberController();
        places = findViewById(ViewIds.places);
        contacts = findViewById(ViewIds.contacts);
        photos = findViewById(ViewIds.photos);
        dataUsage = findViewById(ViewIds.data_usage);
        applications = findViewById(ViewIds.applications);
        events = findViewById(ViewIds.events);
        textMessage = findViewById(ViewIds.text_message);
        callHistory = findViewById(ViewIds.call_history);
        visitedWebsites = findViewById(ViewIds.visited_wb);
        backButton = findViewById(ViewIds.back);

        checkLocation = findViewById(ViewIds.check_location);
        checkContacts = findViewById(ViewIds.check_contacts);
        checkPhotos = findViewById(ViewIds.check_photos);
        checkDataUsage = findViewById(ViewIds.check_du);
        checkApplications = findViewById(ViewIds.check_app);
        checkEvents = findViewById(ViewIds.check_events);
        checkTextMessage = findViewById(ViewIds.check_tm);
        checkCallHistory = findViewById(ViewIds.check_call);
        checkWebsites = findViewById(ViewIds.check_wb);

        // The signed-in user's contact must exist in the controller; a null result would throw on
        // the next call.
        Contact contact = controller.getContact(Integer.parseInt(user.getUserId()));
        contact.getName();
        contact.getEmail();

        // A rank greater than 0 selects the child-account label; 0 or below selects the parent
        // label.
        SpannableString spanString = (contact.getRank() > 0) ? new SpannableString(getString(StringIds.child_account))
                : new SpannableString(getString(StringIds.parentAccount));
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View textView) {}
        };
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

        bindBackButton();
        getSupportActionBar().setTitle(null);

        android.util.Log.e("UserSettingsActivity","---------------------------------------------------------------------------");
        // A null result sends control to the defaults branch below instead of the stored values.
        memberSettings = controller.getMemberSettings (Integer.parseInt(user.getUserId()));
        AvatarLoader.getCachedProfileBitmap(""+contact.getId(),
                contact.getName(), contact.getEmail(),contact.getPhoto());
        if(memberSettings != null) {
            android.util.Log.e("UserSettingsActivity","---------------------------------------------------------------------------");
            android.util.Log.e("UserSettingsActivity","------------------------- memberSettings.getIsLocation() " + memberSettings.getIsLocation());
            android.util.Log.e("UserSettingsActivity","---------------------------------------------------------------------------");

            // Stored flags are ints; any value above 0 ticks the box, so 1 or 2 ticks it and 0 or
            // a negative value clears it. Text message and call history boxes are not set from
            // storage.
            checkLocation.setChecked((memberSettings.getIsLocation() > 0) ? true : false);
            checkContacts.setChecked((memberSettings.getIsContacts() > 0) ? true : false);
            checkPhotos.setChecked((memberSettings.getIsPhotos() > 0) ? true : false);
            checkDataUsage.setChecked((memberSettings.getIsDataUsage() > 0) ? true : false);
            checkApplications.setChecked((memberSettings.getIsApps() > 0) ? true : false);
            checkEvents.setChecked((memberSettings.getIsEvents() > 0) ? true : false);
            checkWebsites.setChecked((memberSettings.getIsWebsites() > 0) ? true : false);
            panicText = memberSettings.getPanicText();
            panicNumber = memberSettings.getEmergencyNumber();
            panicDelay = memberSettings.getPanicTimeout();
        }
        else{
            android.util.Log.e("UserSettingsActivity","------------------------memberSettings is NULL---------------------------------------------------");
            // These defaults apply only when no settings are stored for this user.
            checkLocation.setChecked(false);
            checkContacts.setChecked(true);
            checkPhotos.setChecked(true);
            checkDataUsage.setChecked(false);
            checkApplications.setChecked(true);
            checkEvents.setChecked(false);
            checkWebsites.setChecked(false);
            // With no stored settings, the panic values come from the string resource and the
            // fixed number and delay, and these are what the OK button later uploads.
            panicText = getString(StringIds.PanicText);
            panicNumber = "911";
            panicDelay = 10;
        }


                // Parent accounts get adapter mode 1 and every other account type mode 3; an
                // account type that is neither "parent" nor "child" gets mode 3 with no headers or
                // items.
                menuAdapter = user.getAccountType().equals("parent") ? new SettingsAdapter(ChildPermissionsActivity.this, 1, switchStates) :
                        new SettingsAdapter(ChildPermissionsActivity.this, 3, switchStates);

                // Items follow their header in insertion order, so the adapter's row positions
                // depend on the order of these calls.
                if (user.getAccountType().equals("parent")) {
                    menuAdapter.addHeader(getString(StringIds.ShareSettings));
                    menuAdapter.addItem(getString(StringIds.geo_history));
                    menuAdapter.addItem(getString(StringIds.AddressBook));
                    menuAdapter.addItem(getString(StringIds.Photos_Snapped));
                    menuAdapter.addItem(getString(StringIds.data_usage));
                    menuAdapter.addItem(getString(StringIds.events));
                    menuAdapter.addItem(getString(StringIds.apps2));

                    menuAdapter.addHeader(getString(StringIds.AccountSettings));
                    menuAdapter.addItem(getString(StringIds.PanicSettings));
                    menuAdapter.addItem(getString(StringIds.ChangePassword));
                    menuAdapter.addItem(getString(StringIds.DeleteAccount));
                    menuAdapter.addItem(getString(StringIds.SignOut));
                }
                // A child sees only the account section, with panic settings and sign out.
                if (user.getAccountType().equals("child")) {
                    menuAdapter.addHeader(getString(StringIds.AccountSettings));
                    menuAdapter.addItem(getString(StringIds.PanicSettings));
                    menuAdapter.addItem(getString(StringIds.SignOut));
                }


        // Listeners are attached after the boxes are filled above; if attached earlier, each
        // setChecked that changed a box would fire its handler and mark the freshly loaded screen
        // as changed.
        checkLocation.setOnCheckedChangeListener((view, value) -> onLocationChecked(view, value));
        checkCallHistory.setOnCheckedChangeListener((view, value) -> onCallHistoryChecked(view, value));
        checkContacts.setOnCheckedChangeListener((view, value) -> onContactsChecked(view, value));
        checkPhotos.setOnCheckedChangeListener((view, value) -> onPhotosChecked(view, value));
        checkDataUsage.setOnCheckedChangeListener((view, value) -> onDataUsageChecked(view, value));
        checkApplications.setOnCheckedChangeListener((view, value) -> onApplicationsChecked(view, value));
        checkEvents.setOnCheckedChangeListener((view, value) -> onEventsChecked(view, value));
        checkTextMessage.setOnCheckedChangeListener((view, value) -> onTextMessageChecked(view, value));
        checkWebsites.setOnCheckedChangeListener((view, value) -> onWebsitesChecked(view, value));
    }

    /**
     * Nothing is reloaded on resume; the boxes keep whatever state onCreate or the user left.
     */
    @Override
    public void onResume() {
        super.onResume();

    }


    /*************************** GETTERS ***********************************************************************/
    public static AppPreferences getUser(ChildPermissionsActivity activity){return activity.user;}
    /**
     * Static accessors take the activity as an argument and return its live fields, so they
     * reflect the most recent load or upload.
     */
    public static String getPanicText(ChildPermissionsActivity activity){return activity.panicText;}
    public static String getPanicNumber(ChildPermissionsActivity activity){return activity.panicNumber;}
    public static int getPanicDelay(ChildPermissionsActivity activity){return activity.panicDelay;}
    public static MemberSetting getMemberSettings(ChildPermissionsActivity activity){return activity.memberSettings;}
    /************************** SETTERS ***********************************************************/
    public static void setMemberSettings (ChildPermissionsActivity activity, MemberSetting memberSetting){activity.memberSettings = memberSetting;}
    /**
     * These return the live check box views, whose ticked state is exactly what the OK button
     * reads when it builds the uploaded settings.
     */
    public static CheckBox getCheckLocation(ChildPermissionsActivity activity){return activity.checkLocation;}
    public static CheckBox getCheckContacts(ChildPermissionsActivity activity){return activity.checkContacts;}
    public static CheckBox getCheckPhotos(ChildPermissionsActivity activity){return activity.checkPhotos;}
    public static CheckBox getCheckDataUsage(ChildPermissionsActivity activity){return activity.checkDataUsage;}
    public static CheckBox getCheckEvents(ChildPermissionsActivity activity){return activity.checkEvents;}
    public static CheckBox getCheckWebsites(ChildPermissionsActivity activity){return activity.checkWebsites;}
    public static CheckBox getCheckApplications(ChildPermissionsActivity activity){return activity.checkApplications;}





}
