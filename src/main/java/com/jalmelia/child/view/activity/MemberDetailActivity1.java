package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.database.DataProvider;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.SystemInfo;
import app.model.Contact;
import app.model.DeviceInfo;
import app.model.Fix;
import app.model.Trip;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Shows one member's latest stored fix on a map, with device status icons and last sync time.
 * Expects a "UserData" bundle extra holding "webid", "username", "firstName", "lastName" and
 * "ischild".
 */
public class MemberDetailActivity1 extends AppCompatActivity implements OnMapReadyCallback {
    public GoogleMap map;

    public TextView addressView;
    public TextView accuracyView;
    public TextView timeView;
    public TextView infoView;
    public TextView lastSyncView;
    public CircularImageView profilePic;
    public AppPreferences session;
    public Bundle userData;
    public DataProvider database;
    public Fix location;
    public Trip member;

    public ImageView phoneTypeIcon;
    public ImageView  wifiIcon;
    public ImageView batteryIcon;
    public HashMap<Integer,Fix>memberMap;
    public Toolbar toolbar;
    public Contact profile;
    public Bitmap avatar;
    public int childFlag;
    public String userId;

    /**
     * Does nothing when member is null. A Wi-Fi status other than 1 or 0 leaves the icon
     * unchanged.
     */
    public void updateStatusIcons() {
        if (member != null){
            int batteryLevel = member.getBatteryLevel();
            if (member.getWifiState()==1)
            {
                wifiIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_awesome_wifi));
            }
          else if (member.getWifiState()==0) {
                wifiIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_awesome_wifi_disable));
            }
            //Set Battery Info
           if (batteryLevel <= 20)
            {
               batteryIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_user_battery_25));
            }
            else if (batteryLevel <= 80 && batteryLevel > 20 )
            {
                batteryIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_user_battery_75));

            }
            else  {
                batteryIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_user_battery_100));

            }
            // The phone type icon is set only when a device record exists. "iPhone" or "iPod" in
            // the model or device name selects the iPhone icon; anything else selects Android.
            DeviceInfo deviceInfo =  database.getDevice(member.getUserId(),member.getDeviceId());
        if (deviceInfo!= null){
            if (deviceInfo.getModel().contains("iPhone")||deviceInfo.getModel().contains("iPod")||deviceInfo.getDeviceName().contains("iPhone") || deviceInfo.getDeviceName().contains("iPod")){
                phoneTypeIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_user_iphone));
            }
            else{

                phoneTypeIcon.setImageDrawable(getResources().getDrawable(DrawableIds.icon_user_android));}}
        }
    }


    /**
     * Needs map and location to be set, so it runs from onMapReady. The username is split on
     * single spaces: "Ana Maria Lopez" gives first "Ana", last "Maria", and a single word gives an
     * empty last name.
     */
    public void showMemberLocation() {

        String[] splitStr1 = userData.getString("username").split(" ");
        String firstName = splitStr1[0];
        String lastName = "";
        if (splitStr1.length > 1) {
            lastName = splitStr1[1];
        }

        double lat = location.getLatitude();
        double lon = location.getLongitude();
        Log.d("Debug",""+lon+" "+lat+" Map");
        map.addMarker(new MarkerOptions()
                .anchor(0.5f, 1)
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(AppHelper.createMarkerBitmap(this,avatar,firstName,lastName,location.getTime()))));
        accuracyView.setText(location.getAccuracy()+" "+"Meters");
        // A stored address counts as unusable when it is "No Address" or contains the latitude
        // text, meaning it is only coordinates.
        if (!location.getLabel().equals("No Address") && !location.getLabel().contains(""+location.getLatitude())) {

            addressView.setText(location.getLabel());
        }
        else {
            // No usable stored address: show the coordinates, then resolve the address in the background
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Log.d("Debug",String.valueOf(location.getLatitude()+location.getLongitude()));
                    addressView.setText(location.getLatitude()+", "+location.getLongitude());

                }
                @Override
                protected String doInBackground(Void... params) {
                    // Geocoding runs off the UI thread; onPreExecute and onPostExecute update the
                    // view on the UI thread.
                    return AppHelper.getGeoAddress(MemberDetailActivity1.this,location.getLatitude(),location.getLongitude() );
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    addressView.setText(result);
                }
            }.execute();}

        timeView.setText(AppHelper.formatTimeAgo(location.getTime()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
    }

    /**
     * Any exception from map setup or showMemberLocation, such as a null location, is logged and
     * swallowed, leaving the map without a marker instead of crashing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        Log.d("Debug","mapcheck");
        try
        {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Log.d("Debug","mapcheck try success");

            // The SecurityException is caught separately so the remaining setup and the marker
            // still run.
            try {
                map.setMyLocationEnabled(false);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }

            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            showMemberLocation();
        }
        catch (Exception e){
            Log.d("Debug",e.getMessage()+" catch failure");

            e.printStackTrace();
        }
    }


    /**
     * Requests the map only when none is held yet; the result arrives later through onMapReady.
     */
    public final void initMap() {
        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(
                    ViewIds.fragment)).getMapAsync(this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_member_detail1);
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        profilePic = (CircularImageView) findViewById(ViewIds.im_member_profile_pic);
        addressView = (TextView) findViewById(ViewIds.tv_address);
        accuracyView = (TextView) findViewById(ViewIds.tv_accuracy);
        timeView = (TextView) findViewById(ViewIds.tv_time);
        lastSyncView=(TextView)findViewById(ViewIds.tv_last_sync);
        infoView = (TextView) findViewById(ViewIds.r3);
        phoneTypeIcon = (ImageView) findViewById(ViewIds.phone_type);
        wifiIcon = (ImageView)findViewById(ViewIds.wifi);
        batteryIcon = (ImageView)findViewById(ViewIds.battery);
        session = AppController.getInstance().getUserSession();
        // userData must be present, and "webid" must parse as an integer, or the lookups below
        // throw.
        userData=getIntent().getBundleExtra("UserData");
        Log.d("Debug","USERDATA: Last name: "+userData.getString("lastName")+" UserId: "+userData.getString("webid"));
        database = AppController.getInstance().getDataProvider();
        memberMap= database.getLocationList(false,-1);
        session = AppController.getInstance().getUserSession();
        childFlag=userData.getInt("ischild");
        userId= userData.getString("webid");
        try {
            // A database failure is rethrown unchecked, so the activity fails to start.
            location=database.getLocationById(Integer.valueOf(userId));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }




        profile = AppController.getInstance().getContacts().getContact(Integer.parseInt(userData.getString("webid")));
        // The avatar and location must be loaded before initMap, because onMapReady draws the
        // marker from them.
        avatar = AvatarLoader.getCachedProfileBitmap(""+profile.getId(),userData.getString("firstName"),userData.getString("lastName"),profile.getPhoto());
        profilePic.setImageBitmap(avatar);
        // The signed-in user's own status is built live from this device; other members come from
        // stored status.
        if (userData.getString("webid").equals(session.getUserId())){

            member = (new SystemInfo(getApplicationContext())).buildReport();
        } else {
            member = database.getDeviceStatus(Integer.parseInt(userData.getString("webid")));
        }

        // Must follow the member assignment, since the icons read it.
        updateStatusIcons();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(ColorIds.themecolor));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(userData.getString("username"));

        try {
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if (userData.getString("webid").equals(session.getUserId()))
            {
                // A session sync time of "0" falls back to the member report's time. Any failure
                // here is swallowed and leaves the label unset.
                if (session.getLastSyncTime().equals("0"))
                {
                    lastSyncView.setText(" "+AppHelper.formatDateTimeAt(member.getLastSyncTime()));
                }
                else{

                    lastSyncView.setText(" "+AppHelper.formatDateTimeAt(session.getLastSyncTime()));
                }
            }
            else{
                lastSyncView.setText(" "+AppHelper.formatDateTimeAt(member.getLastSyncTime()));

            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (session.getUserType().equals("child")) {
            if (session.getUserType().equals("child")&&session.getUserId().equals(userId)){
                getMenuInflater().inflate(Menu2.menu_member_settings, menu);

            }
            else  if (session.getUserType().equals("child")&&!session.getUserId().equals(userId)){

                return super.onCreateOptionsMenu(menu);
            }

            return super.onCreateOptionsMenu(menu);
        }
        if (!session.getUserId().equals(userId)) {
            // a parent viewing another member: that member's logs, device, awards and lock
            getMenuInflater().inflate(Menu2.main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        String userId = userData.getString("webid");
        if (item.getItemId() == ViewIds.settings) {

                if (session.getUserId().equals(userId)) {
                    Intent i = new Intent( this, ChildPermissionsActivity.class);
                    startActivity(i);
                }
        }
        int id = item.getItemId();
        Class<?> screen = id == ViewIds.call ? PhoneLogsTabActivity.class
                : id == ViewIds.data_usage ? DataUsageTabActivity.class
                : id == ViewIds.url_list ? UrlMonitoringActivity.class
                : id == ViewIds.events ? EventLogsActivity.class
                : id == ViewIds.contacts ? MemberContactsActivity.class
                : id == ViewIds.devices ? SystemInfoActivity.class
                : id == ViewIds.tv_rewards ? AwardActivity.class
                : id == ViewIds.lock_text ? SetLockScheduleActivity.class : null;
        if (screen != null) {
            Bundle memberData = new Bundle();
            memberData.putString("userid", userId);
            memberData.putString("email", userData.getString("email"));
            Intent i = new Intent(this, screen);
            i.putExtra("MemberData", memberData);
            i.putExtra("UserData", userData);
            i.putExtra("userid", userId);
            i.putExtra("username", userData.getString("username"));
            i.putExtra("childid", Integer.parseInt(userId));
            startActivity(i);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        // Returns true for every item, so unmatched items count as handled too. Settings opens
        // permissions only when viewing one's own profile.
        return true;

    }

}
