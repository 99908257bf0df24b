/*
 * Third setup step: it lets the user store the current position as a "Home" geofence covering
 * every family member, or skip to step 4. The location button stops at 5 existing geofence
 * entries. Otherwise it shows a progress dialog, makes sure coarse location is granted, asking
 * through a confirm dialog when needed, and then calls fetchLocationAndAddGeofence. That method
 * starts a tracking service whose callback builds per-member enter/exit bundles. It then either
 * reports that the position is already inside a geofence and moves to step 4, or sends the new
 * geofence through ApiRequests. The progressDialog field is shared by the click handler, the
 * callbacks, the permission result and onDestroy, and each end path dismisses it.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.AnimResources;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.LocationJson;

import api.ApiRequests;

import app.model.Contact;
import app.model.Fix;

import app.sync.ArrivalManager;

import tracking.LocationTracker;
import tracking.TrackLocationService;
import tracking.TrackingCallback;

import java.util.HashMap;
import java.util.List;

public class Wizard3Activity extends AppCompatActivity{

    /**
     * The only request code handled by this activity's permission result switch.
     */
    public final int REQUEST_COARSE_LOCATION = 123;
    public Toolbar toolbar;
    /**
     * Keeps "NA" until getCurrentAddress succeeds in the location callback.
     */
    public String currentAddress = "NA";
    public ArrivalManager geofenceManager;
    public List<Contact> geofences;
    /**
     * Static map keyed by member id string, holding one enter/exit Bundle per member; it is
     * replaced with an empty map on every onCreate.
     */
    public static HashMap geofenceBundles;
    public Bundle extras ;
    public ProgressDialog progressDialog =  null;
    public MemberController memberController;
    public AppPreferences userSession;
    public Button locationButton;
    public TextView skipView;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimResources.move_left_in_activity, AnimResources.move_right_out_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_wizard3);

        toolbar = (Toolbar)findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setTitle("  "+getString(StringIds.step)+" 3 "+getString(StringIds.of)+" 5");

        geofenceManager = AppController.getInstance().getArrivalManager();
        memberController = AppController.getInstance().getMemberController();
        userSession  = AppController.getInstance().getPreferences();
        geofenceBundles = new HashMap<String,Bundle>();
        skipView =  (TextView)findViewById(ViewIds.skip);
        locationButton = (Button) findViewById(ViewIds.btn_location);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Wizard3Activity.this, Wizard4Activity.class);
                i.putExtra("Wizard", true);
                startActivity(i);
                overridePendingTransition(AnimResources.move_right_in_activity, AnimResources.move_left_out_activity);
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and stored in the field so the callbacks and
                // onDestroy can dismiss it.
                progressDialog  = new ProgressDialog(Wizard3Activity.this);
                progressDialog.setMessage(getString(StringIds.fetch_current_address));
                progressDialog.setCancelable(false);

                // With 5 or more entries an alert is shown and the progress dialog is never
                // displayed.
                if (geofenceManager.countEntries() >= 5) {
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(Wizard3Activity.this, 0);
                    alertDialogHelper.showAlert(getString(StringIds.Alert), getString(StringIds.NoMoreGeoFence));
                } else {
                    progressDialog.show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            fetchLocationAndAddGeofence();
                        } else if ( shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
                        } else {
                            // Otherwise the progress dialog is hidden while an explanation is
                            // confirmed; confirming shows it again and requests the permission,
                            // and with a null negative listener declining just closes the dialog.
                            progressDialog.dismiss();
                            AppHelper.showConfirmDialog(Wizard3Activity.this, getString(StringIds.location_Permission_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressDialog.show();
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
                                }
                            }, null);
                        }
                    } else {
                        // Before API 23 the permission is granted at install time, so location is
                        // fetched directly.
                        fetchLocationAndAddGeofence();
                    }
                }
            }
        });
    }

    public void fetchLocationAndAddGeofence() {
        TrackingCallback callback = new TrackingCallback() {
            @Override
            public void onStatusChanged(String provider, boolean status) {
                // Any status change, whatever the status value, ends the wait with a GPS error
                // toast.
                if(progressDialog !=null)
                    progressDialog.dismiss();
                Toast.makeText(Wizard3Activity.this, getString(StringIds.GpsError), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLocationSaved(Fix report) {
                try{
                    // A failure is only printed, so currentAddress keeps its earlier value ("NA"
                    // the first time).
                    currentAddress = AppController.getCurrentAddress();
                }catch(Exception e){e.printStackTrace();}
                geofences = memberController.getMembers(Integer.parseInt(userSession.getFamilyId()), false);

                // The same radius value is used both for the inside-geofence check and for the
                // geofence sent to the server.
                int radius = 200;
                // Each member gets a fresh Bundle with enter=1 and exit=1, stored under its id; a
                // repeated id overwrites the earlier entry.
                for (int i = 0; i < geofences.size(); i++) {
                    Contact geofence = geofences.get(i);
                    extras = new Bundle();
                    extras.putInt("enter", 1);
                    extras.putInt("exit", 1);
                    geofenceBundles.put(String.valueOf(geofence.getId()), extras);
                }
                if(report!= null) {
                    String details = LocationJson.geofenceToJson(geofenceBundles);
                    // If the position already lies within an existing geofence at this radius, no
                    // geofence is sent and the user moves to step 4 without the "Wizard" extra.
                    if(AppHelper.isInsideGeofence(report.getLatitude(), report.getLongitude(), radius )){
                        if(progressDialog !=null)
                            progressDialog.dismiss();
                        Toast.makeText(Wizard3Activity.this, getString(StringIds.same_geofence_msg), Toast.LENGTH_LONG).show();
                        try {
                            Intent intent = new Intent(Wizard3Activity.this, Wizard4Activity.class);
                            startActivity(intent);
                            overridePendingTransition(AnimResources.righttoleft, AnimResources.stable);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        // The request is sent only when the JSON built from the bundles is
                        // non-empty; either way the progress dialog is closed afterwards.
                        if (details.length() > 0) {
                            ApiRequests.sendGeoFenceInfo(1, ApiUrls.geofenceUrl, Wizard3Activity.this, "Home", report.getLatitude(), report.getLongitude(), radius, geofenceBundles, 0, details, -1);
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }else{
                    if(progressDialog !=null)
                        progressDialog.dismiss();
                    // A null fix ends the wait with a generic error toast.
                    Toast.makeText(Wizard3Activity.this, getString(StringIds.error_msg), Toast.LENGTH_LONG).show();
                }
            }
        };
        // The callback is wrapped in a LocationTracker and handed to a newly created service,
        // which delivers onLocationSaved or onStatusChanged.
        TrackLocationService locationService = new TrackLocationService();
        locationService.start(Wizard3Activity.this, new LocationTracker(callback));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity when it is destroyed
        // while a fetch is pending.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION: {
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationAndAddGeofence();
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
