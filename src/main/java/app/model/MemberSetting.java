package app.model;

/**
 * A member's monitoring switches (1 on, 0 off), panic data and family visibility.
 */
public class MemberSetting {

    public int memberId;
    public int deviceId;
    /** Seconds of the panic countdown. */
    public int panicTimeout;
    public String emergencyNumber;
    public String panicText;
    public int contacts;
    public int location;
    public int photos;
    public int dataUsage;
    public int callHistory;
    public int textMessage;
    public int events;
    public int applications;
    public int website;
    public int childDashboard;
    public int receiveNotification;
    public int value;
    /** 0: a child sees only itself (map, member list, near-me). */
    public int familyVisibility = 1;

    /**
     * Short form: userId, deviceId, panic timeout, emergency number, contacts, panic text,
     * location, photos, data usage, call history, text messages, events, applications, websites.
     */
    public MemberSetting(int memberId, int deviceId, int panicTimeout, String emergencyNumber, int contacts,
                         String panicText, int location, int photos, int dataUsage, int callHistory,
                         int textMessage, int events, int applications, int website) {
        this.memberId = memberId;
        this.deviceId = deviceId;
        this.panicTimeout = panicTimeout;
        this.emergencyNumber = emergencyNumber;
        this.contacts = contacts;
        this.panicText = panicText;
        this.location = location;
        this.photos = photos;
        this.dataUsage = dataUsage;
        this.callHistory = callHistory;
        this.textMessage = textMessage;
        this.events = events;
        this.applications = applications;
        this.website = website;
    }

    /**
     * Long form: as the short one, with child dashboard, receive notification and value after the
     * panic text.
     */
    public MemberSetting(int memberId, int deviceId, int panicTimeout, String emergencyNumber, int contacts,
                         String panicText, int childDashboard, int receiveNotification, int value, int location,
                         int photos, int dataUsage, int callHistory, int textMessage, int events,
                         int applications, int website) {
        this(memberId, deviceId, panicTimeout, emergencyNumber, contacts, panicText, location, photos, dataUsage,
                callHistory, textMessage, events, applications, website);
        this.childDashboard = childDashboard;
        this.receiveNotification = receiveNotification;
        this.value = value;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getPanicTimeout() {
        return panicTimeout;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public String getPanicText() {
        return panicText;
    }

    public String getEmergencyMessage() {
        return getPanicText();
    }

    public int getContacts() {
        return contacts;
    }

    public int getIsContacts() {
        return getContacts();
    }

    public int getLocation() {
        return location;
    }

    public int getIsLocation() {
        return getLocation();
    }

    public int getPhotos() {
        return photos;
    }

    public int getIsPhotos() {
        return getPhotos();
    }

    public int getDataUsage() {
        return dataUsage;
    }

    public int getIsDataUsage() {
        return getDataUsage();
    }

    public int getCallHistory() {
        return callHistory;
    }

    public int getTextMessage() {
        return textMessage;
    }

    public int getEvents() {
        return events;
    }

    public int getIsEvents() {
        return getEvents();
    }

    public int getApplications() {
        return applications;
    }

    public int getIsApps() {
        return getApplications();
    }

    public int getWebsite() {
        return website;
    }

    public int getIsWebsites() {
        return getWebsite();
    }

    public int getChildDashboard() {
        return childDashboard;
    }

    public int getReceiveNotification() {
        return receiveNotification;
    }

    public int getValue() {
        return value;
    }

    public int getFamilyVisibility() {
        return familyVisibility;
    }

    public int getMode() {
        return getFamilyVisibility();
    }

    public int getLocationSharing() {
        return getFamilyVisibility();
    }

    // Names the panic settings screen uses for the short form's switch positions when it rebuilds
    // the object with new panic values (so the switches go back unchanged).

    public int getEmailAddress() {
        return contacts;
    }

    public int getPhoneNumber() {
        return location;
    }

    public int getMemberName() {
        return photos;
    }

    public int getMemberLastName() {
        return dataUsage;
    }

    public int getMemberAge() {
        return callHistory;
    }

    public int getMemberPhoto() {
        return textMessage;
    }

    public int getMemberNote() {
        return events;
    }

    public int getMemberStatus() {
        return applications;
    }

    public int getMemberRank() {
        return website;
    }
}
