package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Bitmap cache: an LruCache of drawables in memory and, when enabled, one compressed file per key
 * in a directory under the app's cache dir. Caches are shared by directory name, so screens that
 * name the same directory (and a recreated screen) reuse one cache.
 */
public class ImageCache {

    public static final int DEFAULT_MEM_CACHE_KB = 5 * 1024;
    public static final long DEFAULT_DISK_CACHE_BYTES = 10L * 1024 * 1024;

    public static final HashMap<String, ImageCache> caches = new HashMap<>();

    public final String name;
    public final LruCache<String, BitmapDrawable> memoryCache;
    /** Null when the disk cache is off. */
    public final File diskDir;
    public final long diskCacheSize;

    /**
     * Cache settings. diskCacheEnabled defaults to true; the memory size defaults to 5 MB.
     */
    public static class ImageCacheConfigBuilder {
        public Context context;
        public String dirName;
        public int memCacheSize = DEFAULT_MEM_CACHE_KB;
        public long diskCacheSize = DEFAULT_DISK_CACHE_BYTES;
        public boolean diskCacheEnabled = true;

        public ImageCacheConfigBuilder(Context context, String dirName) {
            this.context = context;
            this.dirName = dirName;
        }

        /** Sets the memory cache to this fraction (e.g. 0.25f) of the app's heap limit. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /** The shared cache for config's directory, created on first use. */
    public static synchronized ImageCache getInstance(ImageCacheConfigBuilder config) {
        ImageCache cache = caches.get(config.dirName);
        if (cache == null) {
            cache = new ImageCache(config);
            caches.put(config.dirName, cache);
        }
        return cache;
    }

    /** A null config gives a memory-only cache of the default size. */
    public ImageCache(ImageCacheConfigBuilder config) {
        name = config == null ? null : config.dirName;
        int sizeKb = config == null ? DEFAULT_MEM_CACHE_KB : Math.max(config.memCacheSize, 1);
        memoryCache = new LruCache<String, BitmapDrawable>(sizeKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                return bitmap == null ? 1 : Math.max(bitmap.getByteCount() / 1024, 1);
            }
        };
        if (config != null && config.diskCacheEnabled && config.context != null && config.dirName != null) {
            diskDir = new File(config.context.getCacheDir(), config.dirName);
            diskDir.mkdirs();
        } else {
            diskDir = null;
        }
        diskCacheSize = config == null ? DEFAULT_DISK_CACHE_BYTES : config.diskCacheSize;
    }

    public BitmapDrawable getFromMemoryCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void addToMemoryCache(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            memoryCache.put(key, drawable);
        }
    }

    public File diskFile(String key) {
        return new File(diskDir, hashKey(key));
    }

    /** Decodes the stored file for key; null when absent or the disk cache is off. */
    public Bitmap getFromDiskCache(String key) {
        if (diskDir == null || key == null) {
            return null;
        }
        File file = diskFile(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void addToDiskCache(String key, Bitmap bitmap) {
        if (diskDir == null || key == null || bitmap == null) {
            return;
        }
        File file = diskFile(key);
        File tmp = new File(diskDir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            // PNG keeps transparency; everything else is stored as JPEG.
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }

    /** Deletes the oldest disk files until the directory fits diskCacheSize. */
    public void flush() {
        if (diskDir == null) {
            return;
        }
        File[] files = diskDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Flushes the disk files, empties the memory cache and drops this cache from the registry. */
    public void close() {
        flush();
        memoryCache.evictAll();
        synchronized (ImageCache.class) {
            if (caches.get(name) == this) {
                caches.remove(name);
            }
        }
    }

    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
