package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import app.sync.FlagCallback;

import api.ApiRequests;

import java.util.Objects;

/**
 * Requires the parent password before uninstall, account deletion or sign-out. The requested
 * action arrives as the "action" extra.
 */
public class ProtectedActivity extends AppCompatActivity {
    public EditText passwordField;
    public AppPreferences userSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_protected);
        passwordField = findViewById(ViewIds.editPassword);
        userSession = AppController.getInstance().getPreferences();

        String action = getIntent().getStringExtra("action");

        // The callback is set before the verify button can be pressed, so each result reaches
        // performProtectedAction with this screen's action.
        ApiRequests.setCallback(new FlagCallback() {
            @Override
            public void onResult(boolean result) {
                performProtectedAction(result, action);
            }
        });

        findViewById(ViewIds.back).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.btn_verify).setOnClickListener(this::onVerifyClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onVerifyClick(View view) {
        ApiRequests.verifyParentPassword(this,
                ApiUrls.verifyPasswordUrl,
                userSession.getParentId(),
                passwordField.getText().toString()
        );
    }

    public final void performProtectedAction(boolean status, String action) {
        Log.d("Kim", String.valueOf(status));

        if (!status) {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
        }else {
            // "uninstall" opens the app's system settings page, then sets the sign-out flag and
            // sends a sign-out tagged "uninstall". "delete_account" sends the deletion, whose
            // answer signs out; "sign_out" signs out untagged, and any other action does nothing.
            if (Objects.equals(action, "uninstall")) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);

                AppController.getInstance().getPreferences().setSignOut(true);
                ApiRequests.signOut(this,
                        ApiUrls.signOutUrl,
                        this.userSession.getUserId(),
                        this.userSession.getFamilyId(),
                        false,
                        "uninstall"
                );
            } else if (Objects.equals(action, "delete_account")) {
                ApiRequests.deleteAccount(this, ApiUrls.deleteProfileUrl, userSession.getUserId(),
                        userSession.getFamilyId());
            } else if (Objects.equals(action, "sign_out")) {
                AppController.getInstance().getPreferences().setSignOut(true);
                ApiRequests.signOut(this,
                        ApiUrls.signOutUrl,
                        this.userSession.getUserId(),
                        this.userSession.getFamilyId(),
                        false,
                        null
                );
            }
        }
    }
}
