/*
 * Shows one image, chosen by file name, inside an ImageDetailActivity. newInstance packs the name,
 * position and user id into arguments; onCreate reads them back and picks a first image cache;
 * onCreateView finds the image view and progress bar; onActivityCreated then fills the view. When
 * fetchPosition is 0 or below it first tries decoding the file from the image directory directly.
 * Otherwise, or when that gives nothing, it looks up a thumbnail of the same name in memory or on
 * disk, shows it while the host's image loader fetches the full image, and falls back to a
 * placeholder. onDestroy recycles the view's bitmap.
 */
package photoshare.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.geo.AppHelper;
import app.geo.CacheHolder;
import app.geo.Logger;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.photoshare.ui.ImageDetailActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.MemberChatActivity;

import java.io.File;

import imaging.ImageCache;
import imaging.ImageLoader;
import imaging.ImageWorker;

public class ImageDetailFragment  extends Fragment
{
    public  String imageName;
    public ImageView imageView;
    public ImageLoader imageFetcher;
    public CacheHolder memoryCache = AppController.getInstance().getCacheHolder();
    public int position;
    /**
     * Stays -1 until onCreate reads the "POSITION" argument. loadBitmapFromDisk reads the file directly
     * only while this is 0 or below.
     */
    public int fetchPosition =-1;

    public ProgressBar progressBar;
    public ImageCache imageCache;

    public ImageDetailFragment() {}

    /**
     * Values go through arguments rather than fields so the framework can rebuild the fragment
     * with the same values after it is recreated.
     */
    public static ImageDetailFragment newInstance(String imageName, int position, int userId) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back. Renaming one leaves imageName null or the
        // position at 0.
        args.putString("extra_image_data", imageName);
        args.putInt("POSITION", position);
        args.putInt("userId", userId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap through ImageWorker first, then clears the drawable so the view no
        // longer refers to it once the fragment is gone.
        if (imageView != null) { ImageWorker.recycleImageView(imageView);imageView.setImageDrawable(null); }
    }

    /**
     * Decodes the whole image at the image directory plus imageName at full size; returns null
     * when fetchPosition is above 0, when the file is missing or when decoding fails, and the
     * caller then goes to the loader path.
     */
    public final Bitmap loadBitmapFromDisk() {
        if(fetchPosition > 0) return null;// load only if displaying the first image
        File imgDir = AppHelper.getImageDirectory(0);
        final File imgFile = new  File(imgDir + "/" +imageName);
        if(imgFile.exists()){
            return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below casts the host to ImageDetailActivity, so under any other host the view
        // is left empty.
        if (ImageDetailActivity.class.isInstance(getActivity())) {

            imageFetcher = ((ImageDetailActivity) getActivity()).getImageFetcher();
            final Bitmap bitmap = loadBitmapFromDisk();
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }else {
                // Picks the cache that matches where the viewer was opened from, replacing the one
                // chosen in onCreate. A null home loader falls straight to the chat cache without
                // checking the chat loader.
                if(((ImageDetailActivity) getActivity()).imageName != null)
                {Logger.log("imageCache::", "from homeactivity");
                    if(HomeActivity.imageLoader!=null)
                    {this.imageCache= HomeActivity.getImageCache();}
                    else{
                        this.imageCache= MemberChatActivity.getImageCache();
                    }
                }
                else{
                    this.imageCache=ImageGridFragment.getImageCache();
                    Logger.log("imageCache::", "from detailActivity");
                }

                // Builds the thumbnail name by inserting -t before the last dot: photo.jpg becomes
                // photo-t.jpg, a.b.png becomes a.b-t.png, and a name with no dot is used
                // unchanged.
                String path_str=imageName;
                int dotPos = path_str.lastIndexOf(".");
                String thumb_path_str = (dotPos != -1)? path_str.substring(0, dotPos) + "-t" + path_str.substring(dotPos): path_str;
                Logger.log("imageCache::", "onActivityCreated "+thumb_path_str);
                File thumb_image_path = new File(AppHelper.getThumbDirectory() + File.separator + thumb_path_str);

                // With no cache found, the loader keeps whatever loading image it already had.
                if(this.imageCache != null) {
                    Logger.log("imageCache::", "is not null");
                    // A thumbnail found in memory or on disk becomes the loader's loading bitmap,
                    // so it shows until the full image arrives.
                    BitmapDrawable value = this.imageCache.getFromMemoryCache(thumb_path_str);


                    if (value != null) {
                        Logger.log("bitmap in cache::", "is not null");
                        Bitmap bitmap_tem2 = value.getBitmap();
                        imageFetcher.setLoadingBitmap(bitmap_tem2);
                    } else {
                        Bitmap bitmap_tem2 = imageCache.getFromDiskCache(thumb_path_str);
                        if (bitmap_tem2 != null) {
                            Logger.log("bitmap in diskcache::", "is not null");
                            imageFetcher.setLoadingBitmap(bitmap_tem2);
                        } else {
                            imageFetcher.setLoadingImage(DrawableIds.image_placeholder);
                        }
                    }

                }
                // Runs whether or not a thumbnail was found; it needs imageView and progressBar
                // from onCreateView, which the fragment lifecycle runs before onActivityCreated.
                imageFetcher.loadImage(imageName, imageView, 1,progressBar);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position and fetchPosition read the same key; both become -1 when there are no
        // arguments, and 0 when the key is absent from them.
        imageName = getArguments() != null ? getArguments().getString("extra_image_data") : null;
        position = getArguments() != null ? getArguments().getInt("POSITION") : -1;
        fetchPosition = getArguments() != null ? getArguments().getInt("POSITION") : -1;
        // Prefers the home screen's cache, then the chat screen's, then the grid's;
        // onActivityCreated may replace this choice.
        if(HomeActivity.imageLoader!=null)
        {this.imageCache= HomeActivity.getImageCache();}
        else if(MemberChatActivity.imageLoader!=null){
            this.imageCache= MemberChatActivity.getImageCache();
        }
        else{
            this.imageCache=ImageGridFragment.getImageCache();
        }
        Logger.log("imageCache::", "detailfragment onCreate"+position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(Layout.image_detail_fragment, container, false);
        imageView = (ImageView) view.findViewById(ViewIds.imageView);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressbar);
        return view;
    }
}
