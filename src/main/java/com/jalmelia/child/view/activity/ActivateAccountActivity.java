/*
 * Account activation screen. The next button asks the server for the account state through
 * activationListener, and the resend link asks for another verification email through a local
 * listener. resendFlag is shared by both listeners: the link sets it to 1, and activationListener
 * acts only while it is not 1. When the stored verify-email value is 1, the user is marked as new
 * and sent to SelectchildActivity on a fresh task; otherwise a toast asks them to verify first.
 */
package com.jalmelia.child.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import app.sync.ProgressDialogListener;

import api.ApiRequests;

public class ActivateAccountActivity extends AppCompatActivity {

    public TextView resendText;
    public TextView nextButton;
    public ImageView backButton;


    /**
     * 1 from a tap on the resend link until the resend is answered, else 0. Both listeners branch
     * on it.
     */
    public int resendFlag;
    public AppPreferences accountService;

    /**
     * Runs after the next button's request. It is skipped while resendFlag is 1, so a resend in
     * progress cannot also start navigation.
     */
    public final ProgressDialogListener activationListener = new ProgressDialogListener() {
        @Override
        public void onShow(ProgressDialog dialog) {


        }

        @Override
        public void onDismiss(ProgressDialog dialog) {

            Log.e("listener", "listener");
            if (resendFlag != 1) {
                Log.e("flag", "" + resendFlag);
                if (accountService.getVerifyEmail() == 1) {
                    Intent i = new Intent(ActivateAccountActivity.this, SelectchildActivity.class);
                    accountService.setNewUser(true);
                    // Clearing the task and the top means back from the next screen cannot return
                    // here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(ActivateAccountActivity.this, "Please Verify Your Email First", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Set from the open_sign_up extra. When true, both up and back reopen SignUpActivity before
     * this screen finishes.
     */
    public Boolean openSignUp = false;


    @Override
    public boolean onSupportNavigateUp() {
        if(openSignUp){
            startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if(openSignUp){
            startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_activate_account);


        openSignUp = getIntent().getBooleanExtra("open_sign_up", false);

        resendText = (TextView) findViewById(ViewIds.Reset_btn);
        nextButton = (TextView) findViewById(ViewIds.btn_next);
        backButton = (ImageView) findViewById(ViewIds.back);
        accountService = new AppPreferences(this);

        // Listener for the resend request. onShow sets resendFlag back to 0, and onDismiss shows
        // the sent toast only if the flag is 1 at that point, then clears it.
        final ProgressDialogListener apiListener = new ProgressDialogListener() {
            @Override
            public void onShow(ProgressDialog dialog) {
                resendFlag = 0;
            }

            @Override
            public void onDismiss(ProgressDialog dialog) {

                Log.e("apiListener", "apiListener");

                if (resendFlag == 1) {
                    Toast.makeText(ActivateAccountActivity.this, "Email is Sucessfully Sent.", Toast.LENGTH_LONG).show();
                    resendFlag = 0;
                }
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes through onBackPressed, so the image button, the up arrow and the system
                // back key all apply the same openSignUp rule.
                onBackPressed();

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.checkPremiumAccount(ActivateAccountActivity.this, ApiUrls.isPremiumUrl, activationListener);

            }
        });

        // The clickable and underline spans both cover characters 0 to 25. The resend string must
        // be at least 25 characters long, or setSpan throws an IndexOutOfBoundsException.
        SpannableString link = new SpannableString(getString(StringIds.resend_email_btn));
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // The flag is set before the request starts, so activationListener ignores any
                // dismissal that arrives while the resend is pending.
                resendFlag = 1;

                ApiRequests.sendVerifyEmail(ActivateAccountActivity.this, ApiUrls.sendVerifyEmailUrl,
                        1, apiListener);
            }
        }, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        link.setSpan(new UnderlineSpan(), 0, 25, 0);
        resendText.setText(link);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        resendText.setMovementMethod(LinkMovementMethod.getInstance());

    }


}
