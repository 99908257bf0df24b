/*
 * Invitation-code entry screen. A text watcher enables the next button only while the field holds
 * text. A tap on next gathers the code, the user type and the device id, clears the field, and
 * sends them to the server together with the latest token. The token comes from a
 * "registrationComplete" broadcast. Its receiver is registered in onResume and removed in onPause,
 * and each resume may also enqueue the registration worker. When the verify listener reports
 * dismissal, first login is recorded and HomeActivity opens on a cleared task.
 */
package com.jalmelia.child.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import broadcast.BroadcastHelper;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.InputValidator;
import playservices.GooglePlayChecker;
import app.sync.ProgressDialogListener;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.gcm.RegistrationServiceWorker;
import com.jalmelia.child.view.widget.AlertDialogHelper;

public class ActivationActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public AppPreferences accountManager;
    public String code = "", userType = "";
    public TextView inviteMessage;
    public EditText codeInput;
    public AlertDialogHelper progressView;
    public Button nextButton;
    public String deviceId;
    /**
     * 1 while the field holds at least one character, else 0. onTextChanged sets it, and
     * afterTextChanged reads it to enable or disable the next button.
     */
    public int hasCode = 0;
    public ProgressDialog pendingDialog = null;
    /**
     * Empty until the registration broadcast arrives. A code sent before then carries an empty
     * token.
     */
    public String token = "";
    public BroadcastReceiver registrationReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_activation);
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setTitle(getString(StringIds.Invitation));


        progressView = new AlertDialogHelper(this, 0);
        accountManager = new AppPreferences(this);

        inviteMessage = (TextView) findViewById(ViewIds.tv_inviteMessage);
        codeInput = (EditText) findViewById(ViewIds.ed_invitationCode);
        nextButton = (Button) findViewById(ViewIds.btn_Next);
        nextButton.setEnabled(false);

        // A missing isEmail extra makes val null, and the resulting NullPointerException is caught
        // here, so the default message stays. Any value other than "0" also keeps the default
        // message.
        try {
            String val = getIntent().getStringExtra("isEmail");
            if (val.equals("0")) {
                inviteMessage.setText(getString(StringIds.enter_code_msg_no_email));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ProgressDialogListener verifyListener = new ProgressDialogListener() {

            @Override
            public void onShow(ProgressDialog dialog) {
                // The progress dialog is closed as soon as it appears.
                dialog.dismiss();
            }

            @Override
            public void onDismiss(ProgressDialog dialog) {
                accountManager.setFirstLogin(1);
                Intent i = new Intent(ActivationActivity.this, HomeActivity.class);
                i.putExtra("active", true);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // The dialog is kept in pendingDialog so that onDestroy can dismiss it after
                // finish.
                pendingDialog = dialog;
                finish();
            }
        };

        setupCodeWatcher();

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppHelper.hideKeyboard(ActivationActivity.this);

                if (InputValidator.isNonEmpty(codeInput.getText().toString())) {
                    // readInputs must run before the field is cleared, because it reads the code
                    // from the field. Clearing it then fires the watcher, which sets hasCode to 0
                    // and disables the button until new text is typed.
                    readInputs();
                    AppHelper.hideKeyboard(ActivationActivity.this);
                    codeInput.setText("");
                    ApiRequests.verifyInvitationCode(ActivationActivity.this, ApiUrls.verifyInvitationUrl, userType,
                            code, deviceId, token, verifyListener);
                }
            }
        });

        registrationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                token = intent.getStringExtra("token");

            }
        };

    }

    /**
     * Copies the typed code and the stored user id into the fields the request sends. A stored id
     * of "-1" is sent as user type "0". The device id is converted to its string form.
     */
    public final void readInputs() {
        code = codeInput.getText().toString();
        userType = accountManager.getUserId();

        if (userType.equals("-1")) {
            userType = "0";
        }
        deviceId = String.valueOf(AppController.getDeviceUdid());
    }


    public final void setupCodeWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (hasCode == 1) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // onTextChanged fires before afterTextChanged, so hasCode already reflects the new
                // length when the button state is decided. For example, deleting the last
                // character gives length 0, hasCode 0, and a disabled button.
                if (s.length() > 0) {
                    hasCode = 1;
                }
                if (s.length() <= 0) {
                    hasCode = 0;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true. Only home does anything here: it finishes the screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means a token broadcast is received
        // only while the screen is in the foreground.
        BroadcastHelper.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
        // Start the registration worker when the check passes
        if (GooglePlayChecker.isAvailable(this)) {

            // Enqueued on every resume, as long as GooglePlayChecker.isAvailable passes.
            RegistrationServiceWorker.enqueue(this, false);

        }


    }

    @Override
    public void onPause() {
        BroadcastHelper.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

}
