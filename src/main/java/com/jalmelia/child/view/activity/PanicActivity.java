/*
 * Runs a panic countdown and sends a panic alert with the user's location when it reaches zero.
 * onCreate reads the user's panic record for the countdown length and message, and takes
 * AppController.lastLocation as the starting location if there is one. onResume starts or resumes
 * the countdown when location services are on; otherwise it shows a settings dialog whose Later
 * button starts it anyway. On the first resume it also obtains coarse-location permission and runs
 * fetchLocation, whose tracker callbacks replace panicLocation and enable the near-me button. That
 * button opens NearMeActivity centred on panicLocation. Pausing, back, cancel and up all stop the
 * timer, and the alertSent flag lets the alert go out at most once.
 */
package com.jalmelia.child.view.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.os.Build.VERSION_CODES.M;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.LocationJson;
import app.geo.SystemInfo;

import app.model.Contact;
import app.model.Fix;
import app.model.Trip;
import model.PanicRecord;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import tracking.LocationTracker;
import tracking.TrackLocationService;
import tracking.TrackingCallback;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class PanicActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult uses to recognise the answer to its own
     * coarse-location request.
     */
    public final int LOCATION_PERMISSION_REQUEST = 456;
    public Button nearMeButton;
    public String panicMessage;
    public String panicInfo;
    public TextView clockView;
    public String defaultCountdown;
    /**
     * Both counters start one above the displayed countdown, because CountDownTimer calls onTick
     * once as soon as it starts and each onTick decrements before displaying. remainingSeconds
     * carries the count across pauses; totalSeconds stays fixed, so the two are equal only before
     * the first tick.
     */
    public int remainingSeconds = 11;
    public int totalSeconds = 11;
    public CountDownTimer countDownTimer = null;
    public PanicRecord panicRecord;
    public boolean countdownActive = true;
    public AlertDialogHelper countdownWidget;
    /**
     * Holds the location sent with the alert and passed to NearMeActivity; it stays null until
     * lastLocation or a tracker callback supplies one.
     */
    public Fix panicLocation = null;
    public boolean alertSent = false;
    public MemberController contactController;
    public AppPreferences userSession;
    public TextView accuracyView,titleView,locationView,addressView,nameView;
    public RelativeLayout sentLayout;
    public ImageView backView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_panic);
        nearMeButton = (Button)findViewById(ViewIds.btn_whonearme);
        clockView = (TextView) findViewById(ViewIds.tv_panicclock);
        sentLayout = (RelativeLayout) findViewById(ViewIds.relative_panic_sent);
        titleView = (TextView) findViewById(ViewIds.tv_panic_title);
        accuracyView = (TextView) findViewById(ViewIds.tv_panic_accuracy);
        locationView = (TextView) findViewById(ViewIds.tv_panic_location);
        addressView = (TextView) findViewById(ViewIds.tv_panic_address);
        nameView = (TextView) findViewById(ViewIds.name);
        backView =findViewById(ViewIds.back);

        contactController =  AppController.getInstance().getMemberController();
        userSession = AppController.getInstance().getAppPreferences();
        panicRecord = contactController.getPanicRecord(Integer.parseInt(userSession.getUserId()));
        countdownWidget = new AlertDialogHelper(this, 0);

        List<Contact> contacts=contactController.getMembers(Integer.parseInt(userSession.getFamilyId()),true);
        // Removes the first member whose rank is 0 and shows its name followed by its getEmail
        // value in the header.
        for (Iterator<Contact> iterator = contacts.iterator(); iterator.hasNext(); ) {
            Contact contact = iterator.next();
            if(contact.getRank()==0){
                iterator.remove();
                nameView.setText(contact.getName()+" "+contact.getEmail());
                break;
            }
        }
        if(panicRecord!=null){
            defaultCountdown = "" + panicRecord.getCountdown();
            panicMessage = panicRecord.getMessage();
            panicInfo = "" +panicRecord.getInfo();
            clockView.setText(defaultCountdown);
            // Example: a countdown of 10 shows "10" at once and sets both counters to 11; the
            // immediate first tick brings remainingSeconds to 10 and shows it again.
            totalSeconds =remainingSeconds= panicRecord.getCountdown()+1;
        }
        if(AppController.lastLocation!=null){
            panicLocation = AppController.lastLocation;
        }else{
            // Without a location the near-me button is disabled and dimmed until fetchLocation or
            // the permission result provides one.
            nearMeButton.setEnabled(false);
            nearMeButton.setAlpha(0.7f);
        }
        nearMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PanicActivity.this, NearMeActivity.class);
                intent.putExtra("panicLatitude", panicLocation.getLatitude());
                intent.putExtra("panicLongitude", panicLocation.getLongitude());
                startActivity(intent);
            }
        });
        backView.setOnClickListener(view -> {
            onBackClicked(view);
        });
        findViewById(ViewIds.btn_cancel).setOnClickListener(view -> {
            onCancelClicked(view);
        });
    }


    private void onBackClicked(View view) {
        // Cancels the timer before leaving, so that onFinish cannot send the alert after the user
        // has backed out; onCancelClicked does the same before finishing.
        stopCountdown();
        onBackPressed();
    }

    private void onCancelClicked(View view) {
        stopCountdown();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(countDownTimer!=null)
                countDownTimer.cancel();
            finish();
        }
        return true;
    }

    public void fetchLocation() {
        // Starts a TrackLocationService with a LocationTracker on a new thread. Its two callbacks
        // only update panicLocation and re-enable the near-me button; neither callback sends the
        // alert.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrackingCallback trackingCallback = new TrackingCallback() {
                    @Override
                    public void onStatusChanged(String provider, boolean location_found) {
                        // Takes the app-wide last location only when one exists, leaving
                        // panicLocation unchanged otherwise.
                        if (AppController.lastLocation != null) {
                            panicLocation = AppController.lastLocation;
                            nearMeButton.setEnabled(true);
                            nearMeButton.setAlpha(1);
                        }
                    }
                    @Override
                    public void onLocationSaved(Fix status) {
                        // A freshly saved fix gets status 3, the same status sendPanicAlert later
                        // sets, before it becomes panicLocation.
                        status.setStatus(3);
                        panicLocation = status;
                        nearMeButton.setEnabled(true);
                        nearMeButton.setAlpha(1);
                    }
                };
                TrackLocationService trackLocationService = new TrackLocationService();
                trackLocationService.start(PanicActivity.this,
                        new LocationTracker(trackingCallback));

            }
        }).start();
    }

    public void sendPanicAlert() {
        // The alertSent guard makes repeated calls, such as a countdown that finishes again after
        // a restart, send nothing further.
        if (!alertSent) {
            if (panicLocation == null) {
                // With no known location, a Fix with zero coordinates and the label "No Address"
                // is built from the session's user and device ids, so an alert can still go out.
                panicLocation = new Fix(Integer.parseInt(userSession.getUserId()),Integer.parseInt(userSession.getDeviceId()), AppController.getTimestamp()
                        + "", 0.0, 0.0, "No Address", 0, 0, 0, 3);
            }
            panicLocation.setProvider(AppController.getTimestamp()+"");
            panicLocation.setStatus(3);
            panicLocation.setId(1);
            // The fix is stamped with the current timestamp as provider, status 3 and id 1 before
            // being converted to JSON, so the JSON and the separately passed Fix carry the same
            // values.
            JSONArray locationusers = LocationJson.storeLocationJson(panicLocation);
            AppPreferences uDetail = AppController.getInstance().getAppPreferences();
            Trip report = new SystemInfo(this).buildReport();
            // The alert is sent, and alertSent set, only when SystemInfo produces a report;
            // otherwise a toast asks the user to try again, and a later call can still send.
            if(report!=null){
                ApiRequests.sendPanicAlert(PanicActivity.this, ApiUrls.panicUrl, uDetail.getUserId(), uDetail
                                .getFamilyId(), panicLocation, uDetail.getDeviceId(),
                        locationusers, panicMessage,
                        report);
                alertSent = true;
            }else{
                Toast.makeText(this, getString(StringIds.try_again_msg),Toast.LENGTH_LONG).show();
            }


        }
    }

    public void showLocationSettingsDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PanicActivity.this);
        alertDialog.setTitle(getString(StringIds.title));
        alertDialog.setMessage(getString(StringIds.dialogMsg));
        // The dialog cannot be cancelled, so the user has to choose. Configure opens the system
        // location settings without starting the timer, and onResume decides again on return,
        // while Later starts the countdown even though location is off.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(StringIds.Configure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PanicActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(getString(StringIds.Later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startCountdown();
            }
        });
        AlertDialog alertD = alertDialog.create();
        alertD.show();
    }

    public void showResult(boolean success) {
        if (success) {
            // The value shown as accuracy is getSpeed truncated to an int, e.g. 12.7 is shown as
            // "12" followed by the metres string.
            int acc =(int) panicLocation.getSpeed();
            accuracyView.setText(acc+" "+getString(StringIds.meters));
            String latitude = String.format("%.2f", panicLocation.getLatitude());
            String longitude = String
                    .format("%.2f", panicLocation.getLongitude());

            Number lat = null;
            Number longi = null;
            try {
                // Formatting to two decimals and parsing back with the default-locale NumberFormat
                // drops trailing zeros, e.g. 40.4168 becomes 40.42 and 3.0 becomes "3.00", then 3.
                // A ParseException leaves the location text unchanged.
                lat = NumberFormat.getInstance().parse(latitude);
                longi = NumberFormat.getInstance().parse(longitude);
                locationView.setText(lat + "," + longi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            addressView.setText(panicLocation.getLabel());
            sentLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        // The toast appears in both cases; only success fills in the result views and hides the
        // sent layout and title.
        String msg = success ? getString(StringIds.Alert_Sent) : getString(StringIds.error_msg);
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
    }
    // Counts down once per second and sends the alert when it reaches zero
    public final void startCountdown () {
        // Cancelling any earlier timer keeps only one running, so remainingSeconds is not
        // decremented twice per second.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer is sized from remainingSeconds rather than totalSeconds, so a countdown
        // restarted after a pause carries on from where it stopped.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                remainingSeconds--;
                clockView.setText(remainingSeconds+"");
            }
            @Override
            public void onFinish() {
                 clockView.setText(0+"");
                remainingSeconds=0;
                sendPanicAlert();
            }
        };
        countDownTimer.start();
        countdownActive = true;
    }

    public final void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // countdownActive is cleared only when a timer exists; before the first start it keeps
            // its initial true.
            countdownActive = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLocationEnabled = AppHelper.isLocationEnabled(this);
        // When location is off, any running countdown is halted and the settings dialog takes over
        // starting it; otherwise the countdown starts or resumes straight away.
        if (!isLocationEnabled) {
            stopCountdown();
            showLocationSettingsDialog();
        }else{
            startCountdown();
        }
        // Child accounts whose panic record denies near-me access lose the button entirely. For
        // everyone else, location setup runs only while remainingSeconds still equals
        // totalSeconds, which the first resume satisfies because the first tick arrives only after
        // startCountdown returns.
        if (userSession.getAccountType().equals("child") && panicRecord.getNearMeAccess()==0) {
            nearMeButton.setVisibility(View.GONE);
        }else if(isLocationEnabled && remainingSeconds == totalSeconds){
            nearMeButton.setEnabled(false);
            nearMeButton.setAlpha(0.7f);
            if (Build.VERSION.SDK_INT >= M) {
                if (checkSelfPermission(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    // If the system would show a rationale, permission is requested straight away;
                    // otherwise the app's own confirm dialog comes first and requests it only when
                    // confirmed.
                    if (shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION)) {
                        requestPermissions(new String[]{ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
                    } else {
                        AppHelper.showConfirmDialog(this, getString(StringIds.location_Permission_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestPermissions(new String[]{ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
                            }
                        }, null);
                    }
                } else {
                    fetchLocation();
                }
            } else {
                fetchLocation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the countdown has reached zero the alert path has already run, so there is nothing
        // to stop.
        if(remainingSeconds>0){
            stopCountdown();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else{
            // An empty result array is treated as a denial. On denial, the app-wide last location,
            // if there is one, still enables the near-me button.
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                fetchLocation();
            }else{
                if(AppController.lastLocation!=null){
                    panicLocation = AppController.lastLocation;
                    nearMeButton.setEnabled(true);
                    nearMeButton.setAlpha(1);
                }
            }
        }
    }
}
