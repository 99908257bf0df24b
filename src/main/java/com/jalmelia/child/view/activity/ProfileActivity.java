package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;

import app.model.Contact;

import imaging.ImageLoader;

import api.ApiRequests;

import broadcast.BroadcastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile screen for the signed-in member. It shows the stored photo and name, lets the user pick
 * a new photo from the camera or gallery, and sends the edited fields together with the latest
 * push token.
 */
public class ProfileActivity extends AppCompatActivity {

    public MemberController profileRepository;
    public Contact childProfile;
    public TextView girlButton, boyButton, notSayButton, sendInviteButton;
    /**
     * Request codes for activity results and permission requests. onActivityResult and
     * onRequestPermissionsResult branch on these values, so each one must stay distinct.
     */
    public final int galleryRequestCode = 1;
    public final int cameraRequestCode = 2;
    public final int permissionRequestCode = 3;
    public final int storagePermissionRequestCode = 4;
    public Bitmap profileBitmap = null;
    public CircularImageView profileImageView;
    public EditText firstNameField, lastNameField, birthDateField;
    public ImageView backButton;
    public String defaultImageName = "ic_default_circle_image";
    public AppPreferences userSession;
    /**
     * Gender code sent with the profile: 0 from selectBoy, 1 from selectGirl, and 2 (the default)
     * from selectNotSay.
     */
    public Integer genderCode = 2;

    public BroadcastReceiver tokenReceiver;
    /**
     * Stays empty until a "registrationComplete" broadcast arrives while the screen is resumed.
     * sendInvite sends whatever value it holds at that moment.
     */
    public String pushToken = "";

    public String emptyText = "";

    /**
     * imagePath and imageFile stay null until a camera or gallery result sets them, and sendInvite
     * passes them on as they are.
     */
    public String imagePath = null;

    public File imageFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_profile);
        userSession = AppController.getInstance().getPreferences();
        profileRepository = AppController.getInstance().getMemberController();
        // The stored user id is parsed as an int, so a non-numeric id throws NumberFormatException
        // here.
        childProfile = profileRepository.getMember(Integer.parseInt(userSession.getUserId()));
        // Replaces the initial name with the member's stored photo value, which sendInvite sends
        // alongside any newly picked file.
        defaultImageName = childProfile.getPhoto();
        girlButton = findViewById(ViewIds.girl_btn);
        boyButton = findViewById(ViewIds.boy_btn);
        profileImageView = findViewById(ViewIds.circular_image_view);
        notSayButton = findViewById(ViewIds.not_say_btn);
        firstNameField = findViewById(ViewIds.ed_firstName);
        lastNameField = findViewById(ViewIds.user_last_name);
        birthDateField = findViewById(ViewIds.ed_date_of_birth);
        sendInviteButton = findViewById(ViewIds.btn_sendinvite);
        backButton = findViewById(ViewIds.back);
        TextInputLayout textInputLayout = findViewById(ViewIds.text_input_layout_phone_number);
        textInputLayout.setVisibility(View.INVISIBLE);
        TextView boy_btn = findViewById(ViewIds.boy_btn);
        TextView girl_btn = findViewById(ViewIds.girl_btn);
        TextView not_say_btn = findViewById(ViewIds.not_say_btn);
        // The gender selectors are hidden, so genderCode keeps its default of 2 unless they are
        // shown again.
        boy_btn.setVisibility(View.INVISIBLE);
        boy_btn.setClickable(false);
        girl_btn.setVisibility(View.INVISIBLE);
        girl_btn.setClickable(false);
        not_say_btn.setVisibility(View.INVISIBLE);
        not_say_btn.setClickable(false);

        // The photo URL is cached in preferences under the user id and trimmed before loading.
        String profilePhoto = userSession.getImageForKey(userSession.getUserId());
        if (profilePhoto != null && !profilePhoto.equals("")) {
            Log.d("URL >>", profilePhoto);
            ImageLoader.get().load(profilePhoto.trim()).into(profileImageView);
        }else {
            Log.d("URL >>", profilePhoto);
        }
        profileImageView.setOnClickListener(this::onProfileImageClick);

        firstNameField.setText(childProfile.getName());
        lastNameField.setText(childProfile.getEmail());

        boy_btn.setOnClickListener(view -> {
            selectBoy(boy_btn, girl_btn, not_say_btn, view);
        });
        girl_btn.setOnClickListener(view -> selectGirl(boy_btn, girl_btn, not_say_btn, view));
        not_say_btn.setOnClickListener(view -> selectNotSay(boy_btn, girl_btn, not_say_btn, view));
        sendInviteButton.setOnClickListener(this::onSendInviteClick);
        backButton.setOnClickListener(this::onBackClick);

        // Keeps the latest push registration token for the profile update
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushToken = intent.getStringExtra("token");
            }
        };
    }

    private void onProfileImageClick(View view) {
        showImagePicker();
    }

    private void selectBoy(TextView boy_btn, TextView girl_btn, TextView not_say_btn, View view) {
        genderCode = 0;
        boy_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
        girl_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        not_say_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
    }

    private void selectGirl(TextView boy_btn, TextView girl_btn, TextView not_say_btn, View view) {
        genderCode = 1;
        boy_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        girl_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
        not_say_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
    }

    private void selectNotSay(TextView boy_btn, TextView girl_btn, TextView not_say_btn, View view) {
        genderCode = 2;
        boy_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        girl_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_disable));
        not_say_btn.setBackground(getResources().getDrawable(DrawableIds.btn_bg_round_border_enable));
    }

    private void onSendInviteClick(View view) {
        sendInvite();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Static wrapper around collectMissingPermission for callers that hold an activity reference.
     */
    public static boolean checkPermissionAndCollect(
            ProfileActivity activity, List<String> permissions, String permission) {
        return activity.collectMissingPermission(permissions, permission);
    }

    /**
     * Adds the permission to the list only when it is not granted. Returns true when it is already
     * granted, otherwise the rationale flag. showImagePicker treats false as a cue to explain in
     * its own dialog before requesting.
     */
    public final boolean collectMissingPermission(List<String> permissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Inserts the bitmap into the shared image collection under the title "profile_picture" and
     * returns the content URI of the new entry, or null when the insert fails.
     */
    public Uri saveBitmapToMedia(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                context.getContentResolver(),
                bitmap,
                "profile_picture",
                null
        );
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * Resolves a content URI to its DATA column, reading only the first row. Returns "" when no
     * resolver or cursor is available.
     */
    public String getFilePathFromUri(Uri uri) {
        String filePath = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int index = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
                filePath = index >= 0 ? cursor.getString(index) : filePath;
                cursor.close();
                return filePath;
            }
        }
        return filePath;
    }

    /**
     * Sends both names, the picked image (null if none), the stored photo value, the device id,
     * the gender code, the birth date and the last received push token.
     */
    public void sendInvite() {
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String birthDate = birthDateField.getText().toString();
        AppHelper.hideKeyboard(this);

        ApiRequests.editProfileWithId(this,
                ApiUrls.editProfileUrl,
                "",
                firstName,
                lastName,
                "",
                imagePath,
                defaultImageName,
                this.imageFile,
                String.valueOf(AppController.getDeviceUdid()),
                genderCode,
                birthDate,
                pushToken
        );
    }

    /**
     * Offers Camera, Gallery and Cancel. The choice is matched by its label text, so the three
     * labels must differ.
     */
    public void showImagePicker() {
        // setup the alert builder
        final CharSequence[] items = {getString(StringIds.Camera), getString(StringIds.Gallery), getString(StringIds.Cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.PickPhoto));
        builder.setItems(items, (dialog, which) -> {
            if (items[which].equals(getString(StringIds.Camera))) {
                Intent cameraIntent;
                // Runtime permissions exist from API 23. Below that, the camera is launched
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> mPermissionRequestList = new ArrayList<>();
                    List<String> mPermissionDeniedPromptList = new ArrayList<>();
                    if (!checkPermissionAndCollect(
                            this,
                            mPermissionRequestList,
                            android.Manifest.permission.CAMERA)) {
                        mPermissionDeniedPromptList.add(getString(StringIds.Camera));
                    }
                    String storagePerm;
                    // From API 33, READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE for
                    // images.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        storagePerm = android.Manifest.permission.READ_MEDIA_IMAGES;
                    } else {
                        storagePerm = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                    }

                    if (!checkPermissionAndCollect(
                            this,
                            mPermissionRequestList,
                            storagePerm
                    )) {
                        mPermissionDeniedPromptList.add(getString(StringIds.read_storage));
                    }

                    // Only missing permissions are requested. If any has a false rationale flag, a
                    // confirm dialog listing their names comes first, e.g. "<grant_access_msg>
                    // Camera, <read_storage>", and the request runs only on confirm.
                    if (mPermissionRequestList.size() > 0) {
                        String permissionMsg = "";
                        if (mPermissionDeniedPromptList.size() > 0) {
                            permissionMsg = getString(StringIds.grant_access_msg) + " " + mPermissionDeniedPromptList.get(0);
                            for (int index = 1; index < mPermissionDeniedPromptList.size(); index++) {
                                permissionMsg = permissionMsg + ", " + mPermissionDeniedPromptList.get(index);
                            }
                            AppHelper.showConfirmDialog(this, permissionMsg, (dialog1, which1) -> {
                                String[] requestPermissionArray = mPermissionRequestList
                                        .toArray(new String[mPermissionRequestList.size()]);
                                requestPermissions(requestPermissionArray, permissionRequestCode);
                            }, null);
                        } else {
                            String[] requestPermissionArray = mPermissionRequestList
                                    .toArray(new String[mPermissionRequestList.size()]);
                            requestPermissions(requestPermissionArray, permissionRequestCode);
                        }
                    } else {
                        // Both permissions are already granted, so the camera opens straight away.
                        cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, cameraRequestCode);
                    }
                } else {
                    cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, cameraRequestCode);
                }
            } else if (items[which].equals(getString(StringIds.Gallery))) {
                Intent galleryIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String storagePermission;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        storagePermission = android.Manifest.permission.READ_MEDIA_IMAGES;
                    } else {
                        storagePermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                    }

                    // The gallery path needs only the media permission. It uses its own request
                    // code so the result handler opens the picker, not the camera.
                    int permissionCheck = checkSelfPermission(storagePermission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the rationale flag is false, explain first in a confirm dialog and
                        // request only on confirm.
                        if (!shouldShowRequestPermissionRationale(storagePermission)) {
                            AppHelper.showConfirmDialog(this,
                                    getString(StringIds.storage_Permission_msg),
                                    (dialog1, which1) -> requestPermissions(new String[]{storagePermission},
                                            storagePermissionRequestCode), null);
                        } else {
                            requestPermissions(new String[]{storagePermission},
                                    storagePermissionRequestCode);
                        }
                    } else {
                        galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryIntent.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(galleryIntent, getString(StringIds.SelectPhoto)),
                                galleryRequestCode);
                    }
                } else {
                    galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(galleryIntent, getString(StringIds.SelectPhoto)),
                            galleryRequestCode);
                }

            } else if (items[which].equals(getString(StringIds.Cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored without any message.
        if (resultCode == RESULT_OK) {

            if (requestCode == cameraRequestCode) {
                if (data != null) {
                    // The camera returns only a thumbnail in the "data" extra. It is saved to the
                    // media store so that a file path can be sent with the profile.
                    profileBitmap = (Bitmap) data.getExtras().get("data");
                    profileImageView.setImageBitmap(profileBitmap);
                    Uri uri = saveBitmapToMedia(getApplicationContext(), profileBitmap);
                    this.imageFile = uri != null ? new File(getFilePathFromUri(uri)) : null;
                    this.imagePath = this.imageFile != null ? this.imageFile.getAbsolutePath() : null;
                    return;
                }
            } else if (requestCode == galleryRequestCode) {
                if (data != null) {
                    Uri galleryUri = data.getData();
                    // imagePath comes straight from the DATA column, while imageFile comes from a
                    // second query through getFilePathFromUri.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(galleryUri, filePath, null, null, null);
                    if (c != null) {
                        this.imagePath = AppHelper.firstString(c, MediaStore.Images.Media.DATA);
                        this.imageFile = new File(getFilePathFromUri(galleryUri));
                    } else {
                        Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The path read above is the one decoded below.
                    String picturePath = this.imagePath;
                    c.close();
                    // Create the options object with desired settings
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picturePath, options);
                    // Power-of-two sampling keeps both sides at least 200 px. For a 1600x1200
                    // image the factor doubles to 4 (400x300) and stops, because another halving
                    // would give 200x150.
                    int requiredSize = 200;
                    int scaleFactor = 1;
                    // Halve the sample size until either side would drop below the required size
                    while (options.outWidth / scaleFactor / 2 >= requiredSize &&
                            options.outHeight / scaleFactor / 2 >= requiredSize) {
                        scaleFactor *= 2;
                    }
                    options.inSampleSize = scaleFactor;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                    // decodeFile returns null when the path cannot be read, so decoding is retried
                    // through the content resolver with the same sample size.
                    if (bitmap == null) {
                        // Bitmap decoding failed, use an alternative method
                        try {
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(galleryUri, "r");
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            Bitmap bitmap1 = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                            bitmap1 = AppHelper.fixImageRotation(this, bitmap1, galleryUri);
                            profileBitmap = bitmap1;
                            parcelFileDescriptor.close();
                            profileImageView.setImageBitmap(profileBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.imagePath = null;
                            this.imageFile = null;
                            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Orientation is corrected from the gallery URI before the image is displayed.
                    bitmap = AppHelper.fixImageRotation(this, bitmap, galleryUri);
                    profileBitmap = bitmap;
                    profileImageView.setImageBitmap(profileBitmap);
                    return;
                }
                return;
            }
            // Reached for OK results with an unknown request code, or for a camera result without
            // data.
            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionString, int[] grantResult) {
        // Both permissions start as granted so that one granted earlier, and therefore not
        // requested, still passes the check. The actual results then overwrite these entries.
        Map<String, Integer> perms = new HashMap<>();
        Intent galleryIntent;
        switch (requestCode) {
            case permissionRequestCode:
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                String storagePerm;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    storagePerm = android.Manifest.permission.READ_MEDIA_IMAGES;
                } else {
                    storagePerm = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                perms.put(storagePerm, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissionString.length; i++) {
                    perms.put(permissionString[i], grantResult[i]);
                }
                if (grantResult.length > 0 &&
                        perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(storagePerm) == PackageManager.PERMISSION_GRANTED) {

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, cameraRequestCode);
                }
                break;
            case storagePermissionRequestCode:
                // An empty result array means the request was interrupted, and it is treated as
                // denied.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryIntent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(galleryIntent, getString(StringIds.SelectPhoto)),
                            galleryRequestCode);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissionString, grantResult);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so tokens broadcast while
        // the screen is paused are not captured.
        BroadcastHelper.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    public void onPause() {
        BroadcastHelper.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

}
