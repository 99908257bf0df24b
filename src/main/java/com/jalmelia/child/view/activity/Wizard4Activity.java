/*
 * Shows step four of a five-step wizard, with a toolbar title that reads step 4 of 5. The next
 * view moves forward to Wizard5Activity with a slide-left animation. The check-in button opens
 * CheckInActivity with an int flag of 1. Both the system back key and the toolbar home arrow leave
 * through onBackPressed, so the reverse slide plays either way.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class Wizard4Activity extends AppCompatActivity {
	
	public Toolbar toolbar;
	public TextView nextView;
	public Button checkInButton;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This must follow the finish done by super.onBackPressed, so the slide-right-out pair
		// replaces the default exit animation for this screen.
		overridePendingTransition(
				AnimResources.move_left_in_activity,
				AnimResources.move_right_out_activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.activity_wizard4);
		toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
		// The title joins two spaces, the localized step word, " 4 ", the localized of word and "
		// 5". The leading spaces put a gap between the icon and the text.
		getSupportActionBar().setTitle("  " + getString(StringIds.step)
				+ " 4 " + getString(StringIds.of) + " 5");
		nextView = findViewById(ViewIds.next);
		checkInButton = findViewById(ViewIds.btn_checkin);
		nextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Wizard4Activity.this,
						Wizard5Activity.class);
				// Wizard5Activity sets the same Wizard extra when it moves on to HomeActivity.
				i.putExtra("Wizard", true);
				startActivity(i);
				overridePendingTransition(
						AnimResources.move_right_in_activity,
						AnimResources.move_left_out_activity);
			}
		});
		checkInButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent n = new Intent(Wizard4Activity.this, CheckInActivity.class);
				n.putExtra("flag", 1);
				startActivity(n);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The home arrow goes through onBackPressed so it gets the same animation as the back key.
		// Every item returns true, handled or not.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}
	
}
