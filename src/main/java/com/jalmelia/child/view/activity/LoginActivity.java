package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApiRequests;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.InputValidator;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ProgressDialogListener;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.gcm.RegistrationServiceWorker;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import playservices.GooglePlayChecker;

public class LoginActivity extends AppCompatActivity {

    public TextView loginButton, forgotPasswordText, signUpText;
    public CheckBox privacyCheckBox;
    public EditText emailField, passwordField;
    public ImageView backButton;
    public AlertDialogHelper alertDialogHelper;
    public ProgressDialog progressDialog = null;
    public AppPreferences prefs;
    public BroadcastReceiver registrationReceiver;
    public static int passwordHasText;
    public String registrationToken = "";
    public boolean isLoading = false;
    public String email = "";
    public int invisibleMode = 0;
    public String password  = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout.activity_login);
        alertDialogHelper = new AlertDialogHelper(this, 0);
        prefs = new AppPreferences(this);

        loginButton = (TextView) findViewById(ViewIds.btn_login);
        emailField = (EditText) findViewById(ViewIds.editEmailAddress);
        passwordField = (EditText) findViewById(ViewIds.editPassword);
        forgotPasswordText = (TextView) findViewById(ViewIds.forgot_password);
        privacyCheckBox = (CheckBox) findViewById(ViewIds.check_privacy);
        signUpText = (TextView) findViewById(ViewIds.signUp_text);
        backButton = (ImageView)findViewById(ViewIds.back);

        SpannableString wordtoSpan1 = new SpannableString(getString(StringIds.Forgot_Password));
        SpannableString wordtoSpan2 = new SpannableString(getString(StringIds.agree_policy));
        SpannableString wordtoSpan3 = new SpannableString(getString(StringIds.dont_have_account));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                AppHelper.hideKeyboard(LoginActivity.this);
                onForgotPassword();
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.kinbeacon.example/termsofuse.php"));
                startActivity(browserIntent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.kinbeacon.example/privacypolicy.php"));
                startActivity(browserIntent);
            }
        };

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        };

        wordtoSpan2.setSpan(clickableSpan1, 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan2.setSpan(clickableSpan2, 25, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan3.setSpan(clickableSpan3, 29, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        wordtoSpan1.setSpan(clickableSpan, 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan1.setSpan(new UnderlineSpan(), 0, 16, 0);
        wordtoSpan2.setSpan(new UnderlineSpan(), 15, 20, 0);
        wordtoSpan3.setSpan(new UnderlineSpan(), 29, 36, 0);
        wordtoSpan2.setSpan(new UnderlineSpan(), 25, 40, 0);

        privacyCheckBox.setText(wordtoSpan2);
        signUpText.setText(wordtoSpan3);
        forgotPasswordText.setText(wordtoSpan1);

        forgotPasswordText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        signUpText.setMovementMethod(LinkMovementMethod.getInstance());

        passwordField.setTypeface(Typeface.DEFAULT);

        emailField.setText(prefs.getEmailId());
        loginButton.setEnabled(true);
        /* Listen for the Progress Dialog Events. */
        ProgressDialogListener progressDialogListener = new ProgressDialogListener() {

            @Override
            public void onShow(final ProgressDialog progressDialog) {
                Toast.makeText(LoginActivity.this, "Invalid credentials.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDismiss(final ProgressDialog progressDialog) {
                prefs.setIsChild("1");
                prefs.setDeviceSelected(1);
                prefs.setPassword(password);
                prefs.setAccountType("child");
                ApiRequests.checkPremiumAccount(getApplicationContext(), ApiUrls.isPremiumUrl, null);
                ApiRequests.requestMembers(AppController.getAppContext(), ApiUrls.familyMembersUrl, prefs.getUserId(), prefs.getFamilyId());

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(getApplicationContext(), SelectchildActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
                Log.e("prefs.getVerify",""+prefs.getVerifyEmail());
            }
        };

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        setupPasswordWatcher();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (privacyCheckBox.isChecked()) {
                    if (!InputValidator.isNonEmpty(passwordField.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "Please enter a password to continue.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    readInputs();
                    AppHelper.hideKeyboard(LoginActivity.this);
                    passwordField.requestFocus();
                    prefs.setEmailId(email);
                    Log.e("LoginActivity", "------invisible-------" + invisibleMode);
                    ApiRequests.login(LoginActivity.this, ApiUrls.loginUrl, email, password, invisibleMode, registrationToken, progressDialogListener);
            } else {
                    Toast.makeText(LoginActivity.this,"you have disagreed with our privacy policy",Toast.LENGTH_SHORT).show();
                }
            }
        });

        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registrationToken = intent.getStringExtra("token");
            }
        };
    }

    public final void readInputs() {
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
    }

    public void onForgotPassword() {

        readInputs();
        if (this.email != null && this.email.length() != 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(StringIds.Forgot_Password));
            dialogBuilder.setMessage(getString(StringIds.Forgot_Password_Msg));

            dialogBuilder.setPositiveButton(getString(StringIds.Continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    ApiRequests.forgotPassword(LoginActivity.this, ApiUrls.forgotPasswordUrl + "?emailaddress=" + Uri.encode(email));
                }
            });
            dialogBuilder.setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog b = dialogBuilder.create();
            b.show();
        } else {
            Toast.makeText(this, "Please enter an email address to continue.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));

        if (GooglePlayChecker.isAvailable(getApplicationContext())) RegistrationServiceWorker.enqueue(this, false);
    }

    public final void setupPasswordWatcher() {
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(passwordHasText == 1 ? true : false);
                String string = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(string)) {
                    passwordField.setText(string);
                    passwordField.setSelection(string.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordHasText = 1;
                }
                if (s.length() <= 0)
                    passwordHasText = 0;
            }
        });
    }
}
