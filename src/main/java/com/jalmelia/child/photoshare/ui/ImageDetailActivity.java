package com.jalmelia.child.photoshare.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorIds;
import app.resources.DimenRes;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.AppHelper;
import app.geo.Logger;
import imaging.ImageCache;
import imaging.ImageLoader;
import app.model.Contact;
import app.monitor.LogTags;
import app.sync.PhotoSync;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.model.Photo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import photoshare.fragment.ImageDetailFragment;

/**
 * The Class ImageDetailActivity.
 */
public class ImageDetailActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The view pager.
     */
    public ViewPager viewPager;

    /**
     * The pager adapter.
     */
    public ImagePagerAdapter pagerAdapter;

    /**
     * The image fetcher.
     */
    public ImageLoader imageFetcher;

    /**
     * The action bar.
     */
    public ActionBar actionBar;

    /**
     * The image names.
     */
    public static String[] imageNames;

    /**
     * The text views of the details dialog.
     */
    public TextView sizeText, nameText, sharedByText, descriptionText;

    /**
     * The date text view and the field labels of the details dialog.
     */
    public TextView dateText, sharedByLabel, descriptionLabel;

    /**
     * The user id.
     */
    public int userId;

    /**
     * The image name.
     */
    public String imageName = null;
    /**
     * Replaced in onCreate by the "flag" extra, which defaults to 1 there, and passed as the third
     * argument to PhotoSync.getUserPhotoPaths.
     */
    public int flag = -1;


    /**
     * Shows the details of image like name, date etc.
     */
    public void showDetailsDialog() {
        // A new dialog is built on every call, and the text view fields are reassigned to its
        // views so that populateDetails fills this dialog.
        final Dialog dialog = new Dialog(ImageDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layout.image_details_dialog);
        // Copying the current attributes first means only width and height change: the dialog
        // spans the full width and its height wraps the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        Button btnOk = (Button) dialog.findViewById(ViewIds.btn_OK);
        nameText = (TextView) dialog.findViewById(ViewIds.tv_imageName);
        dateText = (TextView) dialog.findViewById(ViewIds.tv_imageDate);
        sizeText = (TextView) dialog.findViewById(ViewIds.tv_imageSize);
        sharedByText = (TextView) dialog.findViewById(ViewIds.tv_imagesharedby);
        descriptionText = (TextView) dialog.findViewById(ViewIds.tv_imagedescription);
        descriptionLabel = (TextView) dialog.findViewById(ViewIds.tv_description);
        sharedByLabel = (TextView) dialog.findViewById(ViewIds.tv_sharedby);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only when a photo record exists for the current page; otherwise a
        // toast appears and the dialog is dropped unshown.
        if (populateDetails()) {
            dialog.show();
        } else {
            Toast.makeText(this, getString(StringIds.no_details), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This function will convert the file size into the string according to the
     * corresponding format
     *
     * @param size size in bytes
     * @return String
     */
    public static String formatFileSize(long size) {
        // Sizes below 1 MB are shown in KB, so 512 bytes gives "0.50 KB" and 0 gives "0.00 KB".
        // 1536 gives "1.50 KB" and 5242880 gives "5.00 MB". At 1024 GB and above no branch matches
        // and the empty string is returned.
        String hrSize = "";
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        float fileSize = size;
        if (fileSize < 1024 * 1024f) {
            hrSize = df.format(fileSize / 1024f) + " " + "KB";
        } else if (fileSize < 1024 * 1024 * 1024f) {
            hrSize = df.format(fileSize / (1024 * 1024f)) + " " + "MB";
        } else if (fileSize < 1024 * 1024 * 1024 * 1024f) {
            hrSize = df.format(fileSize / (1024 * 1024 * 1024f)) + " " + "GB";
        }

        return hrSize;
    }

    /**
     * Populate details of the images to AlertDialog.
     *
     * @return boolean
     */
    public boolean populateDetails() {
        File f = null;

        // Reads the name at the pager's current position, so imageNames must still match the
        // adapter's page count.
        String tempImageName = imageNames[viewPager.getCurrentItem()];
        Photo photo = PhotoSync.getPhotoByPath(tempImageName);

        Logger.log(LogTags.TAG, tempImageName + "photo = " + photo);

        if (photo == null) {
            return false;
        } else {
            // Date, name, sharer and description come from getFileName, getPath, getWidth and
            // getThumbnail in that order. getWidth's value is the id used for the user lookup.
            String date = AppHelper.formatDateTimeAt(photo.getFileName());
            dateText.setText(date);
            nameText.setText(photo.getPath());
            Contact friend = AppController.getInstance().getDatabase().getUser(photo.getWidth());

            // With no matching user, the NA string is shown in place of name and email.
            sharedByText.setText(friend != null ? friend.getName() + " " + friend.getEmail() : getString(StringIds.NA));
            String description = photo.getThumbnail();
            descriptionText.setText(description);
            // Names containing "photo" hide the sharer row and are sized from the looked-up user's
            // image directory.
            if (tempImageName.contains("photo")) {

                sharedByText.setVisibility(View.GONE);
                sharedByLabel.setVisibility(View.GONE);
                if (friend != null) {
                    f = new File(AppHelper.getImageDirectory(friend.getId()).getAbsolutePath(), tempImageName);
                    AppHelper.getImageDimensions(f);
                    sizeText.setText(formatFileSize(f.length()));
                }

            }

            // The description row is hidden for "photo" names and for a description that is empty
            // or a single space.
            if (tempImageName.contains("photo") || description.equals("") || description.equals(" ")) {
                descriptionText.setVisibility(View.GONE);
                descriptionLabel.setVisibility(View.GONE);
            }

            // Names containing "shared" are sized from directory 0. A name containing both words
            // is sized twice and this value wins. Any other name leaves the size text as the
            // layout set it.
            if (tempImageName.contains("shared")) {

                f = new File(AppHelper.getImageDirectory(0).getAbsolutePath(), tempImageName);
                AppHelper.getImageDimensions(f);
                sizeText.setText(formatFileSize(f.length()));

            }

            return true;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * @see ViewPager.OnPageChangeListener#onPageSelected(int) Change title of
     * the imagedetail action bar
     */
    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, hence the +1: position 2 of 5 images gives "3/5 " followed by
        // the Photos string.
        actionBar.setTitle((position + 1) + "/" + imageNames.length + " " + getString(StringIds.Photos));

    }

    /**
     * Fetch images from image loader class.
     *
     * @return ImageLoader
     */
    public ImageLoader getImageFetcher() {
        return imageFetcher;
    }

    /**
     * Gets the image names.
     *
     * @return the image names
     */
    public static String[] getImageNames() {
        // Static so that the static ImagePagerAdapter can read the list. Each onCreate overwrites
        // it for all instances.
        return imageNames;
    }

    /**
     * Toggle the full screen mode.
     *
     * @param view the view
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View view) {
        // Only the low-profile bit is tested: if it is set the UI returns to visible, otherwise it
        // goes low-profile.
        int vis = viewPager.getSystemUiVisibility();
        viewPager.setSystemUiVisibility((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0 ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * @see Activity#onCreate(Bundle) COLLECT THE Image data and set them to intialize UI variables
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.image_detail_pager);
        Intent intent = getIntent();
        // -1 means no starting page. A match on the "image" extra below overrides it.
        int index = intent.getIntExtra("extra_image", -1);
        userId = intent.getIntExtra("userid", -1);
        imageName = intent.getStringExtra("image");
        flag = intent.getIntExtra("flag", 1);

        // The list is read once. The adapter's page count is fixed to its length further down.
        imageNames = PhotoSync.getUserPhotoPaths(0, userId, flag);
        Logger.log(LogTags.TAG, imageNames.length + "_________________>>>>>>>" + imageName);
        if (imageName != null) {
            // No break: if a name appears twice, the last index wins.
            for (int i = 0; i < imageNames.length; i++) {
                if (imageName.equals(imageNames[i])) {
                    index = i;
                }
            }
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(ColorIds.themecolor));
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Fetch screen height and width, to use as our max size when loading
        // images
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        // The longest side, e.g. 1920 on a 1080x1920 screen, lets one loader size fit both
        // orientations.
        final int longest = (height > width ? height : width);


        // Image fetcher sized to the longest screen side
        ImageCache.ImageCacheConfigBuilder cacheConfigBuilder = new ImageCache.ImageCacheConfigBuilder(this, "images");
        cacheConfigBuilder.diskCacheEnabled = true;
        cacheConfigBuilder.setMemCacheSizePercent(0.15f);
        imageFetcher = new ImageLoader(this, longest);
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheConfigBuilder);
        imageFetcher.setFadeInEnabled(false);

        // Set up ViewPager and backing adapter
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageNames.length, userId);
        viewPager = (ViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin((int) getResources().getDimension(DimenRes.horizontal_page_margin));
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // Set here for page 0. When setCurrentItem moves to another page, onPageSelected replaces
        // it.
        actionBar.setTitle((viewPager.getCurrentItem() + 1) + "/" + imageNames.length + " " + getString(StringIds.Photos));
        // Set ViewPager.OnPageChangeListener
        viewPager.setOnPageChangeListener(this);
        // Set ViewPager to the item refereced from the calling intent
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * @see Activity#onCreateOptionsMenu(android.view.Menu) Initialize the menu for this activity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menu2.menu_image_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @see FragmentActivity#onDestroy() Close the image cache
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is closed after super.onDestroy, and the pager and adapter references are then
        // cleared.
        imageFetcher.closeCache();
        viewPager = null;
        pagerAdapter = null;
        System.gc();

    }

    /**
     * @see Activity#onOptionsItemSelected(android.view.MenuItem) Activate the listener for actionbar item selector actions
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)

    {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == ViewIds.image_detail) {
                showDetailsDialog();
                return true;
        }
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;

    }

    /**
     * @see FragmentActivity#onPause() Pause image loading and flush the image cache
     */
    @Override
    public void onPause() {
        super.onPause();
        // Loading is paused and the cache flushed on every pause. onResume only unpauses.
        imageFetcher.setPauseWork(true);
        imageFetcher.flushCache();
    }

    /**
     * @see FragmentActivity#onResume() Resume image loading
     */
    @Override
    public void onResume() {
        super.onResume();
        imageFetcher.setPauseWork(false);
    }

    /**
     * This Class provide imageUri to the view pager for setting the images.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The count.
         */
        public final int count;

        /**
         * The user id.
         */
        public int userId;

        /**
         * Creates the adapter for the given number of images.
         *
         * @param fm    the fm
         * @param count the count
         * @param uid   the user id
         */

        public ImagePagerAdapter(FragmentManager fm, int count, int uid) {
            super(fm);
            this.count = count;
            userId = uid;
        }

        /**
         * Return the count of all images.
         *
         * @return the count
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Return a new ImageDetail fragment.
         *
         * @param position the position
         * @return the item
         */
        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from the static name list, its position and the
            // user id.
            return ImageDetailFragment.newInstance(getImageNames()[position], position, userId);
        }

    }

}
