package app.geo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.resources.StringIds;
import com.jalmelia.child.controller.AppController;
import model.GeoFenceRecord;

/**
 * Helpers for dates (epoch seconds), images, dialogs, lists, connectivity and locations.
 */
public final class AppHelper {

    private AppHelper() {
    }

    // ---------------------------------------------------------------- dates (epoch seconds)

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** Formats epoch seconds given as text; text that is not a number comes back unchanged. */
    private static String formatText(String pattern, String seconds) {
        try {
            return format(pattern, Long.parseLong(seconds.trim()));
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /** e.g. "05 Jan 2024 at 10:30 AM". */
    public static String formatDateTimeAt(String seconds) {
        return formatText("dd MMM yyyy 'at' hh:mm a", seconds);
    }

    /** e.g. "Friday, 05 Jan 2024". */
    public static String formatDayAndDate(String seconds) {
        return formatText("EEEE, dd MMM yyyy", seconds);
    }

    /** e.g. "05 Jan 2024 10:30:15 AM". */
    public static String formatFullDate(String seconds) {
        return formatText("dd MMM yyyy hh:mm:ss a", seconds);
    }

    /** e.g. "05 Jan". */
    public static String formatShortDate(String seconds) {
        return formatText("dd MMM", seconds);
    }

    /** e.g. "10:30 AM". */
    public static String formatTime12h(String seconds) {
        return formatText("hh:mm a", seconds);
    }

    /** e.g. "Jan 05, 2024 10:30 AM". */
    public static String formatTimestamp(String seconds) {
        return formatText("MMM dd, yyyy hh:mm a", seconds);
    }

    /** e.g. "10:30 AM - 11:00 AM". */
    public static String formatTimeRange(String startSeconds, String endSeconds) {
        return formatTime12h(startSeconds) + " - " + formatTime12h(endSeconds);
    }

    /** e.g. "5 minutes ago"; "" for text that is not a number. */
    public static String formatTimeAgo(String seconds) {
        try {
            return formatTimeAgo(Long.parseLong(seconds.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String formatTimeAgo(long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Seconds as "1h 05m 09s", "5m 09s" or "9s". */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%dh %02dm %02ds", h, m, s);
        }
        if (m > 0) {
            return String.format(Locale.US, "%dm %02ds", m, s);
        }
        return s + "s";
    }

    /** Bytes as "512 B", "1.5 KB", "2.3 MB", "1.1 GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#").format(value) + " " + units[unit];
    }

    /** "Today" for today's date, otherwise e.g. "Friday, 05 Jan 2024". */
    public static String getRelativeDateLabel(long millis) {
        if (DateUtils.isToday(millis)) {
            return AppController.getAppContext().getString(StringIds.today);
        }
        return new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** Start of the day (month 1..12) in seconds, as text. */
    public static String dateToSeconds(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return String.valueOf(cal.getTimeInMillis() / 1000);
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static long getStartOfDaySeconds(Date date) {
        return startOfDay(date).getTimeInMillis() / 1000;
    }

    /** Last second of the day. */
    public static long getEndOfDaySeconds(Date date) {
        Calendar cal = startOfDay(date);
        cal.add(Calendar.DATE, 1);
        return cal.getTimeInMillis() / 1000 - 1;
    }

    public static long getStartTime(Date date) {
        return getStartOfDaySeconds(date);
    }

    public static long getEndTime(Date date) {
        return getEndOfDaySeconds(date);
    }

    public static boolean isSameDay(long seconds1, long seconds2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(seconds1 * 1000L);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(seconds2 * 1000L);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long seconds1, long seconds2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(seconds1 * 1000L);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(seconds2 * 1000L);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    /** Dates from the start of start's day (seconds) up to end, stepping by the calendar field. */
    private static List<Date> steps(long startSeconds, long endSeconds, int field, int amount) {
        List<Date> dates = new ArrayList<>();
        Calendar cal = startOfDay(new Date(startSeconds * 1000L));
        while (cal.getTimeInMillis() <= endSeconds * 1000L) {
            dates.add(cal.getTime());
            cal.add(field, amount);
        }
        return dates;
    }

    public static List<Date> getTwoHourDates(long startSeconds, long endSeconds) {
        return steps(startSeconds, endSeconds, Calendar.HOUR_OF_DAY, 2);
    }

    public static List<Date> getDailyDates(long startSeconds, long endSeconds) {
        return steps(startSeconds, endSeconds, Calendar.DATE, 1);
    }

    public static List<Date> getEveryOtherDayDates(long startSeconds, long endSeconds) {
        return steps(startSeconds, endSeconds, Calendar.DATE, 2);
    }

    public static List<Date> getMonthlyDates(long startSeconds, long endSeconds) {
        return steps(startSeconds, endSeconds, Calendar.MONTH, 1);
    }

    // ---------------------------------------------------------------- text

    /** First letters of the two names, upper case. */
    public static String getInitials(String firstName, String lastName) {
        String first = firstName == null || firstName.trim().isEmpty() ? "" : firstName.trim().substring(0, 1);
        String last = lastName == null || lastName.trim().isEmpty() ? "" : lastName.trim().substring(0, 1);
        return (first + last).toUpperCase(Locale.getDefault());
    }

    /** The lines of a text (one value per line). */
    public static String[] splitLines(String text) {
        return text == null ? new String[]{""} : text.split("\\r?\\n");
    }

    // ---------------------------------------------------------------- files and images

    /** Folder of the shared images of a member (0: photos shared with the family). */
    public static File getImageDirectory(int userId) {
        File dir = new File(Environment.getExternalStoragePublicDirectory("DCIM"), ".KinBeacon/" + userId);
        dir.mkdirs();
        return dir;
    }

    /** Folder of the image thumbnails. */
    public static String getThumbDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory("DCIM"), ".KinBeacon/thumbs");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** True when the profile image folder holds a file of this name. */
    public static boolean imageFileExists(String fileName) {
        return fileName != null && fileName.length() > 0
                && new File(AppController.getInstance().getPreferences().getImageDirectory(), fileName).isFile();
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Width and height of an image file, without loading its pixels. */
    public static int[] getImageDimensions(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** A content uri for sharing the file with another app, null if it can't be shared. */
    public static Uri getMediaUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Uri getFileUri(Activity activity, File file) {
        return getMediaUriForFile(activity, file);
    }

    /**
     * The column's text in the cursor's first row, or null when the cursor has no rows or no such
     * column, as for a picked image without a file path.
     */
    public static String firstString(Cursor cursor, String column) {
        int index = cursor.moveToFirst() ? cursor.getColumnIndex(column) : -1;
        return index >= 0 ? cursor.getString(index) : null;
    }

    /** The bitmap turned upright according to the EXIF orientation of the image at uri. */
    public static Bitmap fixImageRotation(Context context, Bitmap bitmap, Uri uri) {
        if (bitmap == null || uri == null) {
            return bitmap;
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Box blur of the given radius (pixels). */
    public static Bitmap blurBitmap(int radius, Bitmap bitmap, Context context) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * A map pin with the member's round avatar (initials when there is none) and, under it, how
     * long ago the location was taken (epoch seconds as text).
     */
    public static Bitmap createMarkerBitmap(Context context, Bitmap avatar, String firstName, String lastName, String time) {
        int size = 120;
        int pin = 30;
        int label = 30;
        Bitmap marker = Bitmap.createBitmap(size * 2, size + pin + label, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marker);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cx = size;
        float r = size / 2f;

        paint.setColor(Color.rgb(0x3F, 0x81, 0xC7));
        Path tip = new Path();
        tip.moveTo(cx - pin / 2f, size - 8);
        tip.lineTo(cx + pin / 2f, size - 8);
        tip.lineTo(cx, size + pin);
        tip.close();
        canvas.drawPath(tip, paint);
        canvas.drawCircle(cx, r, r, paint);

        if (avatar != null) {
            Bitmap round = Bitmap.createBitmap(size - 12, size - 12, Bitmap.Config.ARGB_8888);
            Canvas rc = new Canvas(round);
            Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
            rc.drawCircle(round.getWidth() / 2f, round.getHeight() / 2f, round.getWidth() / 2f, mask);
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            rc.drawBitmap(avatar, new Rect(0, 0, avatar.getWidth(), avatar.getHeight()),
                    new RectF(0, 0, round.getWidth(), round.getHeight()), mask);
            canvas.drawBitmap(round, cx - round.getWidth() / 2f, r - round.getHeight() / 2f, null);
        } else {
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getInitials(firstName, lastName), cx, r - (paint.descent() + paint.ascent()) / 2, paint);
        }

        String ago = formatTimeAgo(time);
        if (ago.length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(label * 0.7f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(ago, cx, size + pin + label * 0.8f, paint);
        }
        return marker;
    }

    public static Bitmap createMarkerBitmap(Context context, Bitmap avatar, String firstName, String lastName, long time) {
        return createMarkerBitmap(context, avatar, firstName, lastName, String.valueOf(time));
    }

    // ---------------------------------------------------------------- dialogs and views

    /** A message with OK (and Cancel when a cancel listener is given). */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk,
                                         DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(StringIds.Ok), onOk);
        if (onCancel != null) {
            builder.setNegativeButton(context.getString(StringIds.Cancel), onCancel);
        }
        builder.show();
    }

    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** A spinner dialog, shown only while the activity is not finishing. */
    public static ProgressDialog showProgressIfActive(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Makes a list inside a scroll view as tall as its rows, and at least minRows rows tall. */
    public static void setListViewHeightBasedOnChildren(ListView listView, int minRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        int rowHeight = 0;
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            if (row == null) {
                continue;
            }
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            rowHeight = row.getMeasuredHeight();
            height += rowHeight;
            count++;
        }
        if (count < minRows) {
            height += (minRows - count) * rowHeight;
            count = minRows;
        }
        listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, count - 1);
        listView.requestLayout();
    }

    public static void setListViewHeightByAdapter(ListView listView, int minRows) {
        setListViewHeightBasedOnChildren(listView, minRows);
    }

    // ---------------------------------------------------------------- device checks

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when some app handles the action. */
    public static boolean canHandleIntent(Context context, String action) {
        return new Intent(action).resolveActivity(context.getPackageManager()) != null;
    }

    /** True when some app can send an SMS to the number. */
    public static boolean isSmsAppAvailable(Context context, String number) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                .resolveActivity(context.getPackageManager()) != null;
    }

    // ---------------------------------------------------------------- geography

    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** Bearing in degrees from one point to another. */
    public static float getBearing(LatLng from, LatLng to) {
        Location a = new Location("");
        a.setLatitude(from.latitude);
        a.setLongitude(from.longitude);
        Location b = new Location("");
        b.setLatitude(to.latitude);
        b.setLongitude(to.longitude);
        return a.bearingTo(b);
    }

    /**
     * True when a fence of the given radius at this point would coincide with a stored geofence:
     * one centre lies within the larger of the two radii of the other.
     */
    public static boolean isInsideGeofence(double latitude, double longitude, int radius) {
        for (GeoFenceRecord g : AppController.getInstance().getDataProvider().getGeofences2()) {
            if (distanceMeters(latitude, longitude, g.getLatitude(), g.getLongitude()) < Math.max(g.getRadius(), radius)) {
                return true;
            }
        }
        return false;
    }

    /** The street address at a point; "latitude, longitude" when none is found. */
    public static String getGeoAddress(Context context, double latitude, double longitude) {
        String address = findAddress(context, latitude, longitude);
        return address != null ? address : latitude + ", " + longitude;
    }

    /** The street address at a point from the Geocoder, null when none is found. */
    public static String findAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        text.append(", ");
                    }
                    text.append(address.getAddressLine(i));
                }
                if (text.length() > 0) {
                    return text.toString();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
