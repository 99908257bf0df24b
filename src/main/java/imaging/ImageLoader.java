package imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.geo.AppHelper;
import app.geo.JsonParser;

/**
 * ImageWorker that reads an http(s) URL, an absolute file path, or a bare file name and decodes
 * it to about imageSize pixels. Bare names are looked up in the thumbnail directory for kind 0
 * and in the shared-image directory for any other kind, else fetched from the family's server.
 */
public class ImageLoader extends ImageWorker {

    public static final int TIMEOUT_MS = 15000;

    public static ImageLoader shared;

    public int imageSize;

    public ImageLoader(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    /** A loader shared by one-off loads: get().load(url).into(imageView). */
    public static synchronized ImageLoader get() {
        if (shared == null) {
            // Decodes to half the longer screen side.
            android.util.DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
            shared = new ImageLoader(null, Math.max(m.widthPixels, m.heightPixels) / 2);
        }
        return shared;
    }

    public Request load(String data) {
        return new Request(data);
    }

    public class Request {
        public final String data;

        public Request(String data) {
            this.data = data;
        }

        public void into(ImageView imageView) {
            loadImage(data, imageView, 1, null);
        }
    }

    /** Target size for later loads; 0 or less decodes at full size. */
    public void setImageSize(int size) {
        imageSize = size;
    }

    @Override
    protected Bitmap processBitmap(String data, int kind) {
        try {
            if (data.startsWith("http://") || data.startsWith("https://")) {
                byte[] bytes = download(data);
                return bytes == null ? null : decode(null, bytes);
            }
            String dir = kind == 0 ? "" + AppHelper.getThumbDirectory() : "" + AppHelper.getImageDirectory(0);
            File file = data.startsWith("/") ? new File(data) : new File(dir, data);
            if (file.exists()) return decode(file.getAbsolutePath(), null);
            // a family photo not on this device yet comes from the server
            byte[] bytes = data.startsWith("/") ? null : download(JsonParser.photoUrl(data));
            return bytes == null ? null : decode(null, bytes);
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Decodes a file path or a byte array, subsampled so both sides stay at least imageSize. */
    public Bitmap decode(String path, byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        int sample = 1;
        if (imageSize > 0) {
            while (options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return path != null ? BitmapFactory.decodeFile(path, options)
                : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
