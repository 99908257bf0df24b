/*
 * A trip record that also serves as a device-status snapshot. The second group of getters returns
 * the same fields under device names, so one constructor call fills both views. status is the only
 * field not set by the constructor.
 */
package app.model;

public class Trip {

    public int id;
    public int userId;
    public int duration ;
    public String title;
    public String vehicle ;
    public int seats ;
    public int rating ;
    public String origin ;
    public String startedAt ;
    public String driverName ;
    public String destination;
    public String driverPhone ;
    public String carModel;
    public String notes ;
    public String endedAt ;
    /**
     * Not set by the constructor; null until setStatus.
     */
    public String status ;

    /**
     * Positional order differs from the field order: seats and rating follow title, then come
     * origin, startedAt and destination, and driverName comes after destination.
     */
    public Trip(int id, int userId, int duration, String title, int seats, int rating, String origin, String startedAt, String destination, String driverName, String driverPhone, String vehicle, String carModel, String notes, String endedAt) {
        this.id = id;
        this.userId = userId;
        this.duration = duration;
        this.title = title;
        this.rating = rating;
        this.startedAt = startedAt;
        this.seats = seats;
        this.origin = origin;
        this.destination = destination;
        this.driverName = driverName;
        this.driverPhone = driverPhone;
        this.vehicle = vehicle;
        this.carModel = carModel;
        this.notes = notes;
        this.endedAt = endedAt;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin() {
        return origin;
    }

    public int getUserId() {
        return userId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public int getRating() {
        return rating;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getNotes() {
        return notes ;
    }

    public String getVehicle() {
        return vehicle;
    }

    public int getSeats() {
        return seats;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public String getDestination() {
        return destination;
    }

    public int getId() {
        return id;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // As a device-status snapshot the fields hold: id = device id, userId = owner, duration =
    // battery %, title = charging state, seats = signal strength, rating = Wi-Fi state (1 on,
    // 0 off), startedAt = Wi-Fi name, origin = carrier, destination = time (epoch seconds).

    public int getDeviceId() {
        return id;
    }

    public int getOwnerId() {
        return userId;
    }

    public int getBatteryLevel() {
        return duration;
    }

    public String getChargingState() {
        return title;
    }

    public int getSignalStrength() {
        return seats;
    }

    public int getWifiState() {
        return rating;
    }

    public String getWifiName() {
        return startedAt;
    }

    public String getCarrier() {
        return origin;
    }

    /**
     * Returns the destination string as is; no parsing to a number happens here.
     */
    public String getLastSyncTime() {
        return destination;
    }

}
