// Stand-in for Google Maps' Marker: a marker on the map, keeping what it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title, snippet;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private boolean visible;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; copies the options, which the caller may reuse. */
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        draggable = options.isDraggable();
        icon = options.getIcon();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Stand-in getter: the icon the marker was added with. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Only a visible marker shows its info window, as on the real map. */
    public void showInfoWindow() {
        infoWindowShown = visible;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
