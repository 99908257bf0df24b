package model;

import java.util.HashMap;

/**
 * A stored geofence: centre, radius in metres, and per member id a Bundle with "enter"/"exit"
 * alert flags. id is the local row id, remoteId the server's id.
 */
public class GeoFenceRecord {

    public int id;
    public String remoteId;
    public int familyId;
    public String name;
    public double latitude;
    public double longitude;
    public int radius;
    public HashMap settings;

    public GeoFenceRecord(int id, String remoteId, int familyId, String name, double latitude, double longitude,
                          int radius, HashMap settings) {
        this.id = id;
        this.remoteId = remoteId;
        this.familyId = familyId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.settings = settings;
    }

    public int getId() {
        return id;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public HashMap getSettings() {
        return settings;
    }
}
