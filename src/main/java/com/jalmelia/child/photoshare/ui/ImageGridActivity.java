package com.jalmelia.child.photoshare.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ColorIds;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.sync.ActionCallback;
import app.sync.PhotoSync;

import com.jalmelia.child.controller.AppController;

import photoshare.fragment.ImageGridFragment;

/**
 * The Class ImageGridActivity.
 */
public class ImageGridActivity extends AppCompatActivity {

    /**
     * The photo names.
     */
    public String[] photoNames;

    /**
     * The user id.
     */
    public int userId;

    /**
     * The loading dialog.
     */
    public static ProgressDialog loadingDialog;

    /**
     * This method is to refresh all the new photos which are shared.
     */
    public void refreshPhotos() {


        // Compared with photoNames, the list the grid shows (showPhotos).
        String[] photos = PhotoSync.getUserPhotoPaths(1, userId, 1);

        if ((photos.length > 0) && (photos.length > photoNames.length)) {
            // The progress dialog is kept in a static field and appears only when the fresh list
            // is non-empty and longer than the shown one, until the grid holds the new photos.
            loadingDialog = AppHelper.showProgressDialog(ImageGridActivity.this, "Loading new photos...");
            showPhotos();
            loadingDialog.dismiss();
        } else {
            Toast.makeText(this, getString(StringIds.NoPhoto), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The grid shows the photos stored now; its cells load, or download, their thumbnails.
     */
    public void showPhotos() {
        photoNames = ImageGridFragment.imageUrls = getPhotoNames();
        if (ImageGridFragment.adapter != null) {
            ImageGridFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets the family's shared photos from the server (the sync of ServerSync.sendMaxSharedPhotos),
     * then runs then, answered or not.
     */
    public void syncPhotos(Runnable then) {
        ApiRequests.sync(this, ApiUrls.syncUrl, "photos", new ActionCallback() {
            @Override
            public void onSuccess() {
                then.run();
            }

            @Override
            public void onFailure() {
                then.run();
            }
        });
    }

    /**
     * This method is to get the user id which has done share all the new photos.
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Get the name of the photos which are shared.
     */

    public String[] getPhotoNames() {
        // Queries again on every call; nothing is cached here.
        return PhotoSync.getUserPhotoPaths(1, userId, 1);
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 when the extra is missing, which selects the shared-album title below.
        userId = intent.getIntExtra("userid", -1);
        AppController.getInstance().getDatabase().getUser(userId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(ColorIds.themecolor));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (userId == -1) {
            getSupportActionBar().setTitle(getString(StringIds.SharedPhoto) + " " + getString(StringIds.Album));
        } else {
            getSupportActionBar().setTitle(getString(StringIds.Photos));
        }
        photoNames = getPhotoNames();

        // Display grid fragment as main content
        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
            Log.e("ImageGridActivity", "--------Image grid activity-----------");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
            transaction.commit();
        }
        syncPhotos(this::showPhotos);

    }

    @Override
    protected void onDestroy() {
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * @see Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(Menu2.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @see Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == ViewIds.gallery_refresh) {

                syncPhotos(this::refreshPhotos);
                return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }

        // Every item reports as handled.
        return true;
    }
}
