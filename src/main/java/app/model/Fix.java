/*
 * A single location sample with provider, coordinates, speed, bearing, accuracy and label. The two
 * constructors fill different fields: the first sets count and status but leaves time at -1, while
 * the second sets time but leaves count and status at 0. In both, id stays 0 until setId.
 */
package app.model;

public class Fix {

    public int id;
    /**
     * -1 marks an unset time; getTimestamp then returns "-1".
     */
    public long time = -1;
    public int index;
    public int count;
    public String provider;
    public double latitude;
    public double longitude;
    public String label;
    public float speed;
    public float bearing;
    public float accuracy;
    public int status;


    public Fix(int index, int count, String provider, double latitude, double longitude, String label, float speed, float bearing, float accuracy, int status) {
        this.index = index;
        this.count = count;
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.status = status;
    }
    public float getSpeed() {
        return speed;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public float getBearing() {
        return bearing;
    }

    public String getProvider() {
        return provider;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The time as a string of epoch seconds.
     */
    public String getTimestamp() {
        // Example: time 1000 gives "1000"; a Fix built with the first constructor gives "-1".
        return String.valueOf(time);
    }

    /**
     * Fixes with the same label (address, or coordinates when none) are at one place.
     */
    public String getPlaceKey() {
        // Returns label unchanged, so setLabel changes which place the fix groups under.
        return label;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * id is set only here; neither constructor takes it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Takes time first and label before provider, unlike the first constructor's
     * provider-before-coordinates order, so positional calls must follow this list.
     */
    public Fix(long time, int index, double latitude, double longitude, String label, String provider, float speed, float bearing, float accuracy) {
        this.time = time;
        this.index = index;
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.label = label;
        this.accuracy = accuracy;
    }


}
