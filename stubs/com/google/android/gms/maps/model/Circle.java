// Stand-in for Google Maps' Circle: a circle on the map; remove() takes it off the map's list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<Circle> owner;
    private final LatLng center;
    private final float strokeWidth;
    private final int strokeColor;
    private double radius;
    private int fillColor;

    /** Made by GoogleMap.addCircle; owner is the map's list of circles. */
    public Circle(CircleOptions options, Collection<Circle> owner) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    public void remove() {
        owner.remove(this);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
