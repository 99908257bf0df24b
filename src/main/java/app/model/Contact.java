/*
 * A person record whose equality rests on id, name and email, with extra int fields (rank, level,
 * score, age) and a status kept as text but read back as a number. Several getters reuse fields
 * under other names: getRecordId and getMemberType both return rank, and getFirstName and
 * getLastName return name and email.
 */
package app.model;

import java.util.Objects;

public class Contact {

    public int id;
    public String name;
    public String photo;
    public String email;
    public String address;
    public String note;
    public int rank;
    public int score;
    public int level;
    public int age ;
    public String phone;
    /**
     * Read through getStatus, so it must stay a parseable integer; the default "0" parses to 0.
     */
    public String status = "0";

    public int lastIndex = -1;

    public int familyId;

    /**
     * Leaves rank, level, score and familyId at 0 and sets note to the empty string, unlike the
     * longer constructor, which takes note as given.
     */
    public Contact(int id, String name, String email, String phone, String address, String photo, int age) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.photo = photo;
        this.age = age;

        this.note = "";

    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public int getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns rank, the same value as getRank and getMemberType.
     */
    public int getRecordId() {
        return rank;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getNote() {
        return note;
    }

    public int getId() {
        return id;
    }

    /**
     * The name field holds the first name and the email field the last name (the "firstName" and
     * "lastName" keys are filled from getName and getEmail).
     */
    public String getFirstName() {
        return name;
    }

    public String getLastName() {
        return email;
    }

    public int getFamilyId() {
        return familyId;
    }

    /**
     * The member type is the rank flag: 1 for a child account.
     */
    public int getMemberType() {
        return rank;
    }

    /**
     * The status string as a number; -1 marks a member that lists leave out.
     */
    public int getStatus() {
        // Throws NumberFormatException if status was set to non-numeric text or null.
        return Integer.parseInt(status);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public boolean equals(Object obj){

        if(obj == null)
            return false;

        if(!( obj instanceof Contact ) )
            return false;

        Contact c2 = (Contact)obj;

        if(this.id != c2.id)
            return false;

        if(!this.name.equals(c2.name))
            return false;

        if(!this.email.equals(c2.email))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, email);
    }

    public Contact(int id, String name, String email, String phone, String address, String photo,
                       int age, int rank, int level, int score, String note) {

        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.photo = photo;
        this.age = age;
        this.rank = rank;
        this.level = level;
        this.score = score;
        this.note = note;
    }



}
