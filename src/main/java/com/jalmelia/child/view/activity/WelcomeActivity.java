/*
 * Entry screen for users who are not signed in: a swipeable pager of intro pages with a dot
 * indicator, a log-in button, a sign-up button and a text line with two tappable ranges. Before
 * setting up any views, onCreate creates the private "FileDir" and "imageDir" directories and
 * stores FileDir's absolute path in the shared AppPreferences. An "isDeleted" extra set to true
 * shows a removal notice.
 */
package com.jalmelia.child.view.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.jalmelia.child.view.widget.CirclePageIndicator;
import com.jalmelia.child.view.widget.PageIndicator;

import app.geo.AppPreferences;
import app.adapter.WelcomePagerAdapter;

import java.io.File;

public class WelcomeActivity extends FragmentActivity
{

	// views
	public TextView goButton;
	public TextView signUpButton;
	public PageIndicator pageIndicator;
	public TextView invitationText;

	// data
	public WelcomePagerAdapter pagerAdapter;
	public AppPreferences settings;
	public AlertDialogHelper banner;

	/**
	 * Starts LoginActivity on top of this screen without finishing it, so the back button returns
	 * here.
	 */
	public final void launchLoginActivity()
	{
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Layout.activity_welcome);

		// getDir creates the directory if it is absent; the imageDir call is made only for that
		// effect, since its result is discarded.
		ContextWrapper cw = new ContextWrapper(this);
		File storageDirectory = cw.getDir("FileDir", Context.MODE_PRIVATE);
		AppController.getInstance().getAppPreferences().setPath(storageDirectory.getAbsolutePath());
		cw.getDir("imageDir", Context.MODE_PRIVATE);

		boolean isDeleted = getIntent().getBooleanExtra("isDeleted", false);

		if (isDeleted)
		{
			Toast.makeText(this, getString(StringIds.remove_msg), Toast.LENGTH_LONG).show();
		}

		settings = AppController.getInstance().getAppPreferences();

		banner = new AlertDialogHelper(this, 0);
		pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), this);
		invitationText = findViewById(ViewIds.invitation_text);
		goButton = findViewById(ViewIds.btn_go);
		signUpButton = findViewById(ViewIds.btn_SignUp);
		pageIndicator = (CirclePageIndicator) findViewById(ViewIds.indicator);
		ViewPager pager = findViewById(ViewIds.pager);
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);

		goButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchLoginActivity();
			}
		});

		signUpButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
				startActivity(intent);
			}
		});

		// The text is split by character offsets: 0 to 24 opens ActivationActivity, and 34 to 49
		// is underlined and opens a web page. These offsets depend on the resource text's exact
		// wording, and setSpan throws if the string is shorter than 49 characters.
		SpannableString invitationLink = new SpannableString(getString(StringIds.have_invitation_code));
		ClickableSpan myLink = new ClickableSpan()
		{
			@Override
			public void onClick(View textView)
			{
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("https://www.parentapp.example/privacypolicy.php"));
				startActivity(intent1);
			}
		};
		invitationLink.setSpan(myLink, 34, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// "Have an invitation code?" opens the screen that joins a family with one
		invitationLink.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View textView)
			{
				startActivity(new Intent(WelcomeActivity.this, ActivationActivity.class));
			}
		}, 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		invitationLink.setSpan(underlineSpan, 34, 49, 0);
		invitationText.setText(invitationLink);
		// LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
		// would not respond.
		invitationText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
