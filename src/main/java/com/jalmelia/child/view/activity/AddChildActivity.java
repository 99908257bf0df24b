/*
 * Screen for registering a new child: the user enters a name, optionally picks a photo from the
 * camera or gallery, accepts the terms, and sends an invitation. A photo goes from the pick dialog
 * through the permission checks and the image picker into onActivityResult, which decodes it into
 * imagefile and shows it in profilePic. On the add button, onClick writes that bitmap to a JPEG
 * via saveProfileImage, which sets file and imageName, then validates the form and passes those
 * fields to ApiRequests.sendInvitation. When progressDialogListener's onDismiss runs, it moves to
 * the child selection screen and closes this one.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.PermissionChecker;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;

import app.sync.ProgressDialogListener;

import api.ApiRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
/**
 * This Activity is used for adding a child
 */
public class AddChildActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Request codes shared by startActivityForResult and requestPermissions; the two kinds of
     * request are matched in separate callbacks, so equal values do not collide.
     */
    public final int GALLERY_REQUEST_CODE = 1;
    public final int CAMERA_REQUEST_CODE = 2;
    public final int CAMERA_STORAGE_PERMISSION_REQUEST_CODE = 3;
    public final int GALLERY_STORAGE_PERMISSION_REQUEST_CODE = 4;
    /**
     * Aliases, so the camera and gallery results arrive with requestCode 2 and 1 respectively.
     */
    public final int CAMERA_RESULT_CODE = CAMERA_REQUEST_CODE;
    public final int GALLARY_RESULT_CODE = GALLERY_REQUEST_CODE;
    public ConstraintLayout addMemberLayout, deviceLayout;
    /**
     * Last decoded photo; stays null until a camera or gallery pick succeeds, and onClick only
     * saves an image when it is set.
     */
    public Bitmap imagefile = null;
    public LinearLayout iphoneLayout, androidLayout;
    public CircularImageView profilePic;
    public ImageView choosePhotoView, backView;
    public TextView addButton, pickView, descView;
    public CheckBox termsCheckbox;
    public EditText name_edit;
    public AppPreferences session;
    /**
     * childID starts as "0" and is replaced with a generated id only when a valid form is
     * submitted.
     */
    public String childID = "0", childName, extraText = "";
    /**
     * Callbacks for the progress dialog that sendInvitation receives.
     */
    public final ProgressDialogListener progressDialogListener = new ProgressDialogListener() {

        // Dismisses the dialog as soon as it is shown.
        @Override
        public void onShow(ProgressDialog pdialog) {
            pdialog.dismiss();
        }

        // Leaves this screen once the invitation dialog is dismissed, passing flag "addchild" to
        // the child selection screen.
        @Override
        public void onDismiss(ProgressDialog pdialog) {
            Intent intentInfo = new Intent(AddChildActivity.this, SelectchildActivity.class);
            intentInfo.putExtra("flag", "addchild");
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the next screen
            // cannot return to this form.
            intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentInfo);
            finish();
        }
    };
    /**
     * Default sent to the server when no photo file was written; saveProfileImage also resets to
     * it on failure.
     */
    public String imageName = "place_holder";
    /**
     * Saved JPEG of the profile photo, or null when none was saved.
     */
    public File file = null;

    /**
     * Loads the photo picked by the camera or gallery intent into imagefile and the profile view;
     * cancelled results (not RESULT_OK) are ignored silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentGallery) {
        super.onActivityResult(requestCode, resultCode, intentGallery);

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_RESULT_CODE) {
                if (intentGallery != null) {
                    // The camera intent is launched without an output URI, so the result carries
                    // only a small bitmap in the "data" extra.
                    imagefile = (Bitmap) intentGallery.getExtras().get("data");
                    profilePic.setImageBitmap(imagefile);
                } else {
                    Toast.makeText(AddChildActivity.this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == GALLARY_RESULT_CODE) {
                if (intentGallery != null) {
                    Uri uri = intentGallery.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // Asks the content resolver for the file path column of the picked image so it
                    // can be decoded straight from disk.
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        String picturePath = AppHelper.firstString(cursor, projection[0]);

                        cursor.close();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass reads only the image size into options, without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                        // Doubles the sample size while halving still leaves both sides at least
                        // 200 px. For 1600x1200: 800x600 passes, so scale is 2; 400x300 passes, so
                        // scale is 4; 200x150 fails, so scale stays 4 and a 400x300 bitmap is
                        // decoded.
                        int scale = 1;
                        // Calculate inSampleSize
                        while (options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200) {
                            scale *= 2;
                        }
                        // Decode bitmap with inSampleSize set
                        options.inSampleSize = scale;
                        // Second pass decodes real pixels, downsampled by inSampleSize.
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(picturePath, options);
                        if (bitmap != null) {
                            imagefile = bitmap;
                            // Replaces the decoded bitmap with a rotation-corrected one, using the
                            // picked URI.
                            imagefile = AppHelper.fixImageRotation(AddChildActivity.this, imagefile, uri);
                            profilePic.setImageBitmap(imagefile);
                        } else {
                            // No readable file path: decode through the content resolver instead
                            try {
                                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                                // Reuses the same options, so this fallback decode is downsampled
                                // by the same scale.
                                Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                                imagefile = image;
                                imagefile = AppHelper.fixImageRotation(AddChildActivity.this, imagefile, uri);
                                parcelFileDescriptor.close();
                                profilePic.setImageBitmap(imagefile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(AddChildActivity.this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(AddChildActivity.this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
                    }

                }

            } else {
                // Reached when a successful result has an unknown request code.
                Toast.makeText(AddChildActivity.this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles taps on the profile picture (opens the photo source dialog) and on the add button
     * (saves the photo, validates, sends).
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == profilePic) {
            showImageSourceDialog();
        }
        if (arg0 == addButton) {
            childName = name_edit.getText().toString();

            // The photo is written to disk before the name and terms checks, so file and imageName
            // hold the saved JPEG by the time sendInvitation reads them.
            if(imagefile!=null){
                saveProfileImage(imagefile);
            }

            // Validation order: an empty name is reported first, then an unticked terms box; only
            // when both pass is a request sent.
            if (name_edit.getText().length() == 0) {
                Toast.makeText(this, getString(StringIds.name_validation), Toast.LENGTH_LONG).show();

            } else if (!termsCheckbox.isChecked()) {
                Toast.makeText(this, getString(StringIds.AlertMsg), Toast.LENGTH_LONG).show();

            } else {
                // A fresh id is generated on each accepted submit and passed as the child's id.
                childID = AppController.generateUniqueId() + "";
                if (name_edit.getText().length() > 0 && termsCheckbox.isChecked()) {

                    // Sends the name, image name, image file (null when none was saved) and id;
                    // progressDialogListener handles navigation after the request.
                    ApiRequests.sendInvitation(this, ApiUrls.createInvitationUrl, childName,
                            imageName, file, childID, "1", progressDialogListener);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_add_child);
        initViews();
    }

    /**
     * Handles keyboard actions from the name field: Done hides the soft keyboard and consumes the
     * event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        // Next shows a toast and returns false, leaving the default handling to the system.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Toast.makeText(this, "Next", Toast.LENGTH_LONG).show();
            return false;
        }

        return false;
    }

    /**
     * Treats the toolbar home button as back.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }


        // Returns true for every item, including ones that are not handled.
        return true;
    }

    /**
     * Continues the photo flow once the user answers a permission prompt. This class issues
     * permission requests only with codes 3 (camera plus storage) and 4 (storage for the gallery).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Branches for codes 1 and 2 read grantResults[0] and, when it is granted, launch the
        // camera or open the contact list.
        if (requestCode == GALLERY_REQUEST_CODE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            } else {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_RESULT_CODE);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            } else {
                startActivity(new Intent(AddChildActivity.this, ContactListActivity.class));
            }
        } else if (requestCode == CAMERA_STORAGE_PERMISSION_REQUEST_CODE) {
            // Received permission result for camera and storage permissions.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // Both permissions default to granted and are then overwritten by the returned
            // results, so a permission that was already held, and therefore not in the request,
            // still counts as granted.
            perms.put(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            // Check for camera and readStorage Permission
            if (grantResults.length > 0 && perms.get(Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED
                    && perms.get(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                // Both permissions granted: open the camera
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_RESULT_CODE);
            }

        }// Read storage Permission callback
        else if (requestCode == GALLERY_STORAGE_PERMISSION_REQUEST_CODE) {
            // Opens the gallery picker only if the storage permission was granted; a denial ends
            // the flow silently.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent,
                        getString(StringIds.SelectPhoto)), GALLARY_RESULT_CODE);
            }
        } else {
            // Other request codes go to the default handler.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the device info screen with type "android"; the matching method below passes "iphone".
     */
    private void openAndroidInfo(View v) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("type", "android");
        startActivity(intent);
    }

    private void openIphoneInfo(View v) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("type", "iphone");
        startActivity(intent);
    }

    /**
     * Static bridge used inside the dialog's anonymous listener to call collectPermission on this
     * activity.
     */
    public static boolean collectPermissionFor(AddChildActivity activity, List<String> permissionslist, String PermissionString) {
        return activity.collectPermission(permissionslist, PermissionString);
    }

    /**
     * Collect permission for a particular key
     *
     * @param permissionslist  Permission list
     * @param PermissionString Permission key
     * @return false if the permission is missing and no rationale should be shown, true otherwise
     */
    public final boolean collectPermission(List<String> permissionslist, String PermissionString) {
        // A missing permission is always added to the list to request, whether or not a rationale
        // applies.
        if (checkSelfPermission(PermissionString) != PermissionChecker.PERMISSION_GRANTED) {
            permissionslist.add(PermissionString);
            // False means the permission is missing and the system suggests no rationale. That is
            // the case before the first request or after "don't ask again", and the caller uses it
            // to show its own explanation dialog.
            if (!shouldShowRequestPermissionRationale(PermissionString))
                return false;
        }
        return true;
    }

    /**
     * Must run after setContentView: it looks up every view, wires listeners and builds the terms
     * text, and onClick depends on the fields set here.
     */
    public final void initViews() {
        session = new AppPreferences(this);
        addButton = (TextView) findViewById(ViewIds.addbtn);

        // The add button and profile picture share this activity's onClick, which tells them apart
        // by view identity.
        addButton.setOnClickListener(this);

        backView = (ImageView) findViewById(ViewIds.back);
        name_edit = (EditText) findViewById(ViewIds.ed_Child_name);
        addMemberLayout = (ConstraintLayout) findViewById(ViewIds.add_member);
        iphoneLayout = (LinearLayout) findViewById(ViewIds.iphone_linear);
        androidLayout = (LinearLayout) findViewById(ViewIds.android_linear);
        pickView = (TextView) findViewById(ViewIds.pick);
        descView = (TextView) findViewById(ViewIds.textviewDesc);
        deviceLayout = (ConstraintLayout) findViewById(ViewIds.device_layout);
        choosePhotoView = (ImageView) findViewById(ViewIds.tv_choosephoto);
        profilePic = (CircularImageView) findViewById(ViewIds.child_profile_pic);
        profilePic.setOnClickListener(this);
        termsCheckbox = (CheckBox) findViewById(ViewIds.child_terms);

        // Turns parts of the agreement text into tappable links, each opening a web page in a
        // browser.
        SpannableString ss = new SpannableString(getString(StringIds.agree_policy));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/termsofuse.php"));
                startActivity(myIntent);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacypolicy.php"));
                startActivity(myIntent);
            }
        };

        // The span ranges are fixed character offsets (15 to 20 and 25 to 40) into the
        // agree_policy string, so they must be changed whenever that text or its translation moves
        // the linked words.
        ss.setSpan(clickableSpan, 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan1, 25, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 15, 20, 0);
        ss.setSpan(new UnderlineSpan(), 25, 40, 0);
        termsCheckbox.setText(ss);
        // LinkMovementMethod is what makes the clickable spans respond to taps inside the checkbox
        // label.
        termsCheckbox.setMovementMethod(LinkMovementMethod.getInstance());

        iphoneLayout.setOnClickListener(v -> openIphoneInfo(v));
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddChildActivity.this.onBackPressed();
            }
        });
        androidLayout.setOnClickListener(v -> openAndroidInfo(v));
        // Routes the name field's keyboard actions to onEditorAction.
        name_edit.setOnEditorActionListener(this);
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into the app storage directory from AppController
     * and sets file and imageName to match. Returns the absolute path, or null after resetting
     * both fields when writing fails.
     */
    public String saveProfileImage(Bitmap finalBitmap) {
        // Each call creates a new file name, so saving twice produces two files rather than
        // overwriting.
        imageName = "profileimg_" + AppController.generateUniqueId() + ".jpg";
        new ContextWrapper(this);
        String directory = AppController.getInstance().getStorage().getPath();

        // Create imageDir
        file = new File(directory, imageName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so a failed write is sent as the placeholder name with no file.
            file = null;
            imageName = "place_holder";
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // On success file is non-null here because the catch block returns early.
        return file.getAbsolutePath();
    }

    /**
     * Used for displaying the dialog of Choose from gallery or camera
     */
    public void showImageSourceDialog() {
        // Items are matched by their localized label in onClick, so this array and those
        // comparisons must use the same strings.
        final CharSequence[] options = {getString(StringIds.Camera), getString(StringIds.Gallery),
                getString(StringIds.Cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddChildActivity.this);
        builder.setTitle(getString(StringIds.PickPhoto));
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // From Android M on, the camera needs both the camera permission and read access
                // to images (READ_MEDIA_IMAGES on Tiramisu and later, READ_EXTERNAL_STORAGE
                // before).
                if (options[item].equals(getString(StringIds.Camera))) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> deniedList = new ArrayList<String>();
                        List<String> permissionslist = new ArrayList<String>();
                        // deniedList collects labels for permissions that are missing without a
                        // system rationale; permissionslist collects every missing permission.
                        if (!collectPermissionFor(AddChildActivity.this, permissionslist, Manifest.permission.CAMERA))
                            deniedList.add(getString(StringIds.Camera));
                        if (android.os.Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.TIRAMISU) {
                            if (!collectPermissionFor(AddChildActivity.this, permissionslist, Manifest.permission.READ_MEDIA_IMAGES))
                                deniedList.add(getString(StringIds.read_storage));
                        } else {
                            if (!collectPermissionFor(AddChildActivity.this, permissionslist, Manifest.permission.READ_EXTERNAL_STORAGE))
                                deniedList.add(getString(StringIds.read_storage));
                        }
                        // If nothing is missing, the camera opens at once; otherwise a permission
                        // request with code 3 follows.
                        if (permissionslist.size() > 0) {
                            if (deniedList.size() > 0) {
                                // Builds the explanation, for example with both missing:
                                // grant_access_msg + " " + Camera label + ", " + read_storage
                                // label.
                                String message = getString(StringIds.grant_access_msg) + " " + deniedList.get(0);
                                for (int i = 1; i < deniedList.size(); i++)
                                    message = message + ", " + deniedList.get(i);
                                // The request is made only after the user confirms the dialog;
                                // onRequestPermissionsResult then opens the camera.
                                AppHelper.showConfirmDialog(AddChildActivity.this, message,
                                        (dialog1, which) -> requestPermissions(permissionslist.toArray(new String[permissionslist.size()]),
                                                CAMERA_STORAGE_PERMISSION_REQUEST_CODE), null);
                            } else
                                requestPermissions(permissionslist.toArray(new String[permissionslist.size()]), CAMERA_STORAGE_PERMISSION_REQUEST_CODE);
                        } else {
                            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, CAMERA_RESULT_CODE);
                        }
                        // The return ends the M-and-later path; below M, permissions are granted
                        // at install and the camera opens directly.
                        return;
                    } else {
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_RESULT_CODE);
                    }

                } else if (options[item].equals(getString(StringIds.Gallery))) {
                    // The gallery needs only read access to images on Android M and later.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permission = android.os.Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.TIRAMISU ?
                                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                        // Already granted: open the image picker straight away.
                        if (checkSelfPermission(permission) == PermissionChecker.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent,
                                    getString(StringIds.SelectPhoto)), GALLARY_RESULT_CODE);
                            return;
                        } else if (shouldShowRequestPermissionRationale(permission)) {
                            // When the system suggests a rationale, the request is made directly
                            // without this app's dialog.
                            requestPermissions(new String[]{permission},
                                    GALLERY_STORAGE_PERMISSION_REQUEST_CODE);
                        } else {
                            // Otherwise the app's own storage message is shown first, and the
                            // request with code 4 is made only on confirmation.
                            AppHelper.showConfirmDialog(AddChildActivity.this, getString(StringIds.storage_Permission_msg),
                                    (dialog1, which) -> requestPermissions(new String[]{permission}, GALLERY_STORAGE_PERMISSION_REQUEST_CODE),
                                    null);
                        }
                        return;
                    } else {
                        // Below Android M no runtime check is needed, so the picker opens
                        // directly.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent,
                                getString(StringIds.SelectPhoto)), GALLARY_RESULT_CODE);
                    }

                } else if (options[item].equals(getString(StringIds.Cancel))) {
                    // Cancel just closes the dialog and leaves the current photo unchanged.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


}
