/*
 * Lists the stored geofences from ArrivalManager and is where they are created, edited and
 * deleted. Only a user whose type is "parent" can act on them. A tap opens GeoFenceActivity with
 * the fence id for editing, and a long press asks to delete the fence. The floating button opens
 * GeoFenceActivity with -1 for a new fence while fewer than five exist. onResume reloads the list
 * from the store each time, so changes made in GeoFenceActivity appear when the user returns.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import api.ApiRequests;

import app.model.NearbyUsers;

import app.adapter.GeofenceListAdapter;

import app.sync.ArrivalManager;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GeoFenceListActivity extends AppCompatActivity {

    public ListView listView;
    public ArrivalManager dataStore;
    public TextView emptyView;
    public FloatingActionButton addButton;
    public GeofenceListAdapter geofenceAdapter;
    public List geofences;
    public AppPreferences userSession;
    public ImageView backButton;

    /**
     * Static accessors that take the instance explicitly.
     */
    public static GeofenceListAdapter getGeofenceAdapter(GeoFenceListActivity activity) {
        return activity.geofenceAdapter;
    }

    public static List getGeofences(GeoFenceListActivity activity) {
        return activity.geofences;
    }

    public static AppPreferences getUserSession(GeoFenceListActivity activity) {
        return activity.userSession;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_geo_fence_list);
        listView = (ListView) findViewById(ViewIds.listview_geofence);
        userSession = AppController.getInstance().getPreferences();
        dataStore = AppController.getInstance().getArrivalManager();
        emptyView = (TextView) findViewById(ViewIds.tv_no_geofence);
        addButton = (FloatingActionButton) findViewById(ViewIds.add_geo);

        backButton = (ImageView) findViewById(ViewIds.back);
        backButton.setOnClickListener(view -> onBackClicked(view));

        // Initial load; onResume reloads the list and also sets the empty view's visibility.
        geofences = dataStore.getGeofences();
        geofenceAdapter = new GeofenceListAdapter(GeoFenceListActivity.this, geofences);

        listView.setAdapter(geofenceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NearbyUsers fence = (NearbyUsers) geofences.get(i);
                // Non-parents can browse the list, but a tap does nothing.
                if (userSession.getUserType().equals("parent")) {
                    Intent geofenceIntent = new Intent(GeoFenceListActivity.this, GeoFenceActivity.class);
                    geofenceIntent.putExtra("geofenceId", fence.getId());
                    startActivity(geofenceIntent);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // An empty settings map and an empty JSON object, so a delete sends no member
                // settings.
                final HashMap<Integer, Integer> statusMap = new HashMap<Integer, Integer>();

                final JSONObject params = new JSONObject();
                final NearbyUsers fence = (NearbyUsers) geofences.get(i);

                AlertDialog.Builder builder = new AlertDialog.Builder(GeoFenceListActivity.this);
                builder.setMessage(getString(StringIds.DeleteGeoFenceMsg) + " " + fence.getName() + " ?");
                builder.setPositiveButton(getString(StringIds.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NearbyUsers fence1 = (NearbyUsers) geofences.get(i);

                        // Delete request: mode 2 with zero coordinates and radius, the serialized
                        // empty object "{}" as settings, and the fence's id as the last argument.
                        // The row is removed from the adapter right away, without waiting for the
                        // server.
                        ApiRequests.sendGeoFenceInfo(0, ApiUrls.geofenceUrl, GeoFenceListActivity.this, fence1.getName(), 0.0, 0.0, 0, statusMap, 2, params.toString(), fence1.getId());
                        geofenceAdapter.items.remove(i);
                        geofenceAdapter.notifyDataSetChanged();
                        // Removing the last fence shows the empty view.
                        if (geofenceAdapter.items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                builder.setNegativeButton(getString(StringIds.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });
                // Only parents see the dialog. Returning true consumes the long press either way,
                // so no item click follows.
                if (userSession.getUserType().equals("parent")) {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                return true;
            }
        });

        addButton.setOnClickListener(view -> onAddClicked(view));

    }

    @Override
    public void onResume() {
        super.onResume();
        geofences = dataStore.getGeofences();
        // An empty store shows the empty text; INVISIBLE hides it but keeps its layout space.
        if (geofences.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        if (geofenceAdapter != null) {
            // Points the adapter at the freshly loaded list before refreshing it.
            geofenceAdapter.items = geofences;
            geofenceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == ViewIds.action_addgeofence) {
            return true;
        }
        // Home finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Non-parents get no response. With five or more stored fences an alert blocks creation;
     * otherwise GeoFenceActivity opens with geofenceId -1, its create-mode signal.
     */
    private void onAddClicked(View view) {
        if (AppController.getInstance().getPreferences().getUserType().equals("parent")) {

            if (dataStore.getGeofenceCount() >= 5) {
                AlertDialogHelper alertDialog = new AlertDialogHelper(GeoFenceListActivity.this, 0);
                alertDialog.showAlert(getString(StringIds.Alert), getString(StringIds.NoMoreGeoFence));
            } else {
                Intent geofenceIntent = new Intent(GeoFenceListActivity.this, GeoFenceActivity.class);
                geofenceIntent.putExtra("geofenceId", -1);
                startActivity(geofenceIntent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /**
         * Inflate the menu; this adds items to the action bar if it is present.
         * Only parents get the menu for creating geofences.
         */
        if (AppController.getInstance().getPreferences().getUserType().equals("parent")) {
            getMenuInflater().inflate(Menu2.menu_geo_fence_list, menu);
        }
        return true;
    }

}
