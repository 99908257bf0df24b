/*
 * Groups users around a centre point and radius. The constructor builds an Android Location for
 * the centre once, and getNearbyUsernames measures each user's Bundle position against it.
 */
package app.model;

import android.location.Location;
import android.os.Bundle;

import java.util.List;

public class NearbyUsers {

    public int id ;
    public String name;
    public Double latitude;
    public Double longitude;
    public Double radius;
    public List users;
    public Location centre ;
    public int size;

    public NearbyUsers(String name, int id, Double latitude, Double longitude, Double radius, List users, int size) {
        this.id = id;
        this.name = name;
        this.users = users;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.size = size;

        // Built from the constructor arguments only, so later changes to the latitude or longitude
        // fields do not move the centre.
        centre = new Location("Centre");
        centre.setLatitude(latitude);
        centre.setLongitude(longitude);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // Comma-separated usernames of the users within the radius of the centre.
    public String getNearbyUsernames() {

        int size = users.size();
        StringBuilder sb = new StringBuilder();

        for (int x = 0; x < size; x++) {
            Bundle usersBundle = (Bundle)users.get(x);

            Double lat = usersBundle.getDouble("latitude");
            Double lon = usersBundle.getDouble("longitude");

            Location temp = new Location("userLocation");
            temp.setLatitude(lat);
            temp.setLongitude(lon);

            String username = usersBundle.getString("username");
            // distanceTo gives meters, so radius is compared in meters; a user exactly at the
            // radius is left out, and a Bundle lacking the coordinate keys reads as 0.0.
            float distance = centre.distanceTo(temp);

            if(distance < radius){
                sb.append(username);
                sb.append(", ");
            }
        }
        // Each name is followed by ", ", so two matches give "u1, u2, " and none give the empty
        // string.
        return sb.toString();
    }
}
