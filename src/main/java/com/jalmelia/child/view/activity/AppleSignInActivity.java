package com.jalmelia.child.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Sign in with Apple (iCloud) is an outside sign-in service that isn't available in this build,
 * so this screen only says so.
 */
public class AppleSignInActivity extends AppCompatActivity {

    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_apple_sign_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.apple_id));

        messageView = (TextView) findViewById(ViewIds.message);
        messageView.setText(getString(StringIds.not_available));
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
