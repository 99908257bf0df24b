package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.resources.Layout;

import com.jalmelia.child.controller.AppController;

import java.io.File;

public class LandingActivity extends AppCompatActivity {

    public AppPreferences prefs;
    public Intent nextIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_splash);
        prefs = AppController.getInstance().getPreferences();

        if (prefs.getFirstRun() == 1) {
            File dir = new File(Environment.getExternalStoragePublicDirectory("DCIM").getAbsolutePath() + "/.KinBeacon/");
            AppHelper.deleteRecursive(dir);
            nextIntent = new Intent(LandingActivity.this, WelcomeActivity.class);
            if (prefs.isSignOut()) {
                prefs.clearPreferences();
            }
        }
        else if (prefs.isSignOut() == false) {
            nextIntent = new Intent(LandingActivity.this, HomeActivity.class);
        }
        else {
            if (prefs.getFirstRun() == 0 && prefs.isSignOut() == false && prefs.isSynced()) {
                nextIntent = new Intent(LandingActivity.this, HomeActivity.class);
            }else {
                nextIntent = new Intent(LandingActivity.this, WelcomeActivity.class);
                if (prefs.isSignOut()) {
                    prefs.clearPreferences();
                }
            }
        }

        startActivity(nextIntent);
        finish();
    }
}
