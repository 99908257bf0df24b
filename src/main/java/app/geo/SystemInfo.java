package app.geo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;

import app.model.Trip;
import app.resources.StringIds;
import com.jalmelia.child.controller.AppController;

/**
 * Snapshot of this device's status, in the Trip fields the status screens read: id = device id,
 * userId = owner, duration = battery %, title = charging state, seats = signal strength %,
 * rating = Wi-Fi on (1) / off (0), origin = carrier, startedAt = Wi-Fi name ("Disconnected"),
 * destination = time (epoch seconds), driverName / driverPhone = free / total storage bytes,
 * vehicle = network type, carModel = Wi-Fi IP address, endedAt = subnet mask, notes = mobile IP.
 */
public class SystemInfo {

    public final Context context;

    public SystemInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Trip buildReport() {
        AppPreferences prefs = AppController.getInstance().getPreferences();

        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        String charging = "Discharging";
        if (battery != null) {
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            level = scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                charging = "Charging";
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                charging = "Full";
            }
        }

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = context.getString(StringIds.no_sim);
        int signal = 0;
        if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
            carrier = telephony.getNetworkOperatorName();
            SignalStrength strength = telephony.getSignalStrength();
            if (strength != null) {
                signal = strength.getLevel() * 25;
            }
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity != null ? connectivity.getActiveNetwork() : null;
        NetworkCapabilities caps = network != null ? connectivity.getNetworkCapabilities(network) : null;
        boolean onWifi = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean onMobile = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        String networkType = onWifi ? "WIFI" : onMobile ? "MOBILE" : "NONE";

        String ip = "";
        String subnet = "";
        LinkProperties link = network != null ? connectivity.getLinkProperties(network) : null;
        if (link != null) {
            for (LinkAddress address : link.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    ip = address.getAddress().getHostAddress();
                    subnet = subnetMask(address.getPrefixLength());
                    break;
                }
            }
        }

        String ssid = "Disconnected";
        if (onWifi) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            ssid = info != null && info.getSSID() != null ? info.getSSID().replace("\"", "") : "";
        }

        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        int deviceId;
        try {
            deviceId = Integer.parseInt(prefs.getDeviceId());
        } catch (NumberFormatException e) {
            deviceId = -1;
        }
        int userId;
        try {
            userId = Integer.parseInt(prefs.getUserId());
        } catch (NumberFormatException e) {
            userId = -1;
        }

        return new Trip(deviceId, userId, level, charging, signal, onWifi ? 1 : 0, carrier, ssid,
                String.valueOf(AppController.getTimestamp()), String.valueOf(stat.getAvailableBytes()),
                String.valueOf(stat.getTotalBytes()), networkType, onWifi ? ip : "", onMobile ? ip : "",
                onWifi ? subnet : "");
    }

    private static String subnetMask(int prefixLength) {
        long mask = prefixLength == 0 ? 0 : (0xFFFFFFFFL << (32 - prefixLength)) & 0xFFFFFFFFL;
        return ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }
}
