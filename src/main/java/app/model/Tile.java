/*
 * A map tile record with an id, level, label, zoom, grid size in rows and columns, and a
 * coordinate; it has no setters.
 */
package app.model;

public class Tile {

    public int id;
    public int level;
    public double latitude;
    public double longitude;
    public int zoom;
    public String label;
    public int rows ;
    public int cols ;


    /**
     * Coordinates come last, after label, zoom, rows and cols, which differs from the field order.
     */
    public Tile(int id, int level, String label, int zoom, int rows, int cols, double latitude, double longitude) {

        this.id = id;
        this.level = level;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.label = label;
        this.rows = rows;
        this.cols = cols;

    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public int getLevel() {
        return level;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getZoom() {
        return zoom;
    }

}
