/*
 * Checks the signed-in member in at their current location. onCreate shows their avatar, clears
 * this user's stored records when launched with flag 1, and gets coarse location permission before
 * tracking starts. The TrackingCallback built in startLocationTracking receives the first saved
 * fix, shows its address or coordinates, calls checkIn and then stops tracking. checkIn posts the
 * fix, its JSON form and a device report through ApiRequests.checkIn behind a progress dialog,
 * then shows the success layout or a retry toast. A denied permission or a refused prompt finishes
 * the activity.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiRequests;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.LocationJson;
import app.geo.SystemInfo;
import app.model.Contact;
import app.model.Fix;
import app.model.Trip;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ActionCallback;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;

import tracking.LocationTracker;
import tracking.TrackLocationService;
import tracking.TrackingCallback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class CheckInActivity extends Activity {

    public TextView checkedText, panicCallButton;
    public CircularImageView profileImage;
    public TrackLocationService trackLocationService;
    /**
     * Set only by onLocationSaved; if no fix arrives it stays null, and checkIn then sends
     * nothing.
     */
    public Fix location;
    public AppPreferences appPreferences;
    public Contact child;
    public MemberController memberController;
    public DataProvider dataProvider;
    /**
     * A final field with a literal initializer is a constant expression, so it can serve as a case
     * label in onRequestPermissionsResult.
     */
    public final int locationRequestCode = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.checkin_dialog);

        // Initialize UI components
        checkedText = (TextView) findViewById(ViewIds.tv_checked);
        panicCallButton = (TextView) findViewById(ViewIds.btn_painccall);
        profileImage = (CircularImageView) findViewById(ViewIds.child_profilepic);

        // Initialize preferences, database, and controllers
        appPreferences = AppController.getInstance().getPreferences();
        dataProvider = AppController.getInstance().getDataProvider();
        memberController = AppController.getInstance().getMemberController();
        // Looked up by the stored user id; parseInt throws NumberFormatException if that id is not
        // numeric.
        child = memberController.getMember(Integer.parseInt(appPreferences.getUserId()));

        // Only an intent extra "flag" equal to 1 clears the records; a missing extra reads as 0.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            dataProvider.clearUserRecords(Integer.parseInt(appPreferences.getUserId()));
        }

        checkedText.setText(getString(StringIds.Fetching_Address));

        // Request location permission if needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // When the system offers no rationale, the app shows its own dialog first: the
            // positive button requests the permission and the negative button finishes the screen.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AppHelper.showConfirmDialog(
                        CheckInActivity.this,
                        getString(StringIds.location_Permission_msg),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        locationRequestCode
                                );
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                );
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        locationRequestCode);
            }
        } else {
            startLocationTracking();
        }

        // Set profile photo
        Bitmap bm;
        bm = AvatarLoader.getCachedProfileBitmap(child.getId() + "", child.getFirstName(), child.getLastName(),
                child.getPhoto());
        profileImage.setImageBitmap(bm);

        // Button click handlers
        findViewById(ViewIds.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(ViewIds.back).setOnClickListener(this::onBackClick);
        // Tapping the check-in image does nothing; check-in starts on its own once a fix is saved.
        findViewById(ViewIds.iv_check_in).setOnClickListener(CheckInActivity::onCheckInClick);
    }

    private void onCancelClick(View view) {
        onBackPressed(); // Acts like back
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public static void onCheckInClick(View view) {
        // No action on tap
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case locationRequestCode:
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and finishes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationTracking();
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void startLocationTracking() {
        TrackingCallback trackingCallback = new TrackingCallback() {
            @Override
            public void onStatusChanged(String provider, boolean enabled) {
                // Any provider status change replaces the address text with a link that opens the
                // system location settings and closes this screen, so the check-in must be started
                // again after enabling location.
                checkedText.setText(Html.fromHtml(getString(StringIds.clickhere)));
                checkedText.setClickable(true);
                checkedText.setOnClickListener(this::openLocationSettings);
            }

            private void openLocationSettings(View view) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                finish();
            }

            @Override
            public void onLocationSaved(Fix locationReport) {
                location = locationReport;
                // A label of "No Address" is treated like a missing one, and the text falls back
                // to "latitude,longitude", e.g. "48.1,11.5".
                if (location.getLabel() != null && !location.getLabel().equals("No Address")) {
                    checkedText.setText(getString(StringIds.checking_at) + " " + locationReport.getLabel());
                } else {
                    checkedText.setText(getString(StringIds.checking_at) + " " + location.getLatitude() + ","
                            + location.getLongitude());
                }
                // checkIn runs before tracking stops, so it uses this fix; afterwards the service
                // is asked to stop.
                checkIn();
                stopLocationTracking();
            }
        };

        trackLocationService = new TrackLocationService();
        trackLocationService.start(this, new LocationTracker(trackingCallback));
    }

    public final void stopLocationTracking() {
        // Null when tracking never started, such as after a denied permission, so onDestroy can
        // call this in every case.
        if (trackLocationService != null)
            trackLocationService.stop();
    }

    @Override
    protected void onDestroy() {
        stopLocationTracking();
        super.onDestroy();
    }

    public final void checkIn() {
        List<Contact> memberList = memberController.getFamilyMembers(Integer.parseInt(appPreferences.getFamilyId()), true);
        // The loop stops at the first member with memberType 0 and shows that member's full name;
        // later members of that type are ignored.
        for (Iterator<Contact> iterator = memberList.iterator(); iterator.hasNext(); ) {
            Contact contact = iterator.next();
            if (contact.getMemberType() == 0) {
                iterator.remove();
                ((TextView) findViewById(ViewIds.name)).setText(contact.getFirstName() + " " + contact.getLastName());
                break;
            }
        }

        AppHelper.hideKeyboard(CheckInActivity.this);

        // Before serialization the fix is given status 2, id 1 and the current timestamp in its
        // provider field.
        if (location != null) {
            location.setStatus(2);
            location.setId(1);
            location.setProvider(AppController.getTimestamp() + "");
        }

        try {
            // A null location throws here and the method returns early, so no request is sent and
            // no message is shown.
            location.getLatitude();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        JSONArray locationArray = LocationJson.locationToJson(location);
        Trip trip = new SystemInfo(this).buildReport();

        // A null device report also stops the check-in, but with the retry toast.
        if (trip != null) {
            ProgressDialog dialog = AppHelper.showProgressDialog(this, "Checking in... Please wait.");
            // Whichever callback runs dismisses the progress dialog before updating the screen.
            ApiRequests.checkIn(this, ApiUrls.checkinUrl, appPreferences.getUserId(),
                    appPreferences.getFamilyId(), "", location, appPreferences.getDeviceId(),
                    locationArray, trip, null, new ActionCallback() {
                        @Override
                        public void onFailure() {
                            dialog.dismiss();
                            Toast.makeText(CheckInActivity.this, getString(StringIds.try_again_msg), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            // Success hides the check-in layout, shows the success layout and
                            // retitles the toolbar, while the activity stays open.
                            findViewById(ViewIds.layout_check_in).setVisibility(View.GONE);
                            findViewById(ViewIds.layout_success).setVisibility(View.VISIBLE);
                            TextView title = (TextView) findViewById(ViewIds.toolbar_title);
                            title.setText(getString(StringIds.Success));
                            Toast.makeText(CheckInActivity.this, "Success", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(CheckInActivity.this, getString(StringIds.try_again_msg), Toast.LENGTH_LONG).show();
        }
    }
}
