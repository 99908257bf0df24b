/*
 * Lets the signed-in member edit their stored profile (name, email, phone value, address-style
 * phone number and photo) and send it to the server. onCreate loads the member's Contact, fills
 * the form, and computes the static filled flags that decide whether the save button is enabled;
 * text watchers keep those flags current afterwards. Photos come from the camera or gallery after
 * runtime permission checks, are shown in the circular view, and are kept in selectedBitmap and
 * imageName. On save the input is validated, the bitmap is written to disk, and submitProfile
 * sends everything together with the push token that tokenReceiver stores while the activity is
 * resumed.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.model.DeviceInfo;
import app.geo.InputValidator;

import app.model.Contact;

import app.sync.AvatarLoader;

import api.ApiRequests;

import broadcast.BroadcastHelper;

import playservices.GooglePlayChecker;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.gcm.RegistrationServiceWorker;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *
 *         This file is responsible to get input from member and edits
 *         the existing member's profile.
 */
public class EditProfileActivity extends AppCompatActivity {

    public Toolbar toolbar;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText passwordField;
    private Button saveButton;
    private MemberController memberController;
    private AlertDialogHelper alertDialogHelper;
    private String firstName;
    private String lastName;
    private String password;
    public boolean emailValid;
    private CharSequence[] photoOptions;
    private String userId;
    private CircularImageView profileImage;
    private EditText phoneField;
    private TextView countryCodeText;
    private String phone;
    /**
     * Permission codes are matched only in onRequestPermissionsResult and request codes only in
     * onActivityResult, so the shared values 1 and 2 do not clash between the two callbacks.
     */
    private final int galleryPermissionCode = 1;
    private final int cameraPermissionCode = 2;
    private final int galleryRequestCode = 1;
    private final int cameraRequestCode = 2;
    private final int countryCodeRequestCode = 3;
    /**
     * Static, so every instance shares them; each is 1 when its field has text and 0 otherwise.
     * onCreate recomputes all three before any watcher is added.
     */
    public static int firstNameFilled, lastNameFilled, passwordFilled;
    public boolean phoneValid;
    private String uniqueKey;
    private DeviceInfo deviceInfo;
    private AppPreferences appPreferences;
    /**
     * imageFile stays null and imagePath stays empty until saveImage succeeds. imageName holds
     * "place_holder" as the marker for "no photo chosen", which selectPhoto and the save handler
     * test for.
     */
    private File imageFile = null;
    private String imageName = "place_holder";
    private String imagePath = "";
    private Contact contact;

    /**
     * Copies the current form contents into the fields that submitProfile passes to
     * ApiRequests.editProfile, so it must run immediately before that call.
     */
    public void readFields() {
        firstName = firstNameField.getText().toString();
        lastName = lastNameField.getText().toString();
        password = passwordField.getText().toString();
        // A non-empty number is joined to the country code with a dash, e.g. "+44" and "7700" give
        // "+44-7700". An empty number stays an empty string, with no code added.
        if (phoneField.getText() != null && phoneField.getText().length() > 0) {
            phone = countryCodeText.getText().toString() + "-" + phoneField.getText().toString();
        } else {
            phone = phoneField.getText().toString();
        }
        // A new key is taken on every call, so each submit sends a different uniqueKey.
        uniqueKey = String.valueOf(AppController.getUniqueId());
        // imagePath is only refreshed when saveImage has produced a file; otherwise it keeps its
        // last value, which starts as "".
        if (imageFile != null) {
            imagePath = imageFile.getAbsolutePath();
        }
        imageName = "" + imageName;

    }

    /**
     * The image is saved as a JPEG at quality 50 in a dot-prefixed folder under the public DCIM
     * directory. imagePath is set before writing and is cleared again if opening the stream
     * fails.
     */
    private String saveImage(final Bitmap image) {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/.ExampleApp/Profile/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }


        // The file name comes from imageName, so callers must set it before calling this. Because
        // the camera and gallery paths create the name only once, later photos overwrite the same
        // file.
        imageFile = new File(dir, imageName);
        imagePath = imageFile.getAbsolutePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageFile = null;
            imagePath = "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The returned path is rebuilt from dir and imageName even when writing failed; only
        // imageFile and imagePath record the failure.
        return new File(dir, imageName).getAbsolutePath();

    }

    /****
     * This method is used to get input from member and then
     * calls the webservice to update user profile.
     */
    public void submitProfile() {
        // readFields refreshes every argument first. token is whatever tokenReceiver last stored
        // and stays "" if no broadcast has arrived.
        readFields();
        AppHelper.hideKeyboard(EditProfileActivity.this);
        ApiRequests.editProfile(EditProfileActivity.this, ApiUrls.editProfileUrl, password, firstName, lastName,
                phone, imagePath, imageName, imageFile, uniqueKey, token);
    }

    /**
     * Returns true when the permission is already granted. When it is missing, it is added to the
     * list and the result of shouldShowRequestPermissionRationale is returned. That result is
     * false before the first request and after the user picked "don't ask again", so callers treat
     * false as "explain first".
     */
    private boolean addPermissionIfMissing(List<String> permissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or camera leaves the preview and
        // image state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == countryCodeRequestCode) {

                String countryCod = data.getStringExtra(CountryCodeListActivity.EXTRA_COUNTRY_CODE);
                countryCodeText.setText(countryCod);

            } else if (requestCode == cameraRequestCode) {

                // An image-capture intent started without an output URI returns a small thumbnail
                // in the "data" extra. A null intent means there is nothing to show.
                if (data == null) {
                    Toast.makeText(EditProfileActivity.this, getString(StringIds.SelectPhotoMsg),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The first photo taken replaces the "place_holder" marker with a generated file
                // name, e.g. "profileimg_<id>.jpg". Later photos reuse that name.
                if (imageName.equals("place_holder")) {
                    imageName = "profileimg_" + AppController.getUniqueId() + ".jpg";
                }
                // The field keeps the unrotated thumbnail; the rotated copy below is only
                // displayed. The save button later writes this field to disk again.
                selectedBitmap = photo;

                // Writing the file here gives a path from which AppHelper builds a media URI,
                // which fixImageRotation needs to read the orientation.
                String path = saveImage(photo);
                Uri uri = AppHelper.getMediaUriForFile(this, new File(path));

                // Rotate Bitmap
                Bitmap selectedBitmap = AppHelper.fixImageRotation(this, photo, uri);
                if (selectedBitmap == null) {
                    profileImage.setImageBitmap(photo);
                } else {
                    profileImage.setImageBitmap(selectedBitmap);

                }
                // A newly taken photo cancels an earlier "Remove Photo" choice.
                photoRemoved = false;


            } else if (requestCode == galleryRequestCode) {
                if (imageName.equals("place_holder")) {
                    imageName = "profileimg_" + AppController.getUniqueId() + ".jpg";
                }

                Uri selectedImage = data.getData();
                // The DATA column gives a filesystem path for the picked item, which
                // BitmapFactory.decodeFile needs.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                if (cursor == null) {
                    Toast.makeText(EditProfileActivity.this, getString(StringIds.SelectPhotoMsg),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                String picturePath = AppHelper.firstString(cursor, filePath[0]);
                cursor.close();

                // First pass reads only the image size. The loop then doubles the sample size
                // while both halved dimensions stay at least 200. For example, 1600x1200 gives
                // scale 2 (800x600), then 4 (400x300), then stops because 1200/4/2 = 150 < 200, so
                // the result decodes at 400x300. If the size cannot be read, outWidth is -1 and
                // scale stays 1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                final int REQUIRED_SIZE = 200;
                int scale = 1;
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                Bitmap photo = BitmapFactory.decodeFile(picturePath, options);

                // Decoding by path can return null when the column gave no usable path; the same
                // options are then applied to a file descriptor opened through the content
                // resolver. An IOException is only logged and leaves the preview as it was.
                if (photo == null) {
                    try {
                        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage,
                                "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        Bitmap selectedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        selectedBitmap = AppHelper.fixImageRotation(this, selectedBitmap, selectedImage);
                        parcelFileDescriptor.close();
                        // Qualified with the class name because the local variable shadows the
                        // field inside this block.
                        EditProfileActivity.this.selectedBitmap = selectedBitmap;
                        profileImage.setImageBitmap(EditProfileActivity.this.selectedBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap selectedBitmap = AppHelper.fixImageRotation(this, photo, selectedImage);

                    profileImage.setImageBitmap(selectedBitmap);
                    this.selectedBitmap = selectedBitmap;
                }
                // Reached after either decode path, so choosing a gallery image always clears
                // photoRemoved, even when decoding failed.
                photoRemoved = false;
            }
        }
    }

    /**
     * Enabled when all three flags are 1. An empty passwordField overrides that and enables the
     * button anyway, so an empty phone value never blocks saving.
     */
    private void updateSaveButton() {

        if (firstNameFilled == 1 && lastNameFilled == 1 && passwordFilled == 1) {
            saveButton.setEnabled(true);
        } else
            saveButton.setEnabled(false);

        if (passwordField.getText().length() == 0)
            saveButton.setEnabled(true);
    }

    private void addTextWatchers() {

        // Updates the flag only when text is present. The second watcher added to passwordField
        // below handles every change, including clearing the field.
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordFilled = passwordField.getText().length() > 0 ? 1 : 0;
                    updateSaveButton();
                }
            }
        });

        firstNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Spaces are removed as they are typed, e.g. "Ann Marie" becomes "AnnMarie".
                // setText re-enters this callback, but the second pass finds no space, so it stops
                // there.
                String eName = s.toString();
                String eNewName = eName.replaceAll(" ", "");
                if (!s.toString().equals(eNewName)) {
                    firstNameField.setText(eNewName);
                    // The cursor is moved to the end, because setText would otherwise reset it.
                    firstNameField.setSelection(eNewName.length());
                }

                firstNameFilled = firstNameField.getText().length() > 0 ? 1 : 0;
                updateSaveButton();
            }
        });


        lastNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Applies the same space stripping to lastNameField, which onCreate fills with the
                // contact's email.
                String eEmail = s.toString();
                String eNewEmail = eEmail.replaceAll(" ", "");
                if (!s.toString().equals(eNewEmail)) {
                    lastNameField.setText(eNewEmail);
                    lastNameField.setSelection(eNewEmail.length());
                }
                lastNameFilled = lastNameField.getText().length() > 0 ? 1 : 0;
                updateSaveButton();
            }
        });


        // Second watcher on passwordField. It runs after the first one on every edit and
        // recomputes the flag whether the field is empty or not.
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                passwordFilled = passwordField.length() > 0 ? 1 : 0;
                updateSaveButton();
            }
        });


    }

    /**
     * Set only by tokenReceiver from the "token" extra of a "registrationComplete" broadcast.
     */
    public String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_user_edit_profile);
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setTitle(getString(StringIds.MyProfile));
        // userId from preferences is parsed as an int to look up the member, so a non-numeric id
        // throws NumberFormatException here.
        memberController = AppController.getInstance().getMemberController();
        appPreferences = AppController.getInstance().getPreferences();
        userId = appPreferences.getUserId();
        alertDialogHelper = new AlertDialogHelper(EditProfileActivity.this, 0);
        deviceInfo = new DeviceInfo(EditProfileActivity.this);
        contact = memberController.getMember(Integer.parseInt(userId));
        firstNameField = (EditText) findViewById(ViewIds.ed_firstName);
        lastNameField = (EditText) findViewById(ViewIds.ed_lastName);
        passwordField = (EditText) findViewById(ViewIds.ed_new_password);
        phoneField = (EditText) findViewById(ViewIds.ed_phone_number);
        countryCodeText = (TextView) findViewById(ViewIds.ed_phone_countrycode);
        saveButton = (Button) findViewById(ViewIds.save);
        profileImage = (CircularImageView) findViewById(ViewIds.circular_image_view);
        profileImage.setBorderWidth(4);
        profileImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
        // A stored empty photo name is turned into the "place_holder" marker before
        // loadProfileImage uses it.
        imageName = contact.getPhoto();
        if (imageName.equals("")) {
            imageName = "place_holder";
        }
        // This local copy of the contact's phone shadows the phone field and is used only by the
        // enable checks below.
        String phone = contact.getPhone();
        // Must follow the imageName assignment, because loadProfileImage looks up the file by that
        // name.
        profileImage.setImageBitmap(loadProfileImage());
        saveButton.setEnabled(false);
        // The three fields receive the contact's name, email and phone value. These setText calls
        // come before addTextWatchers, so no watcher fires for them; that is why the flags are
        // computed by hand further down.
        firstNameField.setText(contact.getName());
        lastNameField.setText(contact.getEmail());
        passwordField.setText(phone);
        photoOptions = new CharSequence[]{getString(StringIds.Camera),
                getString(StringIds.Gallery), getString(StringIds.Cancel),
                getString(StringIds.RemovePhoto)};
        // The address is read as "code-number", e.g. "91-98765" fills the country code with "91"
        // and the number with "98765". A value with two or more dashes gives more than two parts
        // and fills neither field. A value without a dash fills only the number and disables the
        // country code picker.
        if (contact.getAddress() != null && contact.getAddress().length() > 1) {
            if (contact.getAddress().contains("-")) {
                String countryCode = contact.getAddress();
                String[] parts = countryCode.split("-");
                if (parts.length == 2) {
                    countryCodeText.setText(parts[0]);
                    phoneField.setText(parts[1]);

                }
            } else {
                phoneField.setText(contact.getAddress());
                countryCodeText.setEnabled(false);
            }
        }

        // Once passwordField holds a stored value it is locked against editing.
        if (passwordField.getText().length() > 0)
            passwordField.setEnabled(false);
        // The button starts enabled when all three fields have text, or when both names are filled
        // and the stored phone value is empty.
        if (firstNameField.getText().length() > 0 && lastNameField.getText().length() > 0
                && passwordField.getText().length() > 0) {
            saveButton.setEnabled(true);
        }
        if (firstNameField.getText().length() > 0 && lastNameField.getText().length() > 0
                && phone.equals("") == true) {
            saveButton.setEnabled(true);
        }
        // The flags are set from the current field contents here, so no earlier value is kept.
        firstNameFilled = firstNameField.getText().length() > 0 ? 1 : 0;
        lastNameFilled = lastNameField.getText().length() > 0 ? 1 : 0;
        // An empty stored phone value counts as filled, which matches the rule in updateSaveButton
        // that an empty passwordField does not block saving.
        passwordFilled = (passwordField.getText().length() > 0 || phone.equals("") == true) ? 1 : 0;

        // Opens the country list; the chosen code comes back through onActivityResult with
        // countryCodeRequestCode.
        countryCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent countryCodeintent = new Intent(EditProfileActivity.this,
                        CountryCodeListActivity.class);
                startActivityForResult(countryCodeintent, countryCodeRequestCode);
            }
        });


        addTextWatchers();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags start true; each check below can only clear them.
                emailValid = true;
                phoneValid = true;
                // A non-empty passwordField that is not a valid email gets the email error only
                // when the phone number is empty or at least 5 characters. The case of 1 to 4
                // characters is left to the combined check below.
                if (passwordField.getText().length() > 0
                        && !InputValidator.isValidEmail(passwordField.getText().toString())) {

                    if (phoneField.getText().length() <= 0 || phoneField.getText().length() >= 5) {
                        emailValid = false;
                        alertDialogHelper.showAlert(getString(StringIds.ValidationError),
                                getString(StringIds.EmailValidation));
                    }

                }

                // A phone number of 1 to 4 characters is rejected. With an invalid email as well,
                // this alert and the combined one below are both shown; for example, "abc" with
                // phone "123" triggers both.
                if (phoneField.getText().length() > 0 && phoneField.getText().length() > 0
                        && phoneField.getText().length() < 5) {
                    phoneValid = false;
                    alertDialogHelper.showAlert(getString(StringIds.ValidationError),
                            getString(StringIds.PhoneValidation));
                }

                if (passwordField.getText().length() > 0
                        && !InputValidator.isValidEmail(passwordField.getText().toString())) {

                    //email is invalid
                    if (phoneField.getText().length() > 0 && phoneField.getText().length() < 5) {
                        //phone number is also invalid
                        emailValid = false;
                        phoneValid = false;
                        alertDialogHelper.showAlert(getString(StringIds.ValidationError),
                                getString(StringIds.ValidationMsg));

                    }
                }


                // The image is written only when a photo was chosen (imageName is not the marker)
                // and a bitmap exists. After "Remove Photo", imageName is the marker again, so
                // nothing is written.
                if (emailValid && phoneValid) {

                    if (!imageName.equals("place_holder") && selectedBitmap != null) {
                        String path = saveImage(selectedBitmap);
                    }
                    submitProfile();


                }
            }
        });


        // Created here but registered in onResume, which always follows onCreate, so the receiver
        // exists before registration.
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                token = intent.getStringExtra("token");
            }
        };

    }

    /**
     * True after "Remove Photo" is chosen; set back to false when a new camera or gallery image
     * arrives.
     */
    public boolean photoRemoved = false;

    public void selectPhoto(View view) {
        // Tests the contact's stored photo value, not imageName. When it is the marker, the option
        // list is rebuilt without "Remove Photo".
        if (contact.getPhoto().equals("place_holder")) {
            photoOptions = new CharSequence[]{getString(StringIds.Camera),
                    getString(StringIds.Gallery), getString(StringIds.Cancel)};
        }

        AlertDialog.Builder imageChoiceDialog = new AlertDialog.Builder(this);

        imageChoiceDialog.setTitle(getString(StringIds.PickPhoto));
        imageChoiceDialog.setItems(photoOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // Options are matched by their displayed text, so the same string resources must
                // build photoOptions and these checks.
                if (photoOptions[which].equals(getString(StringIds.Camera))) {
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // pendingPermissions collects every missing permission. requiredNames
                        // collects the display names of those for which no rationale would be
                        // shown, and only those are listed in the explanation dialog.
                        List<String> pendingPermissions = new ArrayList<>();
                        final List<String> requiredNames = new ArrayList<>();
                        if (!addPermissionIfMissing(pendingPermissions, Manifest.permission.CAMERA)) {
                            requiredNames.add(getString(StringIds.Camera));
                        }


                        // From API 33 image reading needs READ_MEDIA_IMAGES; older versions use
                        // READ_EXTERNAL_STORAGE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!addPermissionIfMissing(pendingPermissions, Manifest.permission.READ_MEDIA_IMAGES)) {
                                requiredNames.add(getString(StringIds.read_storage));
                            }
                        } else {
                            if (!addPermissionIfMissing(pendingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                requiredNames.add(getString(StringIds.read_storage));
                            }
                        }


                        // When anything is missing, the method requests it and returns without
                        // opening the camera; onRequestPermissionsResult starts the capture once
                        // both are granted. If some names need explaining, e.g. "<message> Camera,
                        // <storage>", the user confirms before the request is made.
                        if (pendingPermissions.size() > 0) {
                            if (requiredNames.size() > 0) {
                                String msg = getString(StringIds.grant_access_msg) + " " + requiredNames.get(0);
                                for (int i = 1; i < requiredNames.size(); i++) {
                                    msg = msg + ", " + requiredNames.get(i);
                                }

                                AppHelper.showConfirmDialog(EditProfileActivity.this,
                                        msg,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), cameraPermissionCode);
                                            }
                                        }, null);
                            } else {
                                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), cameraPermissionCode);
                            }
                            return;
                        }

                        intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    } else {
                        intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    startActivityForResult(intent, cameraRequestCode);
                } else if (photoOptions[which].equals(getString(StringIds.Gallery))) {
                    Intent intent = null;

                    String permission;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permission = Manifest.permission.READ_MEDIA_IMAGES;
                    } else {
                        permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A missing permission with a rationale pending is requested at once.
                        // Otherwise a confirmation dialog is shown first, and the request is made
                        // only if the user accepts it. In both cases intent stays null, and the
                        // picker is opened from onRequestPermissionsResult with code 3.
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                                requestPermissions(new String[]{permission}, 3);
                            } else {
                                AppHelper.showConfirmDialog(EditProfileActivity.this,
                                        EditProfileActivity.this.getString(StringIds.storage_Permission_msg),
                                        (dialog1, which1) -> requestPermission(permission, dialog1, which1), null);
                            }
                        } else {
                            intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                    } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    if (intent != null) {

                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, getString(StringIds.SelectPhoto)),
                                galleryRequestCode);
                    }
                } else if (photoOptions[which].equals(getString(StringIds.RemovePhoto))) {
                    // The preview returns to the placeholder drawable, and the cached avatar keyed
                    // by user id, name and email is evicted. imageName returns to the marker, so
                    // the save step writes no file and readFields sends "place_holder" as the
                    // name.
                    photoRemoved = true;
                    profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.profile_placeholder));
                    AvatarLoader.removeCachedBitmap(appPreferences.getUserId(), contact.getName(), contact.getEmail());
                    imageName = "place_holder";
                } else if (photoOptions[which].equals(getString(StringIds.Cancel))) {

                    // Cancel only closes the dialog and changes no image state.
                    dialog.dismiss();
                }

            }

            // The dialog arguments are ignored; it only requests the single storage permission
            // with code 3.
            private void requestPermission(String permission, DialogInterface dialog1, int which1) {
                requestPermissions(new String[]{permission}, 3);
            }
        });

        imageChoiceDialog.show();
    }


    public Bitmap selectedBitmap = null;

    /**
     * The home arrow closes the screen. Every other item is also reported as handled, so nothing
     * further down receives it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return true;

        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the token is only captured while the screen
        // is in the foreground.
        BroadcastHelper.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 3 is the storage request from the gallery option; granting it opens the picker that
        // was skipped earlier.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(StringIds.SelectPhoto)),
                        galleryRequestCode);
            }
        } else if (requestCode == cameraPermissionCode) {
            // Both permissions start as granted, so one that was already granted and not part of
            // the request still passes. For example, if only CAMERA was requested and denied,
            // CAMERA maps to denied and no capture starts. The loop assumes permissions and
            // grantResults have the same length.
            Map<String, Integer> permissionsMap = new HashMap<>();
            permissionsMap.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            String sdPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionsMap.put(sdPermission, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++)
                permissionsMap.put(permissions[i], grantResults[i]);

            if (permissionsMap.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && permissionsMap.get(sdPermission) == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, cameraRequestCode);
            }
        } else if (requestCode == 1)

        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, cameraRequestCode);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    BroadcastReceiver tokenReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // The receiver stores the token from "registrationComplete" broadcasts. When Play services
        // are available, the registration worker is queued on each resume.
        BroadcastHelper.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
        if (GooglePlayChecker.isAvailable(this)) {
            // Register this application for push messages.
            RegistrationServiceWorker.enqueue(this, false);
        }

    }

    /**
     * Looks for imageName in the image directory from preferences. For the "place_holder" marker
     * or a missing file the bundled placeholder drawable is returned; an undecodable file makes
     * decodeFile return null.
     */
    public Bitmap loadProfileImage() {
        String filepath = AppController.getInstance().getPreferences().getImageDirectory();
        File imgFile = new File(filepath, imageName);
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            return myBitmap;

        } else {
            return BitmapFactory.decodeResource(getResources(),
                    DrawableIds.profile_placeholder);

        }
    }
}
