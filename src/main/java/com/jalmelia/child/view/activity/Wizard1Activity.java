/*
 * First of five setup steps: it greets the user by first name, records step 1 in preferences, and
 * requests runtime permissions according to the account type stored there. A "child" account gets
 * one bulk request for phone state, media or storage, location, camera, contacts, calendar, call
 * log and SMS. That request is preceded by a dialog naming the permissions that cannot show a
 * rationale. A "parent" account only needs fine location. Skip jumps straight to HomeActivity in a
 * fresh task, and Get started moves on to Wizard2Activity. The result handler also opens the
 * camera or gallery when request code 123 or 136 is granted.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.AnimResources;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;

import app.geo.AppPreferences;

import compat.PermissionCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wizard1Activity extends AppCompatActivity{

    public Toolbar toolbar ;
    public Button getStartedButton;
    public TextView usernameView;
    public TextView skipView;

    /**
     * Request codes are routed by the switch in onRequestPermissionsResult, so each must stay
     * distinct and a constant expression (final with a literal) to be usable as a case label.
     */
    public final int requestCodeLocation  = 123;
    public final int requestCodeGallery  = 136;
    public AppPreferences userSession;
    public final int requestCodePermissions  = 278;
    /**
     * Request codes passed to startActivityForResult for the camera capture (2) and gallery pick
     * (1) launched after permission grants.
     */
    public final int resultImageCapture = 2;
    public final int resultGalleryPick = 1;
    public final int requestCodeFineLocation = 203;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_wizard1);

        toolbar = (Toolbar)findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        // Builds the title from localized "step" and "of" strings around literal numbers, giving "
        // <step> 1 <of> 5"; the other wizard steps use the same pattern with their own number.
        getSupportActionBar().setTitle("  "+getString(StringIds.step)+" 1 "+getString(StringIds.of)+" 5");

        // userSession must be assigned before requestRequiredPermissions runs below, because that
        // method reads the account type from it; reordering these lines would dereference a null
        // field.
        userSession  = AppController.getInstance().getPreferences();
        usernameView = (TextView)findViewById(ViewIds.tv_username);
        skipView =  (TextView)findViewById(ViewIds.skip);
        getStartedButton = (Button) findViewById(ViewIds.get_started);
        requestRequiredPermissions();
        Intent intent = getIntent();
        // Marks step 1 as reached every time this screen is created.
        userSession.setFirstWizard(1);
        // Only the presence of the extra is checked; its value is ignored.
        if (intent.hasExtra("hideSkip")) {
            skipView.setVisibility(View.GONE);
        }
        usernameView.setText(getString(StringIds.Welcome)+", "+userSession.getFirstname() + ".");

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Wizard1Activity.this, HomeActivity.class);
                i.putExtra("Wizard", true);
                // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so Back
                // from HomeActivity cannot return into the wizard.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Wizard1Activity.this, Wizard2Activity.class);
                i.putExtra("Wizard", true);
                startActivity(i);
                // Forward slide animation; the later steps play the mirrored pair when going back.
                overridePendingTransition(AnimResources.move_right_in_activity, AnimResources.move_left_out_activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true; only the Up (home) button has an
        // action, which finishes this step without a custom animation.
        super.onOptionsItemSelected(item);
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestCodeLocation: {
                // Reads only the first result; on grant the camera capture intent is started.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, resultImageCapture);
                }
                break;
            }
            case requestCodeGallery: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Builds a pick intent limited to image types and wraps it in a chooser titled
                    // with the localized "select photo" text.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    Intent galleryIntent = Intent.createChooser(intent, getString(StringIds.SelectPhoto));
                    startActivityForResult(galleryIntent, resultGalleryPick);
                }
                break;
            }
            case requestCodeFineLocation: {
                // The fine-location result requested by the parent branch is passed to
                // PermissionCompat together with this activity.
                PermissionCompat.handlePermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            }
            case requestCodePermissions: {
                // Prefilling every permission of the bulk set as granted means permissions that
                // were already granted, and so were left out of the request, count as granted; it
                // also keeps the get calls below from returning null and failing on unboxing.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // On API 33 and later the three READ_MEDIA permissions replace
                // READ_EXTERNAL_STORAGE, matching the set built in requestRequiredPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    perms.put(Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_MEDIA_VIDEO, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_MEDIA_AUDIO, PackageManager.PERMISSION_GRANTED);
                } else {
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALL_LOG, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);

                // Real results overwrite the prefilled values. For example, if only CAMERA was
                // requested and denied, CAMERA becomes PERMISSION_DENIED (-1) and
                // allPermissionsGranted below turns false. An empty result array leaves everything
                // prefilled.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // READ_SMS is not part of either conjunction, so a denied SMS permission alone
                // does not make this false.
                boolean allPermissionsGranted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    allPermissionsGranted = perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
                } else {
                    allPermissionsGranted = perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
                }

                // The SMS result is only read; no further action follows
                if (allPermissionsGranted) {
                    perms.get(Manifest.permission.READ_SMS).intValue();
                }
                break;
            }
            default:
                // Any other request code falls through to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requires getAccountType() to be non-null, since equals is called on its result; account
     * types other than "child" and "parent" request nothing.
     */
    public final void requestRequiredPermissions() {
        if(userSession.getAccountType().equals("child")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requiredPermissions collects manifest names to request. permissionList collects
                // localized labels, only for those where addIfNotGranted returned false, which
                // become the text of the explanation dialog.
                boolean readPhoneState, readExternalStorage, readMediaImages, readMediaVideo, readMediaAudio, fineLocation, phoneCamera, readContacts, readCalendar, readCallLog, readSms;
                List<String> permissionList = new ArrayList<>();
                List<String> requiredPermissions = new ArrayList<>();


                readPhoneState = addIfNotGranted(requiredPermissions, Manifest.permission.READ_PHONE_STATE);
                if (!readPhoneState) {
                    permissionList.add(getString(StringIds.phone_state));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Each of the three media permissions adds the same read_storage label, so on
                    // API 33+ that label can appear up to three times in the message.
                    readMediaImages = addIfNotGranted(requiredPermissions, Manifest.permission.READ_MEDIA_IMAGES);
                    if (!readMediaImages) {
                        permissionList.add(getString(StringIds.read_storage));
                    }
                    readMediaVideo = addIfNotGranted(requiredPermissions, Manifest.permission.READ_MEDIA_VIDEO);
                    if (!readMediaVideo) {
                        permissionList.add(getString(StringIds.read_storage));
                    }
                    readMediaAudio = addIfNotGranted(requiredPermissions, Manifest.permission.READ_MEDIA_AUDIO);
                    if (!readMediaAudio) {
                        permissionList.add(getString(StringIds.read_storage));
                    }
                } else {
                    readExternalStorage = addIfNotGranted(requiredPermissions, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!readExternalStorage) {
                        permissionList.add(getString(StringIds.read_storage));
                    }
                }

                fineLocation = addIfNotGranted(requiredPermissions, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!fineLocation) {
                    permissionList.add(getString(StringIds.location));
                }


                phoneCamera = addIfNotGranted(requiredPermissions, Manifest.permission.CAMERA);
                if (!phoneCamera) {
                    permissionList.add(getString(StringIds.Camera));
                }
                readContacts = addIfNotGranted(requiredPermissions, Manifest.permission.READ_CONTACTS);
                if (!readContacts) {
                    permissionList.add(getString(StringIds.Contacts));
                }
                readCalendar = addIfNotGranted(requiredPermissions, Manifest.permission.READ_CALENDAR);
                if (!readCalendar) {
                    permissionList.add(getString(StringIds.calendar));
                }
                readCallLog = addIfNotGranted(requiredPermissions, Manifest.permission.READ_CALL_LOG);
                if (!readCallLog) {
                    permissionList.add(getString(StringIds.calls));
                }
                readSms = addIfNotGranted(requiredPermissions, Manifest.permission.READ_SMS);
                if (!readSms) {
                    permissionList.add(getString(StringIds.sms));
                }

                // When every permission is already granted the list is empty and nothing is
                // requested or shown.
                if (requiredPermissions.size() > 0) {
                    if (permissionList.size() > 0) {

                        // Joins the labels after the intro text. For example, labels [Camera, SMS]
                        // give "<grant_access_msg> Camera, SMS".
                        String msg = getString(StringIds.grant_access_msg) + " " + permissionList.get(0);
                        for (int loop = 1; loop < permissionList.size(); loop++) {
                            msg += ", " + permissionList.get(loop);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(Wizard1Activity.this);
                        // Both the OK and Cancel buttons issue the same request, so the dialog
                        // only informs and the system prompt follows either way.
                        builder.setMessage(msg).setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String[] permissionArray = new String[requiredPermissions.size()];
                                // toArray fills the presized array and returns it, giving the
                                // String[] that requestPermissions needs.
                                permissionArray = requiredPermissions.toArray(permissionArray);
                                requestPermissions(permissionArray, requestCodePermissions);
                            }
                        }).setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog

                                String[] permissionArray = new String[requiredPermissions.size()];
                                permissionArray = requiredPermissions.toArray(permissionArray);
                                requestPermissions(permissionArray, requestCodePermissions);
                            }
                        });
                        // Create the AlertDialog object and show it
                        builder.create().show();

                    } else {
                        // When every missing permission can show a rationale, the permissions are
                        // requested directly without the explanation dialog.
                        String[] permissionArray = new String[requiredPermissions.size()];
                        permissionArray = requiredPermissions.toArray(permissionArray);
                        requestPermissions(permissionArray, requestCodePermissions);
                    }
                }
            }
        }else if(userSession.getAccountType().equals("parent")){
        // The parent branch asks only for fine location with code 203, whose result goes to
        // PermissionCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                List<String> requiredPermissions = new ArrayList<>();
                requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCodeFineLocation);
            }
        } else {
            // Before API 23 permissions are granted at install time, so instead the location mode
            // is checked and the system location settings screen is opened when it is off.
            boolean locOn = HomeActivity.isLocationModeOn(this);
            if (!locOn) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
    }
    }

    /**
     * Adds the permission to the list whenever it is not granted, and returns false only when it
     * is also not eligible for a rationale. For example, on a first request it is added and
     * returns false, so its label is shown. After one denial the rationale check is true, so it is
     * added but returns true. An already granted permission is skipped and returns true.
     */
    public final boolean addIfNotGranted(List<String> permissionList, String permission) {
        boolean ret = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                ret = false;
            }
        }
        return ret;
    }
}
