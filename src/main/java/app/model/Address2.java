/*
 * Holds one address record as public fields with getters and a few setters. The full constructor
 * fills every field except label, which stays null until setLabel is called. The no-argument
 * constructor leaves id and level at 0 and all strings null.
 */
package app.model;

public class Address2 {

    public int id;
    public int level;
    public String label;
    public String owner;
    public String tag;
    public String zip;
    public String phone;
    public String street;
    public String url;
    public String city;

    /**
     * Parameter order differs from field order (owner, tag, zip, phone, street, url, city after
     * the two ints), so callers must pass values positionally as listed here.
     */
    public Address2(int id, int level, String owner, String tag, String zip, String phone, String street, String url, String city) {

        this.id = id;
        this.level = level;
        this.owner = owner;
        this.tag = tag;
        this.zip = zip;
        this.phone = phone;
        this.street = street;
        this.url = url;
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public String getOwner() {
        return owner;
    }

    public String getTag() {
        return tag;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Address2() {
    }
}
