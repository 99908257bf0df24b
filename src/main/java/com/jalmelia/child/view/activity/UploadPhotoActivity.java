/*
 * Lets the user post a single photo, either handed over by another app through a send intent or
 * passed in by path from inside the app. onCreate resolves the image path, rejects paths inside
 * the app's private data directory, decodes a downsampled and rotated bitmap for the preview, and
 * writes a JPEG copy into the image directory, pointing imagePath at that copy. The post button
 * records the photo through PhotoSync, queues it for upload and starts the upload worker. It then
 * either broadcasts the share or stores and sends a message to userId. A global layout listener,
 * installed last, switches the layout between a full-width image and a shrunken image beside the
 * description as the visible height changes.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import api.ApiRequests;
import broadcast.BroadcastHelper;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.model.Notification2;
import app.sync.PhotoSync;
import app.sync.RecordStore;
import app.transfer.TransferModel;
import app.transfer.UploadModel;

import com.jalmelia.child.cloud.clouduploader.UploadFileToServerWorker;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.model.Photo;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picked image, session and layout geometry are kept in fields so the click listener and the
 * layout listener, which run after onCreate returns, can read them.
 */
public class UploadPhotoActivity extends AppCompatActivity {

    public ImageView imageView;
    public Bitmap bitmap;

    public AppPreferences userSession;
    public DataProvider localStore = null;

    public EditText descriptionEdit;
    public String description = "";
    public Button postButton;
    public int orientation;
    public TextView descriptionLabel;
    public String caption = "";
    public Toolbar toolbar;
    public String imagePath;
    public ArrayList photoList;
    /**
     * Starts at 500,000,000 and is replaced on each post: with getBasicBytes when neither premium
     * nor trial is set, otherwise with getPremiumBytes.
     */
    public long timeOffset = 500 * 1000000;
    /**
     * Set from the shared stream URI or the "uri" extra; when non-null and orientation is 0 it
     * decides rotation through fixImageRotation.
     */
    public String sharedUri = null;
    public int userId = -1;
    public int shareFlag = 0;
    public RelativeLayout uploadLayout;
    public boolean keyboardVisible = false;
    public DisplayMetrics metrics = new DisplayMetrics();
    public int screenWidth, imageHeight;
    public String shareMessage = "";
    public RelativeLayout.LayoutParams imageLayoutParams;
    /**
     * XML height of the description field, read in onCreate before any resize so resetImageLayout
     * can restore it.
     */
    private int descriptionHeight;

    /**
     * Restores the keyboard-closed layout: the image at full width and imageHeight under the
     * label, and the description at full width and its saved height under the image. Both margins
     * are 10 dp in pixels, truncated; e.g. density 2.75 gives 27 px.
     */
    public final void resetImageLayout() {
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descriptionEdit.getLayoutParams();

        // Reset to original image size/position
        imgParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        imgParams.height = imageHeight;
        imgParams.addRule(RelativeLayout.BELOW, descriptionLabel.getId());
        int margin = (int)(10 * metrics.density);
        imgParams.rightMargin = margin;
        imageView.setLayoutParams(imgParams);

        // Reset to original description size/position
        descParams.addRule(RelativeLayout.BELOW, imageView.getId());
        // An anchor of 0 clears the RIGHT_OF, ALIGN_TOP and ALIGN_PARENT_RIGHT rules set by resizeForKeyboard.
        descParams.addRule(RelativeLayout.RIGHT_OF, 0);
        descParams.addRule(RelativeLayout.ALIGN_TOP, 0);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        descParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        descParams.height = descriptionHeight;
        int marg = (int)(10 * metrics.density);
        descParams.leftMargin = marg;
        descriptionEdit.setLayoutParams(descParams);

        imageView.requestLayout();
        descriptionEdit.requestLayout();
    }

    /**
     * Keyboard-open layout: a square thumbnail under the label, with the description to its right,
     * aligned to its top, stretched to the parent's right edge and given the same height. The
     * rules stay on the shared params object until resetImageLayout clears them.
     */
    public final void resizeForKeyboard(int visibleHeight) {
        // Side of the square is the smaller of 45% of the visible height and 28% of the screen
        // width, truncated; e.g. height 1200 and width 1080 give min(540, 302.4) = 302 px.
        int shrunkSize = (int)Math.min(visibleHeight * 0.45f, screenWidth * 0.28f);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descriptionEdit.getLayoutParams();

        // Shrink image — position below the description label
        imgParams.width = shrunkSize;
        imgParams.height = shrunkSize;
        imgParams.addRule(RelativeLayout.BELOW, descriptionLabel.getId());
        imgParams.rightMargin = 0;
        imageView.setLayoutParams(imgParams);

        // Description floats beside image
        descParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        descParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
        descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        descParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        descParams.height = shrunkSize;
        descParams.leftMargin = 0;
        descriptionEdit.setLayoutParams(descParams);

        imageView.requestLayout();
        descriptionEdit.requestLayout();
    }

    /**
     * Infers keyboard state from changes in the content view's height. The first layout pass only
     * records the height. After that, a drop of more than 100 px counts as opening and any growth
     * counts as closing; e.g. going from 1800 to 1100 is a 700 px drop, which calls
     * resizeForKeyboard(1100). Drops of 100 px or less change nothing, but they still become the
     * new reference height.
     */
    public void watchKeyboard() {
        final View contentView = findViewById(android.R.id.content);
        if (contentView == null) return;

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Per-listener state; 0 means no height has been seen yet.
                    private int lastHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        int currentHeight = contentView.getHeight();

                        if (lastHeight != 0) {
                            if (lastHeight > currentHeight && Math.abs(lastHeight - currentHeight) > 100) {
                                // Keyboard OPENED
                                keyboardVisible = true;
                                resizeForKeyboard(currentHeight);
                            } else if (lastHeight < currentHeight) {
                                // Keyboard CLOSED
                                keyboardVisible = false;
                                resetImageLayout();

                            }
                        }
                        lastHeight = currentHeight;
                    }
                });
    }

    /**
     * Steps run in order: resolve the image path and share data, bind the views, decode and copy
     * the preview, and attach the keyboard listener last, once descriptionHeight and imageHeight
     * exist for the layout methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_upload_photo);

        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        // metrics must be filled here, before screenWidth, imageHeight and the dp margins are
        // derived from it.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.share_photo));

        userSession = AppController.getInstance().getPreferences();
        // Extras used when the screen is opened from inside the app; a send intent below overrides
        // imagePath and description.
        imagePath = getIntent().getStringExtra("Sharing Image");
        description = getIntent().getStringExtra("description");
        orientation = getIntent().getIntExtra("orientation", 0);
        userId = getIntent().getIntExtra("user_id", -1);
        shareFlag = getIntent().getIntExtra("flag", 0);

        String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_SEND)) {

            // A family id of "-1" sends the user to WelcomeActivity in a fresh task and closes
            // this screen before any share data is read.
            if (userSession.getFamilyId().equals("-1")) {

                Intent intentToDeepLink = new Intent(this, WelcomeActivity.class);
                intentToDeepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentToDeepLink);

                finish();
                return;
            }
            Bundle bundle = getIntent().getExtras();
            // The shared URI is kept for rotation, and its file path is read from the MediaStore
            // DATA column through AppHelper.firstString; imagePath stays null when the query
            // returns no cursor.
            Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
            if (uri != null) {
                sharedUri = uri.toString();

                String[] projection = {MediaStore.Images.Media.DATA};
                imagePath = null;
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    imagePath = AppHelper.firstString(cursor, projection[0]);
                    cursor.close();
                }
                // Shared content starts with an empty caption, so no description extra is
                // prefilled.
                description = "";
            }
        }

        // Blocks files under the app's own data directory from being used as the shared image.
        if (imagePath == null || isPrivateAppFile(imagePath)) {
            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
            return;
        }

        String sourceFileName = new File(imagePath).getName();
        // Extension is the text after the last dot of the file name, e.g. "IMG_1.png" gives "png";
        // a name without a dot falls back to "jpg". The copy written below uses this extension in
        // its name.
        int lastIdx = sourceFileName.lastIndexOf(".");
        String imageExtension = "jpg";
        if (lastIdx != -1) {
            imageExtension = sourceFileName.substring(lastIdx + 1);
        }

        // A path passed without a send intent may still carry a URI in the "uri" extra, used for
        // rotation.
        if (sharedUri == null) {
            sharedUri = getIntent().getStringExtra("uri");
        }

        localStore = AppController.getInstance().getDataProvider();
        photoList = new ArrayList();

        imageView = findViewById(ViewIds.img_uploadphoto);
        uploadLayout = (RelativeLayout) findViewById(ViewIds.relativ_upload);
        descriptionEdit = findViewById(ViewIds.ed_description);
        postButton = findViewById(ViewIds.btn_post_photo);
        descriptionLabel= findViewById(ViewIds.tv_description);
        // One name, "shared-<user id>-<millis>", is reused for the saved copy, the Photo record,
        // the upload entry and the broadcast or message.
        final String imageName = "shared-" + userSession.getUserId() + "-" + System.currentTimeMillis();

        if (description != null && !description.equals("")) {
            descriptionEdit.setText(description);
        }

        final String finalImageExtension = imageExtension;
        // imagePath is read at click time, so the post uses the JPEG copy when onCreate wrote one
        // and the original path otherwise. Any exception, such as a NumberFormatException from
        // parsing the stored user or device id, is printed and the screen stays open.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppHelper.isNetworkConnected(UploadPhotoActivity.this)) {
                        AppHelper.hideKeyboard(UploadPhotoActivity.this);
                        shareMessage = descriptionEdit.getText().toString();

                        if (shareMessage != null && shareMessage.length() == 0) {
                            shareMessage = "shared a photo.";
                        }

                        if (userSession.getPremium() == 0 && userSession.getTrial() == 0)
                            timeOffset = userSession.getBasicBytes();
                        else
                            timeOffset = userSession.getPremiumBytes();

                        Photo photo = new Photo(-1L,
                                Integer.parseInt(userSession.getUserId()),
                                Integer.parseInt(userSession.getDeviceId()),
                                "" + AppController.getTimestamp(),
                                imageName + "." + finalImageExtension,
                                0,
                                shareMessage,
                                imagePath);
                        photoList.add(photo);

                        // The long returned by insertPhotos becomes the timestamp of the photo
                        // queued for upload.
                        long time = PhotoSync.insertPhotos(photoList);

                        TransferModel transferModel = UploadModel.getInstance(getApplicationContext());
                        Photo pendingUploadPhoto = new Photo(imageName,
                                imagePath,0,
                                "" + AppController.getTimestamp());
                        pendingUploadPhoto.setTimestamp(time);
                        transferModel.enqueuePhoto(pendingUploadPhoto);
                        UploadFileToServerWorker.enqueue(UploadPhotoActivity.this);

                        // Flag 0 broadcasts the share. Any other flag stores a record addressed to
                        // userId and sends it to the server.
                        if (shareFlag == 0) {
                            Intent it = new Intent("share_photo");
                            it.putExtra("image", imageName + "." + finalImageExtension);
                            it.putExtra("message", shareMessage);
                            BroadcastHelper.getInstance(UploadPhotoActivity.this).sendBroadcast(it);

                        } else {
                            RecordStore syncStore = AppController.getInstance().getRecordStore();
                            String id = String.valueOf(AppController.getTimestamp());
                            // The local record and the Notification2 sent to sendMessageUrl carry
                            // the same fields, with the current timestamp as their shared id.
                            Notification2 notification = new Notification2(-1, Integer.parseInt(userSession.getUserId()), userId, shareMessage,
                                    id, imageName + "." + finalImageExtension, 1);
                            syncStore.addRecord(Integer.parseInt(userSession.getUserId()), -1, userId, shareMessage,
                                    id, imageName + "." + finalImageExtension, 1);
                            ApiRequests.uploadMessage(UploadPhotoActivity.this, ApiUrls.sendMessageUrl, notification, 0);
                        }
                        // Only a completed post closes the screen; offline, the alert is shown and
                        // the screen stays open.
                        finish();

                    } else {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(UploadPhotoActivity.this, 0);
                        alertDialogHelper.showAlert(getString(StringIds.Error), getString(StringIds.NoInternetMsg));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // imageHeight is 35% of the screen height, e.g. 2000 px gives 700. It is written into the
        // image's params here and reused by resetImageLayout.
        imageLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        descriptionHeight = ((RelativeLayout.LayoutParams) descriptionEdit.getLayoutParams()).height;
        screenWidth = metrics.widthPixels;
        imageHeight = (int) (metrics.heightPixels * 0.35f);
        imageLayoutParams.height = imageHeight;
        // This first pass reads only the dimensions, without allocating pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);

        // Largest power-of-two sample size that keeps both sides at least screen-wide
        int IMAGE_MAX_SIZE = screenWidth;
        // E.g. a 4000x3000 image on a 1080 px wide screen: at scale 1 the halves are 2000 and
        // 1500, both at least 1080, so scale becomes 2. At scale 2 the width half is 1000, so the
        // loop stops and the decode is 2000x1500. Bounds that could not be read leave scale at 1.
        int scale = 1;
        while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE &&
                o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)
            scale *= 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        imageView.setLayoutParams(imageLayoutParams);
        imageView.requestLayout();

       // Orientation 0 with a URI defers to fixImageRotation; otherwise codes 3, 6 and 8 rotate by
       // 180, 90 and 270 degrees.
       if (orientation == 0 && sharedUri != null) {
            bitmap = AppHelper.fixImageRotation(this, bitmap, Uri.parse(sharedUri));
        } else
            switch (orientation) {
                case 3: // rotate 180
                    bitmap = AppHelper.rotateBitmap(bitmap, 180);
                    break;
                case 6: // rotate 90
                    bitmap = AppHelper.rotateBitmap(bitmap, 90);
                    break;
                case 8:
                    bitmap = AppHelper.rotateBitmap(bitmap, 270);
                    break;
                // Any other value, including 0 without a URI, leaves the bitmap unrotated.
                default:
                    break;
            }

        imageView.setImageBitmap(bitmap);

        File dir = AppHelper.getImageDirectory(0);
        File dest = new File(dir, imageName + "." + imageExtension);

        // A null bitmap ends the screen before any copy is written.
        if (bitmap == null) {
            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The copy is a JPEG at quality 60 in the image directory. imagePath switches to it as
        // soon as compress returns; if the file cannot be opened, imagePath stays at the source
        // file.
        try {
            FileOutputStream out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            imagePath = dest.getAbsolutePath();

            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        watchKeyboard();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * checks. Files under the image directory are allowed; any other file under the app's data
     * directory counts as private, and a path that cannot be resolved is treated as private. The
     * appended separator keeps a sibling such as ".../pkgx/a.jpg" from matching a data directory
     * ".../pkg".
     */
    private boolean isPrivateAppFile(String path) {
        try {
            String file = new File(path).getCanonicalPath();
            File imageDir = AppHelper.getImageDirectory(0);
            if (imageDir != null && file.startsWith(imageDir.getCanonicalPath() + File.separator)) {
                return false;
            }
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return file.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Always reports the item as handled; only the up arrow has an effect, which is to close the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }

    /**
     * Adds no behaviour beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
