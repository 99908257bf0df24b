// Stand-in for Google Maps' CameraUpdate: a camera move, applied at once by the stand-in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera after this update, starting from current. */
    CameraPosition apply(CameraPosition current) {
        if (position != null) return position;
        if (bounds == null)
            return new CameraPosition(target, zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
        // Fit the bounds into width x height minus padding, on a Web Mercator world 256 px wide at zoom 0.
        double north = mercatorY(bounds.northeast.latitude), south = mercatorY(bounds.southwest.latitude);
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (north - south) / (2 * Math.PI);
        double zoomX = log2((width - 2.0 * padding) / (256.0 * lngFraction));
        double zoomY = log2((height - 2.0 * padding) / (256.0 * latFraction));
        float fit = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((north + south) / 2))),
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        return new CameraPosition(center, fit, 0f, 0f);
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
