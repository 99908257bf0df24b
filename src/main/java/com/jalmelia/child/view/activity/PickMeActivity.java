/*
 * Lets the user choose family members to receive a pickup request that carries the location passed
 * in through the intent. onCreate reads that location. loadMembers keeps the eligible contacts in
 * memberMap and marks each one true in selectedMap. buildSortedLocations pairs each member's fix
 * with its distance from the passed location and orders the rows for the list adapter, which also
 * receives selectedMap. The send menu item builds the member and location JSON from members still
 * marked true and uploads both, or shows a toast when none are selected.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiRequests;

import app.adapter.PickMeListAdapter;
import app.database.DataProvider;
import app.model.Contact;
import app.model.Fix;
import app.model.MemberSetting;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import comparator.DistanceComparator;

public class PickMeActivity extends AppCompatActivity {
	public Toolbar toolbar;
	public DataProvider locationTracker;
	public PickMeListAdapter pickMeAdapter;
	/**
	 * Maps contact id to Contact for the eligible members, and decides which fixes appear in the
	 * list.
	 */
	public HashMap memberMap;
	/**
	 * Row bundles in the order DistanceComparator gives them.
	 */
	public List sortedLocations;
	public double latitude;
	public double longitude;
	public Location currentLocation;
	public float speed, accuracy;
	public String address, timeStamp;
	public JSONObject memberJson;
	public JSONObject locationJson;
	public ListView pickMeList;
	public AppPreferences currentUser;
	public MemberController settingsController;
	public MemberSetting panicSettings;
	public JSONArray memberArray, locationArray;
	/**
	 * Maps contact id to Boolean. Every eligible member starts as true, and buildMemberJson sends
	 * only those entries still true.
	 */
	public HashMap selectedMap;
	public String lastUpdate;




	/**
	 * Fetches the contacts for the family id held in preferences, drops some, and fills memberMap
	 * and selectedMap from the rest. Removal goes through the iterator because removing through
	 * the list inside this loop would throw ConcurrentModificationException.
	 */
	public final void loadMembers() {

		Contact contact;
		memberMap = new HashMap();
		AppPreferences preferences = AppController.getInstance().getAppPreferences();
		List members = settingsController.getContacts(Integer.parseInt(preferences.getFamilyId()), true);
		for (Iterator<Contact> iter = members.iterator(); iter.hasNext(); ) {
			Contact tmp = iter.next();
			// Contacts with age -1 or rank 1 are left out of the pickup list.
			if (tmp.getAge() == -1 || tmp.getRank() == 1)
				iter.remove();
		}
		final int length = members.size();
		// Sized to the count left after filtering: e.g. 3 remaining contacts give 3 entries, all
		// true.
		selectedMap = new HashMap(length);
		for (int i = 0; i < length; i++) {
			contact = (Contact) members.get(i);
			memberMap.put(contact.getId(), contact);
			selectedMap.put(contact.getId(), true);
		}
	}

	/**
	 * Packs the intent's fix into one JSON object inside a new single-element locationArray, with
	 * high_accuracy and type sent as fixed values. If put throws, the stack trace is printed and
	 * locationArray keeps its earlier value, which is null on a first failure.
	 */
	public void buildLocationJson() {
		try {
			locationJson = new JSONObject();
			// Adding data to the json object
			locationJson.put("address", address);
			locationJson.put("latitude", latitude);
			locationJson.put("longitude", longitude);
			locationJson.put("speed", speed);
			locationJson.put("accuracy", accuracy);
			locationJson.put("timestamp", timeStamp);
			locationJson.put("high_accuracy", 2);
			locationJson.put("type", 4);
			locationArray = new JSONArray();
			locationArray.put(locationJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds memberArray with one object for each contact whose selectedMap entry is true, in
	 * HashMap iteration order rather than list order. The Boolean unboxing needs a selectedMap
	 * entry for every memberMap key, which loadMembers provides by filling both maps in the same
	 * loop.
	 */
	public void buildMemberJson() {
		try {
			memberArray = new JSONArray();
			Contact contact;
			boolean isSelected;
			for (Iterator<Map.Entry<Integer, Contact>> iterator = memberMap.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry<Integer, Contact> next = iterator.next();
				isSelected = (Boolean) selectedMap.get(next.getKey());
				if (isSelected) {
					contact = next.getValue();
					// Adding data to the json object
					memberJson = new JSONObject();
					memberJson.put("memberid", next.getKey());
					memberJson.put("emailaddress", contact.getPhone());
					memberJson.put("phone_number", contact.getAddress());
					memberArray.put(memberJson);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A TreeMap ordered by DistanceComparator over the same map returns the values in that
	 * comparator's order. Keys the comparator rates as equal merge into one entry, so a result of
	 * 0 would drop a row.
	 */
	public final void sortLocations(HashMap map) {
		DistanceComparator comparator = new DistanceComparator(map);
		Map sorted = new TreeMap(comparator);
		sorted.putAll(map);
		sortedLocations = new ArrayList(sorted.values());
	}

	/**
	 * Measures from currentLocation to the given point with Location.distanceTo, so
	 * currentLocation must already be set, as onCreate does before buildSortedLocations.
	 */
	public double distanceToPoint(double lat, double lon) {
		double distance;
		Location locationPointB = new Location("point B");
		locationPointB.setLatitude(lat);
		locationPointB.setLongitude(lon);
		// Result is in meters; point A is the device fix the dashboard hands in the intent.
		distance = currentLocation.distanceTo(locationPointB); // in meters

		return distance;
	}

	/**
	 * Takes every fix from the data provider and keeps only those whose index is in memberMap.
	 * Each kept fix becomes a Bundle of id, contact fields, last-update text, distance and
	 * address, and the resulting map goes to sortLocations.
	 */
	public final void buildSortedLocations() {
		List<Fix> locationList;
		Fix fix;
		Contact contact;
		Bundle bundle;
		double distance;
		HashMap thisMap = new HashMap();

		locationList = new ArrayList<Fix>(locationTracker.getLocationList(true, -1).values());
		for (Iterator<Fix> iterator = locationList.iterator(); iterator.hasNext(); ) {
			fix = iterator.next();
			contact = (Contact) memberMap.get(fix.getIndex());
			if (contact != null) {
				distance = distanceToPoint(fix.getLatitude(), fix.getLongitude());
				bundle = new Bundle();
				bundle.putInt("userId", fix.getIndex());
				bundle.putString("email", contact.getPhone());
				bundle.putString("name", contact.getName());
				bundle.putString("lastName", contact.getEmail());
				try {
					// If formatting throws, lastUpdate keeps the value the previous fix set.
					lastUpdate = AppHelper.formatDateTimeAt(fix.getProvider());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null only while no fix has set it, e.g. when the first fix fails to format; the
				// NA text is then shown.
				if (lastUpdate == null) {
					lastUpdate = getString(StringIds.NA);
				}
				bundle.putString("lastUpdate", lastUpdate);
				bundle.putDouble("distance", distance);
				// Child accounts whose setting has mode 0 show the contact's phone field instead
				// of the fix label. The mode is read only for child accounts, so panicSettings
				// must be non-null for them.
				bundle.putString("address", currentUser.getAccountType().equals("child") && panicSettings.getMode() == 0 ? contact.getPhone() : fix.getLabel());
				// Rows are keyed by member id, so a later fix for the same member replaces the
				// earlier one.
				thisMap.put(fix.getIndex(), bundle);
			}
		}
		sortLocations(thisMap);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Reads the location from the intent, with coordinates, speed and accuracy defaulting to -1
	 * when missing. It then loads members and sorted rows before creating the adapter, which needs
	 * sortedLocations and selectedMap to exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.activity_pick_me);

		Intent extras = getIntent();

		toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(getResources().getDrawable(DrawableIds.app_icon));
		getSupportActionBar().setTitle(getString(StringIds.RequestPickup));

		latitude = extras.getDoubleExtra("Latitude", -1);
		longitude = extras.getDoubleExtra("Longitude", -1);
		address = extras.getStringExtra("Address");
		speed = extras.getFloatExtra("speed", -1);
		accuracy = extras.getFloatExtra("accuracy", -1);
		timeStamp = extras.getStringExtra("timeStamp");

		// Point A for every distance in the list.
		currentLocation = new Location("point A");
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);

		locationTracker = AppController.getInstance().getDataProvider();
		settingsController = AppController.getInstance().getMemberController();
		currentUser = AppController.getInstance().getAppPreferences();
		panicSettings = settingsController.getMemberSetting(Integer.parseInt(currentUser.getUserId()));
		// Order matters: buildSortedLocations looks up memberMap, which loadMembers creates.
		loadMembers();
		buildSortedLocations();
		pickMeList = (ListView) findViewById(ViewIds.listview_pickme);
		pickMeAdapter = new PickMeListAdapter(PickMeActivity.this, sortedLocations, selectedMap);
		pickMeList.setAdapter(pickMeAdapter);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(Menu2.menu_pickup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;

		} else if (id == ViewIds.action_send) {
			// Both arrays are rebuilt from the current selection, and a request goes out only when
			// at least one member is selected.
			buildMemberJson();
			buildLocationJson();
			if (memberArray.length() > 0) {
				ApiRequests.sendPickupRequest(PickMeActivity.this, ApiUrls.pickupUrl, memberArray.toString(), locationArray.toString());
			} else {
				Toast.makeText(PickMeActivity.this, getString(StringIds.selectMemberMsg), Toast.LENGTH_LONG).show();
			}
		}
		// Send falls through to the superclass result, while home has already returned true.
		return super.onOptionsItemSelected(item);
	}

}
