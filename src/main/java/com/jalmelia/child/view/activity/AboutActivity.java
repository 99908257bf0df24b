package com.jalmelia.child.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends AppCompatActivity {

    public TextView appNameView;
    public TextView versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_about_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.About));

        appNameView = (TextView) findViewById(ViewIds.textViewAppName);
        versionView = (TextView) findViewById(ViewIds.tv_ver);
        appNameView.setText(getString(StringIds.app_name));
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getString(StringIds.Version) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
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
