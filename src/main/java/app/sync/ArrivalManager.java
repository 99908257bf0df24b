package app.sync;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.database.DataProvider;
import app.model.Contact;
import app.model.Fix;
import app.model.NearbyUsers;
import model.GeoFenceRecord;

/**
 * The family's geofences, with who is inside each.
 */
public class ArrivalManager {

    public final DataProvider dataProvider;

    public ArrivalManager(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Each stored geofence as NearbyUsers, with the members' last fixes as its users. */
    public List getGeofences() {
        List<Bundle> users = new ArrayList<>();
        Iterator it = dataProvider.getLocationList(false, -1).entrySet().iterator();
        while (it.hasNext()) {
            Fix fix = (Fix) ((Map.Entry) it.next()).getValue();
            Contact member = dataProvider.getMember(fix.getIndex());
            Bundle b = new Bundle();
            b.putDouble("latitude", fix.getLatitude());
            b.putDouble("longitude", fix.getLongitude());
            b.putString("username", member != null ? member.getName() : String.valueOf(fix.getIndex()));
            users.add(b);
        }
        List<NearbyUsers> list = new ArrayList<>();
        for (GeoFenceRecord g : dataProvider.getGeofences2()) {
            list.add(new NearbyUsers(g.getName(), g.getId(), g.getLatitude(), g.getLongitude(),
                    (double) g.getRadius(), users, users.size()));
        }
        return list;
    }

    public GeoFenceRecord getGeofence(int id) {
        return dataProvider.getGeofence(id);
    }

    public int getGeofenceCount() {
        return dataProvider.getGeofences2().size();
    }

    public int countEntries() {
        return getGeofenceCount();
    }
}
