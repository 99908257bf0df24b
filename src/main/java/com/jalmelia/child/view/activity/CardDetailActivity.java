/*
 * Shows one alert card about a family member, read from the "CardDetail" bundle of the launching
 * intent, as a toolbar title, avatar, address, time, message and map. onCreate fills the shared
 * header views, then the CARDTYPE value picks a layout: PANIC and CHECK_IN add a marker plus Wi-Fi
 * and battery rows, GEOFENCE adds a marker and a fence circle, SPEED draws a start-to-end route,
 * and PICKUP adds a marker. All map drawing is requested with getMapAsync on the same map fragment
 * and happens in ready callbacks rather than inline. The route case chains RouteMapReadyCallback,
 * MarkerClickListener and CameraFitCallback, which reach the map through the route callback's map
 * field. Tapping the avatar opens the member detail screen with the member's identity.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.geo.AppHelper;
import app.geo.AppPreferences;

import app.sync.AvatarLoader;

public class CardDetailActivity extends AppCompatActivity {


    public Toolbar toolbar;


    public TextView addressText,timeText;
    public TextView messageText;
    public TextView wifiText;
    public TextView batteryText;

    /**
     * Read by getMap to seed each ready callback's own map field, and checked by onDestroy before
     * it turns off the my-location layer.
     */
    public GoogleMap map;

    public TextView shortNameText;
    public CircularImageView userImage;

    /**
     * App preferences loaded in onCreate; the avatar click reads the account type from them
     * through getCardData.
     */
    public AppPreferences cardData;

    @Override
    public void onDestroy(){
        super.onDestroy();

        // The map's my-location layer needs location permission, so a SecurityException is printed
        // rather than allowed to break teardown.
        try {
            if (map!=null) {
                map.setMyLocationEnabled(false);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    @Override
   public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_card_detail);

        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);

        userImage = findViewById(ViewIds.civ_user_image);//image of user
        addressText = findViewById(ViewIds.tv_user_address);//for user address
        timeText = findViewById(ViewIds.tv_user_time);//for event time
        messageText = findViewById(ViewIds.tv_user_msg);//for user message
        shortNameText = findViewById(ViewIds.tv_userShortName);//short name of user
        wifiText = findViewById(ViewIds.tv_wifi);
        batteryText = findViewById(ViewIds.tv_battery);

        // Shows the up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home,
        // which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Every card value comes from this one nested bundle, so the CardDetail extra must be
        // present for any of the reads below.
        Bundle carddata = intent.getBundleExtra("CardDetail");
        String cartype = carddata.getString("CARDTYPE");
        final String firstname = carddata.getString("MemberName");
        final String lastName = carddata.getString("lastName");
        final String emailId = carddata.getString("MemberEmail");



        // A missing EventTime becomes "NA" before formatting, and the raw string is also passed on
        // for the marker icon and route end time.
        String datetime = carddata.getString("EventTime","NA");
        String address = carddata.getString("MemberLocation","Not Available");
        final String webId = carddata.getString("userid");
        final int isChild= carddata.getInt("isChild");
        final String imageName = carddata.getString("imageName");


        String timeIn24Hrs = AppHelper.formatDateTimeAt(datetime);

        // Kept in a field so the click listener can reach it later through getCardData.
        cardData = AppController.getInstance().getAppPreferences();



        // The cached avatar is fetched once and reused both for the header image and inside the
        // map marker icon built by showLocationOnMap.
        Bitmap bitmap = AvatarLoader.getCachedProfileBitmap(webId,firstname,lastName,imageName);

        userImage.setImageBitmap(bitmap);

        // The listener captures the final identity values read above, so the detail screen gets
        // the same member shown on this card.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Bundle param = new Bundle();

                param.putString("email", emailId);
                param.putInt("ischild", isChild);
                param.putString("webid", webId);
                param.putString("username", firstname+" "+lastName);
                param.putString("firstName", firstname);
                param.putString("lastName", lastName);

                // An account type of "parent", like any other type, opens MemberDetailActivity1,
                // with the same "UserData" bundle.
                if (getCardData(CardDetailActivity.this).getAccountType().equals("parent")) {
                    intent = new Intent(CardDetailActivity.this, MemberDetailActivity1.class);

                } else {
                    intent = new Intent(CardDetailActivity.this, MemberDetailActivity1.class);

                }
                intent.putExtra("UserData", param);
                startActivity(intent);

            }
        });

          if(address != null)
            addressText.setText(address);
         else
              addressText.setText("Unknown");


        // Shows the formatted time, while the unformatted datetime is what the map code receives.
        if(datetime != null)
            timeText.setText(timeIn24Hrs);
        else
            timeText.setText("");



        // cartype must be non-null because equals is called on it. A value other than the five
        // handled types leaves only the common header filled and the map without markers.
        if(cartype.equals("PANIC"))
        {


            // getDouble returns 0.0 for a missing key, which would place the marker at latitude 0,
            // longitude 0.
            double eventlatitude = carddata.getDouble("Latitude");
            double eventlongitude = carddata.getDouble("Longitude");

            final String battery = carddata.getString("battery");
            final String battery_status = carddata.getString("battery_status");
            final String is_wifi = carddata.getString("is_wifi");
            final String wifif_ssid = carddata.getString("wifif_ssid");

            String message = carddata.getString("MemberMsg");

            /*
            * Setting text to message
            * */

            messageText.setText(message);


            getSupportActionBar().setTitle(firstname+" "+getString(StringIds.SentPanicAlert));


           // Only requests the map; the marker and camera move happen when the map fragment
           // reports ready.
           showLocationOnMap(eventlatitude,eventlongitude,bitmap,firstname,lastName,datetime);

            // Only PANIC and CHECK_IN make these rows visible; the other card types set them to
            // GONE.
            wifiText.setVisibility(View.VISIBLE);
            batteryText.setVisibility(View.VISIBLE);

            // The Wi-Fi row changes only for a non-empty SSID; a null or empty SSID leaves the row
            // with its layout content. An is_wifi of "1" shows the SSID with the enabled icon, any
            // other value shows the disconnected text.
            if(wifif_ssid!=null) {
                if (!wifif_ssid.equals("")) {
                    try {
                        if (is_wifi != null && is_wifi.equals("1")) {
                            wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifienable1, 0, 0, 0);
                            wifiText.setText(wifif_ssid);

                        } else {
                            wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifidisable1, 0, 0, 0);
                            wifiText.setText(getString(StringIds.Disconnected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifidisable1, 0, 0, 0);
                        wifiText.setText( getString(StringIds.Disconnected));
                    }

                }
            }

            // A missing status ends onCreate here; the battery block is the last work in this
            // branch, so nothing else is skipped.
            if (battery_status == null)
                return;
            try {
                // An empty status leaves the battery row as the layout set it.
                if (!battery_status.equals("")) {
                    if (battery_status.equals("Charging")) {
                        batteryText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_battery_charge1, 0, 0, 0);

                        // While charging, the raw string is shown without parsing, so "87" shows
                        // as "87%" and only a null or empty value becomes "0%".
                        if (battery == null || battery.equals("")) {
                            batteryText.setText("0%");
                        } else {
                            batteryText.setText(battery + "%");
                        }
                    } else {
                        try {
                            if (battery_status.equals("Charging"))
                                return;

                            int batteryStatus = 0;
                            // Integer.parseInt throws NumberFormatException for a null or
                            // non-numeric battery, which lands in the catch below with the icon
                            // unchanged.
                            batteryStatus = Integer.parseInt(battery);
                            int iconId;
                            // Thresholds: 20 and below is low, 21 to 69 is half, 70 and above is
                            // full. For example "45" parses to 45, gives the half icon and the
                            // text "45%"; "-5" falls to the low icon.
                            if (batteryStatus <= 20) {

                                iconId = DrawableIds.icon_batterylow1;
                            } else if (batteryStatus > 20 && batteryStatus < 70) {

                                iconId = DrawableIds.icon_batteryhalf1;

                            } else if (batteryStatus >= 70) {
                                iconId = DrawableIds.icon_batteryfull1;

                            } else {
                                iconId = DrawableIds.icon_batterylow1;
                            }

                            batteryText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

                            batteryText.setText(batteryStatus + "%");
                        } catch (Exception e) {
                            // Shows "0%" without changing the icon, so the icon from the layout or
                            // an earlier call stays.
                            batteryText.setText("0%");

                        }
                    }

                }
            }catch (Exception e)
            {
                e.printStackTrace();
                // Any other failure in the battery block falls back to the low icon and "0%".
                batteryText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_batterylow1, 0, 0, 0);
                batteryText.setText("0%");

            }
        }
        else if(cartype.equals("CHECK_IN"))
        {

            // Same display rules as PANIC; only the title differs, and the message is set after
            // the map request instead of before.
            double eventlatitude = carddata.getDouble("Latitude");
            double eventlongitude = carddata.getDouble("Longitude");

            String message = carddata.getString("MemberMsg");
            final String battery = carddata.getString("battery");
            final String battery_status = carddata.getString("battery_status");
            final String is_wifi = carddata.getString("is_wifi");
            final String wifif_ssid = carddata.getString("wifif_ssid");


            getSupportActionBar().setTitle(firstname+" "+getString(StringIds.CheckedIn));
            showLocationOnMap(eventlatitude,eventlongitude,bitmap,firstname,lastName,datetime);


            /**
             * Setting message
             */

            messageText.setText(message);






            wifiText.setVisibility(View.VISIBLE);
            batteryText.setVisibility(View.VISIBLE);


            // Wi-Fi rule as in PANIC: only a non-empty SSID changes the row, and is_wifi "1"
            // selects the enabled icon.
            if(wifif_ssid!=null) {
                if (!wifif_ssid.equals("")) {
                    try {
                        if (is_wifi != null && is_wifi.equals("1")) {
                            wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifienable1, 0, 0, 0);
                            wifiText.setText(wifif_ssid);

                        } else {
                            wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifidisable1, 0, 0, 0);
                            wifiText.setText(getString(StringIds.Disconnected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        wifiText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_wifidisable1, 0, 0, 0);
                        wifiText.setText(getString(StringIds.Disconnected));
                    }

                }
            }

            // As in PANIC, a null status ends onCreate; the charging text is unparsed and other
            // statuses map 20 or less, 21 to 69 and 70 or more to the three icons.
            if (battery_status == null)
                return;
            try {
                if (!battery_status.equals("")) {
                    if (battery_status.equals("Charging")) {
                        batteryText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_battery_charge1, 0, 0, 0);

                        if (battery == null || battery.equals("")) {
                            batteryText.setText("0%");
                        } else {
                            batteryText.setText(battery + "%");
                        }
                    } else {
                        try {
                            if (battery_status.equals("Charging"))
                                return;

                            int batteryStatus = 0;
                            batteryStatus = Integer.parseInt(battery);
                            int iconId;
                            if (batteryStatus <= 20) {

                                iconId = DrawableIds.icon_batterylow1;
                            } else if (batteryStatus > 20 && batteryStatus < 70) {

                                iconId = DrawableIds.icon_batteryhalf1;

                            } else if (batteryStatus >= 70) {
                                iconId = DrawableIds.icon_batteryfull1;

                            } else {
                                iconId = DrawableIds.icon_batterylow1;
                            }

                            batteryText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

                            batteryText.setText(batteryStatus + "%");
                        } catch (Exception e) {
                            batteryText.setText("0%");

                        }
                    }

                }
            }catch (Exception e)
            {
                e.printStackTrace();
                batteryText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_batterylow1, 0, 0, 0);
                batteryText.setText("0%");

            }
        }

        else if(cartype.equals("GEOFENCE"))
        {

            // GEOFENCE hides the device rows and draws both the member's marker and the fence area
            // on one map.
            getSupportActionBar().setTitle(firstname + " "+getString(StringIds.GeofenceAlert));

            String message = carddata.getString("MemberMsg");
            final double eventlatitude = carddata.getDouble("Latitude");
            final double eventlongitude = carddata.getDouble("Longitude");

            final double clat = carddata.getDouble("centLat");
            final double clng = carddata.getDouble("centLng");
            // Passed straight to CircleOptions.radius, which takes meters.
            final double radius = carddata.getDouble("radius");

            showLocationOnMap(eventlatitude,eventlongitude,bitmap,firstname,lastName,datetime);
            messageText.setText(message);

           batteryText.setVisibility(View.GONE);
           wifiText.setVisibility(View.GONE);

            /*
            * Creating map for circle location
            * */
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(ViewIds.map_of_card);

            // A second ready callback on the same fragment adds the circle; the marker comes from
            // the callback that showLocationOnMap registered.
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                // Starts as the activity's map value and is replaced by the ready map before any
                // use.
                public GoogleMap map = getMap(CardDetailActivity.this);

                @Override
                public void onMapReady(GoogleMap mMap) {
                    map = mMap;



                   // Fence outline is 2 pixels wide, with outline and fill colors taken from app
                   // color resources.
                   map.addCircle(new CircleOptions()
                        .center(new LatLng(clat, clng))
                        .radius(radius)
                        .strokeWidth(2)
                        .strokeColor(getResources().getColor(ColorIds.colorPrimaryDark))
                        .fillColor(getResources().getColor(ColorIds.LightcolorPrimary)));

                }
            });

        }
        else if(cartype.equals("SPEED"))
        {

            // SPEED has no single event point: it uses start and end coordinates and reuses the
            // address and message rows for distance and speed.
            getSupportActionBar().setTitle(firstname+" "+getString(StringIds.SpeedAlert));

            final double startlat = carddata.getDouble("Latitude1");
            final double startlng = carddata.getDouble("Longitude1");

            final double endlat = carddata.getDouble("Latitude2");
            final double endlng = carddata.getDouble("Longitude2");

            String speed = carddata.getString("speed");
            String distance = carddata.getString("distance");

            String startTime = carddata.getString("startTime");

            // Both addresses are reverse geocoded here in onCreate, before the map is requested,
            // and become the marker snippets.
            String startLoc = AppHelper.getGeoAddress(this,startlat,startlng);
            String endLoc = AppHelper.getGeoAddress(this,endlat,endlng);

            batteryText.setVisibility(View.GONE);
            wifiText.setVisibility(View.GONE);

            // The speed and distance strings are shown as received, followed by fixed "mph" and
            // the miles label.
            messageText.setText(getString(StringIds.Speed)+": "+speed+" mph");
            addressText.setText(getString(StringIds.distance)+" "+distance+" "+getString(StringIds.miles));

            /*
             * Showing the route between start and end location
             * */
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(ViewIds.map_of_card);

            // Times are handed over raw and formatted inside the callback; the card's EventTime
            // serves as the end time.
            mapFragment.getMapAsync(new RouteMapReadyCallback(this,startlat,startlng,startTime,startLoc,endlat,endlng,datetime,endLoc));

        }
        else if(cartype.equals("PICKUP"))
        {
            double eventlatitude = carddata.getDouble("Latitude");
            double eventlongitude = carddata.getDouble("Longitude");

            // PICKUP reads its text from "message", while the other marker cards read "MemberMsg".
            String message = carddata.getString("message");
            messageText.setText(message);

            batteryText.setVisibility(View.GONE);
            wifiText.setVisibility(View.GONE);




            getSupportActionBar().setTitle(firstname + " " +getString(StringIds.requestPickUp));
            showLocationOnMap(eventlatitude,eventlongitude,bitmap,firstname,lastName,datetime);

        }

    }

    @Override
    public void onResume() {

        super.onResume();

    }


    /**
     * Handles the up arrow enabled in onCreate; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Static accessor used by the anonymous and nested callbacks to seed their map fields.
     */
    public static GoogleMap getMap(CardDetailActivity cardActivity) {
       return cardActivity.map;
    }

    /**
     * Static accessor used by the avatar click listener to read the account type.
     */
    public static AppPreferences getCardData(CardDetailActivity cardDetailActivity) {
        return cardDetailActivity.cardData;
    }

    /**
     * Draws the SPEED route once the map is ready: two pins, a straight red line, marker-tap
     * handling and a camera fit that can add a bearing turn.
     */
    public static class RouteMapReadyCallback implements OnMapReadyCallback {

        /**
         * Coordinates, raw times and addresses are fixed at construction and used only when the
         * map becomes ready.
         */
        private final double startLat;
        private final double startLng;
        private final String startTime;
        private final String startAddress;
        private final double endLat;
        private final double endLng;
        private final String endTime;
        private final String endAddress;
        private final CardDetailActivity activity;
        /**
         * Public so MarkerClickListener and CameraFitCallback can reach the map through this
         * callback.
         */
        public GoogleMap map;

        public RouteMapReadyCallback(CardDetailActivity cardDetailActivity, double startlat, double startlng, String startTime, String startLoc, double endlat, double endlng, String endTime, String endLoc) {

            this.startLat = startlat;
            this.startLng = startlng;
            this.startTime = startTime;
            this.startAddress = startLoc;
            this.endLat = endlat;
            this.endLng = endlng;
            this.endTime = endTime;
            this.endAddress = endLoc;

            this.activity = cardDetailActivity;
            // Seeded from the activity's map and overwritten in onMapReady, before the marker
            // listener and camera callback are attached.
            this.map = getMap(cardDetailActivity);

        }

        @Override
        public void onMapReady(GoogleMap mMap) {
                // Stored first so CameraFitCallback, which reads this field, works on the same
                // map.
                map = mMap;

               try {
                    // Any exception while building either pin is printed and skipped so the line
                    // and camera fit still run; if the first pin throws, the second is not added.
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(startLat, startLng))
                            .title(AppHelper.formatDateTimeAt(startTime))
                            .snippet(startAddress)
                            .icon(BitmapDescriptorFactory.fromResource(DrawableIds.icon_geo_pin)));
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(endLat, endLng))
                            .title(AppHelper.formatDateTimeAt(endTime))
                            .snippet(endAddress)
                            .icon(BitmapDescriptorFactory.fromResource(DrawableIds.icon_geo_pin)));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Joins the two endpoints directly, 2 pixels wide, without following roads.
                map.addPolyline(new PolylineOptions()
                        .add(new LatLng(startLat, startLng))
                        .add(new LatLng(endLat, endLng))
                .color(Color.RED)
                .width(2));

                // Installed after the pins exist; it only opens info windows.
                map.setOnMarkerClickListener(new MarkerClickListener(this));

                // Bounds built from just the two endpoints, so the fit frames both pins.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng startPoint = new LatLng(startLat, startLng);
                LatLng endPoint = new LatLng(endLat, endLng);
                builder.include(startPoint);
                builder.include(endPoint);

                try {
                    // Fits both points into a 200 by 200 pixel area with 5 pixels of padding, per
                    // newLatLngBounds(bounds, width, height, padding). An IllegalStateException
                    // leaves the camera where it was, and no bearing turn happens.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200,200, 5), new CameraFitCallback(this,startPoint,endPoint));
                } catch (IllegalStateException e) {
                }




         }

    }

    /**
     * Tap handler for the route pins.
     */
    public static class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

        private final RouteMapReadyCallback routeMapReadyCallback;

        public MarkerClickListener(RouteMapReadyCallback routeMapReadyCallback) {
            this.routeMapReadyCallback = routeMapReadyCallback;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            marker.showInfoWindow();
            // Returning true consumes the tap, so the map's default marker handling does not run
            // and only the info window with the formatted time and address opens.
            return true;
        }
    }

    /**
     * Camera animation listener for the route fit, holding the route callback to reach its map and
     * the two endpoints for the bearing.
     */
    public static class CameraFitCallback implements GoogleMap.CancelableCallback {

        private final RouteMapReadyCallback routeMapReadyCallback;
        private final LatLng startPoint;
        private final LatLng endPoint;

        public CameraFitCallback(RouteMapReadyCallback routeMapReadyCallback, LatLng startPoint, LatLng endPoint) {
            this.routeMapReadyCallback = routeMapReadyCallback;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        /**
         * A completed fit needs no follow-up, so the camera keeps the bearing the fit gave it.
         */
        @Override
        public void onFinish() {

        }

        // Turns the camera along the route, keeping its target and zoom
        @Override
        public void onCancel() {
            // Runs only when the fit animation is cancelled, such as by a gesture or another
            // camera move, and uses the camera position at that moment. For example an AppHelper
            // bearing of 30 gives 300.
            routeMapReadyCallback.map.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(routeMapReadyCallback.map.getCameraPosition().target)
                            .zoom(routeMapReadyCallback.map.getCameraPosition().zoom)
                            .bearing(AppHelper.getBearing(startPoint,endPoint) + 270)
                            .build()));
        }
    }

    /**
     * Registers a ready callback on the card's map fragment that sets up controls, places one
     * avatar marker at the event point and jumps the camera there. The names and raw datetime go
     * into the marker icon.
     */
    public void showLocationOnMap(double eventlatitude, double eventlongitude, Bitmap bitmap, String firstname, String lastName, String datetime)
    {
        try {


            // Exceptions thrown by the lookup or the request, such as a missing fragment, are
            // printed; exceptions later inside onMapReady are not caught here.
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(ViewIds.map_of_card);


            mapFragment.getMapAsync(new OnMapReadyCallback() {

                // Starts as the activity's map value and is replaced by the ready map before use.
                public GoogleMap map = getMap(CardDetailActivity.this);

                @Override
                public void onMapReady(GoogleMap mMap) {
                    map = mMap;

                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    try {
                        // setMyLocationEnabled throws SecurityException without location
                        // permission; it is printed and setup continues with the controls and
                        // marker.
                        map.setMyLocationEnabled(false);
                    } catch (SecurityException se) {
                        se.printStackTrace();
                    }
                    // Turns on zoom buttons, compass, my-location button and map toolbar.
                    map.getUiSettings().setZoomControlsEnabled(true);
                    map.getUiSettings().setCompassEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    map.getUiSettings().setMapToolbarEnabled(true);

                    // The icon is built by AppHelper from the cached avatar, both names and the
                    // unformatted datetime, not the formatted time shown in the header.
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(eventlatitude, eventlongitude))
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(AppHelper.createMarkerBitmap(CardDetailActivity.this, bitmap,
                                            firstname, lastName, datetime))));

                    LatLng latLng = new LatLng(eventlatitude, eventlongitude);
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    // Zoom 15 centred on the event, applied with moveCamera so there is no
                    // animation.
                    builder.zoom(15);
                    builder.target(latLng);
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
