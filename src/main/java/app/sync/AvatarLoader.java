package app.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.LruCache;

import java.io.File;

import com.jalmelia.child.controller.AppController;

/**
 * Profile pictures: the member's photo file when it is on the device, otherwise a round badge
 * with the initials. Results are kept in memory by key.
 */
public final class AvatarLoader {

    public static final int SIZE = 200;
    public static final LruCache<String, Bitmap> cache = new LruCache<>(50);

    private AvatarLoader() {
    }

    /** Avatar of a member by id: the photo (file name in the image folder or a path), else initials. */
    public static Bitmap getCachedProfileBitmap(String id, String firstName, String lastName, String photo) {
        Bitmap bitmap = cache.get(id);
        if (bitmap == null) {
            bitmap = decode(photo);
            if (bitmap == null) {
                bitmap = initials(firstName, lastName);
            }
            cache.put(id, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadAvatar(String id, String firstName, String lastName, String photo) {
        return getCachedProfileBitmap(id, firstName, lastName, photo);
    }

    /** Avatar by file name (e.g. an address-book contact's photo), else initials. */
    public static Bitmap loadProfileBitmap(String fileName, String firstName, String lastName) {
        return getCachedProfileBitmap(fileName, firstName, lastName, fileName);
    }

    /** Forgets the avatar of a member (after the photo changed). */
    public static void removeCachedBitmap(String id, String firstName, String lastName) {
        cache.remove(id);
    }

    private static Bitmap decode(String photo) {
        if (photo == null || photo.trim().length() == 0) {
            return null;
        }
        File file = new File(photo);
        if (!file.isAbsolute()) {
            file = new File(AppController.getInstance().getPreferences().getImageDirectory(), photo);
        }
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private static Bitmap initials(String firstName, String lastName) {
        String text = (initial(firstName) + initial(lastName)).toUpperCase();
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x3F, 0x81, 0xC7));
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, SIZE / 2f, SIZE / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    private static String initial(String name) {
        return name == null || name.trim().length() == 0 ? "" : name.trim().substring(0, 1);
    }
}
