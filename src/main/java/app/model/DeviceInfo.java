package app.model;

import android.content.Context;
import android.os.Build;

/**
 * Description of a member's device: name, type, model, product name and OS version.
 */
public class DeviceInfo {

    public int userId;
    public int deviceId;
    public String deviceName;
    public String deviceType;
    public String model;
    public String productName;
    public String osVersion;

    public DeviceInfo(int userId, int deviceId, String deviceName, String deviceType, String model,
                      String productName, String osVersion) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.model = model;
        this.productName = productName;
        this.osVersion = osVersion;
    }

    /** This device, read from android.os.Build. */
    public DeviceInfo(Context context) {
        this.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        this.deviceType = "Android";
        this.model = Build.MODEL;
        this.productName = Build.PRODUCT;
        this.osVersion = Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public String getProductName() {
        return productName;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
