/*
 * Shows the signed-in member's event feed (check-ins, photo shares, pickups, geofence, panic and
 * speed alerts) as cards in a list with pull-to-refresh. onCreateView fetches the app-wide
 * managers and views, then calls setupRecyclerView, which binds the adapter, a click handler and
 * the refresh listener. A tap on a card looks up its sender, packs the event's details into a
 * Bundle and opens a detail screen. A pull runs a sync on a background thread, refreshes the
 * adapter and hides the spinner after a fixed delay. The list and adapter are static, so every
 * instance shares them.
 */
package app.alerts;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.ViewIds;

import app.adapter.EventCardAdapter;
import app.adapter.MemberActionListener;

import app.geo.AppHelper;
import app.geo.AppPreferences;

import app.model.Address2;
import app.model.CheckInEvent;
import app.model.Contact;
import app.model.Event;
import app.model.GeofenceEvent;
import app.model.MediaSharedItem;
import app.model.MemberSetting;
import app.model.PanicEvent;
import app.model.PickupItem;
import app.model.SpeedEvent;

import app.database.DataProvider;

import app.sync.ArrivalManager;
import app.sync.LocationSaver;
import app.sync.PlaceManager;
import app.sync.TextLogger;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.network.SyncManager;
import com.jalmelia.child.photoshare.ui.ImageDetailActivity;
import com.jalmelia.child.view.activity.CardDetailActivity;
import com.jalmelia.child.view.activity.HomeActivity;


public class AlertsFragment extends Fragment  {

    /**
     * Static so the refresh callback and other instances reach the same list. onDestroyView clears
     * it only when it belongs to the view being destroyed.
     */
    public static RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Shared static adapter. It is set to null in onDestroyView, so any code that uses it later
     * must check for null first.
     */
    public static EventCardAdapter adapter;
    public LocationSaver dataManager;
    public PlaceManager settingsManager;
    public ArrivalManager locationManager;
    public TextLogger geofenceManager;
    /**
     * Used by the click handler to map an event's sender id to a Contact. It must be assigned
     * before setupRecyclerView runs.
     */
    public MemberController userController;
    /**
     * Holds the sender of the card tapped most recently. Each click branch overwrites it before
     * reading it.
     */
    public Contact member;

    public DataProvider deviceManager;
    public AppPreferences userPrefs;
    public MemberSetting alertStore;


    @Override
    public void onStart() {
        super.onStart();
        Log.e("ololo", "onStart: ");

    }


    /**
     * Needs recyclerView, swipeRefreshLayout and userController to be set first, so onCreateView
     * calls it last. Any exception it throws is caught and printed there.
     */
    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // The adapter groups the feed's events of every type by date, as its refresh after a sync.
        adapter = new EventCardAdapter(HomeActivity.eventSource, getContext());
        // Loads the current events before the adapter is attached, so the list is filled on first
        // layout.
        adapter.refresh();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both callbacks only defer to the base class, so scrolling adds no behaviour of its own.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Handles taps on cards. The secondary action for an address is left empty.
        adapter.setClickListener(new MemberActionListener() {

            @Override
            public void onSecondaryActionSelected(View view, Address2 address2) {
            }

            @Override
            public void onActionSelected(View view, Event item) {
                final Intent intent;
                final Bundle b1;
                // Picks a detail screen by event type. Any type without a case here does nothing
                // on tap.
                switch (item.getType()) {
                    case CHECK_IN:
                        // The branch casts item to the subclass that matches its type. Name,
                        // email, id, rank, phone and photo all come from the Contact found for the
                        // sender.
                        member = userController.findMember(item.getSenderId());
                        b1 = new Bundle();
                        b1.putString("CARDTYPE", "CHECK_IN");
                        b1.putString("MemberName", member.getName());
                        b1.putString("lastName", member.getEmail());
                        b1.putString("userid", member.getId() + "");
                        b1.putInt("isChild", member.getRank());
                        b1.putString("EventTime", item.getIdText());
                        // If the message is exactly "No Address", the location falls back to raw
                        // coordinates. For example, latitude 12.5 and longitude -3.25 give "12.5,
                        // -3.25". Any other message is shown as the address.
                        b1.putString("MemberLocation", item.getMessage().equals("No Address") ? ((CheckInEvent) item).getLatitude() + ", " + ((CheckInEvent) item).getLongitude() : item.getMessage());
                        String mobile1 = member.getPhone();
                        b1.putString("MemberEmail", mobile1);
                        b1.putString("MemberMsg", ((CheckInEvent) item).getNote());
                        b1.putDouble("Latitude", ((CheckInEvent) item).getLatitude());
                        b1.putDouble("Longitude", ((CheckInEvent) item).getLongitude());
                        b1.putString("battery", ((CheckInEvent) item).getWhen());
                        b1.putString("battery_status", ((CheckInEvent) item).getPrefix());
                        b1.putString("is_wifi", ((CheckInEvent) item).getPlace());
                        b1.putString("wifif_ssid", ((CheckInEvent) item).getAddress());
                        b1.putString("imageName", member.getPhoto());
                        // CardDetailActivity reads every field from the single "CardDetail"
                        // Bundle. CARDTYPE tells it which layout of keys to expect.
                        intent = new Intent(getContext(), CardDetailActivity.class).putExtra("CardDetail", b1);
                        startActivity(intent);
                        break;
                    case PHOTO_SHARE:
                        // A photo card skips the member lookup and passes only the image to the
                        // image viewer.
                        final MediaSharedItem mediaItem = (MediaSharedItem) item;
                        intent = new Intent(getContext(), ImageDetailActivity.class).putExtra("image", mediaItem.getImage());
                        startActivity(intent);
                        break;
                    case PICKUP:
                        member = userController.findMember(item.getSenderId());
                        b1 = new Bundle();
                        b1.putString("CARDTYPE", "PICKUP");
                        b1.putString("MemberName", member.getName());
                        b1.putString("lastName", member.getEmail());
                        b1.putString("userid", member.getId() + "");
                        b1.putInt("isChild", member.getRank());
                        b1.putString("EventTime", item.getIdText());
                        // The pickup text is built from the member's name. A member named Sam
                        // gives "Sam is requesting pick-up.".
                        b1.putString("message", member.getName() + " is requesting pick-up.");
                        b1.putString("MemberLocation", item.getMessage().equals("No Address") ? ((PickupItem) item).getLatitude() + ", " + ((PickupItem) item).getLongitude() : item.getMessage());
                        b1.putString("MemberEmail", member.getPhone());
                        b1.putDouble("Latitude", ((PickupItem) item).getLatitude());
                        b1.putDouble("Longitude", ((PickupItem) item).getLongitude());
                        b1.putString("imageName", member.getPhoto());
                        intent = new Intent(getContext(), CardDetailActivity.class).putExtra("CardDetail", b1);

                        startActivity(intent);
                        break;
                    case GEOFENCE:
                        member = userController.findMember(item.getSenderId());
                        b1 = new Bundle();
                        Log.e("geofence",b1+"");
                        Log.e("geofence_userid",item.getSenderId()+"");
                        b1.putString("CARDTYPE", "GEOFENCE");
                        b1.putString("MemberName", member.getName());
                        b1.putString("lastName", member.getEmail());
                        b1.putString("userid", member.getId() + "");
                        b1.putInt("isChild", member.getRank());
                        b1.putString("EventTime", item.getIdText());
                        // Same "No Address" fallback as the other cases, written as an if/else so
                        // that each branch can be logged.
                        if (item.getMessage().equals("No Address")) {
                            b1.putString("MemberLocation", ((GeofenceEvent) item).getLatitude() + ", " + ((GeofenceEvent) item).getLongitude());
                            Log.e("geo_case1", item.getMessage());
                        } else {
                            Log.e("geo_case2", item.getMessage());
                            b1.putString("MemberLocation", item.getMessage());
                        }
                        b1.putString("MemberEmail", member.getPhone());
                        b1.putString("MemberMsg", ((GeofenceEvent) item).getName());
                        b1.putDouble("Latitude", ((GeofenceEvent) item).getLatitude());
                        b1.putDouble("Longitude", ((GeofenceEvent) item).getLongitude());
                        b1.putDouble("centLat", ((GeofenceEvent) item).getRadius());
                        b1.putDouble("centLng", ((GeofenceEvent) item).getDwell());
                        b1.putDouble("radius", ((GeofenceEvent) item).getTransition());
                        b1.putString("imageName", member.getPhoto());
                        intent = new Intent(getContext(), CardDetailActivity.class).putExtra("CardDetail", b1);
                        Log.e("geo_case3", b1+"");
                        startActivity(intent);

                        break;
                    case PANIC:
                        member = userController.findMember(item.getSenderId());
                        b1 = new Bundle();
                        b1.putString("CARDTYPE", "PANIC");
                        b1.putString("MemberName", member.getName());
                        b1.putString("lastName", member.getEmail());
                        b1.putString("userid", member.getId() + "");
                        b1.putInt("isChild", member.getRank());
                        b1.putString("EventTime", item.getIdText());
                        b1.putString("MemberLocation", item.getMessage().equals("No Address") ? ((PanicEvent) item).getLatitude() + ", " + ((PanicEvent) item).getLongitude() : item.getMessage());
                        mobile1 = member.getPhone();
                        b1.putString("MemberEmail", mobile1);
                        b1.putString("MemberMsg", ((PanicEvent) item).getNote());
                        b1.putDouble("Latitude", ((PanicEvent) item).getLatitude());
                        b1.putDouble("Longitude", ((PanicEvent) item).getLongitude());
                        b1.putString("battery", ((PanicEvent) item).getWhen());
                        b1.putString("battery_status", ((PanicEvent) item).getContact());
                        b1.putString("is_wifi", ((PanicEvent) item).getPlace());
                        b1.putString("wifif_ssid", ((PanicEvent) item).getAddress());
                        b1.putString("imageName", member.getPhoto());
                        intent = new Intent(getContext(), CardDetailActivity.class).putExtra("CardDetail", b1);
                        startActivity(intent);
                        break;
                    case SPEED:
                        member = userController.findMember(item.getSenderId());
                        // The value sent under "speed" is the event's accuracy, rounded to two
                        // decimals. String.format uses the default locale, so the decimal
                        // separator can be a comma.
                        String aTempSpeed = (String.format("%.2f", ((SpeedEvent) item).getAccuracy()));
                        // The int cast drops the fraction before the conversion below. For
                        // example, 1609.9 becomes 1609.
                        int aSpeed = (int) ((SpeedEvent) item).getSpeed();
                        // meters to miles
                        double aAccu = aSpeed * 0.000621371;
                        // Tracing the conversion: aSpeed 1609 times 0.000621371 is about 0.99978,
                        // which formats to "1.00". That string is sent under "distance".
                        String SpeedStr = (String.format("%.2f", aAccu));
                        b1 = new Bundle();
                        b1.putString("CARDTYPE", "SPEED");
                        b1.putString("MemberName", member.getName());
                        b1.putString("lastName", member.getEmail());
                        b1.putString("EventTime", item.getIdText());
                        // The fallback here joins longitude and bearing, the same two values later
                        // sent as Latitude2 and Longitude2.
                        b1.putString("MemberLocation", item.getMessage().equals("No Address") ?
                                ((SpeedEvent) item).getLongitude() + ", " + ((SpeedEvent) item).getBearing() : item.getMessage());
                        mobile1 = member.getPhone();
                        b1.putString("MemberEmail", mobile1);
                        b1.putDouble("Latitude1", ((SpeedEvent) item).getLatitude());
                        b1.putDouble("Longitude1", ((SpeedEvent) item).getAltitude());
                        b1.putDouble("Latitude2", ((SpeedEvent) item).getLongitude());
                        b1.putDouble("Longitude2", ((SpeedEvent) item).getBearing());
                        b1.putString("startTime", ((SpeedEvent) item).getLabel());
                        b1.putString("speed", aTempSpeed);
                        b1.putString("distance", SpeedStr);
                        b1.putString("userid", member.getId() + "");
                        b1.putInt("isChild", member.getRank());
                        b1.putString("imageName", member.getPhoto());
                        intent = new Intent(getContext(), CardDetailActivity.class).putExtra("CardDetail", b1);
                        startActivity(intent);
                        break;

                }
            }
        });
        // Sets the colours the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeResources(ColorIds.themecolor, ColorIds.theme_color, ColorIds.colorBlueButton);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHelper.hideKeyboard(getActivity());
                // Shows the spinner at once, before the background sync starts.
                AlertsFragment.getSwipeRefreshLayout(AlertsFragment.this).setRefreshing(true);
                (new AsyncTask<Void, Void, Void>() {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public Void doInBackground(Void... params) {
                        // Runs the sync with a null argument off the main thread. Nothing from it
                        // is returned to the UI.
                        SyncManager.handleGcmScript(null);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // The adapter can be null by the time the sync ends if the view was
                        // destroyed in between. Refreshing then runs on the main thread.
                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }
                }).execute();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the spinner 3000 ms after the pull, whether or not the sync has
                        // finished. A slow sync can update the list after the spinner is gone.
                        AlertsFragment.getSwipeRefreshLayout(AlertsFragment.this).setRefreshing(false);
                    }
                }, 3000);

            }
        });
    }

    /**
     * Static accessor that the anonymous listeners use to reach this fragment's refresh layout.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(AlertsFragment alertsFragment) {
        return alertsFragment.swipeRefreshLayout;
    }

    /**
     * Static accessor for the member controller of the given fragment.
     */
    public static MemberController getUserController(AlertsFragment alertsFragment) {
        return alertsFragment.userController;
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Clears the shared static list and adapter only if the stored list is the one inside this
        // fragment's view. This keeps the list belonging to a newer instance in place.
        if (v != null && recyclerView != null && recyclerView == v.findViewById(ViewIds.recyclerlist)) {
            recyclerView = null;
            adapter = null;
        }
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These lookups run outside the try block below.
        userPrefs = AppController.getInstance().getAppPreferences();
        deviceManager = AppController.getInstance().getDataProvider();
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric, and
        // that exception is not caught here.
        alertStore = deviceManager.getMemberSetting(Integer.parseInt(userPrefs.getUserId()));

        View v = inflater.inflate(Layout.fragment_alerts, container, false);
        // Replaces the static list with this inflation's view, so the newest instance owns the
        // shared field.
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recyclerlist);


        dataManager = AppController.getInstance().getLocationSaver();
        settingsManager = AppController.getInstance().getPlaceManager();
        locationManager = AppController.getInstance().getArrivalManager();
        geofenceManager = AppController.getInstance().getTextLogger();
        userController = AppController.getInstance().getMemberController();
        // Assigned before setupRecyclerView because the refresh setup uses this layout straight
        // away.
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(ViewIds.swipe_refresh_layout);



        // A failure while binding is only printed. The view is still returned, possibly with an
        // empty list.
        try {
            setupRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


}
