/*
 * Shows a grid of photo thumbnails for ImageGridActivity and opens ImageDetailActivity when a cell
 * is tapped. onCreate copies the user id and photo names from the host and sets up an image
 * loader, reusing HomeActivity's when it exists. The loader, adapter, names and cache are static,
 * so ImageDetailFragment can reach them through the static getters, and the most recently created
 * grid overwrites them. The adapter reports no items until a layout pass sizes the columns;
 * getView then fills each cell from the memory cache, from a thumbnail file decoded in the
 * background, or by queuing a download and handing the cell to the loader.
 */
package photoshare.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.geo.AppHelper;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.ViewIds;
import app.transfer.DownloadModel;

import com.jalmelia.child.cloud.clouduploader.DownloadFileFromServerWorker;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.photoshare.ui.ImageDetailActivity;
import com.jalmelia.child.photoshare.ui.ImageGridActivity;
import com.jalmelia.child.photoshare.ui.RecyclingImageView;
import com.jalmelia.child.view.activity.HomeActivity;

import java.io.File;

import imaging.DeviceUtils;
import imaging.ImageCache;
import imaging.ImageLoader;
import imaging.RoundBitmapDrawable;

/**
 * The main fragment that powers the ImageGridActivity screen. Fairly straight forward GridView
 * implementation with the key addition being the ImageWorker class to load bitmaps in a background
 * thread and place a scaled and cropped image in the ImageView.
 *
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    public int imageThumbSize;
    public int imageThumbSpacing;
    /**
     * Stays -1 until onCreate reads it from the host; it is passed on to the detail screen on each
     * tap.
     */
    public int userId =-1;
    public static ImageAdapter adapter;
    public static ImageLoader imageFetcher;
    public static String[] imageUrls;
    public static ImageCache imageCache;

    public static int getImageThumbSize(ImageGridFragment fragment) {return fragment.imageThumbSize;}

    public static int getImageThumbSpacing(ImageGridFragment fragment) {return fragment.imageThumbSpacing;}

    public static String[] getImageUrls() {
        return imageUrls;
    }

    public static ImageAdapter getAdapter() {
        return adapter;
    }

    public static ImageLoader getImageFetcher() {
        return imageFetcher;
    }

    /**
     * Refreshes the stored cache from the current loader when there is one; with no loader it
     * returns the last stored cache, which is null if none was ever set.
     */
    public static ImageCache getImageCache() {
        if (imageFetcher != null) {imageCache = imageFetcher.getImageCache();}
        return imageCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the adapter is cleared; the static loader, names and cache stay set after the
        // fragment is destroyed.
        adapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fling may have left work paused, so it is unpaused here along with setting early exit.
        // This uses imageFetcher without a null check, which relies on onCreate always setting it.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the early exit set in onPause and redraws so cells drop stale images.
        if (imageFetcher != null) {imageFetcher.setExitTasksEarly(false);}
        if (adapter != null) {adapter.notifyDataSetChanged();}
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Intent i = new Intent(getActivity(), ImageDetailActivity.class);
        // The detail screen receives the tapped index and user id; on Jelly Bean and later it
        // opens with a scale-up animation from the tapped cell's bounds.
        i.putExtra("extra_image", position);
        i.putExtra("userid", userId);
        if (DeviceUtils.hasJellyBean()) {
            final ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            getActivity().startActivity(i, options.toBundle());
        } else {startActivity(i);}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        imageThumbSize = getResources().getDimensionPixelSize(DimenRes.image_thumbnail_size);
        imageThumbSpacing = getResources().getDimensionPixelSize(DimenRes.image_thumbnail_spacing);
        // The host must be an ImageGridActivity, or these casts throw ClassCastException.
        userId=((ImageGridActivity)getActivity()).getUserId();
        imageUrls=((ImageGridActivity)getActivity()).getPhotoNames();
        adapter = new ImageAdapter(getActivity());
        // A reused home loader keeps its own cache and only gets a new loading image, though
        // setColumnHeight later resizes its images too; a new loader is built with the thumbnail
        // size and a cache named thumbs with its memory percent set to 0.25.
        imageFetcher = HomeActivity.getImageLoader();
        if (imageFetcher != null) {imageFetcher.setLoadingImage(DrawableIds.image_placeholder);}
        if(imageFetcher==null)
        {final ImageCache.ImageCacheConfigBuilder cacheConfigBuilder = new ImageCache.ImageCacheConfigBuilder(getActivity(), "thumbs");
            cacheConfigBuilder.setMemCacheSizePercent(0.25f);
            (imageFetcher = new ImageLoader(getActivity(), imageThumbSize)).setLoadingImage(DrawableIds.image_placeholder);
            imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheConfigBuilder);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(Layout.image_grid_fragment, container, false);
        final GridView gridView = (GridView) v.findViewById(ViewIds.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {}

            
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                // Work is paused only during a fling, and never on low-end devices; any other
                // state, idle or touch scroll, unpauses it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (DeviceUtils.isLowEndDevice()) return;
                    getImageFetcher().setPauseWork(true);
                } else {
                    getImageFetcher().setPauseWork(false);
                }
            }
        });

        // Columns are sized after layout, when the grid's width is known; the listener removes
        // itself once sizing succeeds.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getAdapter().getNumColumns() == 0) {
                    // The division is integer division before floor: width 1080, thumb 200 and
                    // spacing 10 give 1080 / 210 = 5 columns, then a column height of 1080 / 5 -
                    // 10 = 206. While the width fits no column, the listener stays and retries on
                    // the next layout.
                    final int numColumns = (int) Math.floor(
                            gridView.getWidth() / (getImageThumbSize(ImageGridFragment.this) + getImageThumbSpacing(ImageGridFragment.this)));
                    if (numColumns > 0) {
                        final int columnWidth = (gridView.getWidth() / numColumns) - getImageThumbSpacing(ImageGridFragment.this);
                        // Columns are set before the height because getCount stays 0 until
                        // numColumns is set, and setColumnHeight then calls notifyDataSetChanged
                        // so the grid asks again and sees the full count.
                        getAdapter().setNumColumns(numColumns);
                        getAdapter().setColumnHeight(columnWidth);
                        if (DeviceUtils.hasJellyBean()) {
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            }
        });
        return v;
    }


    /**
     * Adapter over the static photo names; each cell gets the column width as its height, so cells
     * come out square.
     */
    public class ImageAdapter extends BaseAdapter {
        public final Context context;
        public int numColumns = 0;
        public int columnHeight = 0;
        public AbsListView.LayoutParams layoutParams;

        public ImageAdapter(final Context context) {
            super();
            this.context = context;
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            final TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        }


        public int getNumColumns() {
            return numColumns;
        }

        public void setColumnHeight(final int columnHeight) {
            // Returning on an unchanged height skips rebuilding the params and redrawing; a new
            // height also resizes the loader's images to match.
            if (columnHeight == this.columnHeight) { return; }
            this.columnHeight = columnHeight;
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.columnHeight);
            getImageFetcher().setImageSize(columnHeight);
            notifyDataSetChanged();
        }

        public void setNumColumns(final int numColumns) {
            this.numColumns = numColumns;
        }

        @Override
        public int getCount() {
            // No items are reported until the column count is known, so cells are first requested
            // after the layout listener has sized them.
            return getNumColumns() == 0? 0 : getImageUrls().length;
        }

        @Override
        public Object getItem(final int position) {
            return getImageUrls()[position];
        }

        @Override
        public long getItemId(final int position) {
            // Ids are positions, which hasStableIds reports as stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public View getView(final int position, final View convertView, final ViewGroup container) {
            ImageView imageView = null;
            if (convertView == null) {
                imageView = new RecyclingImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(layoutParams);
            } else {imageView = (ImageView) convertView;}

            // A recycled view may carry params from an earlier height, so they are replaced when
            // its height differs.
            if (imageView.getLayoutParams().height != columnHeight) {imageView.setLayoutParams(layoutParams);}
                final String img_tumb = getImageUrls()[position];
                // The tag records which name this view now shows; the background decode checks it
                // before setting its result, because a recycled view may have moved to another
                // name.
                imageView.setTag(img_tumb);
                // Releases whatever the view showed before it takes a new image.
                ImageLoader.recycleImageView(imageView);
                File imgFile_thumb =new File(AppHelper.getThumbDirectory() + File.separator + img_tumb);
                // Memory is checked first under the bare thumbnail name, the same key the
                // background decode stores under.
                final BitmapDrawable value = getImageFetcher().getImageCache().getFromMemoryCache(img_tumb);
                if (value != null) { imageView.setImageDrawable(value); }
                else {
                    if (imgFile_thumb.exists()) {
                        // The view is captured here, and the decoded bitmap goes to it when the
                        // task finishes, if the view still shows this name.
                        final ImageView target = imageView;
                        (new AsyncTask<Void, Void, Bitmap>() {

                            @Override
                            public Bitmap doInBackground(final Void[] objects) {
                                return decodeThumbnail(objects);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                applyBitmap(result);
                            }


                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                // The placeholder shows while the file is being decoded.
                                target.setImageResource(DrawableIds.image_placeholder);
                            }

                            public Bitmap decodeThumbnail(final Void[] objects) {
                                return BitmapFactory.decodeFile(AppHelper.getThumbDirectory() + File.separator + img_tumb);
                            }

                            public void applyBitmap(final Bitmap bitmap) {
                                super.onPostExecute(bitmap);
                                if (bitmap != null) {
                                    // The result is wrapped and cached even when the view has
                                    // moved on, so the next getView for this name finds it in
                                    // memory.
                                    final RoundBitmapDrawable roundBitmap = new RoundBitmapDrawable(getContext(ImageAdapter.this).getResources(), bitmap);
                                    getImageFetcher().getImageCache().addToMemoryCache(img_tumb, roundBitmap);
                                    if (img_tumb.equals(target.getTag())) { target.setImageDrawable(roundBitmap); }
                                }

                            }
                        }).execute(new Void[0]);
                    } else {
                        // With no local thumbnail, the name is queued for download and the
                        // download worker is enqueued, while the loader is asked to load the name
                        // into the view without a progress bar.
                        DownloadModel.getInstance(AppController.getInstance().getApplicationContext()).queueDownload(img_tumb);
                        DownloadFileFromServerWorker.enqueue(getActivity());
                        getImageFetcher().loadImage(getImageUrls()[position], imageView, 0,null);
                    }
                }
            return imageView;
        }

        private Context getContext(ImageAdapter imageAdapter) {
            return imageAdapter.context;
        }

    }
}
