package imaging;

import android.os.Build;

/**
 * Device checks for the image pipeline.
 */
public final class DeviceUtils {

    /** Heaps at or under this many bytes count as a low-end device. */
    public static final long LOW_END_HEAP_BYTES = 64L * 1024 * 1024;

    private DeviceUtils() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** True when the app's heap limit is small, so image work should stay light. */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() <= LOW_END_HEAP_BYTES;
    }
}
