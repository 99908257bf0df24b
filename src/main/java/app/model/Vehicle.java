/*
 * A vehicle record with name, brand, color, plate, year, seat count, owner, fuel and mileage. The
 * constructor sets these once and getters read them. There are no setters, though every field is
 * public.
 */
package app.model;

public class Vehicle {

    public int id;
    public String name ;
    public String brand;
    public String color ;
    public String plate;
    public int year;
    public int seats;
    public String owner;
    public double fuel;
    public double mileage;

    /**
     * Arguments follow the field order exactly, with fuel and mileage last as doubles.
     */
    public Vehicle(int id, String name, String brand, String color, String plate, int year, int seats, String owner, double fuel, double mileage) {

        this.id = id;
        this.name = name;
        this.brand = brand;
        this.color = color;
        this.plate = plate;
        this.year = year;
        this.seats = seats;
        this.owner = owner;
        this.fuel = fuel;
        this.mileage = mileage;
    }


    public int getSeats() {
        return seats;
    }

    public String getOwner() {
        return owner;
    }

    public double getFuel() {
        return fuel;
    }

    public String getName() {
        return name;
    }

    public double getMileage() {
        return mileage;
    }

    public String getPlate() {
        return plate;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getBrand() {
        return brand;
    }


    public int getYear() {
        return year;
    }
}
