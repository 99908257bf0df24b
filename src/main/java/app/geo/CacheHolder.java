package app.geo;

import imaging.ImageCache;

/**
 * Holds the photo viewer's image cache (the shared "images" cache).
 */
public class CacheHolder {

    public final ImageCache imageCache;

    public CacheHolder(ImageCache imageCache) {
        this.imageCache = imageCache;
    }
}
