package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ProgressDialogListener;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the runtime permissions of the account type, as Wizard1Activity does. Opened from
 * SelectchildActivity (extras userid, invitationcode, isActive, ischildAccount, all Strings), Continue
 * joins this device to the chosen child with its invitation code and opens HomeActivity. Opened from
 * the dashboards (no extras, or "source"), Continue returns to them.
 */
public class PermissionActivity extends AppCompatActivity {

    public final int requestCodePermissions = 278;
    public TextView titleView, detailView;
    public Button continueButton;
    public AppPreferences prefs;
    public String invitationCode;
    public boolean childPermissions;

    public final ProgressDialogListener verifyListener = new ProgressDialogListener() {

        @Override
        public void onShow(ProgressDialog dialog) {
            // Refused by the server (ApiRequests has closed the dialog): the screen stays open.
        }

        @Override
        public void onDismiss(ProgressDialog dialog) {
            // The child's session is stored: this device is now the child's. As in ActivationActivity.
            prefs.setFirstLogin(1);
            Intent i = new Intent(PermissionActivity.this, HomeActivity.class);
            i.putExtra("active", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.permission_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.permissions));
        prefs = AppController.getInstance().getPreferences();

        invitationCode = getIntent().getStringExtra("invitationcode");
        // SelectchildActivity passes the member's rank; rank 1 is a child.
        if (getIntent().hasExtra("ischildAccount")) {
            childPermissions = "1".equals(getIntent().getStringExtra("ischildAccount"));
        } else {
            childPermissions = "child".equals(prefs.getAccountType());
        }

        titleView = (TextView) findViewById(ViewIds.perm_tittle);
        detailView = (TextView) findViewById(ViewIds.perm_detail);
        continueButton = (Button) findViewById(ViewIds.main_continue_btn);
        titleView.setText(getString(StringIds.permissions_description));

        List<String> missing = new ArrayList<>();
        showMissing(missing);
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCodePermissions);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });
    }

    /**
     * Fills missing with the permissions of the account type not yet held and lists their labels.
     */
    public final void showMissing(List<String> missing) {
        List<String> permissions = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        if (childPermissions) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            labels.add(StringIds.phone_state);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                labels.add(StringIds.read_storage);
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                labels.add(StringIds.read_storage);
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
                labels.add(StringIds.read_storage);
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                labels.add(StringIds.read_storage);
            }
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            labels.add(StringIds.location);
            permissions.add(Manifest.permission.CAMERA);
            labels.add(StringIds.Camera);
            permissions.add(Manifest.permission.READ_CONTACTS);
            labels.add(StringIds.Contacts);
            permissions.add(Manifest.permission.READ_CALENDAR);
            labels.add(StringIds.calendar);
            permissions.add(Manifest.permission.READ_CALL_LOG);
            labels.add(StringIds.calls);
            permissions.add(Manifest.permission.READ_SMS);
            labels.add(StringIds.sms);
        } else {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            labels.add(StringIds.location);
        }

        String text = "";
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions.get(i));
                String label = getString(labels.get(i));
                if (!text.contains(label)) {
                    text += (text.length() == 0 ? "" : ", ") + label;
                }
            }
        }
        if (text.length() == 0) {
            detailView.setText(getString(StringIds.status_everything));
        } else {
            detailView.setText(getString(StringIds.grant_access_msg) + " " + text);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requestCodePermissions) {
            showMissing(new ArrayList<String>());
        }
    }

    /**
     * With an invitation code the server joins this device to that child (as ActivationActivity
     * does with a typed code); otherwise the screen returns to the dashboard it came from.
     */
    public final void proceed() {
        if (invitationCode != null) {
            String userType = prefs.getUserId();
            // A stored user id of "-1" is sent as user type "0", as in ActivationActivity.
            if (userType.equals("-1")) {
                userType = "0";
            }
            ApiRequests.verifyInvitationCode(this, ApiUrls.verifyInvitationUrl, userType, invitationCode,
                    AppController.getDeviceUdid(), "", verifyListener);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
