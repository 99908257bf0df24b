package com.jalmelia.child.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.InputValidator;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ProgressDialogListener;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;

/**
 * Creates a parent account and its family on the server. On success the session is stored and
 * the e-mail verification screen follows. An empty field is refused here; a refusal by the server
 * (such as an e-mail already used) keeps the form open, with the server's message shown by
 * ApiRequests.signUp.
 */
public class SignUpActivity extends AppCompatActivity {

    public EditText firstNameField, lastNameField, emailField, passwordField, phoneField;
    public Button signUpButton;
    public AppPreferences prefs;
    public String firstName = "", lastName = "", email = "", password = "", phone = "";

    public final ProgressDialogListener signUpListener = new ProgressDialogListener() {

        @Override
        public void onShow(ProgressDialog dialog) {
            // Refused by the server (ApiRequests has closed the dialog): the screen stays open.
        }

        @Override
        public void onDismiss(ProgressDialog dialog) {
            // ApiRequests has stored the new session; the rest is what LoginActivity keeps too.
            prefs.setEmailId(email);
            prefs.setPassword(password);
            Intent i = new Intent(SignUpActivity.this, ActivateAccountActivity.class);
            // Back from the verification screen returns here.
            i.putExtra("open_sign_up", true);
            startActivity(i);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_sign_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.SignUp));
        prefs = AppController.getInstance().getPreferences();

        firstNameField = (EditText) findViewById(ViewIds.ed_firstName);
        lastNameField = (EditText) findViewById(ViewIds.ed_lastName);
        emailField = (EditText) findViewById(ViewIds.ed_email);
        passwordField = (EditText) findViewById(ViewIds.ed_password);
        phoneField = (EditText) findViewById(ViewIds.ed_phone_number);
        signUpButton = (Button) findViewById(ViewIds.btn_SignUp);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.hideKeyboard(SignUpActivity.this);
                readInputs();
                if (!InputValidator.isNonEmpty(firstName) || !InputValidator.isNonEmpty(lastName)
                        || !InputValidator.isNonEmpty(email) || !InputValidator.isNonEmpty(password)
                        || !InputValidator.isNonEmpty(phone)) {
                    Toast.makeText(SignUpActivity.this, getString(StringIds.error_field_required), Toast.LENGTH_SHORT).show();
                } else if (!InputValidator.isValidEmail(email)) {
                    Toast.makeText(SignUpActivity.this, getString(StringIds.EmailValidation), Toast.LENGTH_SHORT).show();
                } else {
                    // No photo and no push token at sign-up.
                    ApiRequests.signUp(SignUpActivity.this, ApiUrls.signUpUrl, email, password, firstName, lastName, phone,
                            null, "", "", signUpListener);
                }
            }
        });
    }

    public final void readInputs() {
        firstName = firstNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString();
        phone = phoneField.getText().toString().trim();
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
