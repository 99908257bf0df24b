/*
 * Shows the last wizard step, which has two exits. Maybe later clears the task and starts
 * HomeActivity as a new root, passing whether the stored account is a new user. Learn more hands a
 * web address to whatever app can view it. The account preferences come from the AppController
 * singleton in onCreate and are read back through the static getAccount helper inside the click
 * listener. Back and the toolbar home arrow both finish with the reverse slide.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.geo.AppPreferences;
import app.resources.AnimResources;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;

public class Wizard5Activity extends AppCompatActivity {
	
	public Toolbar toolbar;
	public TextView maybeLaterView;
	public Button learnMoreButton;
	public AppPreferences account;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(
				AnimResources.move_left_in_activity,
				AnimResources.move_right_out_activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.activity_wizard5);
		toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
		getSupportActionBar().setTitle("  " + getString(StringIds.step)
				+ " 5 " + getString(StringIds.of) + " 5");
		// This must be set before any click, because the maybe-later listener reads it through
		// getAccount.
		account = AppController.getInstance().getAppPreferences();
		maybeLaterView = findViewById(ViewIds.maybe_later);
		learnMoreButton = findViewById(ViewIds.btn_learn_more);
		
		maybeLaterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Wizard5Activity.this,
						HomeActivity.class);
				i.putExtra("isNewUser", getAccount(Wizard5Activity.this).isNewUser());
				i.putExtra("Wizard", true);
				// NEW_TASK together with CLEAR_TASK drops the whole existing task, so Back from
				// HomeActivity does not return into the wizard screens.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		learnMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// An implicit VIEW intent leaves the choice of app to the system. startActivity
				// throws ActivityNotFoundException when no installed app can handle it.
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("https://www.vendor.example/pricing.php"));
				startActivity(viewIntent);
			}
		});
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The home arrow reuses onBackPressed for the same animation, and every item reports true.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}
	
	/**
	 * Returns the instance field as it stands, so it yields null for an activity whose onCreate
	 * has not run yet.
	 */
	public static AppPreferences getAccount(Wizard5Activity wizard5Activity) {
		return wizard5Activity.account;
	}
	
}
