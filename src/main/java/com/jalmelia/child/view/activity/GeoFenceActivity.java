/*
 * Lets the user create a new geofence or edit a stored one on a map, then sends it through
 * ApiRequests. onCreate reads the geofenceId extra: -1 selects create mode (mode 0), centred on
 * the last known fix or a fixed fallback point, and any other id selects edit mode (mode 1),
 * loaded from ArrivalManager. The map loads asynchronously, and onMapReady draws the centre marker
 * and radius circle before it wires up the map-click and seek-bar listeners, so taps move the
 * centre and the bar resizes the circle. The centre coordinates and the unsaved-changes flag are
 * static and reach the anonymous listeners through static accessors. Saving starts from the save
 * button or from the back-press confirmation.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.LocationJson;

import api.ApiRequests;

import app.model.Fix;
import model.GeoFenceRecord;

import app.sync.ArrivalManager;

import app.adapter.GeofenceMemberAdapter;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.jalmelia.child.view.widget.DividerItemDecoration;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import tracking.LocationTracker;
import tracking.TrackLocationService;
import tracking.TrackingCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class GeoFenceActivity extends AppCompatActivity implements OnMapReadyCallback {

    public Bitmap markerBitmap = null;
    public GoogleMap googleMap;
    public LatLng centerLatLng;
    public int geofenceId;
    public GeoFenceRecord geofenceRecord;
    public MemberController itemRepository;
    public List settingsItems;
    public RecyclerView settingsList;
    public ArrivalManager dataStore;
    public TrackingCallback locationCallback = null;
    public SeekBar radiusSeekBar;
    /**
     * Static, so the chosen centre is kept outside any one instance. onCreate overwrites it on
     * every start, and 38.0/-97.0 is the fallback when no fix exists.
     */
    public static double latitude = 38.0;
    public static double longitude = -97.0;
    /**
     * 0 for a new fence and 1 for an edit. It is sent to the server request unchanged, and it also
     * decides whether saveGeofence runs the overlap check.
     */
    public int mode;
    public EditText nameEdit;
    public String defaultFenceName;
    public View markerView;
    public CircularImageView userPhotoMarker;
    public TextView shortNameView;
    public Fix currentLocation;
    public ProgressDialog fetchDialog;
    /**
     * In meters. The seek bar maps progress p to p + 150, so the default 500 corresponds to
     * progress 350.
     */
    public int radiusMeters = 500;
    /**
     * Static member-settings map. It is handed to GeofenceMemberAdapter and serialized on save,
     * and onBackPressed swaps in the adapter's static enterExitStates before asking to save.
     */
    public static HashMap fenceSettings;
    /**
     * -1 for a new fence. For an edit it is the stored record's remote id, which is sent with the
     * save request.
     */
    public int remoteId;
    /**
     * The first circle drawn in onMapReady. The map-click handler removes it whenever it is set.
     */
    public Circle defaultCircle = null;
    public EditText searchEdit;

    /**
     * Shown only from onBackPressed. Clearing hasChanges before showing the dialog means a later
     * back press finishes without asking again. Yes saves but leaves the activity open, and No
     * discards the edits and finishes.
     */
    public void showSaveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.saveGeoFenceMsg));
        builder.setPositiveButton(getString(StringIds.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                triggerSave(GeoFenceActivity.this);
            }
        });
        builder.setNegativeButton(getString(StringIds.No), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        hasChanges = false;
        dialog.show();
    }

    /**
     * Request code for the coarse-location permission. It is a final field with a constant
     * initializer, so it can serve as a case label in onRequestPermissionsResult.
     */
    public final int locationRequestCode = 567;

    /**
     * Static unsaved-edit flag. It is set by typing in the name, map clicks, searches and seek-bar
     * moves, and it is read on back press.
     */
    public static boolean hasChanges = false;
    public GeofenceMemberAdapter settingsAdapter;

    @Override
    public void onBackPressed() {
        // With unsaved edits, take the adapter's static enter/exit states as the settings to save
        // and then ask the user; otherwise leave directly.
        if (hasChanges) {
            fenceSettings = GeofenceMemberAdapter.enterExitStates;
            showSaveConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Requests the map only when none is held yet; the result arrives in onMapReady.
     */
    public final void loadMap() {
        if (googleMap == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(ViewIds.map_create_geofence);
            mapFragment.getMapAsync(this);

        }
    }

    /**
     * Sends the fence to ApiUrls.geofenceUrl. In create mode it first asks
     * AppHelper.isInsideGeofence about the chosen centre and radius, and on true it only shows a
     * toast. An empty name is filled with the GeoFence_on text plus defaultFenceName before
     * sending.
     */
    public final void saveGeofence() {

        if (mode == 0 && AppHelper.isInsideGeofence(latitude, longitude, radiusMeters)) {
            Toast.makeText(this, getString(StringIds.same_geofence_msg), Toast.LENGTH_LONG).show();
        } else {

            if (nameEdit.getText().toString().isEmpty() || nameEdit.getText().toString().length() <= 0) {
                nameEdit.setText(getString(StringIds.GeoFence_on) + " " + defaultFenceName);
            }

            String json = LocationJson.geofenceToJson(fenceSettings);
            // When the settings serialize to an empty string, nothing is sent and nothing is
            // shown.
            if (json.length() > 0) {
                ApiRequests.sendGeoFenceInfo(0, ApiUrls.geofenceUrl, this, nameEdit.getText().toString(), latitude, longitude, radiusMeters, fenceSettings, mode, json, remoteId);
            }

        }
    }

    /**
     * Renders a drawable resource at its intrinsic size into an ARGB_8888 bitmap, so it can be
     * used as a map marker icon.
     */
    public static Bitmap createMarkerBitmap(Context context, int drawable) {
        // create a drawable and bitmap object
        Drawable mDrawable = ContextCompat.getDrawable(context, drawable);
        Bitmap mBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // create a canvas to draw the bitmap later
        Canvas mCanvas = new Canvas(mBitmap);
        mDrawable.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        mDrawable.draw(mCanvas);
        return mBitmap;
    }

    /**
     * Static accessors for the shared centre, used by the map-click handler and the location
     * callback.
     */
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLatitude(double latitude) {
        GeoFenceActivity.latitude = latitude;
    }

    public static void setLongitude(double longitude) {
        GeoFenceActivity.longitude = longitude;
    }

    public MarkerOptions markerOptions;

    /**
     * Static accessors that take the instance explicitly. The anonymous listeners below reach the
     * marker, circle and radius through them.
     */
    public static MarkerOptions getMarkerOptions(GeoFenceActivity geoFenceActivity) {
        return geoFenceActivity.markerOptions;
    }

    public Marker centerMarker;

    public static Marker getCenterMarker(GeoFenceActivity geoFenceActivity) {
        return geoFenceActivity.centerMarker;
    }

    public Circle fenceCircle;

    public static Circle getFenceCircle(GeoFenceActivity geoFenceActivity) {
        return geoFenceActivity.fenceCircle;
    }

    public static int getRadiusMeters(GeoFenceActivity geoFenceActivity) {
        return geoFenceActivity.radiusMeters;
    }

    public static Circle getDefaultCircle(GeoFenceActivity geoFenceActivity) {
        return geoFenceActivity.defaultCircle;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /* setters */
    public static void setFenceCircle(GeoFenceActivity geoFenceActivity, Circle fenceCircle) {
        geoFenceActivity.fenceCircle = fenceCircle;
    }

    public static void setCenterMarker(GeoFenceActivity geoFenceActivity, Marker centerMarker) {
        geoFenceActivity.centerMarker = centerMarker;
    }

    public static void setRadiusMeters(GeoFenceActivity geoFenceActivity, int radiusMeters) {
        geoFenceActivity.radiusMeters = radiusMeters;
    }

    /**
     * Shared entry point for the save button and the Yes button of the confirm dialog.
     */
    public static void triggerSave(GeoFenceActivity geoFenceActivity) {
        geoFenceActivity.saveGeofence();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_create_geofence);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        markerView = inflater.inflate(Layout.custom_marker_layout, null);
        userPhotoMarker = markerView.findViewById(ViewIds.im_userPhoto_marker);
        shortNameView = markerView.findViewById(ViewIds.tv_short_name);
        nameEdit = findViewById(ViewIds.et_geofence_name);
        settingsList = findViewById(ViewIds.list_geo_settings);
        radiusSeekBar = findViewById(ViewIds.seekbar_radius);
        markerOptions = new MarkerOptions();
        // Built once and reused as the icon for every centre marker drawn later.
        markerBitmap = createMarkerBitmap(GeoFenceActivity.this, DrawableIds.marker_drawable);
        itemRepository = AppController.getInstance().getMemberController();
        dataStore = AppController.getInstance().getArrivalManager();
        searchEdit = (EditText) findViewById(ViewIds.search_text);
        // Pressing the keyboard's search action runs the same geocoding search as onMapSearch.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onMapSearch(null);
                    handled = true;
                }
                return handled;
            }
        });

        // If the suffix cannot be obtained, the error is only printed and defaultFenceName stays
        // null.
        try {
            defaultFenceName = AppController.getFenceNameSuffix();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView saveBtn = (TextView) findViewById(ViewIds.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                triggerSave(GeoFenceActivity.this);
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change marks the fence as edited, including the setText call in edit mode.
                hasChanges = true;
            }
        });


        // Initializes the Maps SDK so that BitmapDescriptorFactory and CameraUpdateFactory can be
        // used.
        MapsInitializer.initialize(getApplicationContext());

        Intent startIntent = getIntent();
        // -1 is the create signal sent by the list screen's add button; a tapped list item passes
        // its stored id instead.
        geofenceId = startIntent.getIntExtra("geofenceId", -1);
        if (geofenceId == -1) {
            mode = 0;
            remoteId = -1;
            // A new fence starts with a fresh, empty settings map, and AppController.lastLocation
            // supplies the starting centre when present.
            fenceSettings = new HashMap();
            currentLocation = AppController.lastLocation;
            if (currentLocation != null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            } else {
                latitude = 38.0;
                longitude = -97.0;
            }
        } else {
            mode = 1;
            geofenceRecord = dataStore.getGeofence(geofenceId);
            // The stored remote id is text, and Integer.parseInt throws if it is not numeric.
            remoteId = Integer.parseInt(geofenceRecord.getRemoteId());
            fenceSettings = geofenceRecord.getSettings();
            latitude = geofenceRecord.getLatitude();
            longitude = geofenceRecord.getLongitude();
            radiusMeters = geofenceRecord.getRadius();
            nameEdit.setText(geofenceRecord.getName());
            nameEdit.setSelection(geofenceRecord.getName().length());
            // Resets the flag because the setText just above fired the TextWatcher and set it to
            // true.
            hasChanges = false;
        }
        if (mode == 0) {
            // The listener that maps progress to radius (progress + 150) is attached later, in
            // onMapReady, so this call does not change radiusMeters.
            radiusSeekBar.setProgress(350);
        }

        if (mode == 1) {
            // Inverse of the listener's mapping: a stored radius of 800 m gives progress 650,
            // which maps back to 800.
            radiusSeekBar.setProgress(radiusMeters - 150);
        }

        // Loads the members of the current family, using the family id parsed from the
        // preferences.
        settingsItems = itemRepository.getMembers(Integer.parseInt(AppController.getInstance().getPreferences().getFamilyId()), false);
        // A new fence starts with its own map; a stored fence without settings gets one here.
        if (fenceSettings == null) {
            fenceSettings = new HashMap();
        }
        settingsList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(DrawableIds.line_divider)));
        LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
        lLayout.setOrientation(LinearLayoutManager.VERTICAL);
        settingsList.setLayoutManager(lLayout);
        settingsList.setHasFixedSize(true);
        // The adapter receives this same fenceSettings map, together with the fence id.
        settingsAdapter = new GeofenceMemberAdapter(GeoFenceActivity.this, settingsItems, fenceSettings, geofenceId);
        settingsList.setAdapter(settingsAdapter);

        try {
            // Failures while finding the map fragment are only printed, and the screen then stays
            // without a map.
            loadMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the my-location layer off; a SecurityException from a missing permission is caught
        // and printed.
        if (googleMap != null) {
            try {
                googleMap.setMyLocationEnabled(false);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Geocodes the search text and takes only the first match. The centre moves there, the radius
     * resets to 500 m, and the map is cleared and redrawn with a draggable marker and a new
     * circle. That circle becomes fenceCircle, so the seek bar resizes it. An empty result list,
     * or a map that is not ready yet, throws inside the try and is only printed.
     */
    public void onMapSearch(View view) {
        String location = searchEdit.getText().toString();

        // Blank input shows a toast and leaves the map untouched.
        if (location == null || location.equals("")) {
            Toast.makeText(this, "Please enter address to search", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            Geocoder coder = new Geocoder(this);
            List<Address> address = null;

            address = coder.getFromLocationName(location, 1);

            Address loc = address.get(0);
            final LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            radiusMeters = 500;
            googleMap.clear();
            hasChanges = true;
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            centerMarker = googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
            fenceCircle = googleMap.addCircle(new CircleOptions().center(latLng).radius(radiusMeters).strokeWidth(2.0F).strokeColor(getResources().getColor(ColorIds.colorPrimaryDark)).fillColor(getResources().getColor(ColorIds.LightcolorPrimary)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.7F));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow hides the keyboard and then follows the back-press path,
        // including the save prompt.
        if (item.getItemId() == android.R.id.home) {
            AppHelper.hideKeyboard(this);
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case locationRequestCode:
                // If granted, start tracking with the callback when it exists. If denied, close
                // any open fetch progress dialog and tell the user.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Tracking starts here only once onMapReady has created locationCallback;
                    // otherwise onMapReady starts it.
                    if (locationCallback != null) {
                        new TrackLocationService().start(this, new LocationTracker(locationCallback));
                    }

                } else {
                    if (fetchDialog != null) fetchDialog.dismiss();
                    Toast.makeText(this, getString(StringIds.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is wanted only for a new fence (geofenceId -1) when there is no last known fix
        // and location is enabled.
        if (AppController.lastLocation == null && AppHelper.isLocationEnabled(this) && geofenceId == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // When the system would show a rationale, the permission is requested
                    // directly. Otherwise the app's own confirm dialog is shown first and requests
                    // the permission on confirm.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestCode);
                    } else {
                        AppHelper.showConfirmDialog(GeoFenceActivity.this, getString(StringIds.location_Permission_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestCode);
                            }
                        }, null);
                    }
                } else if (locationCallback != null) {
                    new TrackLocationService().start(this, new LocationTracker(locationCallback));
                }
            } else if (locationCallback != null) {
                new TrackLocationService().start(this, new LocationTracker(locationCallback));
            }
        }
    }

    /**
     * Draws the starting marker and circle at the current centre and zooms to 13.7. It then
     * attaches the map-click and seek-bar listeners and, for a new fence with no known fix, sets
     * up live location tracking.
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        if (googleMap == null) {
            Toast.makeText(getApplicationContext(), getString(StringIds.loadMapError), Toast.LENGTH_SHORT).show();
            return;
        }
        // 1 is GoogleMap.MAP_TYPE_NORMAL.
        googleMap.setMapType(1);
        try {
            googleMap.setMyLocationEnabled(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        // The shared markerOptions instance is mutated here and reused later by onLocationSaved.
        centerMarker = googleMap.addMarker(markerOptions.position(new LatLng(latitude, longitude)).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
        ((TextView) findViewById(ViewIds.radius)).setText(radiusMeters + " M");

        /** add circle using lat/lon */
        fenceCircle = googleMap.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(radiusMeters)
                .strokeWidth(2.0f).strokeColor(getResources().getColor(ColorIds.colorPrimaryDark))
                .fillColor(getResources().getColor(ColorIds.LightcolorPrimary)));

        // Keeps the first circle so the map click handler can call remove() on it whenever it is
        // non-null.
        defaultCircle = fenceCircle;
        // A tap moves the centre. Everything on the map is cleared and the static coordinates are
        // updated. A new circle at the current radius and a new marker are then drawn, and both
        // are stored so the seek bar keeps resizing the latest circle.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // clear previous maker and circles
                googleMap.clear();
                hasChanges = true;
                // update global latitude and longitude to latLng
                setLatitude(latLng.latitude);
                setLongitude(latLng.longitude);

                if (getDefaultCircle(GeoFenceActivity.this) != null)
                    getDefaultCircle(GeoFenceActivity.this).remove();


                // show a circle at click location
                setFenceCircle(GeoFenceActivity.this, googleMap.addCircle(new CircleOptions().strokeColor(getResources().getColor(ColorIds.colorPrimaryDark))
                        .fillColor(getResources().getColor(ColorIds.LightcolorPrimary)).center(latLng)
                        .radius(GeoFenceActivity.getRadiusMeters(GeoFenceActivity.this)).strokeWidth(2.0f)));
                // Unlike the first marker and the search marker, this marker is not draggable.
                setCenterMarker(GeoFenceActivity.this, googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))));
                getCenterMarker(GeoFenceActivity.this).showInfoWindow();
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(getCenterMarker(GeoFenceActivity.this).getPosition()));
            }
        });
        centerMarker.showInfoWindow();
        centerLatLng = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 13.7F));
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hasChanges = true;
                // the radius is the seek bar progress plus 150 meters
                setRadiusMeters(GeoFenceActivity.this, progress + 150);
                ((TextView) findViewById(ViewIds.radius)).setText(GeoFenceActivity.getRadiusMeters(GeoFenceActivity.this) + " M");
                getFenceCircle(GeoFenceActivity.this).setFillColor(getResources().getColor(ColorIds.LightcolorPrimary));
                // Resizes whichever circle was drawn last; for example, progress 350 gives 500 m
                // and the label shows "500 M".
                getFenceCircle(GeoFenceActivity.this).setRadius(GeoFenceActivity.getRadiusMeters(GeoFenceActivity.this));
                getCenterMarker(GeoFenceActivity.this).showInfoWindow();
            }
        });

        // Same condition as in onResume: only a new fence without a known fix waits for a live
        // location. The wait happens behind a progress dialog kept in fetchDialog, so a permission
        // denial can close it.
        if (AppController.lastLocation == null && AppHelper.isLocationEnabled(this) && geofenceId == -1) {
            final ProgressDialog dialog = fetchDialog = AppHelper.showProgressDialog(this, getString(StringIds.fetch_current_address));
            locationCallback = new TrackingCallback() {
                @Override
                public void onStatusChanged(String status, boolean gpsEnabled) {
                    // A status change only closes the progress dialog; the centre stays where it
                    // was.
                    dialog.dismiss();
                }

                @Override
                public void onLocationSaved(Fix currentLocation) {
                    // The first fix becomes the centre. The map is cleared and redrawn there with
                    // a non-draggable marker at the current radius.
                    setLatitude(currentLocation.getLatitude());
                    setLongitude(currentLocation.getLongitude());
                    dialog.dismiss();
                    googleMap.clear();
                    setCenterMarker(GeoFenceActivity.this, googleMap.addMarker(getMarkerOptions(GeoFenceActivity.this).position(new LatLng(getLatitude(), getLongitude())).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))));
                    setFenceCircle(GeoFenceActivity.this, googleMap.addCircle(new CircleOptions().center(new LatLng(getLatitude(), getLongitude())).radius(getRadiusMeters(GeoFenceActivity.this)).strokeWidth(2.0f).strokeColor(getResources().getColor(ColorIds.colorPrimaryDark)).fillColor(getResources().getColor(ColorIds.LightcolorPrimary))));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getLatitude(), getLongitude()), 13.7f));
                }
            };
            // onResume ran before the map was ready, so tracking starts here once permitted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                new TrackLocationService().start(this, new LocationTracker(locationCallback));
            }
        }
    }

}
