/*
 * Drives the screen for inviting a family member. The user picks parent or child, fills in names,
 * e-mail and phone (or gets them pre-filled from the launch intent or the address book), may pick
 * a photo from the camera or gallery, and sends everything with
 * ApiRequests.sendInvitationWithImage. The flags firstNameSet, lastNameSet and contactSet are kept
 * by onCreate, the child switch and the text watchers, and updateSendButton turns them into the
 * send button's enabled state; onResume recomputes that state from the field text. Photo,
 * country-code and permission flows each start a request here and finish in onActivityResult or
 * onRequestPermissionsResult under the codes declared below.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.Contact;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.jalmelia.child.view.widget.CircularImageView;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.InputValidator;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteMemberActivity extends AppCompatActivity {

    /**
     * Activity result codes: 1 is the gallery pick and 2 the camera capture. The country picker
     * uses the literal 3. They only need to be distinct from each other, not from the permission
     * codes, because the two kinds of code arrive in different callbacks.
     */
    private final int galleryResultCode = 1;
    private final int cameraResultCode = 2;
    /**
     * Permission request codes. The literal cases 1, 2 and 3 in onRequestPermissionsResult match
     * these values, so renumbering one means changing that switch too.
     */
    private final int cameraPermissionCode = 1;
    private final int contactsPermissionCode = 2;
    private final int photoPermissionCode = 3;
    private final int storagePermissionCode = 4;
    
    private String[] accountTypes = { "Select Account Type", "Parent", "Child" };
    
    /**
     * firstName, lastName, phone and emailAddress hold the values actually sent. readFormFields
     * overwrites them just before the request, and the address-book branch of populateFromIntent
     * also writes them.
     */
    private String firstName = "";
    private Toolbar toolbar;
    private EditText firstNameInput;
    private EditText email;
    private EditText phoneInput;
    private EditText lastNameInput;
    private TextView countryCodeView;
    private String phone = "";
    private TextView sendInviteButton;
    /**
     * Comes from the launch intent's "id" extra: "INVITE" (fields come in a bundle), "NO" (empty
     * form) or otherwise a contacts-provider contact id that must parse as a long.
     */
    private String contactId = "";
    /**
     * Both are reset to true on every send tap and cleared by the failing checks. The request only
     * goes out when both are still true.
     */
    private boolean emailValid;
    private boolean phoneValid;
    private ImageView photoPickerIcon;
    private String lastName = "";
    private CircularImageView photoPreview;
    /**
     * contactPhoto is the 100x100 address-book thumbnail, savedPhoto the bitmap loaded for an
     * "INVITE" launch, and bmp the camera or gallery pick. Each non-null one is written to the
     * same file on send.
     */
    private Bitmap contactPhoto;
    private AlertDialogHelper alertHelper;
    private CheckedTextView termsCheck;
    private TextView termsTextView;
    private SwitchCompat childSwitch;
    private Intent launchIntent;
    private Bitmap savedPhoto;
    /**
     * 1 in child mode, 0 otherwise; it is sent as the string "1" or "0". onCreate and each send
     * tap re-read it from childSwitch, and the switch listener sets it.
     */
    private int childFlag = 1;
    /**
     * Stays "0" until readFormFields fills it from AppController right before sending.
     */
    private String currentUserId = "0";
    private String emailAddress = "";
    private Bitmap bmp = null;
    private Bitmap thumb = null;
    private String selectedMemberId = "0";
    /**
     * Sent as-is when no photo was saved or the JPEG write failed; saveProfileBitmap replaces both
     * this and imageFile on success.
     */
    private String imageFileName = "place_holder";
    private File imageFile = null;
    /**
     * Per instance, so each launch starts with all flags at 0. onCreate only raises them to 1,
     * while the text watchers can set them back to 0.
     */
    private int firstNameSet, lastNameSet, contactSet;
    private MenuItem addressBookItem = null;
    /**
     * Set to 1, 2 or 3 by the dad, mom and guardian buttons.
     */
    private int memberRole=1;
    private AppPreferences prefs;

    /**
     * Member-type choices: the parent row opens the add-member panel on this screen, and the child
     * row starts AddChildActivity.
     */
    private LinearLayout parentLayout, childLayout;

    private CircularImageView avatarView = null;
    /**
     * member_type_layout is the type chooser shown first. showAddMemberPanel hides it and shows
     * the add_member form.
     */
    private ConstraintLayout member_type_layout;
    private ConstraintLayout add_member;
    private TextView addMemberTitle;
    private TextView dadButton;
    private TextView momButton;
    private TextView guardianButton;

    private ImageView backButton;


    /**
     * These static helpers forward to instance members so the anonymous listeners below can reach
     * them through InviteMemberActivity.this.
     */
    private static TextView getTermsTextView(InviteMemberActivity activity) {
        return activity.termsTextView;
    }
    private static File getProfileImageFile(InviteMemberActivity activity) {
        return activity.imageFile;
    }
    private static String getImageFileName(InviteMemberActivity activity) {
        return activity.imageFileName;
    }
    private static AppPreferences getSessionPrefs(InviteMemberActivity activity) {
        return activity.prefs;
    }

    private static boolean addMissingPermission(InviteMemberActivity activity, List<String> allNeededPerms, String permission) {
       return activity.addIfPermissionMissing(allNeededPerms, permission );
    }

    private static void openAddMemberPanel(InviteMemberActivity activity) {
         activity.showAddMemberPanel();
    }

    private static void refreshSendButton(InviteMemberActivity activity) {
        activity.updateSendButton();
    }


    /**
     * Only RESULT_OK results are handled. The country-code and gallery branches always return, and
     * the camera branch returns only when data is present, so the toast at the end is reached for
     * a camera result without data or an unknown request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Request 3 is the country picker started from countryCodeView. Its chosen code goes
            // straight into the view and is later prefixed to the phone by readFormFields.
            if (requestCode == 3) {
                String countryCode = data.getStringExtra(CountryCodeListActivity.EXTRA_COUNTRY_CODE);
                countryCodeView.setText(countryCode);
                return;
            }
            else if (requestCode == cameraResultCode) {
                // A capture intent with no output URI returns a small bitmap under the "data"
                // extra. That bitmap becomes bmp and is saved as the profile photo on send.
                if (data != null) {
                    // Get captured image
                    bmp = (Bitmap) data.getExtras().get("data");
                    // display the image selected
                    photoPreview.setImageBitmap(bmp);
                    return;
                }

            }
            else if (requestCode == galleryResultCode) {
                if (data == null) {
                    return;
                }

                // The gallery path resolves the picked URI to a file path through the MediaStore
                // DATA column, because the downsampling below decodes by path.
                Uri imageUri = data.getData();
                // This is the path to the selected image
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                // Without a cursor there is no path to decode, so the user is asked to pick again
                // and bmp keeps any earlier photo.
                if (cursor == null) {
                    Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
                    return;
                }

                // Move to first row
                String imagePath = AppHelper.firstString(cursor, filePathColumn[0]);
                // AppHelper.firstString has already read the path column, so the cursor is closed
                // before any decoding starts.
                cursor.close();


                // Resample
                BitmapFactory.Options options = new BitmapFactory.Options();

                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                Bitmap bp = BitmapFactory.decodeFile(imagePath, options);

                // The target is the smallest side at or above 200 pixels. Halving stops as soon as
                // either side would drop below it.
                final int REQUIRED_SIZE = 200;

                int width_tmp = options.outWidth, height_tmp = options.outHeight;
                int scale = 1;
                // Worked example for a 4000x3000 image: 2000x1500 (scale 2), 1000x750 (scale 4),
                // 500x375 (scale 8), then 375/2 = 187 is below 200, so the loop stops at scale 8.
                // A 300x300 image keeps scale 1, and a failed bounds decode (-1 sizes) also stops
                // at once with scale 1.
                while (true) {
                    if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }
                // The power-of-two scale becomes inSampleSize, and inJustDecodeBounds is cleared
                // so the next decode returns real pixels.
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;


                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                // A decoded bitmap is passed through AppHelper.fixImageRotation with its source
                // URI before it is shown and kept in bmp for the send step.
                if (bitmap != null) {
                    bitmap = AppHelper.fixImageRotation(this, bitmap, imageUri);
                    bmp = bitmap;
                    photoPreview.setImageBitmap(bitmap);



                } else { // This is for some unusual format that could not be resampled
                    // When decoding by path gives null, the same options (including inSampleSize)
                    // are used on a descriptor opened through the content resolver. An IOException
                    // is only logged and bmp keeps its previous value.
                    try {
                        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        bitmap = AppHelper.fixImageRotation(this, bitmap, imageUri);
                        bmp = bitmap;
                        parcelFileDescriptor.close();

                        photoPreview.setImageBitmap(bmp);
                    } catch (IOException ex) {
                        ex.printStackTrace();

                    }
                }
                return;

            }
            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onCreate binds views, applies the switch's inflated state, pre-fills fields and only then
     * computes the button state and flags. populateFromIntent runs before attachTextWatchers, so
     * its setText calls fire no watcher, and the explicit checks further down seed the flags
     * instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_invite_member);
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.AddNewMember));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        alertHelper = new AlertDialogHelper(this, 0);
        launchIntent = this.getIntent();

        prefs = AppController.getInstance().getPreferences();

        firstNameInput=findViewById(ViewIds.ed_firstName);
        firstNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        lastNameInput = findViewById(ViewIds.user_last_name);
        lastNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        email = findViewById(ViewIds.user_email);
        phoneInput = (EditText) findViewById(ViewIds.ed_phone_number);
        // avatarView and photoPreview are bound to the same view id, so an image set through
        // either one appears in the same circle.
        avatarView = (CircularImageView) findViewById(ViewIds.circular_image_view);
        countryCodeView = (TextView) findViewById(ViewIds.ed_phone_countrycode);
        sendInviteButton = (TextView) findViewById(ViewIds.btn_sendinvite);
        photoPickerIcon = findViewById(ViewIds.tv_choosephoto);
        childSwitch = (SwitchCompat) findViewById(ViewIds.child_OnOff);
        photoPreview = (CircularImageView) findViewById(ViewIds.circular_image_view);
        termsCheck = (CheckedTextView) findViewById(ViewIds.child_terms);
        termsTextView = (TextView) findViewById(ViewIds.child_terms_textview);

        parentLayout = findViewById(ViewIds.parent_linear);
        childLayout = findViewById(ViewIds.child_linear);

        member_type_layout = findViewById(ViewIds.member_type_layout);
        add_member =  findViewById(ViewIds.add_member);
        addMemberTitle =  findViewById(ViewIds.textAddMember);

        dadButton = (TextView) findViewById(ViewIds.dad_btn);
        momButton = (TextView) findViewById(ViewIds.mom_btn);
        backButton = (ImageView) findViewById(ViewIds.back);
        guardianButton = (TextView) findViewById(ViewIds.lg_btn);

        setClickListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        // The checkbox's own text is blanked; the terms wording comes from the HTML string in
        // termsTextView, and LinkMovementMethod makes its links tappable.
        termsCheck.setChecked(false);
        termsCheck.setText("");
        termsTextView.setText(Html.fromHtml(getString(StringIds.child_terms)));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // childFlag follows the switch as inflated, overriding the field default of 1. In child
        // mode the e-mail hint says it is optional and the terms are shown.
        if (childSwitch.isChecked()) {

            email.setHint(getString(StringIds.email_optional));
            childFlag = 1;
            termsCheck.setVisibility(View.VISIBLE);
            termsTextView.setVisibility(View.VISIBLE);

        } else {
            termsCheck.setVisibility(View.INVISIBLE);
            termsTextView.setVisibility(View.INVISIBLE);
            childFlag = 0;
        }

        // Pre-fill runs before the enabled checks below so that pre-filled names and e-mail can
        // enable the send button straight away.
        populateFromIntent(launchIntent);


        avatarView.setBorderWidth(4);
        avatarView.setBorderColor(getResources().getColor(ColorIds.themecolor));




        // Tapping the photo opens the photo source picker
        photoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPhotoSourceDialog();
            }
        });

        // Turning child mode on forces contactSet to 1 and can enable the button when both names
        // are present, but never disables it. Turning it off derives contactSet from the e-mail
        // text and can disable the button, but never enables it.
        childSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {

                    childFlag = 1;
                    contactSet = 1;
                    email.setHint(getString(StringIds.email_optional));
                    termsCheck.setVisibility(View.VISIBLE);
                    getTermsTextView(InviteMemberActivity.this).setVisibility(View.VISIBLE);

                    if (firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {
                        sendInviteButton.setEnabled(true);
                    }

                } else {

                    childFlag = 0;
                    contactSet = email.getText().length() > 0 ? 1 : 0;
                    email.setHint(getString(StringIds.Email));
                    termsCheck.setVisibility(View.INVISIBLE);
                    getTermsTextView(InviteMemberActivity.this).setVisibility(View.INVISIBLE);

                    if (!(firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0 && email.getText().length() > 0))

                        sendInviteButton.setEnabled(false);


                }
            }
        });
        // The button starts disabled and is enabled when names and e-mail are all present, or in
        // child mode when both names are present.
        sendInviteButton.setEnabled(false);

        if (email.getText().length() > 0 && firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {

            sendInviteButton.setEnabled(true);
        }

        if (childFlag == 1 && firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {
            sendInviteButton.setEnabled(true);
        }


        // The watchers are not attached yet, so these checks seed the flags that updateSendButton
        // later reads.
        if (firstNameInput.getText().length() > 0) {
            firstNameSet = 1;
        }

        if (lastNameInput.getText().length() > 0) {
            lastNameSet = 1;
        }

        if (childFlag == 1 || (email.getText().length() > 0)) {
            contactSet = 1;
        }

        // Starts the country list under request code 3, whose result is handled at the top of
        // onActivityResult.
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteMemberActivity.this, CountryCodeListActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        attachTextWatchers();

        // Each role button highlights itself, dims the other two and sets memberRole.
        InviteMemberActivity activity = this;
        dadButton.setOnClickListener(view -> activity.selectParentRole(view));
        momButton.setOnClickListener(view -> activity.selectMomRole(view));
        guardianButton.setOnClickListener(view -> activity.selectGuardianRole(view));
        // A CheckedTextView does not toggle itself on click, so the listener flips the checked
        // state by hand.
        termsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView termsCheckText = termsCheck;
                if (termsCheck.isChecked()) {
                    termsCheckText.setChecked(false);
                } else {
                    termsCheckText.setChecked(true);

                }
            }
        });
        // Send sequence: terms check in child mode, family size check for parent invites, e-mail
        // and phone validation, both names required, then read fields, save any photo and send.
        sendInviteButton.setOnClickListener(new View.OnClickListener() {


            @Override

            public void onClick(View v) {
                // In child mode the terms must be ticked; otherwise a toast is shown and nothing
                // else runs.
                if ((childFlag == 1) && (!termsCheck.isChecked())) {
                    Toast.makeText(InviteMemberActivity.this, getString(StringIds.AlertMsg), Toast.LENGTH_LONG).show();
                    return;

                } else {
                    emailValid = true;
                    phoneValid = true;
                    // childFlag is re-read from the switch so the value sent matches what the user
                    // sees.
                    if (childSwitch.isChecked()) {
                        childFlag = 1;
                    } else {
                        childFlag=0;
                        // For a non-child invite, family members are loaded from the local
                        // database for the family id in preferences, which must parse as an int.
                        List<Contact> myChildrenArrayList = AppController.getInstance().getDatabase().getFamilyMembers(Integer.parseInt(getSessionPrefs(InviteMemberActivity.this).getFamilyId()), false);
                        int noOfchildren = 0;
                        for (Contact contact : myChildrenArrayList) {
                        // Members whose rank is not 1 are counted. With ranks 1, 2 and 3 the count
                        // is 2, so the member_constraint toast is shown and no invite is sent.
                        if (contact.getRank() != 1) {
                            Log.i("InviteMemberActivity", "its child and email is == " + contact.getPhone());
                            noOfchildren++;
                        }
                        }
                        if (noOfchildren >= 2){
                            Toast.makeText(InviteMemberActivity.this, getString(StringIds.member_constraint), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }


                        if (firstNameInput.getText().length() >= 0) {
                            lastNameInput.getText().length();
                        }

                      // This check fails when an e-mail is present, InputValidator rejects it and
                      // the phone has at least 5 characters. An empty e-mail always passes.
                      if ((email.getText().length() > 0)
                                && (!InputValidator.isValidEmail(email.getText().toString())) && phoneInput.getText().length() >= 5) {

                            emailValid = false;
                            alertHelper.showAlert(getString(StringIds.ValidationError), getString(StringIds.EmailValidation));
                            email.setSelection(email.getText().length());

                        }

                       // A phone of 1 to 4 characters is rejected. An empty phone passes, so
                       // e-mail alone can be enough.
                       if (phoneInput.getText().length() > 0 && phoneInput.getText().length() < 5) {

                            phoneValid = false;
                            alertHelper.showAlert(getString(StringIds.ValidationError), getString(StringIds.PhoneValidation));
                            phoneInput.setSelection(phoneInput.getText().length());

                        }


                        // An invalid e-mail together with a phone shorter than 5 characters, empty
                        // included, gets the combined message. With phone "123" both this check
                        // and the one above fire, so two alerts are shown.
                        if ((email.getText().length() > 0)
                                && (!InputValidator.isValidEmail(email.getText().toString()))
                                && phoneInput.getText().length() < 5) {

                            emailValid = false;
                            phoneValid = false;
                            alertHelper.showAlert(getString(StringIds.ValidationError), getString(StringIds.ValidationMsg));
                            email.setSelection(email.getText().length());

                        }

                         // Both names must be present; otherwise the tap ends silently, even after
                         // validation passed.
                         if (firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {

                            if (emailValid && phoneValid) {

                                // readFormFields must run first because the request reads the
                                // fields it fills, not the views.
                                readFormFields();
                                AppHelper.hideKeyboard(InviteMemberActivity.this);

                                // Every save writes the same file name, so the last non-null
                                // bitmap ends up on disk: bmp over savedPhoto over contactPhoto.
                                // In the INVITE flow savedPhoto falls back to the choose-photo
                                // icon bitmap, so that icon is written when no pick replaces it.
                                if (contactPhoto != null) {
                                    saveProfileBitmap(contactPhoto);
                                }
                                if (savedPhoto != null) {
                                    saveProfileBitmap(savedPhoto);
                                }
                                if (bmp != null) {
                                    saveProfileBitmap(bmp);


                                }
                                // The file name and file come from saveProfileBitmap's side
                                // effects: the placeholder name and a null file when nothing was
                                // saved.
                                ApiRequests.sendInvitationWithImage(InviteMemberActivity.this, ApiUrls.createInvitationUrl, emailAddress, firstName, lastName, phone, getImageFileName(InviteMemberActivity.this), getProfileImageFile(InviteMemberActivity.this), currentUserId, childFlag + "");
                            }
                        }
                    }
                }


        });


    }
    /*
     * Validate email address
     */
    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Role 1 for dad, 2 for mom and 3 for guardian. Each selector swaps the enabled and disabled
     * backgrounds so that only one button looks selected.
     */
    private void selectParentRole(View view){
        dadButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
        momButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        guardianButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        memberRole=1;

    }
    private void selectMomRole(View view){
        dadButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        momButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
        guardianButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        memberRole=2;

    }
    private void selectGuardianRole(View view){
        dadButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        momButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        guardianButton.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
        memberRole=3;
    }



    /**
     * A missing permission is always added to the list. The method returns false only when it is
     * missing and no rationale is due, which the camera flow takes as a sign to show its own
     * explanation dialog. It returns true when the permission is granted, or missing with a
     * rationale due.
     */
    private boolean addIfPermissionMissing(List<String> allNeededPerms, String permission) {
        int result = checkSelfPermission(permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            allNeededPerms.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    private void populateFromIntent(Intent launchIntent){

        // The country-code view starts enabled and is disabled only when a loaded number already
        // contains "+".
        contactId = launchIntent.getStringExtra("id");
        countryCodeView.setEnabled(true);

        // The "INVITE" branch reads a bundle; the local variables here shadow the fields, so
        // firstName and the others stay empty until readFormFields.
        if (contactId.equals("INVITE")) {
            Bundle toCreate = launchIntent.getBundleExtra("bundle");

            final String firstName = toCreate.getString("firstname", "");
            String lastName = toCreate.getString("lastname", "");
            // Spaces are stripped from the number, e.g. "+44 7700 900123" becomes "+447700900123".
            // The "+" then disables the country-code view so readFormFields sends the number
            // unprefixed.
            final String phoneNumber = toCreate.getString("number", "").replace(" ", "");
            String emailAddress = toCreate.getString("email", "");
            String photoFileName = toCreate.getString("filename", "0");

            if (phoneNumber != null && phoneNumber.contains("+")) {
                countryCodeView.setEnabled(false);
            } else {
                countryCodeView.setEnabled(true);
            }

            String firstNameText = firstName;
            String lastNameText = lastName;

            // A first name that is an e-mail address is not used as a name
            if (isValidEmail(firstNameText)) {
                // A first name that passes isValidEmail blanks both names, since the contact has
                // no real name.
                firstNameText = "";
                lastNameText = "";
            }

            getSupportActionBar().setTitle(getString(StringIds.AddNewMember));

            // loadSavedPhoto already falls back to the choose-photo icon when the file is missing.
            // The null check covers a file that exists but does not decode.
            savedPhoto = loadSavedPhoto(photoFileName);
            if (savedPhoto == null) {
                savedPhoto = BitmapFactory.decodeResource(this.getResources(), DrawableIds.icon_choose_photo);
            }
            avatarView.setImageBitmap(savedPhoto);

            // Only a value of exactly one space is skipped; an empty string still goes through
            // setText.
            if (firstNameText != null && !firstNameText.equals(" ")) {
                firstNameInput.setText(firstNameText);
            }
            if (lastNameText != null && !lastNameText.equals(" ")) {
                lastNameInput.setText(lastNameText);
            }
            if (emailAddress != null && !emailAddress.equals(" ")) {
                email.setText(emailAddress);
            }
            if (phoneNumber != null && !phoneNumber.equals(" ")) {
                phoneInput.setText(phoneNumber);
            }

        } else if (contactId.equals("NO")) {
            // "NO" just leaves an empty form with the add-member title.
            getSupportActionBar().setTitle(getString(StringIds.AddNewMember));
        } else {
            // Any other id is treated as an address-book contact: the fields are cleared, then
            // names come from the intent and phone and e-mail from the contacts provider.
            emailAddress = phone = "";
            firstName = launchIntent.getStringExtra("firstname");
            lastName = launchIntent.getStringExtra("lastname");
            getSupportActionBar().setTitle(getString(StringIds.AddNewMember));

            if (isValidEmail(firstName)) {
                firstName = "";
                lastName = "";
            }

            Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String phoneSelection =
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?";
            ContentResolver cr = getContentResolver();
            // Phone rows are matched on CONTACT_ID with the id passed as a selection argument.
            Cursor phones = cr.query(phoneUri, null, phoneSelection, new String[]{contactId}, null);
            // The loop breaks after one pass, so it acts as "if any rows": only the first phone
            // number is used.
            while (phones.getCount() > 0) {
                phones.moveToFirst();
                phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));


                // Some contacts carry their number as the display name; such a first name is
                // blanked. This compare runs before spaces are stripped from the phone.
                if (firstName != null && firstName.equals(phone)) {
                    firstName = "";
                }

                phone = phone.replace(" ", "");
                if (phone != null && phone.contains("+")) {
                    countryCodeView.setEnabled(false);
                } else {
                    countryCodeView.setEnabled(true);
                }

                break;
            }
            phones.close();

            String emailSelection = ContactsContract.CommonDataKinds.Email.CONTACT_ID +" = ?";
            ContentResolver cr2 = getContentResolver();
            Cursor emails = cr2.query(emailUri, null, emailSelection, new String[]{contactId}, null);

            // Every e-mail row overwrites emailAddress, so a contact with several addresses ends
            // up with the last row's value.
            while (emails.moveToNext()) {
                emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
            emails.close();

            // The id must parse as a long to build the contact URI for the photo lookup.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));

            // A contact without a photo yields no stream, and decoding it gives no bitmap.
            InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
                    contactUri);
            Bitmap photo = BitmapFactory.decodeStream(photoDataStream);
            if (photoDataStream != null) {
                try {
                    photoDataStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The photo is centre-cropped to 100x100. The null check below keeps the current
            // avatar when no thumbnail is produced.
            contactPhoto = ThumbnailUtils.extractThumbnail(photo, 100, 100);

            if (contactPhoto != null) {
                avatarView.setImageBitmap(contactPhoto);
            }

            if (firstName != null && !firstName.equals("")) {
                firstNameInput.setText("" + firstName);
            }

            if (lastName != null && !lastName.equals("")) {
                lastNameInput.setText("" + lastName);
            }

            if (emailAddress != null && !emailAddress.equals("")) {
                email.setText("" + emailAddress);
            }

            if (phone != null && !phone.equals("")) {
                phoneInput.setText("" + phone);
            }

        }
    }

    /**
     * Copies the views into the fields the send step uses. The phone becomes "code-number" when
     * the country-code view is enabled and the phone is not empty: "+44" and "7700900123" give
     * "+44-7700900123". A number that already had "+" is sent as typed.
     */
    public void readFormFields() {

        this.emailAddress = email.getText().toString();
        this.firstName = firstNameInput.getText().toString();
        this.lastName = lastNameInput.getText().toString();
        if (countryCodeView.isEnabled() && phoneInput.getText() != null && phoneInput.getText().length() > 0) {
            this.phone = countryCodeView.getText().toString() + "-" + phoneInput.getText().toString();
        } else {
            this.phone = phoneInput.getText().toString();
        }
        this.currentUserId = AppController.getCurrentUserId() + "";
    }

    /**
     * Reads the file from the preferences path, the same directory saveProfileBitmap writes to. A
     * missing file gives the choose-photo icon, and an existing file that will not decode gives
     * null. The local bmp shadows the field.
     */
    public Bitmap loadSavedPhoto(String fileName)  {
        Bitmap bmp = null;
        String path2 = AppController.getInstance().getPreferences().getPath();
        File f = new File(path2, fileName);
        if (f.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            bmp = bm;
        } else {
            bmp = BitmapFactory.decodeResource(this.getResources(), DrawableIds.icon_choose_photo);
        }
        return bmp;
    }

    /**
     * A parent pick stays on this screen and shows the form with the add-a-parent title; a child
     * pick leaves for AddChildActivity.
     */
    private void setClickListeners(){
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteMemberActivity.openAddMemberPanel(InviteMemberActivity.this);
                addMemberTitle.setText(getString(StringIds.add_a_parent));
            }
        });

        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteMemberActivity.this, AddChildActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showAddMemberPanel()
    {
        member_type_layout.setVisibility(View.GONE);
        add_member.setVisibility(View.VISIBLE);
    }


    /**
     * The form is cleared and filled from the new intent. The watchers are attached by now, so
     * these setText calls update the flags and the button. resetForm clears only text and the
     * avatar, so bmp, contactPhoto and savedPhoto keep earlier values unless populateFromIntent
     * replaces them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
       resetForm();
       populateFromIntent(intent);
    }

    /**
     * The address-book item is re-enabled on each inflate. onOptionsItemSelected disables it when
     * the contact list opens, and onResume calls invalidateOptionsMenu so it comes back enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menu2.menu_addressbook, menu);
        MenuItem ab = menu.findItem(ViewIds.action_addressbook);
        ab.setEnabled(true);
        return true;
    }

    private void resetForm(){
        email.setText("");
        firstNameInput.setText("");
        lastNameInput.setText("");
        phoneInput.setText("");
        avatarView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), DrawableIds.icon_choose_photo));
    }



    /**
     * Writes a JPEG at quality 50 named after the current user ID, replacing any earlier file. If
     * the write failed, null is returned and the placeholder is sent instead.
     */
    String saveProfileBitmap(Bitmap image) {

        // The name depends only on the current user id, so every save for that user overwrites the
        // same file in the preferences path.
        imageFileName = "profileimg_" + AppController.getCurrentUserId() + ".jpg";
        ContextWrapper cw = new ContextWrapper(this);

        String path = AppController.getInstance().getPreferences().getPath();
        imageFile = new File(path, imageFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
            imageFileName = "place_holder";
            return null;
        } finally {
            // The stream is closed on both the success and the failure path; a close error is only
            // logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The send step ignores this path and reads imageFile and imageFileName instead.
        String absolutePath = imageFile.getAbsolutePath();
        return absolutePath;
    }
    void showPhotoSourceDialog() {
        // Choices are matched by comparing the tapped item's text with the same string resources.
        final CharSequence[] items = {getString(StringIds.Camera), getString(StringIds.Gallery), getString(StringIds.Cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.PickPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // Handles the Camera, Gallery and Cancel options
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(StringIds.Camera))) {
                    // Camera

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera path needs CAMERA plus the image-read permission:
                        // READ_MEDIA_IMAGES on API 33 and up, READ_EXTERNAL_STORAGE below. Missing
                        // permissions go into the list, and labels are added only where
                        // addIfPermissionMissing returned false.
                        List<String> allNeededPermissions = new ArrayList<>();
                        List<String> allNeededPermissionsLabels = new ArrayList<>();

                        if (!addMissingPermission(InviteMemberActivity.this, allNeededPermissions, Manifest.permission.CAMERA)) {
                            allNeededPermissionsLabels.add(getString(StringIds.Camera));
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!addMissingPermission(InviteMemberActivity.this, allNeededPermissions, Manifest.permission.READ_MEDIA_IMAGES)) {
                                allNeededPermissionsLabels.add(getString(StringIds.read_storage));
                            }
                        }
                        else {
                            if (!addMissingPermission(InviteMemberActivity.this, allNeededPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                allNeededPermissionsLabels.add(getString(StringIds.read_storage));
                            }
                        }

                        // With permissions missing and labels present, a confirm dialog lists
                        // them, e.g. the grant message followed by "Camera, " and the storage
                        // label. Its OK button requests them under code 3.
                        if (allNeededPermissions.size() > 0) {
                            if (allNeededPermissionsLabels.size() > 0) {
                                String granPermMessage = getString(StringIds.grant_access_msg) + " ";
                                granPermMessage += allNeededPermissionsLabels.get(0);
                                //allNeededPermissionsLabels have the permissions that need to be obtained
                                for (int i = 1; i < allNeededPermissionsLabels.size(); i++) {
                                    granPermMessage += ", " + allNeededPermissionsLabels.get(i);
                                }
                                //A pop up box will appear and the user will be prompted to approve the permissions

                                AppHelper.showConfirmDialog(InviteMemberActivity.this, granPermMessage, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Requests the camera and storage permissions
                                        requestPermissions(allNeededPermissions.toArray(new String[allNeededPermissions.size()]), photoPermissionCode);
                                    }
                                }, null);
                            }
                            else {
                                // Every missing permission has a rationale due, so the system
                                // request is made directly under code 3.
                                requestPermissions(allNeededPermissions.toArray(new String[allNeededPermissions.size()]), photoPermissionCode);
                            }

                        }
                        else {
                            // All permissions granted: open the camera
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // All permissions are already granted, so the capture opens at once;
                            // its result comes back under cameraResultCode.
                            startActivityForResult(intent, cameraResultCode);
                        }

                    } else {

                        // Below API 23 permissions are granted at install time, so the camera
                        // opens with no runtime check.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, cameraResultCode);
                    }

                } else if (items[item].equals(getString(StringIds.Gallery))) {  // Gallery
                        // The gallery needs only the one image-read permission, chosen by API
                        // level as in the camera path, and requested under storagePermissionCode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                            if (checkSelfPermission(permission)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // With no rationale due, an explanation dialog is shown first and
                                // the request runs from its OK button; otherwise the request is
                                // made straight away.
                                if (!shouldShowRequestPermissionRationale(permission)) {
                                    AppHelper.showConfirmDialog(InviteMemberActivity.this, getString(StringIds.storage_Permission_msg), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Requests the storage permission
                                            requestPermissions(new String[]{permission}, storagePermissionCode);
                                        }
                                    }, null);
                                } else {
                                    // Requests the storage permission
                                    requestPermissions(new String[]{permission}, storagePermissionCode);
                                }

                            } else {

                                // With the permission held, a chooser for ACTION_PICK on external
                                // images opens under galleryResultCode.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, getString(StringIds.SelectPhoto)), galleryResultCode);
                            }
                        } else {

                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, getString(StringIds.SelectPhoto)), galleryResultCode);

                        }


                } else if (items[item].equals(getString(StringIds.Cancel))) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Each case repeats the launch its request was made for once the grant arrives. Unknown codes
     * go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {

            // Case 1 has the value of cameraPermissionCode and opens the camera when the first
            // result is granted.
            case 1: {
                // Camera permission: open the camera when granted
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraResultCode);
                }
                // all other case will be permission denied
                return;
            }

            // Case 2 is the contacts request from the address-book menu item; a grant opens
            // ContactListActivity.
            case 2: {
                // Contacts permission: open the contact list when granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent in = new Intent(InviteMemberActivity.this, ContactListActivity.class);
                    startActivity(in);
                }
                // all other case will be permission denied
                return;
            }

            case 3:
                // Camera and storage permissions: open the camera when all are granted
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Both permissions are preset to granted so that one left out of the request,
                // because it was already held, still counts as granted. Only the returned results
                // overwrite them.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                perms.put(permission, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Example: only storage was requested and it came back denied, so the storage
                    // entry becomes denied and the camera is not opened. Empty arrays from an
                    // interrupted request leave both presets, and the camera is launched.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(permission) == PackageManager.PERMISSION_GRANTED)
                {
                    // All Permissions Granted
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraResultCode);
                }
                break;

            // Case 4 is the gallery request; a grant opens the same image picker as the gallery
            // choice.
            case storagePermissionCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(StringIds.SelectPhoto)), galleryResultCode);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
    /**
     * Enabled only when all three flags are 1. The flags are updated by the watchers and the child
     * switch, and seeded in onCreate.
     */
    private void updateSendButton(){
        if (firstNameSet == 1 && lastNameSet == 1 && contactSet == 1) {
            sendInviteButton.setEnabled(true);

        } else {
            sendInviteButton.setEnabled(false);
        }

    }

    private void attachTextWatchers(){

        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Spaces are removed from the first name, e.g. "Ann Marie" becomes "AnnMarie".
            @Override
            public void afterTextChanged(Editable s) {
                // Strip spaces from the entered text
                String str = s.toString().replaceAll(" ","");
                // setText inside afterTextChanged runs this watcher again. On that second pass the
                // text has no spaces, so no further setText happens and the recursion stops after
                // one level.
                if (!s.toString().equals(str)) {
                    firstNameInput.setText(str);
                    // The cursor goes to the end, because setText would otherwise leave it at the
                    // start.
                    firstNameInput.setSelection(str.length());
                }
                // The flag is taken from the final text, after spaces were stripped, so a name of
                // only spaces counts as empty.
                firstNameSet =firstNameInput.getText().length() > 0 ? 1 : 0;
                refreshSendButton(InviteMemberActivity.this);
            }
        });

        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip spaces from the entered text
                String str = s.toString().replaceAll(" ","");
                // Same one-level re-entry as the first-name watcher: the stripped text matches on
                // the second pass.
                if (!s.toString().equals(str)) {
                    lastNameInput.setText(str);
                    lastNameInput.setSelection(str.length());
                }
                lastNameSet= lastNameInput.length() > 0 ? 1 : 0;
                refreshSendButton(InviteMemberActivity.this);
            }
        });

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // contactSet is updated while the field has text or outside child mode.
                if(s.length()>0 || childFlag == 0) {
                    // In child mode an emptied e-mail does not reach this update, so contactSet
                    // keeps the 1 set by the switch and the button stays available without an
                    // e-mail.
                    contactSet = email.getText().length() > 0 ? 1 : 0;
                    refreshSendButton(InviteMemberActivity.this);
                }

            }
        });


    }

    /**
     * Returns true for every item, whether or not it is handled below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();


        // On API 23 and up, a missing READ_CONTACTS permission starts a request under
        // contactsPermissionCode and returns without opening the list; onRequestPermissionsResult
        // opens it once the grant arrives.
        if (id == ViewIds.action_addressbook) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        AppHelper.showConfirmDialog(this, getString(StringIds.contact_Permission_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests the Contacts Permissions
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, contactsPermissionCode);
                            }
                        }, null);
                    } else {
                        // Requests the Contacts Permissions
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, contactsPermissionCode);
                    }

                    return true;
                }

                // The item is disabled while the contact list is open to block a second launch;
                // onResume re-enables it through invalidateOptionsMenu.
                item.setEnabled(false);
                Intent in = new Intent(InviteMemberActivity.this, ContactListActivity.class);
                startActivity(in);

            } else {
                item.setEnabled(false);
                Intent in = new Intent(InviteMemberActivity.this, ContactListActivity.class);
                startActivity(in);
            }
            return true;

        }
        else if (id == android.R.id.home) {
            // The toolbar up arrow closes the screen.
            finish();
        }

        return true;
    }

    /**
     * On each resume the button state is rebuilt from the field text and the switch alone, without
     * the flags. An empty e-mail in parent mode therefore disables it even if contactSet is still
     * 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        sendInviteButton.setEnabled(false);

        if (email.getText().length() > 0 && firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {

            sendInviteButton.setEnabled(true);
        }

        if (childSwitch.isChecked() && firstNameInput.getText().length() > 0 && lastNameInput.getText().length() > 0) {

            sendInviteButton.setEnabled(true);
        }

        // Rebuilding the menu runs onCreateOptionsMenu again, which re-enables the address-book
        // item after a return from the contact list.
        invalidateOptionsMenu();

    }
}
