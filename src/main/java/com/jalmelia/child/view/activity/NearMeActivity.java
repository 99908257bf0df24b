/*
 * Lists family members ordered by how far they are from a point passed in the launching intent.
 * onCreate sets currentLocation from the panicLatitude and panicLongitude extras. loadContacts
 * then indexes the members by id, and buildNearMeItems turns each stored location fix into a
 * Bundle for the matching member, including its distance from currentLocation. sortByDistance
 * orders those bundles into sortedItems, which the NearMeAdapter shows. The calls must run in this
 * order, because each step reads the fields the step before it set.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import adapter.NearMeAdapter;
import app.database.DataProvider;
import app.model.Contact;
import app.model.Fix;
import comparator.DistanceComparator;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NearMeActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Location currentLocation;
    public DataProvider locationStore;
    public MemberController contactController;
    /**
     * Maps an Integer user id to its Contact; loadContacts fills it and buildNearMeItems reads it.
     */
    public HashMap contactsById;
    /**
     * Holds the item bundles in comparator order; it stays null until sortByDistance runs and is
     * then handed to the adapter.
     */
    public List sortedItems;
    public NearMeAdapter adapter;
    public ListView listView;

    // Indexes the family members by their user id
    public final void loadContacts() {

        // The map is rebuilt from scratch, so a repeated call drops members that are no longer
        // returned.
        contactsById = new HashMap();
        List contacts = contactController.getMembers(
                Integer.parseInt(AppController.getInstance().getAppPreferences().getFamilyId()),
                true);

        for (int i = 0, l = contacts.size(); i < l; i++) {
            Contact item = (Contact) contacts.get(i);
            contactsById.put(Integer.valueOf(item.getId()), item);
        }
    }

    /**
     * Puts the items into a TreeMap ordered by a DistanceComparator built over the same map, so
     * the comparator can read the bundles, and keeps the values in that order. A TreeMap keeps one
     * entry per key the comparator rates as equal, so such keys appear only once in sortedItems.
     */
    public final void sortByDistance(HashMap items) {

        TreeMap sorted = new TreeMap(new DistanceComparator(items));
        sorted.putAll(items);
        sortedItems = new ArrayList(sorted.values());
    }

    /**
     * Returns the straight-line distance in metres from currentLocation to the given point, as
     * computed by Location.distanceTo; currentLocation must be set first, as onCreate does.
     */
    public double distanceToPoint(double lat1, double lng1) {

        Location locationB = new Location("point B");

        locationB.setLatitude(lat1);
        locationB.setLongitude(lng1);

        return currentLocation.distanceTo(locationB);
    }

    public final void buildNearMeItems() {

        Map.Entry entry;
        Fix fix;
        Contact contact;
        HashMap items = new HashMap();
        // A fix's getIndex serves as the user id: it looks up the contact and keys the items map,
        // so a later fix with the same index replaces an earlier one.
        Set set = locationStore.getLocationList(true, -1).entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            fix = (Fix) entry.getValue();
            contact = (Contact) contactsById.get(fix.getIndex());
            double distance = distanceToPoint(fix.getLatitude(), fix.getLongitude());

            Bundle bundle = new Bundle();
            bundle.putInt("userId", fix.getIndex());
            bundle.putString("name", contact.getName());
            bundle.putString("lastName", contact.getEmail());
            bundle.putString("number", contact.getAddress());
            bundle.putDouble("distance", distance);
            bundle.putString("accuracy",fix.getSpeed()+"");
            bundle.putString("time", fix.getProvider());
            // When the label is "No Address", the coordinates rounded to three decimals are used
            // instead, e.g. 40.41678 and -3.70379 become "40.417,-3.704".
            bundle.putString("address", fix.getLabel().equals("No Address") ? String.format("%.3f", fix.getLatitude()) + "," + String.format("%.3f", fix.getLongitude()) : fix.getLabel());
            bundle.putString("emailId", contact.getPhone());
            items.put(Integer.valueOf(fix.getIndex()), bundle);
        }

        sortByDistance(items);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.near_me_activity);
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.near_me));

        Intent intent = getIntent();
        // If the extras are missing, both coordinates default to -1, and every distance is then
        // measured from that point.
        double panicLatitude = intent.getDoubleExtra("panicLatitude", -1);
        double panicLongitude = intent.getDoubleExtra("panicLongitude", -1);

        currentLocation = new Location("point A");
        currentLocation.setLatitude(panicLatitude);
        currentLocation.setLongitude(panicLongitude);

        locationStore = AppController.getInstance().getDataProvider();
        contactController = AppController.getInstance().getMemberController();
        // loadContacts must come before buildNearMeItems, which looks contacts up by id, and
        // buildNearMeItems must come before the adapter is built from sortedItems.
        loadContacts();
        buildNearMeItems();
        listView = (ListView) findViewById(ViewIds.list_near_me);
        adapter = new NearMeAdapter(NearMeActivity.this, sortedItems);
        listView.setAdapter(adapter);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's up button finishes the activity, yet every item is reported as
        // handled by returning true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }


}
