package app.geo;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.model.Fix;

/**
 * JSON bodies sent to the server.
 */
public final class LocationJson {

    private LocationJson() {
    }

    /** The fix as a one-element array of an object keyed by Fix's field names. */
    public static JSONArray storeLocationJson(Fix fix) {
        JSONArray array = new JSONArray();
        try {
            JSONObject o = new JSONObject();
            o.put("id", fix.id);
            o.put("time", fix.time);
            o.put("index", fix.index);
            o.put("count", fix.count);
            o.put("provider", fix.provider);
            o.put("latitude", fix.latitude);
            o.put("longitude", fix.longitude);
            o.put("label", fix.label);
            o.put("speed", (double) fix.speed);
            o.put("bearing", (double) fix.bearing);
            o.put("accuracy", (double) fix.accuracy);
            o.put("status", fix.status);
            array.put(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static JSONArray locationToJson(Fix fix) {
        return storeLocationJson(fix);
    }

    /**
     * Geofence alerts per member: {"memberId": {"enter": 1, "exit": 0}, ...}; "" when there is no
     * member.
     */
    public static String geofenceToJson(HashMap settings) {
        if (settings == null || settings.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (Object key : settings.keySet()) {
                Bundle b = (Bundle) settings.get(key);
                json.put(String.valueOf(key), new JSONObject().put("enter", b.getInt("enter")).put("exit", b.getInt("exit")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Speed alert per member: {"memberId": 1 or 0, ...}; "" when there is no member. */
    public static String speedSettingsToJson(HashMap settings) {
        if (settings == null || settings.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (Object key : settings.keySet()) {
                json.put(String.valueOf(key), settings.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
