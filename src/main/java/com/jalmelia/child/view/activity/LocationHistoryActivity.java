/*
 * Lets a user step through one member's stored location records day by day on a map. onCreate
 * finds the views, reads the member id from the intent, fills the sliding list from PlaceManager
 * and requests the map. onMapReady then wires the day, list and seek-bar listeners and calls
 * loadLocationsForDate, which queries a one-day window and hands the records to plotLocations.
 * plotLocations draws lines and markers into the markers list, one slot per record holding a
 * Marker or null, so a seek-bar position indexes routeLocations and markers together; selectMarker
 * then hides the marker being left and shows the new one. The fields day, month and year (month
 * counted from 1) are the shared selected date that every date control rewrites before reloading,
 * and the day buttons, date label and menu item open PremiumActivity unless getPremium() or
 * getTrial() returns 1.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.SlidingLayer;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.sync.PlaceManager;
import app.database.DataProvider;
import app.model.Contact;
import app.model.Fix;
import app.adapter.LocationHistoryAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows one member's stored fixes for a chosen day on a map, with a seek bar that steps through
 * them and a sliding list of recent fixes. The map arrives through onMapReady(), so everything that draws
 * waits for it.
 */
public class LocationHistoryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, OnMapReadyCallback {

    public ImageView mapTypeButton, myLocationButton;
    public GoogleMap map;
    public TextView timeLabel,dateLabel,noHistoryText;
    public SeekBar seekBar;
    public Contact childProfile;
    public ImageView previousDayButton,nextDayButton;
    public RelativeLayout previousDayLayout,nextDayLayout;
    /**
     * True while the sliding layer is open; onBackPressed and the history menu item then close it
     * instead of leaving or reopening.
     */
    public boolean panelOpen = false;
    /**
     * Slots line up with routeLocations: each holds a Marker, or null for a record folded into a
     * stay marker. On a reload, the slots and the map are cleared only when slots were left from
     * the previous day.
     */
    public List markers = new ArrayList<>();
    /**
     * Selected date with month 1 to 12, while Calendar months run 0 to 11, so every Calendar call
     * here subtracts or adds 1.
     */
    public int day,month,year;
    /**
     * Set by refreshDateLabel and the day buttons; the date picker's cancel listener reads it back
     * to undo changes to day, month and year.
     */
    public Date selectedDate;
    public DataProvider locationStore;
    public MemberController childRepository;
    public AppPreferences userAccount;
    public ListView locationListView;
    public SlidingLayer slidingLayer;
    public Toolbar toolbar;
    public PlaceManager locationRepository;
    public SimpleDateFormat dateTimeFormat;
    /**
     * routeLocations holds the shown day's records and drives the map and seek bar; dayLocations
     * feeds the sliding list and is queried only once, in onCreate.
     */
    public List<Fix> routeLocations = null,dayLocations = null;
    public LocationHistoryAdapter locationAdapter = null;
    public DisplayMetrics displayMetrics;
    /**
     * Member id from the intent extra, -1 when absent; passed to getMember and to every record
     * query.
     */
    public int userId,pageStep = 1;
    /**
     * Stays true until showMyLocation or onRequestPermissionsResult clears it; onResume turns the
     * my-location layer on only after that.
     */
    public boolean permissionPending = true;
    public boolean satelliteMode = true;

    /**
     * Decoded in setupClickListeners; addLocationMarker uses the default pin for type -1, purple
     * for type 0 and green for type 1.
     */
    public Bitmap defaultPinBitmap;
    public Bitmap purplePinBitmap;
    public Bitmap greenPinBitmap;

    /**
     * lastSelectedIndex and selectedIndex are seek-bar positions into markers and routeLocations.
     * segmentStart and segmentEnd keep the slot range of the last stay marker that plotLocations
     * built, and nothing resets them between days.
     */
    public int lastSelectedIndex = 0 , selectedIndex = 0, markerProgress = 0, segmentStart = -1,segmentEnd = -1;
    public HashMap markerCache = new HashMap();
    public boolean unusedFlag = false;
    public Marker selectedMarker = null, previousMarker = null;
    public int unusedCounter = 0;



    public LocationHistoryActivity() {

    }

    /**
     * Adds one marker. Type -1 uses the visible default pin, type 0 a purple pin that stays hidden
     * until selected, and type 1 a visible green pin; any other type adds nothing. Without segment
     * text the marker is appended to markers. With it, the marker replaces slot startIndex and
     * slot endIndex is set to null. The last parameter is not read.
     */
    public void addLocationMarker(LatLng center,String title,String snippet,int type,int startIndex,int endIndex,boolean hasSegmentText,int current) {

        Marker marker = null;
        MarkerOptions options = null;


        if(type == -1){
            options = new MarkerOptions().position(center).title(title).snippet(snippet);
            options.icon(BitmapDescriptorFactory.fromBitmap(defaultPinBitmap));
            options.visible(true);
            marker = map.addMarker(options);
        }
        else if(type == 0){
            options = new MarkerOptions().position(center).title(title).snippet(snippet);
            options.icon(BitmapDescriptorFactory.fromBitmap(purplePinBitmap));
            options.visible(false);
            marker = map.addMarker(options);
        }
        else if(type == 1){
            options = new MarkerOptions().position(center).title(title).snippet(snippet);
            options.icon(BitmapDescriptorFactory.fromBitmap(greenPinBitmap));
            options.visible(true);
            marker = map.addMarker(options);
        }

        // A marker is stored only when one of the three types matched.
        if(marker != null) {
            if (hasSegmentText) {

                try {
                    // set() needs both slots to exist already. An index past the end throws
                    // IndexOutOfBoundsException, which is logged after any set that already
                    // succeeded.
                    markers.set(startIndex, marker);
                    markers.set(endIndex, null);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException exx) {
                    exx.printStackTrace();
                } catch (Exception ernx) {
                    ernx.printStackTrace();
                }

            } else {
                markers.add(marker);
            }
        }
    }

    /**
     * Draws the records and returns the index of the record whose timestamp equals
     * selectedLocation's, or -1 when none does or selectedLocation is null; a single record
     * returns 0. The list click uses the returned index as the marker slot and the seek-bar
     * position. At the end the seek bar max is set to the last record index.
     */
    public final int plotLocations(List<Fix> locations,Fix selectedLocation){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int pos;
        // A single record has no bounds to fit, so it gets one visible default pin and a fixed
        // zoom of 15 centred on it.
        if (locations.size() == 1) {
            Fix fix = locations.get(0);
            LatLng position = new LatLng(fix.getLatitude(), fix.getLongitude());
            String time = AppHelper.formatDateTimeAt(fix.getTimestamp());
            // Speed is multiplied by 2.24 and printed with two decimals as mph, so a speed of 10
            // reads 22.40 mph; Locale.ENGLISH keeps a dot as the decimal mark.
            String str = getString(StringIds.Accuracy) + " " + String.valueOf(fix.getAccuracy()) + " " + getString(StringIds.meters) + " " + getString(StringIds.Speed) + ": " + String.format(Locale.ENGLISH, "%.2f", fix.getSpeed() * 2.24d) + " mph";
            addLocationMarker(position, time, str, -1, this.segmentStart, this.segmentEnd, false, -1);
            CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
            cameraPosition.zoom(15.0f);
            cameraPosition.target(position);
            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
            pos = 0;
        } else {
            String logtime = "";
            // pos stays -1 unless some record matches selectedLocation.
            pos = -1;
            String logtime3 = "";
            Fix from = null;
            // Fixes that share a place key are grouped into one marker whose title spans the stay
            int segmentOpen = 0;
            // segmentOpen, declared above, is 1 from the start of a run of equal place keys until
            // that stay's marker is added, and 0 otherwise.
            for (int i = 0; i < locations.size(); i++) {
                Fix next = locations.get(i);
                // from tracks the first record of the run that the previous record belongs to, and
                // moves to record i-1 only when that record's place key differs from from's. For
                // keys A, A, B it stays on record 0 at i = 1 and at i = 2.
                if (i != 0) {
                    int idx = i - 1;
                    if (!((Fix) locations.get(idx)).getPlaceKey().equals(from.getPlaceKey())) {
                        from = (Fix) locations.get(idx);
                    }
                } else {
                    from = (Fix) locations.get(i);
                }
                // Timestamps are compared as strings, so a match needs identical text.
                if (selectedLocation != null && selectedLocation.getTimestamp().equals(next.getTimestamp())) {
                    pos = i;
                }
                LatLng latlngFrom = new LatLng(from.getLatitude(), from.getLongitude());
                LatLng latlngTo = new LatLng(next.getLatitude(), next.getLongitude());
                // Draw a line between fixes at different places
                if (!from.getPlaceKey().equals(next.getPlaceKey())) {
                    // The line starts at from, the first record of the previous run, so a record
                    // after a stay is joined to where the stay began.
                    PolylineOptions options = new PolylineOptions().geodesic(true).color(-65536).width(4.0f).add(latlngFrom).add(latlngTo);
                    this.map.addPolyline(options);
                }
                String time2 = AppHelper.formatDateTimeAt(next.getTimestamp());
                String str2 = getString(StringIds.Accuracy) + " " + String.valueOf(next.getAccuracy()) + " " + getString(StringIds.meters) + " " + getString(StringIds.Speed) + ": " + String.format(Locale.ENGLISH, "%.2f", next.getSpeed() * 2.24d) + " mph";
                // A first record whose key differs from the second record's gets a visible default
                // pin of its own.
                if (i == 0 && locations.size() > 1 && !next.getPlaceKey().equals(((Fix) locations.get(1)).getPlaceKey())) {
                    addLocationMarker(latlngTo, time2, str2, -1, this.segmentStart, this.segmentEnd, false, i);
                } else if (i != 0 || locations.size() <= 1 || !next.getPlaceKey().equals(((Fix) locations.get(1)).getPlaceKey())) {
                    if (from.getPlaceKey().equals(next.getPlaceKey())) {
                        // A stay opens when no stay is open, or while from is still the day's
                        // first record. Its title begins with from's time, with the From string
                        // put in place of the first "at".
                        if (segmentOpen == 0 || from.getTimestamp().equals(((Fix) locations.get(0)).getTimestamp())) {
                            logtime = AppHelper.formatDateTimeAt(from.getTimestamp());
                            if (i == 0) {
                                // segmentStart is the slot of the stay's first record: 0 for a
                                // stay at the start of the day, otherwise i - 1.
                                this.segmentStart = 0;
                            } else {
                                this.segmentStart = i - 1;
                            }
                            try {
                                // With no "at" in the text, indexOf gives -1 and substring throws;
                                // the exception is logged and the plain formatted time is kept.
                                logtime = logtime.substring(0, logtime.indexOf("at")) + getString(StringIds.From) + logtime.substring(logtime.indexOf("at") + 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            segmentOpen = 1;
                        }
                        if (segmentOpen != 0) {
                            // Each later record of the stay gets a null slot, and logtime3 is
                            // rebuilt from the latest record, so the title ends at the last time
                            // seen.
                            logtime3 = AppHelper.formatDateTimeAt(next.getTimestamp());
                            this.markers.add(null);
                            try {
                                logtime3 = " " + getString(StringIds.to) + logtime3.substring(logtime3.indexOf("at") + 2);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // The stay closes when the key changes or the last record is reached.
                    // segmentEnd is the stay's last record: i - 1 after a key change, i at the end
                    // of the day.
                    if (segmentOpen != 0 && (!from.getPlaceKey().equals(next.getPlaceKey()) || i == locations.size() - 1)) {
                        if (i == locations.size() - 1) {
                            this.segmentEnd = i;
                        } else {
                            this.segmentEnd = i - 1;
                        }
                        String segmentTimeText = logtime + logtime3;
                        LatLng segmentPosition = new LatLng(from.getLatitude(), from.getLongitude());
                        // A stay that starts the day uses the visible default pin. A later stay is
                        // green when it runs to the last record and a hidden purple pin otherwise.
                        // Either way the marker sits at from, the stay's first record.
                        if (this.segmentStart == 0) {
                            addLocationMarker(segmentPosition, segmentTimeText, str2, -1, this.segmentStart, this.segmentEnd, true, i);
                        } else {
                            addLocationMarker(segmentPosition, segmentTimeText, str2, (i == locations.size() - 1 && from.getPlaceKey().equals(next.getPlaceKey())) ? 1 : 0, this.segmentStart, this.segmentEnd, true, i);
                        }
                        // The record that ended the stay also gets its own pin: green when it is
                        // the last record, a hidden purple pin when more follow. When the stay
                        // itself reaches the end, no extra pin is added.
                        if (i == locations.size() - 1 && !from.getPlaceKey().equals(next.getPlaceKey())) {
                            addLocationMarker(latlngTo, time2, str2, 1, this.segmentStart, this.segmentEnd, false, i);
                        } else if (i != locations.size() - 1) {
                            addLocationMarker(latlngTo, time2, str2, 0, this.segmentStart, this.segmentEnd, false, i);
                        }
                        segmentOpen = 0;
                    } else {
                        // Outside any stay the last record gets a green pin. An earlier record
                        // whose next record shares its key gets a null slot, because the stay
                        // starting there sets segmentStart to this slot and replaces the null. Any
                        // other record gets a hidden purple pin.
                        if (i == locations.size() - 1 && segmentOpen == 0) {
                            addLocationMarker(latlngTo, time2, str2, 1, this.segmentStart, this.segmentEnd, false, i);
                        } else if (segmentOpen == 0) {
                            if (next.getPlaceKey().equals(((Fix) locations.get(i + 1)).getPlaceKey())) {
                                this.markers.add(null);
                            } else {
                                addLocationMarker(latlngTo, time2, str2, 0, this.segmentStart, this.segmentEnd, false, i);
                            }
                        }
                    }
                } else {
                    // The first record of a stay that starts the day is appended now, so slot 0
                    // exists when the stay marker later replaces it.
                    addLocationMarker(latlngTo, time2, str2, -1, this.segmentStart, this.segmentEnd, false, i);
                }
                // Only points from the multi-record branch go into the bounds.
                builder.include(latlngTo);
            }
        }
        try {
            // In the single-record branch nothing was included, so build() throws
            // IllegalStateException and only the zoom-15 animation above takes effect.
            LatLngBounds bounds = builder.build();
            DisplayMetrics displayMetrics2 = this.displayMetrics;
            // Fits the bounds into the full width and 75% of the screen height, with 100 dp of
            // padding. At 1080 x 1920 px and density 3 that is 1080 x 1440 with 300 px padding.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, displayMetrics2.widthPixels, (int) (((double) displayMetrics2.heightPixels) * 0.75d), (int) (displayMetrics2.density * 100.0f));
            map.animateCamera(update);
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        // Seek-bar positions run from 0 to size - 1, one per record; a single record gives a max
        // of 0.
        this.seekBar.setMax(locations.size() - 1);
        return pos;
    }

    /**
     * Requests the map only while none is stored; getMapAsync later calls onMapReady on this
     * activity, which finishes the setup.
     */
    public final void initMap() {

        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(ViewIds.map_locationhistory)).getMapAsync(this);
        }
    }
    /**
     * Each seek-bar position becomes the selected record and marker slot.
     */
    public void setupSeekBar(){
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each index changes only while the position is inside its list; a position past
                // the end of one list leaves that index at its old value.
                if (progress < routeLocations.size()) {
                    selectedIndex = progress;
                }
                if (progress < markers.size()) {

                    markerProgress = progress;
                }


                try {
                    // Only drags by the user open the info window and move the camera; a
                    // setProgress call from code selects without moving.
                    if (fromUser) {
                        selectMarker(1);
                    } else {
                        selectMarker(0);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            }
        });
    }
    /**
     * Each day button and the layout around it run the same handler body, so any change has to be
     * made in both copies.
     */
    public final void setupClickListeners() {

        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium or trial accounts may change the day; any other account is sent to
                // PremiumActivity.
                if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {
                    Calendar c = Calendar.getInstance();
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; add(5, 1) rolls
                    // over the end of a month or year.
                    c.set(1, year);
                    c.set(2, month - 1);
                    c.set(5, day);
                    c.add(5, 1);//Move to next Day
                    // The Calendar keeps the current time of day, so when today is shown the next
                    // day is always after now and is refused. From yesterday, the next day is
                    // allowed.
                    if (!new Date(c.getTimeInMillis()).after(new Date(System.currentTimeMillis()))) {
                        selectedDate = new Date(c.getTimeInMillis());
                        year = c.get(1);
                        month = c.get(2) + 1;//Adding 1 as the month is starting from 0
                        day = c.get(5);
                        refreshDateLabel();
                        loadLocationsForDate(day, month, year, null);
                        // selectMarker(0) runs after the reload, which has reset the selection to
                        // 0.
                        selectMarker(0);
                    }
                } else {
                    startActivity(new Intent(LocationHistoryActivity.this, PremiumActivity.class));
                }
            }
        });


        nextDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handler body as the next-day button.
                if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {
                    Calendar c = Calendar.getInstance();
                    c.set(1, year);
                    c.set(2, month - 1);
                    c.set(5, day);
                    c.add(5, 1);//Move to next Day
                    if (!new Date(c.getTimeInMillis()).after(new Date(System.currentTimeMillis()))) {
                        selectedDate = new Date(c.getTimeInMillis());
                        year = c.get(1);
                        month = c.get(2) + 1;//Adding 1 as the month is starting from 0
                        day = c.get(5);
                        refreshDateLabel();
                        loadLocationsForDate(day, month, year, null);
                        selectMarker(0);
                    }
                } else {
                    startActivity(new Intent(LocationHistoryActivity.this, PremiumActivity.class));
                }
            }
        });


        previousDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {

                    Calendar c = Calendar.getInstance();
                    c.set(1, year);
                    c.set(2, month - 1);
                    c.set(5, day);
                    c.add(5, -1);//Move to prev Date

                    // Going back has no lower limit, so the earlier day is always loaded.
                    selectedDate = new Date(c.getTimeInMillis());
                    year = c.get(1);
                    month = c.get(2) + 1;//Adding 1 as the month is starting from 0
                    day = c.get(5);
                    refreshDateLabel();
                    loadLocationsForDate(day, month, year, null);
                    selectMarker(0);
                } else {
                    startActivity(new Intent(LocationHistoryActivity.this, PremiumActivity.class));
                }
            }
        });

        // Same handler body as the previous-day button.
        previousDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {

                    Calendar c = Calendar.getInstance();
                    c.set(1, year);
                    c.set(2, month - 1);
                    c.set(5, day);
                    c.add(5, -1);//Move to prev Date

                    selectedDate = new Date(c.getTimeInMillis());
                    year = c.get(1);
                    month = c.get(2) + 1;//Adding 1 as the month is starting from 0
                    day = c.get(5);
                    refreshDateLabel();
                    loadLocationsForDate(day, month, year, null);
                    selectMarker(0);
                } else {
                    startActivity(new Intent(LocationHistoryActivity.this, PremiumActivity.class));
                }
            }
        });

        locationListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {

                // The tapped entry's day becomes the shown day, even when it differs from the
                // current one, since the list can span 30 days.
                slidingLayer.closeLayer(true);
                panelOpen = false;
                final Fix selectedLocation = dayLocations.get(position);
                Calendar cal = Calendar.getInstance();
                // Timestamps are seconds since the epoch; Calendar needs milliseconds, hence the
                // factor of 1000.
                cal.setTimeInMillis(Long.parseLong(selectedLocation.getTimestamp()) * 1000L);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DATE);
                refreshDateLabel();
                // Reloading with the tapped record returns its index among the day's records, or
                // -1 when it is not found there.
                int selectedIndex = loadLocationsForDate(day, month, year, selectedLocation);
                if (selectedIndex != -1 && selectedIndex < markers.size()) {

                    Marker selectedMarker = (Marker) markers.get(selectedIndex);
                    if (selectedMarker != null) {

                        selectedMarker.setVisible(true);
                        selectedMarker.showInfoWindow();
                        CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
                        cameraPosition.zoom(14.0f);
                        cameraPosition.target(selectedMarker.getPosition());
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
                    } else {
                        // A null slot means the record was folded into a stay. Walking back to the
                        // nearest non-null slot shows the marker before it, such as the stay
                        // marker at the start of its run.
                        for (int j = selectedIndex - 1; j >= 0; j--) {
                            try {
                                if (markers.get(j) != null) {
                                    ((Marker) markers.get(j)).setVisible(true);
                                    ((Marker) markers.get(j)).showInfoWindow();
                                    CameraPosition.Builder cameraPosition2 = new CameraPosition.Builder();
                                    cameraPosition2.zoom(14.0f);
                                    cameraPosition2.target(((Marker) markers.get(j)).getPosition());
                                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition2.build()));
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    setTimeLabel(selectedLocation.getTimestamp());
                    // When the value changes, setProgress fires onProgressChanged with fromUser
                    // false, so selectMarker runs without moving the camera a second time.
                    seekBar.setProgress(selectedIndex);
                }
            }
        });

        // Bitmaps and the seek bar are set up here. onMapReady() calls this before loadLocationsForDate,
        // and plotting needs both.
        defaultPinBitmap = BitmapFactory.decodeResource(getResources(),DrawableIds.icon_geo_pin);
        purplePinBitmap = BitmapFactory.decodeResource(getResources(),DrawableIds.icon_geo_pin_purple);
        greenPinBitmap = BitmapFactory.decodeResource(getResources(),DrawableIds.icon_geo_pin_green);

        // The toolbar is set as the action bar in onCreate; the home-as-up press reaches
        // onBackPressed through onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.geo_history));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // seekBar is first assigned here and not in onCreate, so loadLocationsForDate must not run
        // before this call.
        seekBar = (SeekBar) findViewById(ViewIds.seekbar);
        setupSeekBar();

    }

    //Ask user to change location Settings
    public void showLocationSettingsDialog() {

        // Yes opens the system location source settings; No only dismisses the dialog.
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        alertbuilder.setTitle(getString(StringIds.UseLocation));
        alertbuilder.setMessage(getString(StringIds.UseLocationMsg));
        alertbuilder.setPositiveButton(getString(StringIds.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertbuilder.setNegativeButton(getString(StringIds.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertbuilder.create();
        alert.show();
    }

    /**
     * Each time the panel opens, the size of dayLocations decides whether the list or the empty
     * text is shown.
     */
    public final void showSlidingPanel() {
        this.panelOpen = true;
        if (dayLocations.size() > 0) {
            noHistoryText.setVisibility(View.GONE);
            locationListView.setVisibility(View.VISIBLE);
        }
        else {
            locationListView.setVisibility(View.INVISIBLE);
            noHistoryText.setVisibility(View.VISIBLE);
        }
        slidingLayer.openLayer(true);
    }

    /**
     * Loads a window of 86400 s starting at the seconds value dateToSeconds gives for the day.
     * Selection is reset first so indexes from the previous day are not reused. Old markers are
     * cleared, and map.clear() is called, only when there were any.
     */
    public int loadLocationsForDate(int selectedDay, int selectedMonth, int selectedYear,final Fix selectedLocation) {

        // setProgress(0) can fire the seek-bar listener while the previous day's routeLocations
        // and markers are still in place.
        selectedIndex = 0;
        lastSelectedIndex = 0;
        seekBar.setProgress(0);
        timeLabel.setText("00:00");
        String fromTime1 = AppHelper.dateToSeconds(selectedDay, selectedMonth, selectedYear);
        // The end is 86400 s after the start: a start of 1000000 gives an end of 1086400. Both
        // values are kept as strings for the query.
        String toTime1 = String.valueOf(Long.valueOf(Long.parseLong(fromTime1)).longValue() + 86400L);
        routeLocations = locationRepository.getRecordList(fromTime1, toTime1, userId, 1);
        if (markers.size() > 0) {
            markers.clear();
            map.clear();
        }
        // Returns the match index from plotLocations; every path that does not plot returns -1.
        if (routeLocations != null && routeLocations.size() > 0) {
            return plotLocations(routeLocations,selectedLocation);
        }
        //No stored fixes for this day: fall back to the member's current location if it was recorded on that day
        try {
            // getLocationList(false, -1) is indexed by userId. A missing entry or a timestamp that
            // is not a number throws, is logged, and leads to the -1 return.
            Fix currentPlace = (Fix) locationStore.getLocationList(false, -1).get(this.userId);
            long currentPlaceTime = Long.parseLong(currentPlace.getTimestamp()) * 1000;

            Calendar currentPlaceCal = Calendar.getInstance(Locale.ENGLISH);
            currentPlaceCal.setTimeInMillis(currentPlaceTime);
            // Both sides use dd/MM/yyyy, and date2 pads day and month, so day 5 of month 3 becomes
            // 05/03/ followed by the year. The fields this.day, this.month and this.year are
            // compared, not the method's parameters.
            String date1 = DateFormat.format("dd/MM/yyyy", currentPlaceCal).toString();
            String date2 = ("" + this.day).length() == 1 ? ("0" + this.day) : ("" + this.day);// Adding 0 before the day number in case day number is single digit
            date2 = date2 + "/" + (("" + this.month).length() == 1 ? ("0" + this.month) : ("" + this.month)); // Adding 0 before the month number in case month number is single digit
            date2 = date2 + "/" + this.year;


            if (date1.equals(date2)) {
                // When the query returned a list, adding the current record makes it the only
                // record to plot for the day.
                routeLocations.add(currentPlace);
                // Inserted at the front so the list shows it first, unless an earlier load already did.
                if (dayLocations.isEmpty() || !currentPlace.getTimestamp().equals(dayLocations.get(0).getTimestamp())) {
                    dayLocations.add(0,currentPlace);
                    locationAdapter.notifyDataSetChanged();
                }
            }

            if (routeLocations.size() > 0) {
                return plotLocations(routeLocations,selectedLocation);
            }
            // Shown when the day has no stored records and the current record belongs to another
            // day.
            Toast.makeText(this, getString(StringIds.NoLocationmsg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return -1;
    }

    /**
     * Moves the selection from lastSelectedIndex to selectedIndex. moveCamera 1 also calls showInfoWindow() on
     * the new marker and centres on it at zoom 14.
     */
    public void selectMarker(int moveCamera) {
        // These locals shadow the fields with the same names, so the fields are not changed here.
        Marker selectedMarker = null,previousMarker = null;

         try {

              // An index outside markers throws and is logged, which leaves that local null.
              previousMarker = (Marker) markers.get(lastSelectedIndex);
              selectedMarker = (Marker) markers.get(selectedIndex);

         } catch (Exception ex) {
             ex.printStackTrace();
         }

         // With no records for the day the method stops here, and lastSelectedIndex is not
         // updated.
         if (this.routeLocations == null || (this.routeLocations != null && this.routeLocations.size() == 0)) {
            return;
         }

         try {

            setTimeLabel(this.routeLocations.get(selectedIndex).getTimestamp());

        } catch (ArrayIndexOutOfBoundsException | NullPointerException ex1) {
            ex1.printStackTrace();
        }

         //Find Index of Last Visible Marker
         int lastVisibleMarkerIndex = -1;

         // lastVisibleMarkerIndex is computed only when the final slot is null. It is then the
         // highest non-null slot above 0; otherwise it stays -1.
         if (this.markers.get(markers.size() - 1) == null) {

            for (int i = this.markers.size() - 1; i > 0; i--) {

                if(markers.get(i) != null) {

                    lastVisibleMarkerIndex = i;
                    break;
                }
            }
        }


        // setVisible(false) is skipped for the first slot, the last slot and the last non-null slot, so
        // those markers keep their state. hideInfoWindow() is still called on any previous marker.
        if (previousMarker != null && lastSelectedIndex != 0 && this.lastSelectedIndex != this.markers.size() - 1 && selectedMarker != null && this.lastSelectedIndex != lastVisibleMarkerIndex){

            // With slots [m0, null, m2, m3], moving from 2 to 3 hides m2. Moving from 0 to 2 only
            // closes m0's info window, because slot 0 is exempt.
            previousMarker.setVisible(false);
            previousMarker.hideInfoWindow();
        }
        else if (previousMarker != null) {

            // The first slot, the last slot and the last visible slot keep their visibility, and
            // so does the previous marker when the move lands on a null slot.
            previousMarker.hideInfoWindow();
        }

         if (selectedMarker != null) {

             // When the previous slot was null, the nearest non-null marker on the side being left
             // gets setVisible(false). The search goes down when moving forward and up to
             // lastVisibleMarkerIndex when moving back.
             if (previousMarker == null && lastSelectedIndex < selectedIndex) {

                 // Moving forward from a null slot: j starts at that slot and stops before 0, so
                 // slot 0 is never hidden. With slots [m0, m1, null, m3], moving from 2 to 3 hides
                 // m1.
                 for (int j = lastSelectedIndex; j > 0; j--) {

                     if (markers.get(j) != null) {

                        ((Marker) markers.get(j)).setVisible(false);
                        break;
                     }
                 }
             }
             else if (previousMarker == null && lastSelectedIndex > this.selectedIndex) {

                 // Moving back from a null slot: the search stops before lastVisibleMarkerIndex,
                 // so when that is -1 the loop does not run.
                 for (int j = lastSelectedIndex; j < lastVisibleMarkerIndex; j++) {

                     if (markers.get(j) != null) {

                        ((Marker) markers.get(j)).setVisible(false);
                        break;
                     }
                 }
             }

             // The newly selected marker is shown, including purple pins that were added hidden.
             selectedMarker.setVisible(true);

             if (moveCamera == 1) {

                 selectedMarker.showInfoWindow();

                 CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
                 cameraPosition.zoom(14.0f);
                 cameraPosition.target( selectedMarker.getPosition());
                 this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
             }
         }
        else if(selectedMarker == null && previousMarker != null && this.lastSelectedIndex != 0 && this.lastSelectedIndex != this.markers.size() - 1 && this.lastSelectedIndex != lastVisibleMarkerIndex && this.lastSelectedIndex > this.selectedIndex)
        {
            // Moving back onto a null slot hides the previous marker, unless it is in one of the
            // exempt slots.
            previousMarker.setVisible(false);
        }

         // Stored last, so the next call knows which slot it is leaving.
         lastSelectedIndex = selectedIndex;
    }

    /**
     * Rebuilds selectedDate from day, month and year, keeping the current time of day. The label
     * shows the weekday, day and short month for the current year, or starts with the year for any
     * other year.
     */
    public final void refreshDateLabel() {

        Calendar c1 = Calendar.getInstance();
        c1.set(1, this.year);
        c1.set(2, this.month - 1);
        c1.set(5, this.day);
        this.selectedDate = new Date(c1.getTimeInMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentYear =  sdf.format(new Date(System.currentTimeMillis()));
        String selectedYear =  sdf.format(selectedDate);

        if(Integer.parseInt(currentYear) != Integer.parseInt(selectedYear))
            sdf = new SimpleDateFormat("yyyy, dd MMM");
        else
            sdf = new SimpleDateFormat("EEEE, dd MMM");
        dateLabel.setText(sdf.format(selectedDate));

    }

    /**
     * Shows a seconds timestamp as HH:mm in the default time zone, so 9:05 in the evening reads
     * 21:05. Text that is not a number is logged and the label keeps its old text.
     */
    public final void setTimeLabel(String timeStampText) {
        try {
            Long timeInSeconds = Long.parseLong(timeStampText);
            Date date = new Date(timeInSeconds.longValue() * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            String text = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
            timeLabel.setText(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the map is ready. It stores the map, configures it, then wires the listeners and
     * loads the current day. The marker click listener returns true after calling showInfoWindow() on the
     * marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored first, so that addLocationMarker, selectMarker and the later day load can use it.
        this.map = googleMap;

        try {

            // Type 1 is GoogleMap.MAP_TYPE_NORMAL; changeMapview switches between it and type 2.
            googleMap.setMapType(1);

            try {
                // Throws SecurityException when location permission is missing; catching it lets
                // the rest of the setup run.
                googleMap.setMyLocationEnabled(false);
            } catch (SecurityException ex1) {
                ex1.printStackTrace();
            }


            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {

                    marker.showInfoWindow();

                    // Returning true consumes the click, so the map skips its default camera move
                    // to the marker.
                    return true;
                }
            });

            // An exception anywhere in this block is logged, and the steps after it, including the
            // day load, are skipped.
            setupClickListeners();
            loadLocationsForDate(this.day, this.month, this.year, null);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Request code used by both requestPermissions calls and matched in
     * onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 134;
    /**
     * satelliteMode starts true, matching the setMapType(1) set in onMapReady(). Each tap switches between setMapType(2) and
     * setMapType(1), and the icon shows the other mode.
     */
    public void changeMapview(View view){

        // Type 2 is GoogleMap.MAP_TYPE_SATELLITE, so satelliteMode true means the next tap
        // switches to it.
        if (satelliteMode){

            map.setMapType(2);
            mapTypeButton.setImageDrawable(getResources().getDrawable(DrawableIds.icon_map));

            satelliteMode = false;
        }else{
            map.setMapType(1);
            mapTypeButton.setImageDrawable(getResources().getDrawable(DrawableIds.icon_satellite));
            satelliteMode = true;
        }

    }

    @Override
    public void onBackPressed(){

        // The first back press closes an open panel; the activity finishes only when the panel is
        // closed.
        if(panelOpen){

            slidingLayer.closeLayer(true);
            panelOpen = false;
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_locationhistory);

        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);

        setSupportActionBar(toolbar);

        timeLabel = (TextView)findViewById(ViewIds.tv_time_locationhistory);

        mapTypeButton = (ImageView) findViewById(ViewIds.im_change_mapview);
        myLocationButton = (ImageView)findViewById(ViewIds.im_mylocation);

        slidingLayer = (SlidingLayer) findViewById(ViewIds.slidingLayer1);
        locationListView = (ListView) findViewById(ViewIds.listview_locationhistory);
        noHistoryText = (TextView)findViewById(ViewIds.no_history);
        dateLabel = (TextView)findViewById(ViewIds.tv_date);
        previousDayButton = (ImageView)findViewById(ViewIds.img_back);
        nextDayButton = (ImageView)findViewById(ViewIds.img_after);
        previousDayLayout = (RelativeLayout)findViewById(ViewIds.r1);
        nextDayLayout = (RelativeLayout)findViewById(ViewIds.r2);

        // Gesture sliding is off, so the panel opens and closes only from code: the menu item,
        // back, and list taps.
        slidingLayer.setSlidingEnabled(false);
        userAccount = AppController.getInstance().getAppPreferences();
        locationStore = AppController.getInstance().getDataProvider();

        this.childRepository = AppController.getInstance().getMemberController();
        this.locationRepository = AppController.getInstance().getPlaceManager();

        // When the extra is missing, -1 is passed to getMember and to every query.
        userId = getIntent().getIntExtra("userId", -1);
        this.childProfile = this.childRepository.getMember(userId);

        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();

        // The shown day starts as today, with month counted from 1.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        displayMetrics = getResources().getDisplayMetrics();


        // Before the picker opens, day, month and year are reset to the date read when onCreate
        // ran, so the picker starts there. Cancelling restores the shown day through the cancel
        // listener in onCreateDialog.
        dateLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {

                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DATE);
                    // showDialog(0) reaches onCreateDialog with mode 0.
                    showDialog(0);
                } else {
                    startActivity(new Intent(LocationHistoryActivity.this, PremiumActivity.class));
                }
            }
        });

        refreshDateLabel();//To set today's date to Date Label

        String fromTime,toTime;
        // Premium or trial lists span from the start of the day 30 days ago until now; other
        // accounts get only today's 86400 s window.
        if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            int old_day = cal.get(Calendar.DATE);
            int old_month = cal.get(Calendar.MONTH) + 1;
            int old_year = cal.get(Calendar.YEAR);

            Calendar mcurrentTime = Calendar.getInstance();
            toTime = String.valueOf(mcurrentTime.getTimeInMillis()/1000);
            fromTime = AppHelper.dateToSeconds(old_day, old_month, old_year);
        }
        else {

            fromTime = AppHelper.dateToSeconds(day, month, year);
            toTime = String.valueOf(Long.valueOf(Long.parseLong(fromTime)).longValue() + 86400L);
        }

        // The list is not requeried on day changes; only loadLocationsForDate may insert the
        // current record at its front.
        dayLocations = locationRepository.getRecordList(fromTime, toTime, userId,0);
        locationAdapter = new LocationHistoryAdapter(this,dayLocations);
        locationListView.setAdapter(locationAdapter);

        try{
            // Map setup and the first day load continue in onMapReady.
            initMap();
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    public Dialog onCreateDialog(int mode) {

        // The picker's max date is now, or this time tomorrow when SDK_INT is exactly 22.
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);

        c.add(Calendar.DATE,1);
        Date maxD = c.getTime();

        Dialog dialog = null;
        if (mode == 0) {
            // DatePickerDialog takes a 0-based month, hence month - 1; this activity is also the
            // OnDateSetListener.
            dialog = new DatePickerDialog(this, this, year, month - 1, day);

            if (Build.VERSION.SDK_INT == 22)
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(maxD.getTime());
            else
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(d.getTime());

            // Cancelling restores the stored day to the one still shown in the label.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    Calendar shown = Calendar.getInstance();
                    shown.setTime(selectedDate);
                    year = shown.get(Calendar.YEAR);
                    month = shown.get(Calendar.MONTH) + 1;
                    day = shown.get(Calendar.DATE);
                }
            });
        }
        // Any mode other than 0 returns null.
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menu2.menu_locationhistory, menu);
        menu.findItem(ViewIds.action_locationhistory);
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int Year, int Month, int dayOfMonth) {

        // The picker's month is 0-based and is stored as 1 to 12.
        this.year = Year;
        this.month = Month + 1;
        this.day = dayOfMonth;
        refreshDateLabel();

        // The reload comes first, so markers holds the new day before selectMarker(0) runs.
        loadLocationsForDate(this.day, this.month, this.year, null);

        selectMarker(0);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            if (this.map != null) {
                // Calls setMyLocationEnabled(false) when a map exists. A SecurityException is logged.
                this.map.setMyLocationEnabled(false);
            }
        } catch (SecurityException e) {
            e.printStackTrace();

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The history item toggles the sliding panel for premium or trial accounts.
        if (id == ViewIds.action_locationhistory) {
            if (userAccount.getPremium() == 1 || userAccount.getTrial() == 1) {
                if (panelOpen){
                    slidingLayer.closeLayer(true);
                    panelOpen = false;
                }else {
                    showSlidingPanel();
                }

            } else {
                startActivity(new Intent(this, PremiumActivity.class));
            }

        }
        else if(id == android.R.id.home){
            // Home goes through onBackPressed, so it closes an open panel instead of leaving.
            onBackPressed();
        }else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:

                // 0 is PackageManager.PERMISSION_GRANTED, and an empty result array counts as
                // denied.
                if (grantResults.length == 0 || grantResults[0] != 0) {
                    Toast.makeText(this, getString(StringIds.permission_denied), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With location off or no map yet, the map is fetched only to offer the settings
                // dialog when isMyLocationEnabled() is false. Clearing permissionPending lets onResume call setMyLocationEnabled(true)
                // once the user returns.
                if (!AppHelper.isLocationEnabled(this) || map == null) {

                    ((MapFragment) getFragmentManager().findFragmentById(ViewIds.map_locationhistory)).getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap map) {
                            try {
                                if (!map.isMyLocationEnabled()) {
                                    showLocationSettingsDialog();
                                }
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    this.permissionPending = false;
                    return;
                }
                ((MapFragment) getFragmentManager().findFragmentById(ViewIds.map_locationhistory)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {

                        try {
                            // Reached only with location on and a map already stored. The
                            // fragment's map is fetched again to switch the layer on, and
                            // permissionPending keeps its value on this path.
                            map.setMyLocationEnabled(true);
                        } catch (SecurityException e) {
                            e.printStackTrace();

                        }
                    }
                });
                return;
            default:
                // Other request codes get the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Re-applies setMyLocationEnabled(true) after the user may have changed settings, but only once
            // permissionPending was cleared.
            if (!this.permissionPending && AppHelper.isLocationEnabled(this) && this.map != null) {
                this.map.setMyLocationEnabled(true);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the my-location flow. It requests coarse location when the permission is missing.
     * Otherwise it turns the layer on if location is enabled and the map exists, or offers the
     * settings dialog.
     */
    public void showMyLocation(View view){
        //Ask runtime permission on Android 6.0 and above
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // 0 is PackageManager.PERMISSION_GRANTED, so this branch runs when coarse location
                // is not granted.
                if (checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {

                    // Permission is not granted
                    if (shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
                        // When a rationale is due, the request goes out at once. Otherwise the
                        // confirm dialog asks first, and its positive button sends the same
                        // request.
                        requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, permissionRequestCode);
                    } else {
                        // Asking permission
                        AppHelper.showConfirmDialog(this, getString(StringIds.location_Permission_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, permissionRequestCode);
                            }
                        }, null);
                        return;
                    }
                    // Both permission-request paths return before permissionPending is cleared,
                    // leaving that to onRequestPermissionsResult.
                    return;
                } else if (AppHelper.isLocationEnabled(this) && this.map != null) {
                    this.map.setMyLocationEnabled(true);
                    return;

                } else if (this.map == null || !this.map.isMyLocationEnabled()) {
                    // Reached when location is off or no map is stored; the dialog is skipped when
                    // the map's my-location layer is already on.
                    showLocationSettingsDialog();
                }
            } else if (AppHelper.isLocationEnabled(this) && this.map != null) {
                // Below SDK 23 no runtime request is made, so only the location setting and the
                // map are checked.
                this.map.setMyLocationEnabled(true);
                return;

            } else if (this.map == null || !this.map.isMyLocationEnabled()) {
                showLocationSettingsDialog();
            }
            // Reached when setMyLocationEnabled(true) was not applied and no permission request was started.
            this.permissionPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
