// Stand-in for Google Maps' BitmapDescriptor: keeps the marker image (a Bitmap or a drawable id).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in getter: the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in getter: the drawable id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
