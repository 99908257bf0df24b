/*
 * A photo record holding a URL, file path, name, position, width, owning user id and a raw map of
 * tags.
 */
package app.model;

import java.util.HashMap;

public class Photo2 {


    public String url = "";
    public double latitude;
    public double longitude;
    public String caption = "" ;
    public int width;
    public int userId;
    /**
     * Both this empty map and the url default are replaced by whatever the constructor receives,
     * including null; caption is not a constructor argument and stays empty.
     */
    public HashMap tags = new HashMap<String, Object>();
    public String path;
    public String name;


    public Photo2(int userId, String url, double latitude, double longitude, int width, String path, HashMap tags, String name) {
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.width = width;
        this.userId = userId;
        this.path = path;
        this.name = name;
        this.tags = tags;
    }

    public String getUrl() {
        return url;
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

    public int getWidth() {
        return width;
    }

    /**
     * Returns the stored map itself, so callers that change it change this photo's tags.
     */
    public HashMap getTags() {
        return tags;
    }

    public int getUserId() {
        return userId;
    }

    public void setTags(HashMap tags) {
        this.tags = tags;
    }
}
