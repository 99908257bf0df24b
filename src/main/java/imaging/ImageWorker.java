package imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

/**
 * Loads bitmaps off the main thread into ImageViews: memory cache, then disk cache, then
 * processBitmap; results go into both caches. A new load into a view cancels the one before it.
 */
public abstract class ImageWorker {

    public static final int FADE_IN_MS = 200;

    /** The load each view is waiting for; touched on the main thread only. */
    public static final WeakHashMap<ImageView, LoadTask> pendingLoads = new WeakHashMap<>();

    public Context context;
    public ImageCache imageCache = new ImageCache(null);
    public Bitmap loadingBitmap;
    public int loadingImageId;
    public boolean fadeInBitmap = true;
    public boolean exitTasksEarly = false;
    public boolean pauseWork = false;
    public final Object pauseLock = new Object();

    protected ImageWorker(Context context) {
        this.context = context;
    }

    /** Produces the bitmap for data on a background thread; null when it cannot be had. */
    protected abstract Bitmap processBitmap(String data, int kind);

    /**
     * Shows data in imageView. kind is handed to processBitmap; progressBar (may be null) is shown
     * until the load ends.
     */
    public void loadImage(String data, ImageView imageView, int kind, ProgressBar progressBar) {
        if (data == null || imageView == null) {
            return;
        }
        recycleImageView(imageView);
        BitmapDrawable cached = imageCache.getFromMemoryCache(cacheKey(data, kind));
        if (cached != null) {
            imageView.setImageDrawable(cached);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        if (loadingBitmap != null) {
            imageView.setImageBitmap(loadingBitmap);
        } else if (loadingImageId != 0) {
            imageView.setImageResource(loadingImageId);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        LoadTask task = new LoadTask(data, kind, imageView, progressBar);
        pendingLoads.put(imageView, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Cache key for data loaded as kind; kind 0 keeps the bare data as its key. */
    private static String cacheKey(String data, int kind) {
        return kind == 0 ? data : data + "#" + kind;
    }

    /** Cancels the load pending for imageView, if any. */
    public static void recycleImageView(ImageView imageView) {
        LoadTask task = pendingLoads.remove(imageView);
        if (task != null) {
            task.cancel(true);
        }
    }

    /** The caches of the same directory name are shared; fragmentManager is not needed for that. */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheConfigBuilder config) {
        imageCache = ImageCache.getInstance(config);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setLoadingImage(int resId) {
        loadingImageId = resId;
        loadingBitmap = null;
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void setFadeInEnabled(boolean fadeIn) {
        fadeInBitmap = fadeIn;
    }

    /** Makes pending loads return without a result, e.g. while the screen is paused. */
    public void setExitTasksEarly(boolean exitEarly) {
        exitTasksEarly = exitEarly;
        setPauseWork(false);
    }

    /** Holds background loads (e.g. during a fling) until called with false. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void flushCache() {
        imageCache.flush();
    }

    public void closeCache() {
        imageCache.close();
    }

    public class LoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        public final String data;
        public final int kind;
        public final ImageView imageView;
        public final ProgressBar progressBar;
        public final Resources resources;

        public LoadTask(String data, int kind, ImageView imageView, ProgressBar progressBar) {
            this.data = data;
            this.kind = kind;
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.resources = imageView.getResources();
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            synchronized (pauseLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            if (isCancelled() || exitTasksEarly) {
                return null;
            }
            ImageCache cache = imageCache;
            String key = cacheKey(data, kind);
            Bitmap bitmap = cache.getFromDiskCache(key);
            if (bitmap == null) {
                bitmap = processBitmap(data, kind);
                cache.addToDiskCache(key, bitmap);
            }
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.addToMemoryCache(key, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            if (pendingLoads.get(imageView) != this) {
                return;
            }
            pendingLoads.remove(imageView);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (result == null || exitTasksEarly) {
                return;
            }
            if (fadeInBitmap) {
                TransitionDrawable fade = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), result});
                imageView.setImageDrawable(fade);
                fade.startTransition(FADE_IN_MS);
            } else {
                imageView.setImageDrawable(result);
            }
        }
    }
}
