/*
 * Lets the user edit the panic-alert settings and upload them: an emergency message, an emergency
 * number, and a delay picked with three buttons worth 10, 30 or 60 seconds. onCreate loads the
 * current user's stored MemberSetting into the fields and then wires the listeners, which set
 * settingsChanged on every edit or button tap. Leaving through the back key or the home arrow runs
 * onBackPressed. It validates the fields and then either opens showConfirmDialog in reset mode (1)
 * or save mode (2), or simply closes. The dialog's OK builds a new MemberSetting from the stored
 * one plus the edited values and uploads it.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiRequests;
import app.model.MemberSetting;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.InputValidator;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.AlertDialogHelper;

public class PanicSettingsActivity extends AppCompatActivity {


    public EditText emergencyMessageInput;
    public EditText phoneNumberInput;
    public TextView tenSecButton;
    public TextView thirtySecButton;
    public TextView notSayButton;
    public AppPreferences currentUser;
    public MemberController settingsController;
    public MemberSetting panicSettings;
    public MemberSetting updatedPanicSettings;
    /**
     * Set by every listener and cleared after an upload or a cancelled dialog. The validation
     * checks in onBackPressed only run while it is true, and on the non-reset path a false value
     * closes the screen at once.
     */
    public boolean settingsChanged = false;
    public AlertDialogHelper alertHelper;
    /**
     * Number sent in the upload. onCreate seeds it from the field, and onBackPressed refreshes it
     * only when the field has any text.
     */
    public String emergencyNumber;
    /**
     * Message sent in the upload, copied from the field on each back press.
     */
    public String panicMessage;
    /**
     * Delay actually uploaded, copied from panicSeconds when OK is pressed.
     */
    public int panicDelay;
    /**
     * Delay chosen with the buttons. It starts at 30 and is replaced by the stored timeout in
     * onCreate when a setting exists.
     */
    public int panicSeconds = 30;

    /**
     * The three delay buttons act as a radio group. Each one takes the orange rounded background,
     * resets the other two to no background and grey text, and stores its own seconds.
     */
    public final void setupListeners() {
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any change to the number marks the settings as changed, including setText calls
                // made after the listeners are attached.
                settingsChanged = true;

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingsChanged = true;

            }

        });

        tenSecButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int version = Build.VERSION.SDK_INT;

                tenSecButton.setBackground(getDrawable(DrawableIds.round_orange_corner_6));

                // Context.getColor exists only from API 23, so on older devices the selected
                // button keeps its previous text colour.
                if (version >= Build.VERSION_CODES.M) {
                    tenSecButton.setTextColor(getColor(ColorIds.colorWhite));
                }

                notSayButton.setBackground(null);

                notSayButton.setTextColor(Color.parseColor("#6B6B6B"));
                thirtySecButton.setBackground(null);

                thirtySecButton.setTextColor(Color.parseColor("#6B6B6B"));
                panicSeconds = 10;
                settingsChanged = true;
            }
        });

        thirtySecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int version = Build.VERSION.SDK_INT;

                thirtySecButton.setBackground(getDrawable(DrawableIds.round_orange_corner_6));

                if (version >= Build.VERSION_CODES.M) {
                    thirtySecButton.setTextColor(getColor(ColorIds.colorWhite));
                }

                notSayButton.setBackground(null);

                notSayButton.setTextColor(Color.parseColor("#6B6B6B"));

                tenSecButton.setBackground(null);

                tenSecButton.setTextColor(Color.parseColor("#6B6B6B"));

                panicSeconds = 30;
                settingsChanged = true;

            }
        });

        notSayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int version = Build.VERSION.SDK_INT;

                notSayButton.setBackground(getDrawable(DrawableIds.round_orange_corner_6));

                if (version >= Build.VERSION_CODES.M) {
                    notSayButton.setTextColor(getColor(ColorIds.colorWhite));
                }

                thirtySecButton.setBackground(null);

                thirtySecButton.setTextColor(Color.parseColor("#6B6B6B"));

                tenSecButton.setBackground(null);

                tenSecButton.setTextColor(Color.parseColor("#6B6B6B"));

                // The third button stores 60 seconds, the top of the range that onBackPressed
                // accepts.
                panicSeconds = 60;
                settingsChanged = true;


            }
        });

        // Edits to the message mark the settings as changed, the same as the number watcher above.
        emergencyMessageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                settingsChanged = true;

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                settingsChanged = true;

            }
        });
    }

    /**
     * Builds a two-button dialog that branches on action. With 1 (reset), OK fills each empty
     * field with a default before uploading. With 2 (save), OK uploads the values onBackPressed
     * captured. Cancel clears settingsChanged in both cases, and with 2 it also closes the screen.
     */
    public void showConfirmDialog(String message, final int action) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // the delay button chosen is the delay sent
                panicDelay = panicSeconds;

                if (action == 1) {
                    String value = String.valueOf(panicSeconds);
                    boolean isValid = InputValidator.isNonEmpty(value);
                    if (!isValid) {
                        panicDelay = 10;
                    }

                    String str = emergencyMessageInput.getText().toString();
                    isValid = InputValidator.isNonEmpty(str);
                    if (!isValid) {
                        // Empty message: the built-in panic text becomes both the uploaded message
                        // and the field's content.
                        panicMessage = getString(StringIds.PanicText);
                        emergencyMessageInput.setText(panicMessage);
                    }

                    String str1 = phoneNumberInput.getText().toString();
                    isValid = InputValidator.isNonEmpty(str1);
                    if (!isValid) {
                        // Empty number: the literal "911" is used for both the upload and the
                        // field.
                        emergencyNumber = "911";
                        phoneNumberInput.setText(emergencyNumber + "");
                    }

                    // Only the delay, number and message come from this screen. Every other
                    // argument is copied from the setting loaded in onCreate, so panicSettings
                    // must be non-null when OK is pressed.
                    updatedPanicSettings = new MemberSetting(panicSettings.getMemberId(), panicSettings.getDeviceId(), panicDelay, emergencyNumber, panicSettings.getEmailAddress(), panicMessage, panicSettings.getPhoneNumber(), panicSettings.getMemberName(), panicSettings.getMemberLastName(), panicSettings.getMemberAge(), panicSettings.getMemberPhoto(), panicSettings.getMemberNote(), panicSettings.getMemberStatus(), panicSettings.getMemberRank());
                } else if (action == 2) {
                    updatedPanicSettings = new MemberSetting(panicSettings.getMemberId(), panicSettings.getDeviceId(), panicDelay, emergencyNumber, panicSettings.getEmailAddress(), panicMessage, panicSettings.getPhoneNumber(), panicSettings.getMemberName(), panicSettings.getMemberLastName(), panicSettings.getMemberAge(), panicSettings.getMemberPhoto(), panicSettings.getMemberNote(), panicSettings.getMemberStatus(), panicSettings.getMemberRank());

                }
                // The upload is keyed by the record id that the controller holds for the current
                // user's numeric id, so getUserId must parse as an integer or parseInt throws.
                ApiRequests.uploadSettings(PanicSettingsActivity.this, ApiUrls.uploadSettingsUrl, updatedPanicSettings, settingsController.getMemberRecord(Integer.parseInt(currentUser.getUserId())).getRecordId());
                // This must run after the setText calls above: they fire the watchers and set the
                // flag again, and clearing it here stops the next back press from treating the
                // defaults as unsaved edits.
                settingsChanged = false;
            }


        });
        builder.setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                if (action == 1) {
                    settingsChanged = false;
                } else if (action == 2) {
                    settingsChanged = false;
                    // Declining to save keeps the stored settings unchanged and leaves the screen.
                    finish();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        AppHelper.hideKeyboard(PanicSettingsActivity.this);


        // Only a field with no characters at all keeps the previous emergencyNumber. Any other
        // text, even spaces only, replaces it after trimming, so "  " becomes an empty number.
        String temp = "" + phoneNumberInput.getText().toString();
        if (!temp.equals("")) {
            emergencyNumber = phoneNumberInput.getText().toString().trim();
        }

        // Captured on every back press, so the save dialog uploads the message as it reads now.
        panicMessage = emergencyMessageInput.getText().toString();

        boolean isPanicMessageValid = true, isPanicSecondsValid = true, isPanicNumberValid = true;
        String str = emergencyMessageInput.getText().toString();
        boolean isValid = InputValidator.isNonEmpty(str);
        // Message check: non-empty but shorter than 5 characters, e.g. "Help" with 4, fails and
        // moves focus back to the message.
        if (isValid && emergencyMessageInput.getText().length() < 5 && settingsChanged) {
            isPanicMessageValid = false;
            alertHelper.showMessage(getString(StringIds.ValidationError), getString(StringIds.ValidationErrorMsg1));
            emergencyMessageInput.requestFocus();
        }

        String value = String.valueOf(panicSeconds);
        isValid = InputValidator.isNonEmpty(value);
        // The accepted delay is 5 to 60 seconds inclusive, the range of the three buttons; this
        // check and the next enforce each bound.
        if (isValid && panicSeconds < 5 && settingsChanged) {
            isPanicSecondsValid = false;
            alertHelper.showMessage(getString(StringIds.ValidationError), getString(StringIds.ValidationErrorMsg2));
        }

        value = String.valueOf(panicSeconds);
        isValid = InputValidator.isNonEmpty(value);
        if (isValid && panicSeconds > 60 && settingsChanged) {
            isPanicSecondsValid = false;
            alertHelper.showMessage(getString(StringIds.ValidationError), getString(StringIds.ValidationErrorMsg3));

        }


        String str1 = phoneNumberInput.getText().toString();
        isValid = InputValidator.isNonEmpty(str1);
        // Number check: non-empty but shorter than 3 characters, e.g. "12", fails and moves focus
        // back to the number field.
        if (isValid && phoneNumberInput.getText().length() < 3 && settingsChanged) {
            isPanicNumberValid = false;
            alertHelper.showMessage(getString(StringIds.ValidationError), getString(StringIds.ValidationErrorMsg4));
            phoneNumberInput.requestFocus();
        }

        // Whether each field is empty decides between the reset dialog and the save-or-close path
        // below.
        String str2 = phoneNumberInput.getText().toString();
        isValid = InputValidator.isNonEmpty(str2);

        String str3 = String.valueOf(panicSeconds);
        boolean isValid1 = InputValidator.isNonEmpty(str3);

        String str4 = emergencyMessageInput.getText().toString();
        boolean isValid2 = InputValidator.isNonEmpty(str4);

        // An empty field with no validation error offers to reset it to the defaults
        if (!(isValid && isValid1 && isValid2) && isPanicNumberValid && isPanicSecondsValid && isPanicMessageValid) {

            showConfirmDialog(getString(StringIds.ResetPanicSetting), 1);
        } else {

            // A failed check also lands in this branch, but its false flag blocks the save dialog.
            // Because a failure needs settingsChanged, the close below is skipped too, and the
            // screen stays with the error shown.
            if (isPanicNumberValid && isPanicSecondsValid && isPanicMessageValid && settingsChanged) {

                showConfirmDialog(getString(StringIds.SavePanicSetting), 2);
            }
            // Nothing changed, so the screen closes without asking.
            if (!settingsChanged) {
                super.onBackPressed();
                finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_panic_settings);



        emergencyMessageInput = findViewById(ViewIds.ed_emergency_msg);
        phoneNumberInput = findViewById(ViewIds.ed_set_number);
        tenSecButton = findViewById(ViewIds.ten_sec_btn);
        thirtySecButton = findViewById(ViewIds.th_sec_btn);
        notSayButton = findViewById(ViewIds.not_say_btn);


        currentUser = AppController.getInstance().getAppPreferences();

        settingsController = AppController.getInstance().getMemberController();
        // This may be null when nothing is stored. The fields then keep their layout contents and
        // panicSeconds stays 30.
        panicSettings = settingsController.getMemberSetting(Integer.parseInt(currentUser.getUserId()));
        alertHelper = new AlertDialogHelper(this, 0);
        if (panicSettings != null) {
            emergencyMessageInput.setText(panicSettings.getEmergencyMessage());
            // Concatenating with "" turns the stored number into text for the field.
            phoneNumberInput.setText("" + panicSettings.getEmergencyNumber());
            panicSeconds = panicSettings.getPanicTimeout();
        }
        emergencyNumber = "" + phoneNumberInput.getText().toString();
        panicMessage = "" + emergencyMessageInput.getText().toString();


        // Listeners are attached only after the fields are filled, so loading the stored values
        // does not set settingsChanged.
        setupListeners();
    }

    /**
     * The toolbar's home arrow runs the same validation as the back key, and every item is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }
}
