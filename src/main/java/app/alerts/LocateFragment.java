/*
 * Shows family members' last known positions on a map, with a horizontal strip of avatar tiles for
 * picking one member or all of them, and a sliding panel with the picked member's device status.
 * onCreateView wires the views and shared services, then initMap gets the map, either
 * asynchronously through onMapReady or directly. setupMap then asks the server for members, draws
 * markers from the local database and installs the tile, marker, info-window and location-update
 * listeners. onStart loads members and avatars, builds the adapter and registers a receiver for
 * "family_member_refresh" that rebuilds them; onStop unregisters it. Strip positions are the
 * shared index: position 0 is the all-members tile, position p is members.get(p - 1), and a parent
 * account gets a trailing add-member tile at members.size() + 1.
 */
package app.alerts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.Logger;
import app.geo.SystemInfo;
import app.model.Contact;
import app.model.DeviceInfo;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Trip;
import app.monitor.LogTags;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;
import app.sync.MapUpdateListener;
import app.sync.PlaceManager;
import app.sync.ServerSync;
import app.database.DataProvider;
import api.ApiRequests;
import tracking.LocationTracker;
import tracking.TrackLocationService;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.InviteMemberActivity;
import com.jalmelia.child.view.activity.LocationHistoryActivity;
import com.jalmelia.child.view.activity.MemberDetailActivity1;
import com.jalmelia.child.view.activity.PremiumActivity;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.jalmelia.child.view.widget.CircularImageView;
import com.jalmelia.child.view.widget.HorizontalListView;
import com.jalmelia.child.view.widget.SlidingLayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class LocateFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Bundle keys: newInstance stores the two arguments under them and onCreate reads them back
     * into argParam1 and argParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Settings read by createLocationRequest: update interval and fastest interval in
     * milliseconds, smallest displacement in meters.
     */
    public static int updateInterval = 10000;
    public static int fastestInterval = 5000;
    public static int smallestDisplacement = 10;
    /**
     * Strip position last tapped, kept static so the location-update callback can read it. A value
     * of -1 or 0 means the all-members view, and 1..members.size() selects members.get(position -
     * 1).
     */
    public static int selectedMemberIndex = -1;
    /**
     * Id of the member last selected. loadMembers resets it to the first member's id, and tile and
     * marker taps overwrite it.
     */
    public static int selectedUserId = -1;
    /**
     * Detail panel holding the info views. It is assigned in onCreateView, opened by marker taps
     * and closed by tile taps.
     */
    public static SlidingLayer slidingLayer;
    //context
    public Context context;
    public AppPreferences sessionStore;
    public View rootView;
    public DataProvider database;
    public MapUpdateListener mapUpdateListener;
    public MemberController memberRepository;
    public Button profileButton;
    public OnFragmentInteractionListener fragmentListener;
    public HorizontalListView memberList;
    public PlaceManager locationHub;
    public LocationRequest locationRequest;
    public MemberAdapter memberAdapter;
    /**
     * memberLocations holds each member's latest Fix, looked up by member id. markerUsers maps a
     * marker's id to its Contact and is rebuilt on every redraw, so marker and info-window taps
     * can find the member.
     */
    public HashMap memberLocations, markerUsers;
    /**
     * members holds Contacts, and memberImages holds the matching strip Bitmaps in tile order.
     * savedLocations is loaded from getGeofences2 in onCreateView.
     */
    public List members, savedLocations, memberImages;
    public Contact currentUser;
    public BroadcastReceiver refreshReceiver;
    public TextView shortNameView;
    /**
     * Paired with the map type by toggleMapType: true while type 1 is set, false while type 2 is
     * set.
     */
    public boolean followMode = true;
    public GoogleMap map;
    /**
     * The tile currently drawn with the theme-color border, kept so the next selection can put it
     * back to the normal border color. selectedIndex is that tile's strip position, and -1 or 0
     * means the all-members tile.
     */
    public CircularImageView selectedImage = null;
    public int selectedIndex = -1;
    public Trip deviceStatus;
    /**
     * showUserDetails stores the member's fix here. When memberLocations has no entry for the
     * member, it uses lastMemberLocation instead.
     */
    public Fix memberLocation = null;
    public Fix lastMemberLocation = null;
    /**
     * Set to false by requestDeviceLocation and the permission callback when they end without
     * turning the my-location layer on.
     */
    public boolean permissionPending = true;
    /**
     * Position of the most recent marker showMarkers placed; each loop pass overwrites it.
     */
    public double lastLatitude, lastLongitude;
    /**
     * Request codes that onRequestPermissionsResult switches on. requestDeviceLocation sends
     * permissionRequest with its permission request. Being final with constant values, they can
     * serve as case labels.
     */
    public final int locationSettingsRequest = 14;
    public final int permissionRequest = 12;
    public String argParam1;
    public String argParam2;
    public TextView memberNameView;
    public TextView memberDateView;
    public TextView batteryView;
    public TextView distanceView;
    public TextView speedView;
    public TextView signalView,phoneTypeView;
    public TextView wifiView;
    public TextView addressView;
    public Button historyButton;
    public ImageView mapTypeToggle;
    public ImageView myLocationButton;
    public boolean mapReady = false;
    public MemberSetting userPrivilege;
    /**
     * Written by showUserDetails and read by the info-window adapter for its accuracy and time
     * lines.
     */
    public String addressText = "", accuracyText = "", lastUpdateText = "";
    /**
     * Copied from AppController in onCreateView.
     */
    public long lastRefreshTime = 0;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * are passed through newInstance instead.
     */
    public LocateFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle. The Bundle survives recreation, and onCreate
     * reads it back.
     */
    public static LocateFragment newInstance(String param1, String param2) {
        LocateFragment fragment = new LocateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        // Drops the host listener and clears the PlaceManager callback set in setupMap, so
        // location updates stop touching this fragment's map.
        super.onDetach();
        fragmentListener = null;
        if (locationHub != null)
            locationHub.setCallback(null);

        Logger.debug(LogTags.TAG, "on Detach locate");
    }

    @Override
    public void onStop() {
        // Removes the receiver registered in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which the catch absorbs.
        super.onStop();
        try {
            if (refreshReceiver != null) {
                getContext().unregisterReceiver(refreshReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the answer to requestDeviceLocation's request. If it is granted, location
        // services are on and the map exists, the my-location layer is enabled. Otherwise the
        // settings prompt is shown while the layer is still off.
        switch (requestCode) {
            case permissionRequest:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppHelper.isLocationEnabled(context) && map != null) {
                        try {
                            // setMyLocationEnabled throws SecurityException without a granted
                            // location permission, so both outcomes return here.
                            map.setMyLocationEnabled(true);
                            return;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        if (!map.isMyLocationEnabled())
                            showLocationSettingsDialog();
                    }
                    // Reached only on a grant where location services are off or the map is
                    // missing.
                    permissionPending = false;
                }
                break;
            case locationSettingsRequest:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant under code locationSettingsRequest starts TrackLocationService with
                    // a LocationTracker built with null.
                    new TrackLocationService().start(context, new LocationTracker(null));
                }
                break;
            default:
                // Codes this fragment does not own go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("api_aclled", "api");

        // Members must be loaded before images, because loadMemberImages walks members. The
        // adapter reads both lists, so it is created after them.
        loadMembers();
        loadMemberImages();
        memberAdapter = new MemberAdapter();
        memberList.setAdapter(memberAdapter);


        // Each broadcast reloads members and avatars and swaps in a new adapter, so the strip
        // shows added or removed members. Map markers are not redrawn here.
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Logger.debug("child2", "on Receive of members" + intent.getAction());
                // A broadcast queued before onStop may still arrive once the fragment is switched out.
                if (!isAdded()) return;
                memberImages = new ArrayList<>();
                loadMembers();
                loadMemberImages();

                memberAdapter = new MemberAdapter();
                memberList.setAdapter(memberAdapter);
                memberAdapter.notifyDataSetChanged();

            }
        };
        // Registered here and unregistered in onStop, so the receiver lives from onStart to
        // onStop.
        getContext().registerReceiver(refreshReceiver, new IntentFilter("family_member_refresh"));


    }


    /**
     * Flips between map type 2 and type 1 and keeps followMode in step. It needs map set; its only
     * caller is the toggle button listener, which setupMap installs once the map exists.
     */
    public void toggleMapType() {
        if (followMode) {
            map.setMapType(2);
            followMode = false;
        } else {
            map.setMapType(1);
            followMode = true;
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS. A user-recoverable error shows the
     * library's resolution dialog with request code 1000, and any other error shows a toast; both
     * return false.
     */
    public final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1000).show();
            } else {
                Toast.makeText(context, "This device is not supported.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a high-accuracy request from the static settings. With the defaults that means
     * updates every 10000 ms, no faster than every 5000 ms, and only after 10 m of movement.
     * setupMap calls this only when checkPlayServices succeeds.
     */
    public void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(smallestDisplacement);
    }

    /**
     * A child account whose family visibility setting is 0 sees only itself, so members holds the
     * single Contact for its own user id. Every other account gets all members of the stored
     * family id. Both ids are parsed with Integer.parseInt, which throws on non-numeric text.
     */
    public final void loadMembers() {

        if (sessionStore.getAccountType().equals("child") && userPrivilege.getFamilyVisibility() == 0) {
            members = new ArrayList<>();
            members.add(memberRepository.getMember(Integer.parseInt(sessionStore.getUserId())));
        } else {
            members = memberRepository.getMembers(Integer.parseInt(sessionStore.getFamilyId()), false);
        }

        members.iterator();

        // The first member becomes selectedUserId. An empty list leaves the previous value
        // unchanged.
        if (members.size() != 0) {
            selectedUserId = (((Contact) members.get(0)).getId());
        }


    }


    /**
     * Builds the list the strip and showMarkers index into. In the restricted child view it holds
     * one avatar for currentUser. Otherwise slot 0 is the all-users icon and slots 1..n follow
     * members in order. Example: a parent with 3 members gets 5 images (indexes 0 to 4), and the
     * add tile sits at members.size() + 1 = 4. Avatar entries can be null; the adapter then shows
     * initials.
     */
    public final void loadMemberImages() {
        memberImages = new ArrayList<Bitmap>();

        if (sessionStore.getAccountType().equals("child") && userPrivilege.getFamilyVisibility() == 0) {
            Bitmap bitmap = AvatarLoader.getCachedProfileBitmap(currentUser.getId() + "", currentUser.getName(), currentUser.getEmail(), currentUser.getPhoto());
            memberImages.add(bitmap);
        } else {
            memberImages.add(BitmapFactory.decodeResource(getResources(), DrawableIds.icon_alluser));
            for (int i = 0; i < members.size(); i++) {
                Contact user = (Contact) members.get(i);

                Bitmap bitmap = AvatarLoader.getCachedProfileBitmap(user.getId() + "", user.getName(), user.getEmail(), user.getPhoto());
                memberImages.add(bitmap);

            }
            // Only parent accounts get the add-member tile, so for other accounts the last tile is
            // a member.
            if (sessionStore.getAccountType().equals("parent"))
                memberImages.add(BitmapFactory.decodeResource(getResources(), DrawableIds.icon_adduser12));
        }
        Logger.debug(LogTags.TAG, "memberprofileImages size::" + memberImages.size());
    }

    /**
     * On the first call the embedded SupportMapFragment delivers the map asynchronously, and setup
     * continues in onMapReady. When map is already set, for example when onCreateView runs again
     * on the retained rootView, setupMap runs at once.
     */
    public final void initMap() {
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(ViewIds.map1234);
            mapFragment.getMapAsync(this);
        } else {
            setupMap();
        }
    }

    public void setupMap() {
        Log.e("in ", "loaddata");
        // Starts a member request to the server and ServerSync.sendMaxLocations without waiting
        // for either. The first markers below come from the local database.
        ApiRequests.requestMembers(getActivity(), ApiUrls.familyMembersUrl, sessionStore.getUserId(), sessionStore.getFamilyId());
        ServerSync.sendMaxLocations();


        myLocationButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                requestDeviceLocation();
            }
        });

        mapTypeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMapType();
            }
        });


        // Loads stored fixes with getLocationList(false, -1). showMarkers(1) then draws every
        // member and fits the camera around them.
        memberLocations = database.getLocationList(false, -1);
        Log.e("in ", "loaddata1");
        showMarkers(1);

        // Registered with PlaceManager below. Each onLocationsUpdated reloads fixes (argument 5)
        // and redraws according to the last tapped tile. A value of 0 or less clears the map and
        // redraws all markers, and a position past the last member changes nothing. Any other
        // position redraws only that member's marker. None of these moves the camera.
        mapUpdateListener = new MapUpdateListener() {
            @Override
            public void onLocationsUpdated() {

                memberLocations = database.getLocationList(false, 5);
                if (selectedMemberIndex <= 0) {
                    Log.e("selectedMemberIndex1", "" + selectedMemberIndex);
                    Logger.debug(LogTags.TAG, "Removing marker when selectedMemberIndex < 0 true");

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    map.clear();


                    showMarkers(0);
                } else if (selectedMemberIndex >= members.size() + 1) {
                    Logger.debug(LogTags.TAG, "selectedMemberIndex2" + selectedMemberIndex);

                } else {
                    // Position p maps to members.get(p - 1) because tile 0 is the all-members
                    // tile. selectedIndex is synced so showUserMarker picks avatar
                    // memberImages.get(p).
                    Contact user = (Contact) members.get(selectedMemberIndex - 1);
                    Logger.debug(LogTags.TAG, "selectedMemberIndex3" + selectedMemberIndex);
                    selectedIndex = selectedMemberIndex;
                    Logger.debug(LogTags.TAG, "checkhighlight" + selectedIndex);
                    if (user != null) {
                        Logger.debug(LogTags.TAG, "Removing marker when user is not null" + (user != null) + "::" + user.getName());
                        showUserMarker(user, 0);
                    }
                }
            }
        };

        // Cleared again in onDetach.
        locationHub.setCallback(mapUpdateListener);

        // Child accounts get the history button disabled and dimmed to 0.7 alpha.
        if (sessionStore.getAccountType().equals("child")) {
            historyButton.setEnabled(false);
            historyButton.setAlpha(0.7f);
        }

        // Tile taps: position 0 shows everyone, the add position opens the invite or premium
        // screen, and any other position selects one member.
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // istest is true in the restricted child view; there position members.size() is
                // treated as the add tile too.
                boolean istest = sessionStore.getAccountType().equals("child") && userPrivilege.getFamilyVisibility() == 0;
                // A tap on position members.size() + 1 leaves selectedMemberIndex as it was, so
                // the location callback keeps redrawing the view chosen before.
                if (position != members.size() + 1) {
                    selectedMemberIndex = position;
                    Logger.debug(LogTags.TAG, "selectedMemberIndex4" + selectedMemberIndex);
                }

                LinearLayout layout = (LinearLayout) view;

                // Any tile tap closes the detail panel; a marker tap opens it again.
                if (slidingLayer != null) {
                    if (slidingLayer.isOpened()) {
                        slidingLayer.closeLayer(true);
                    }
                }
                slidingLayer.setBackgroundColor(0);
                CircularImageView tempImage = (CircularImageView) layout.findViewById(ViewIds.circular_image_view);
                Logger.debug(LogTags.TAG, "**********----->>>>>>>" + position);
                // Resets the previous tile to the normal border, highlights the all-members tile,
                // then clears the map and redraws every marker with a camera fit.
                if (position == 0) {
                    if (selectedImage != null) {
                        selectedImage.setBorderWidth(4);
                        selectedImage.setBorderColor(getResources().getColor(ColorIds.bordercolor));
                    }
                    tempImage.setBorderWidth(4);
                    tempImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
                    selectedImage = tempImage;
                    selectedIndex = 0;
                    map.clear();
                    showMarkers(1);

                } else if (position == members.size() + 1 || (position == members.size() && istest)) {

                    Intent intent2;
                    // Member limits: premium or trial accounts can invite until the family has 10
                    // members, after which an alert is shown and nothing starts. Other accounts go
                    // to PremiumActivity once the family has 3. Example: a non-premium family of 3
                    // opens PremiumActivity, and a family of 2 opens InviteMemberActivity.
                    if (sessionStore.getPremium() == 1 || sessionStore.getTrial() == 1) {
                        if (memberRepository.getMembers(Integer.parseInt(sessionStore.getFamilyId()), false).size() >= 10) {
                            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getContext(), 0);
                            alertDialogHelper.showAlert(getString(StringIds.Alert), getString(StringIds.noMoreMember));
                            return;
                        } else {
                            intent2 = new Intent(getContext(), InviteMemberActivity.class);
                            intent2.putExtra("id", "NO");

                        }

                    } else {
                        if (memberRepository.getMembers(Integer.parseInt(sessionStore.getFamilyId()), false).size() >= 3) {
                            intent2 = new Intent(getContext(), PremiumActivity.class);
                        } else {
                            intent2 = new Intent(getContext(), InviteMemberActivity.class);
                            intent2.putExtra("id", "NO");
                        }
                    }
                    startActivity(intent2);

                } else {


                    // For a member tile at position p, the member is members.get(p - 1). The panel
                    // is filled, and only that member's marker is drawn with the camera zoomed to
                    // it.
                    selectedUserId = ((Contact) members.get(position - 1)).getId();

                    Contact user = (Contact) members.get(position - 1);


                    shortNameView = (TextView) layout.findViewById(ViewIds.tv_short_name);

                    if (selectedImage != null) {
                        selectedImage.setBorderWidth(4);
                        selectedImage.setBorderColor(getResources().getColor(ColorIds.bordercolor));
                    }
                    tempImage.setBorderWidth(4);
                    tempImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
                    selectedImage = tempImage;
                    selectedIndex = position;
                    showUserDetails(user);
                    showUserMarker(user, 1);
                }
            }
        });

        // The location request is only built when Play services is available.
        if (checkPlayServices())
            createLocationRequest();

        // Sets a normal map with the my-location layer and its button off, zoom buttons hidden,
        // and rotate and zoom gestures on. Any exception in this block skips the listener
        // registrations that follow it.
        try {
            Log.e("in ", "loaddata2");
            map.setMapType(1);
            Log.e("in ", "loaddata1112");

            try {
                map.setMyLocationEnabled(false);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            Log.e("in ", "loaddata1112444");
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            // Opens MemberDetailActivity1 for the tapped window's member with the same bundle the
            // profile button builds in showUserDetails. Parent and other accounts start the same
            // activity.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Contact user = (Contact) markerUsers.get(marker.getId());
                    Bundle bundle = new Bundle();
                    bundle.putString("email", user.getPhone());
                    bundle.putInt("ischild", user.getRank());
                    bundle.putString("webid", "" + user.getId());
                    bundle.putString("username", "" + user.getName() + " " + user.getEmail());
                    bundle.putString("firstName", user.getName());
                    bundle.putString("lastName", user.getEmail());
                    if (sessionStore.getAccountType().equals("parent"))
                        startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData", bundle));
                    else {
                        startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData", bundle));

                    }

                }
            });
            // getInfoWindow returns null, so the map keeps its default frame and asks
            // getInfoContents for the body. The title shows the stored label, unless the label
            // counts as unresolved; the accuracy and time come from the fields showUserDetails
            // last wrote.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    View myContentView = getActivity().getLayoutInflater().inflate(Layout.custom_info_window, null);
                    TextView tvTitle = ((TextView) myContentView.findViewById(ViewIds.geo_address));
                    TextView tv_accuracy = ((TextView) myContentView.findViewById(ViewIds.accuracy));
                    TextView tv_time = ((TextView) myContentView.findViewById(ViewIds.time));

                    Contact user = (Contact) markerUsers.get(marker.getId());
                    Fix location = (Fix) memberLocations.get(user.getId());
                    Logger.debug(LogTags.TAG, location.getLabel() + "----------------->");
                    // A label of "No Address", or one containing the latitude's text, counts as
                    // unresolved. Example: a fix at 12.5 labelled "12.5, 77.6" matches. The window
                    // then shows raw coordinates while an address is looked up off the main
                    // thread. The result is stored on the Fix with setLabel rather than put into
                    // the view, so it appears the next time the window is built.
                    if (location.getLabel().equals("No Address") || location.getLabel().contains(location.getLatitude() + "")) {
                        new AsyncTask<Void, Void, String>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                tvTitle.setText(location.getLatitude() + ", " + location.getLongitude());
                            }

                            @Override
                            protected String doInBackground(Void... params) {
                                Logger.debug(LogTags.TAG, "**********");
                                return AppHelper.getGeoAddress(context, location.getLatitude(), location.getLongitude());

                            }

                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Logger.debug(LogTags.TAG, "**********" + result);
                                location.setLabel(result);

                            }

                        }.execute();

                    } else
                        tvTitle.setText(location.getLabel());

                    // The accuracy number is the distance value showUserDetails derived, in
                    // meters.
                    tv_accuracy.setText("Within " + accuracyText + " Meters");
                    tv_time.setText(AppHelper.formatTimeAgo(lastUpdateText));

                    return myContentView;
                }

                @Override
                public View getInfoWindow(Marker marker) {

                    return null;
                }
            });
            // Both branches act the same, so any tap on a marker with a known member selects that
            // member, fills the panel and opens it. Returning true consumes the tap, so the map
            // neither moves to the marker nor opens its info window.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    slidingLayer.setBackgroundColor(0);
                    if (selectedMemberIndex > 0) {
                        Logger.debug(LogTags.TAG, "selectedMemberIndex5" + selectedMemberIndex);
                        Contact user = (Contact) markerUsers.get(marker.getId());
                        if (user != null) {
                            selectedUserId = user.getId();
                            showUserDetails(user);
                            slidingLayer.openLayer(true);
                        }
                    }
                    if (selectedMemberIndex <= 0) {
                        Logger.debug(LogTags.TAG, "selectedMemberIndex6" + selectedMemberIndex);
                        Contact user = (Contact) markerUsers.get(marker.getId());
                        if (user != null) {
                            selectedUserId = user.getId();
                            showUserDetails(user);
                            slidingLayer.openLayer(true);
                        }
                    }
                    return true;
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Puts the remembered tile back to the normal border color after setup.
        if (selectedImage != null) {
            selectedImage.setBorderWidth(4);
            selectedImage.setBorderColor(getResources().getColor(ColorIds.bordercolor));
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("In ", "onActivitycreated of Locatefragment");

    }

    /**
     * Draws only the given member's marker. markerUsers is replaced first, so markers from earlier
     * draws stop resolving to members. A member whose getAge() is 0 gets the "not accepted" toast,
     * and the map is left untouched. With a known fix, the map is cleared and one marker is added
     * using avatar memberImages.get(selectedIndex); call 1 also animates the camera to zoom 15 on
     * it. Without a fix, the map is cleared and a toast is shown.
     */
    public void showUserMarker(Contact user, int call) {
        if (markerUsers != null)
            markerUsers.clear();
        markerUsers = new HashMap();
        if (user.getAge() == 0) {
            Toast.makeText(getActivity(), "Selected user have not accepted the invitation yet.", Toast.LENGTH_SHORT).show();
            return;
        }
        Fix userLocation = (Fix) memberLocations.get(user.getId());
        if (userLocation != null) {
            Log.e("Userlocation is not null", "clearing map");
            map.clear();

            Log.e("drawing marker again ", "");
            try {
                Bitmap bitmap = (Bitmap) memberImages.get(selectedIndex);
                // The icon is rendered by AppHelper.createMarkerBitmap from the avatar, name,
                // email and the fix's getProvider value. Any failure is caught below and leaves
                // the map cleared.
                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(userLocation.getLatitude(), userLocation.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(AppHelper.createMarkerBitmap(getActivity(), bitmap, user.getName(), user.getEmail(), userLocation.getProvider()))));
                LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                markerUsers.put(marker.getId(), user);
                if (call == 1) {
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.zoom(15);
                    builder.target(latLng);
                    CameraUpdate c = CameraUpdateFactory.newCameraPosition(builder.build());
                    map.animateCamera(c);

                }

            } catch (Exception ex) {
                Logger.debug("SetmarkerLocation exception", "");
                ex.printStackTrace();
            }
        } else {
            Log.e("UserLocation is null", "true");

            map.clear();
            Toast.makeText(getActivity(), "Current location is not available for selected user.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Writes the detail panel. charge, signal, notification and devicetype are drawable ids set as
     * left icons. speed is multiplied by 2.24 and printed with two decimals in English locale, so
     * 5 becomes "11.20 mph". The signal text shows carrier, the phone-type text shows countery,
     * and distance is shown in meters.
     */
    public void updateInfoPanel(String memName, String Datetime, int battery, String dis, int speed, int signal, int charge, int notification, String connection, String address, int devicetype, String devicename, int distance, String carrier, String countery) {
        memberNameView.setText(memName);
        memberDateView.setText(Datetime);
        batteryView.setText(battery + "%");
        batteryView.setCompoundDrawablesWithIntrinsicBounds(charge, 0, 0, 0);
        double speed1 = 2.24 * speed;
        speedView.setText(String.format(Locale.ENGLISH, "%.2f", speed1) + " mph");
        distanceView.setText(distance + " " + getString(StringIds.meters));
        signalView.setCompoundDrawablesWithIntrinsicBounds(signal, 0, 0, 0);
        signalView.setText(carrier);
        wifiView.setCompoundDrawablesWithIntrinsicBounds(notification, 0, 0, 0);
        wifiView.setText(connection);
        phoneTypeView.setCompoundDrawablesWithIntrinsicBounds(devicetype, 0, 0, 0);
        phoneTypeView.setText(countery);
        addressView.setText(address);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Fills the panel for one member. Each value starts at a default (low battery and signal
     * icons, the Android icon, "NA" carrier, "Disconnected", "No Address Available", "N/A" time).
     * Values are replaced from the device status and latest fix where available. The finally block
     * always passes what was gathered to updateInfoPanel, so an exception midway still shows
     * defaults for the rest.
     */
    public void showUserDetails(Contact user) {
        String name, carrier, time;
        int charge, batteryLevel, signalStrength, distance, speed, deviceType, notification;
        String connection, address, isSymbian;
        deviceType = DrawableIds.icon_android;
        speed = 0;

        isSymbian = "Android";
        name = "";
        charge = DrawableIds.icon_batterylow;
        batteryLevel = 0;

        signalStrength = DrawableIds.icon_signallow;

        carrier = "NA";
        notification = DrawableIds.icon_wifidisable;
        connection = "Disconnected";
        address = "No Address Available";
        time = "N/A";
        int signalIndex = 0;
        distance = 0;
        try {

            name += user.getName() + " " + user.getEmail();

            // Both buttons are rebound on each call so they act on the member shown last.
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LocationHistoryActivity.class).putExtra("userId", user.getId());
                    startActivity(intent);
                }
            });
            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", user.getPhone());
                    bundle.putInt("ischild", user.getRank());
                    bundle.putString("webid", "" + user.getId());
                    bundle.putString("username", "" + user.getName() + " " + user.getEmail());
                    bundle.putString("firstName", user.getName());
                    bundle.putString("lastName", user.getEmail());

                    if (sessionStore.getAccountType().equals("parent"))
                        startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData", bundle));
                    else {
                        startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData", bundle));

                    }

                }
            });

            // For the user's own id the status is built live from SystemInfo; for anyone else the
            // last stored status comes from the database.
            if (("" + user.getId()).equals(sessionStore.getUserId())) {
                deviceStatus = new SystemInfo(context).buildReport();
            } else
                deviceStatus = database.getDeviceStatus(user.getId());
            if (deviceStatus != null) {
                // Charging takes precedence. Otherwise 20 or below is low, 21 to 69 is half, and
                // 70 and up is full; for example, 45 while not charging gives the half icon.
                if (deviceStatus.getChargingState().equals("Charging")) {
                    charge = DrawableIds.icon_battery_charge;
                } else if (deviceStatus.getBatteryLevel() <= 20)
                    charge = DrawableIds.icon_batterylow;
                else if (deviceStatus.getBatteryLevel() > 20 && deviceStatus.getBatteryLevel() < 70)
                    charge = DrawableIds.icon_batteryhalf;
                else
                    charge = DrawableIds.icon_batteryfull;


                // Below 20 is always low. The "No SIM" carrier is also low, then below 70 is half
                // and the rest is full. Example: 50 with a carrier gives half, and 85 with "No
                // SIM" gives low.
                if (deviceStatus.getSignalStrength() < 20) {
                    signalStrength = DrawableIds.icon_signallow;
                } else if (deviceStatus.getCarrier().equals("No SIM"))
                    signalStrength = DrawableIds.icon_signallow;
                else if (deviceStatus.getSignalStrength() < 70)
                    signalStrength = DrawableIds.icon_signalhalf;
                else
                    signalStrength = DrawableIds.icon_signalfull;

                // State 1 shows the Wi-Fi name and state 0 the localized Disconnected text. Any
                // other value keeps the defaults.
                if (deviceStatus.getWifiState() == 1) {
                    notification = DrawableIds.icon_wifienable;
                    connection = deviceStatus.getWifiName();

                } else if (deviceStatus.getWifiState() == 0) {
                    notification = DrawableIds.icon_wifidisable;
                    connection = getString(StringIds.Disconnected);
                }

                signalIndex = deviceStatus.getSignalStrength();
                batteryLevel = deviceStatus.getBatteryLevel();
                carrier = deviceStatus.getCarrier();
                // A stored device record replaces the "Android" label with its device name. A
                // model or product name containing iPhone or iPod switches to the iPhone icon.
                // Without a record, both Android defaults stay.
                DeviceInfo info = database.getDevice(deviceStatus.getOwnerId(), deviceStatus.getDeviceId());
                if (info == null) {
                    isSymbian = "Android";
                } else {
                    isSymbian = info.getDeviceName();
                    if (info.getModel().contains("iPhone") || info.getModel().contains("iPod") || info.getProductName().contains("iPhone") || info.getProductName().contains("iPod")) {
                        deviceType = DrawableIds.icon_iphone;
                    }
                }

            }


            // Uses the member's latest fix, or lastMemberLocation when memberLocations has none.
            if ((memberLocation = (Fix) memberLocations.get(user.getId())) == null) {
                if (lastMemberLocation != null) {
                    memberLocation = lastMemberLocation;
                }
            }
            if (memberLocation != null) {

                // "No Address" is replaced by raw coordinates, the same rule the info window
                // applies.
                address = memberLocation.getLabel();
                if (memberLocation.getLabel().equals("No Address"))
                    address = memberLocation.getLatitude() + ", " + memberLocation.getLongitude();

                addressView.setText(address);
                // The panel's distance is read from the fix's getSpeed and its speed from
                // getBearing, both truncated to int. The distance also becomes accuracyText for
                // the info window.
                distance = (int) memberLocation.getSpeed();
                speed = (int) memberLocation.getBearing();
                // If formatting the provider value fails, the time shows the localized NA text.
                try {
                    time = AppHelper.formatDateTimeAt(memberLocation.getProvider());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    time = getString(StringIds.NA);
                }
                accuracyText = "" + distance;
                lastUpdateText = memberLocation.getProvider();
                addressText = address;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            // Arguments line up with updateInfoPanel by position: the signal drawable goes to
            // signal, the carrier to carrier, and the device name to countery.
            updateInfoPanel(name, time, batteryLevel, signalIndex + "", speed, signalStrength, charge, notification, connection, address, deviceType, "Android", distance, carrier, isSymbian);
        }
    }

    /**
     * Asks whether to open the system location settings. Yes opens
     * Settings.ACTION_LOCATION_SOURCE_SETTINGS, and No only dismisses the dialog.
     */
    public void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(getString(StringIds.UseLocation));

        alertDialog.setMessage(getString(StringIds.UseLocationMsg));

        alertDialog.setPositiveButton(getString(StringIds.Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });

        alertDialog.setNegativeButton(getString(StringIds.No),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        alertDialog.create().show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // A null map only shows a toast. map stays null, so the next initMap requests it again.
        map = googleMap;
        if (map == null) {
            Toast.makeText(context.getApplicationContext(), "Sorry! unable to load maps", Toast.LENGTH_SHORT).show();
        } else {
            setupMap();
        }
    }

    /**
     * Rebuilds markerUsers and adds markers, collecting their positions for the camera fit. The
     * map is not cleared here; callers that replace markers clear it first. In the restricted
     * child view only the user's own fix is used, falling back to the latest stored location. If
     * there is none, the my-location flow starts instead. Otherwise each member with a fix gets a
     * marker using avatar memberImages.get(i + 1), matching the strip where slot 0 is the
     * all-users tile.
     */
    public void showMarkers(int call) {
        Fix userLocation = null;
        markerUsers = new HashMap();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (sessionStore.getAccountType().equals("child") && userPrivilege.getFamilyVisibility() == 0) {
            userLocation = (Fix) memberLocations.get(Integer.parseInt(sessionStore.getUserId()));
            if (userLocation == null) {
                Log.e("Location null:last location", "");
                // Falls back to the newest stored location for the user's own id.
                userLocation = database.getLatestLocationForUser(sessionStore.getUserId());
            }
            if (userLocation != null) {
                lastLatitude = userLocation.getLatitude();
                lastLongitude = userLocation.getLongitude();
                userLocation.getProvider();
                userLocation.getLabel();

                Bitmap bitmap = AvatarLoader.getCachedProfileBitmap(currentUser.getId() + "", currentUser.getName(), currentUser.getEmail(), currentUser.getPhoto());

                try {

                    Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(lastLatitude, lastLongitude)).icon(BitmapDescriptorFactory.fromBitmap(AppHelper.createMarkerBitmap(getActivity(), bitmap, currentUser.getName(), currentUser.getEmail(), userLocation.getProvider()))));
                    markerUsers.put(marker.getId(), currentUser);
                    builder.include(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
                } catch (Exception ex) {
                    Log.e("Showlocations1 flag:", "" + call);
                    ex.printStackTrace();

                }
            } else {
                Logger.debug("RealTimeActivity", "IN Show Location: User id" + currentUser.getId() + "'s location not downloaded yet:showing my location");
                // No stored position exists, so the device's own location is shown through the
                // my-location layer.
                requestDeviceLocation();
            }


        } else {
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    Contact user = (Contact) members.get(i);

                    userLocation = (Fix) memberLocations.get(user.getId());
                    Log.e("User name", "" + user.getName());
                    if (userLocation != null) {
                        lastLatitude = userLocation.getLatitude();
                        lastLongitude = userLocation.getLongitude();
                        userLocation.getProvider();
                        userLocation.getLabel();

                        Log.e(LogTags.TAG, "userLocation_not null56789" + memberLocations.get(user.getId()));
                        Log.e("adding marker", "adding marker3333000000");
                        Log.e("adding marker", "adding marker3333");
                        Bitmap bitmap = (Bitmap) memberImages.get(i + 1);
                        Log.e("adding marker", "adding 4444");
                        try {
                            Log.e("adding marker", "adding marker5555");

                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppHelper.createMarkerBitmap(getActivity(), bitmap, user.getName(), user.getEmail(), userLocation.getProvider()));
                            Log.e("adding marker", "adding marker222222");
                            // When the icon is null no marker is added, but the position below is
                            // still included in the camera bounds.
                            if (icon != null) {
                                Log.e("adding marker", "adding marker::" + lastLatitude + "::" + lastLongitude);
                                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(lastLatitude, lastLongitude)).icon(icon));
                                markerUsers.put(marker.getId(), user);
                            } else {
                                Log.e("bitmap is null", "bitmap is null");
                            }
                            Log.e("adding marker", "adding marker111111");
                            builder.include(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));

                        } catch (Exception ex) {
                            Log.e("Showlocations2 flag:", "" + call);
                            ex.printStackTrace();
                        }
                    } else {
                        Log.e("userLocation==null", "userLocation==null");

                    }
                }
            }
        }
        // call 1 fits the camera to all included positions in a 200 by 200 px area with 5 px
        // padding. build() throws IllegalStateException when nothing was included, for example
        // when no member has a fix; the camera then stays where it is.
        if (call == 1) {
            CameraUpdate c;
            try {
                c = CameraUpdateFactory.newLatLngBounds(builder.build(), 200, 200, 5);

                map.animateCamera(c);
            } catch (IllegalStateException e) {

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables the options menu and reads the arguments stored by newInstance, if any.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Turns on the map's my-location layer. On API 23 and up without coarse-location permission,
     * it requests that permission with code permissionRequest and returns; the answer arrives in
     * onRequestPermissionsResult. When shouldShowRequestPermissionRationale is false, as before
     * the first request, an explanation dialog comes first. With permission granted, or below API
     * 23 where permissions are granted at install, the layer is enabled if location services are
     * on and map is set. Otherwise the settings prompt is shown while the layer is off.
     */
    public void requestDeviceLocation() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (!(context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    AppHelper.showConfirmDialog(context, getString(StringIds.location_Permission_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    permissionRequest
                            );
                        }
                    }, null);
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            permissionRequest
                    );
                }
                return;

            } else {
                if (AppHelper.isLocationEnabled(context) && map != null) {
                    map.setMyLocationEnabled(true);
                    return;
                } else {
                    if (!map.isMyLocationEnabled())
                        showLocationSettingsDialog();
                }
            }
        } else {

            if (AppHelper.isLocationEnabled(context) && map != null) {
                map.setMyLocationEnabled(true);
                return;
            } else {
                if (!map.isMyLocationEnabled())
                    showLocationSettingsDialog();
            }
        }
        permissionPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater.inflate(Layout.fragment_locate, container, false);

        context = getContext();
        slidingLayer = (SlidingLayer) rootView.findViewById(ViewIds.slidingLayer1);
        memberNameView = (TextView) rootView.findViewById(ViewIds.tv_mem_name);
        memberDateView = (TextView) rootView.findViewById(ViewIds.tv_mem_date);
        batteryView = (TextView) rootView.findViewById(ViewIds.tv_battery);
        distanceView = (TextView) rootView.findViewById(ViewIds.tv_distance);
        speedView = (TextView) rootView.findViewById(ViewIds.tv_speed);
        signalView = (TextView) rootView.findViewById(ViewIds.tv_signal);
        phoneTypeView = (TextView) rootView.findViewById(ViewIds.tv_phonetype);
        wifiView = (TextView) rootView.findViewById(ViewIds.tv_wifi);
        addressView = (TextView) rootView.findViewById(ViewIds.tv_address);
        historyButton = (Button) rootView.findViewById(ViewIds.btn_lochistory);
        profileButton = (Button) rootView.findViewById(ViewIds.btn_viewprofile);
        memberList = (HorizontalListView) rootView.findViewById(ViewIds.listview);
        mapTypeToggle = (ImageView) rootView.findViewById(ViewIds.im_change_mapview);
        myLocationButton = (ImageView) rootView.findViewById(ViewIds.im_mylocation);
        // Shared services come from AppController. currentUser and userPrivilege both parse the
        // stored user id with Integer.parseInt.
        database = AppController.getInstance().getDatabase();
        sessionStore = AppController.getInstance().getPreferences();
        currentUser = (memberRepository = AppController.getInstance().getMemberController()).getMember(Integer.parseInt(sessionStore.getUserId()));
        locationHub = AppController.getInstance().getPlaceManager();

        savedLocations = database.getGeofences2();

        lastRefreshTime = AppController.getLastRefreshTime();

        userPrivilege = database.getMemberSetting(Integer.parseInt(sessionStore.getUserId()));
        Log.e("In ", "onCreateView of Locatefragment");
        // Runs last because, when the map already exists, setupMap runs at once and uses the views
        // and services set above.
        initMap();
        return rootView;

    }

    /**
     * Empty interface the host activity must implement; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Tiles follow the memberImages layout from loadMemberImages. A fresh view is inflated on
     * every call, so position 0 is highlighted while no member tile is selected and the tapped
     * tile's border is re-applied from selectedIndex.
     */
    public class MemberAdapter extends BaseAdapter {


        /**
         * One tile per memberImages entry, counting the all-users tile and, for parents, the add
         * tile.
         */
        @Override
        public int getCount() {
            return memberImages.size();
        }

        /**
         * Taps are resolved by position, so item and id carry no data.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(Layout.horizontallistviewitem, null);
            CircularImageView tempImage = (CircularImageView) convertView.findViewById(ViewIds.circular_image_view);
            // The tile's image comes from the same slot index as its position.
            Bitmap image = (Bitmap) memberImages.get(position);

            if (position == 0) {
                tempImage.setImageBitmap(image);
                if (selectedIndex <= 0) {
                    tempImage.setBorderWidth(4);
                    tempImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
                    selectedImage = tempImage;
                }
            }
            else if (position == members.size() + 1) {
                // Add tile: only its icon is shown.
                tempImage.setImageBitmap(image);
            } else {
                Contact user = (Contact) members.get(position - 1);

                shortNameView = (TextView) convertView.findViewById(ViewIds.tv_short_name);

                // In the restricted child view, only the user's own tile gets a view; for any
                // other member this returns null.
                if (sessionStore.getAccountType().equals("child") && userPrivilege.getFamilyVisibility() == 0 && user.getId() != Integer.parseInt(sessionStore.getUserId())) {
                    return null;
                }
                // Without an avatar the tile shows the member's initials from name and email.
                if (image == null) {
                    shortNameView.setText(AppHelper.getInitials(user.getName(), user.getEmail()));
                } else {
                    tempImage.setImageBitmap(image);
                }

            }

            // Re-highlights the selected tile, because every call builds a fresh view and loses
            // the earlier border.
            if (selectedIndex == position) {
                tempImage.setBorderWidth(4);
                tempImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
                selectedImage = tempImage;
            }


            return convertView;
        }

    }


}
