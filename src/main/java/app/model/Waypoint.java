/*
 * A named place with an id, rank, count, radius, address, phone and optional email; the two
 * constructors differ only in whether email is given.
 */
package app.model;

public class Waypoint {

    public int id;
    public int rank;
    public int count;
    /**
     * radius is an int here, unlike the double radius of geofence events.
     */
    public int radius;
    public String name;
    public String address;
    public String phone;
    /**
     * No getter reads email; it is only reachable through the public field.
     */
    public String email;

    /**
     * Leaves email null.
     */
    public Waypoint(int id, int rank, int count, int radius, String name, String address, String phone) {
        this.id = id;
        this.rank = rank;
        this.count = count;
        this.radius = radius;
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

    public Waypoint(int id, int rank, int count, int radius, String name, String address, String phone, String email) {
        this.id = id;
        this.rank = rank;
        this.count = count;
        this.radius = radius;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public int getRadius() {
        return radius;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
