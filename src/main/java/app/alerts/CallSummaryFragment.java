package app.alerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CallSummaryAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import app.geo.Logger;
import app.model.Contact;
import app.model.Fix;
import app.model.Waypoint;
import app.monitor.LogTags;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CallSummaryFragment extends Fragment implements OnMapReadyCallback {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String ARG_PARAM3 = "param3";
  public TextView noRecordText;
  public TextView totalInDuration;
  public TextView totalOutDuration;
  public RecyclerView callList;
  public BarChart chart;
  public TextView statsText, statsText2;
  public RelativeLayout statsLayout;
  public String startTime;
  public String endTime;
  public String userId;
  public List calls = null;
  public ArrayList dateLabels;
  public CallSummaryAdapter callAdapter;
  public CircularImageView memberPic;
  public TextView name, number, name1, number1, name2, number2;

  public OnFragmentInteractionListener listener;
  public Bundle userData;
  public Contact member;
  public Bitmap avatar;
  public HashMap membersMap;
  public CircularImageView profileImage, profileImage1, profileImage2;
  public DataProvider callDatabase;
  public Fix memberLocation;
  public GoogleMap map;
  public TextView address, accuracy, timeText;
  /**
   * Set by each buildDateLabels call: 0 is two-hour slots, 1 is daily, 2 is every other day and 3
   * is monthly.
   */
  public int rangeType = 0;
  public List dates;

  public CallSummaryFragment() {
  }

  // Static accessors used by the inner tasks
  public static CallSummaryAdapter getCallAdapter(CallSummaryFragment fragment) {
    return fragment.callAdapter;
  }

  public static RelativeLayout getStatsLayout(CallSummaryFragment fragment) {
    return fragment.statsLayout;
  }

  public static RecyclerView getCallList(CallSummaryFragment fragment) {
    return fragment.callList;
  }

  public static CircularImageView getProfileImage(CallSummaryFragment fragment) {
    return fragment.profileImage;
  }

  public static CircularImageView getProfileImage1(CallSummaryFragment fragment) {
    return fragment.profileImage1;
  }

  public static CircularImageView getProfileImage2(CallSummaryFragment fragment) {
    return fragment.profileImage2;
  }

  public static TextView getNoRecordText(CallSummaryFragment fragment) {
    return fragment.noRecordText;
  }

  public static TextView getStatsText(CallSummaryFragment fragment) {
    return fragment.statsText;
  }

  public static TextView getStatsText2(CallSummaryFragment fragment) {
    return fragment.statsText2;
  }

  public static String getUserId(CallSummaryFragment fragment) {
    return fragment.userId;
  }

  public static Fix getMemberLocation(CallSummaryFragment fragment) {
    return fragment.memberLocation;
  }

  public static void setCallAdapter(CallSummaryFragment fragment, CallSummaryAdapter adapter) {
    fragment.callAdapter = adapter;
  }

  public static ArrayList getBarSets(CallSummaryFragment fragment) {
    return fragment.buildBarSets();
  }

  public static ArrayList getXLabels(CallSummaryFragment fragment) {
    return fragment.buildDateLabels();
  }

  /**
   * param1 is the user's numeric id as a string and is later parsed with Integer.parseInt. param2
   * and param3 are the start and end times, in the same epoch-second string form as startTime and
   * endTime.
   */
  public static CallSummaryFragment newInstance(String param1, String param2, String param3) {
    CallSummaryFragment fragment = new CallSummaryFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    args.putString(ARG_PARAM3, param3);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;


  }

  public final ArrayList buildBarSets() {
    ArrayList barDataSets = new ArrayList();

    ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
    ArrayList<BarEntry> valueSet2 = new ArrayList<BarEntry>();

    for (int i = 0; i < dates.size(); i++) {
      Date date1 = (Date) dates.get(i);
      long start_millisecond;
      int outGoing_call_count, incoming_call_count;
      // A same-day range always uses two-hour slots, matching the hh:mm a labels, and rangeType is
      // not read on this path.
      if (AppHelper.isSameDay(Long.parseLong(startTime), Long.parseLong(endTime)) == true) {
        start_millisecond = (long) (date1.getTime() / 1000);
        Logger.trace(LogTags.TAG, "start hour-->" + start_millisecond);

        Calendar calender = Calendar.getInstance();
        calender.setTime(date1);
        calender.add(Calendar.HOUR_OF_DAY, 2);

        Date next_date = calender.getTime();
        // Subtracting 1 ms before truncating to seconds makes the end inclusive without reaching
        // the next slot. A slot starting at 10:00:00.000 ends at 11:59:59.999, stored as 11:59:59.
        // Despite the names, both values are seconds.
        long end_millisecond = (long) ((next_date.getTime() - 1) / 1000);
        Logger.trace(LogTags.TAG, "end hour-->" + end_millisecond);
        // Type 1 counts outgoing calls and type 2 incoming calls. These are the same codes used
        // for the duration totals in LoadCallsTask.
        outGoing_call_count = callDatabase.countCallLogs(Integer.parseInt(userId), start_millisecond + "", end_millisecond + "", 1);
        incoming_call_count = callDatabase.countCallLogs(Integer.parseInt(userId), start_millisecond + "", end_millisecond + "", 2);
      } else {
        start_millisecond = (long) (date1.getTime() / 1000);
        Logger.trace(LogTags.TAG, "start day-->" + start_millisecond);

        Calendar calender = Calendar.getInstance();
        calender.setTime(date1);

        // The slot length must match the step buildDateLabels chose: 0 is two hours, 1 is daily, 2
        // is every other day, 3 is monthly.
        if (rangeType == 0) {
          calender.add(Calendar.HOUR_OF_DAY, 2);
        } else if (rangeType == 1) {
          calender.add(Calendar.DATE, 1);
        } else if (rangeType == 2) {
          calender.add(Calendar.DATE, 2);
        } else if (rangeType == 3) {
          calender.add(Calendar.MONTH, 1);
        }


        Date next_date = calender.getTime();
        long end_millisecond = (long) ((next_date.getTime() - 1) / 1000);
        Logger.trace(LogTags.TAG, "end day-->" + end_millisecond);
        outGoing_call_count = callDatabase.countCallLogs(Integer.parseInt(userId), start_millisecond + "", end_millisecond + "", 1);
        incoming_call_count = callDatabase.countCallLogs(Integer.parseInt(userId), start_millisecond + "", end_millisecond + "", 2);
      }

      // The x index i ties each bar to dateLabels.get(i), since both lists come from the same
      // dates.
      BarEntry v1e2 = new BarEntry(outGoing_call_count, i);
      valueSet1.add(v1e2);

      BarEntry v1e1 = new BarEntry(incoming_call_count, i);
      valueSet2.add(v1e1);
    }


    BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Outgoing");
    barDataSet1.setColor(Color.rgb(34, 197, 180));

    BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Incoming");
    barDataSet2.setColors(ColorTemplate.FO_THEME_COLORS3);

    barDataSets.add(barDataSet1);
    barDataSets.add(barDataSet2);

    return barDataSets;
  }

  /**
   * Chooses the bucket size and sets both dates and rangeType, which buildBarSets reads, so it
   * must run before that. The size coarsens in steps: two-hour slots beyond 12, daily beyond 21,
   * every other day beyond 16, then monthly. If a range yields 360 two-hour slots, 30 days and 15
   * every-other-day dates, it stops at rangeType 2 with 15 bars.
   */
  public final ArrayList buildDateLabels() {
    dateLabels = new ArrayList<>();
    SimpleDateFormat format=null;
    if(AppHelper.isSameDay(Long.parseLong(startTime),Long.parseLong(endTime))==true){
      format=new SimpleDateFormat("hh:mm a");
    }else if(AppHelper.isSameYear(Long.parseLong(startTime),Long.parseLong(endTime))==false){
      format = new SimpleDateFormat("dd MMM,yyyy");
    }else {
      format=new SimpleDateFormat("dd MMM");
    }
    rangeType = 0;
    dates = AppHelper.getTwoHourDates(Long.parseLong(startTime), Long.parseLong(endTime));
    Logger.debug(LogTags.TAG, dates.size() + "-------->1");
    if (dates.size() > 12) {
      dates = AppHelper.getDailyDates(Long.parseLong(startTime), Long.parseLong(endTime));
      rangeType = 1;
    }
    Logger.debug(LogTags.TAG, dates.size() + "-------->2");
    if (dates.size() > 21) {
      dates = AppHelper.getEveryOtherDayDates(Long.parseLong(startTime), Long.parseLong(endTime));
      rangeType = 2;
    }
    Logger.debug(LogTags.TAG, dates.size() + "-------->3");
    if (rangeType == 2 && dates.size() > 16) {
      dates = AppHelper.getMonthlyDates(Long.parseLong(startTime), Long.parseLong(endTime));
      rangeType = 3;
    }

    Logger.debug(LogTags.TAG, dates.size() + "-------->4");
    Logger.debug(LogTags.TAG, "dates.size()====>>>" + dates.size());
    Iterator iterator = dates.iterator();
    while (iterator.hasNext()) {
      Date date = (Date) iterator.next();
      dateLabels.add(format.format(date));
    }

    return dateLabels;
  }

  public final void loadMap() {

    // This only acts while no map is held.
    if (map == null) {
      MapFragment mapFragment = (MapFragment) requireActivity().getFragmentManager().findFragmentById(ViewIds.fragment);
      mapFragment.getMapAsync(this);

    }
  }

  public void refreshData(String startTime, String endTime) {


    // These fields are assigned before the task starts because LoadCallsTask reads startTime and
    // endTime from the fields, not from these parameters.
    this.startTime = startTime;
    this.endTime = endTime;

    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {


        // The worker thread only posts back to the UI thread, where the AsyncTask is created and
        // started.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Logger.debug("IN setNewData1", "true");
            // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of queuing
            // behind them on the serial default executor.
            new LoadCallsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
          }
        });
      }
    });
    thread.start();// start the thread


  }

  public void showMemberLocation() {
    String username = userData.getString("username");
    String[] names = username.split(" ");
    // A single-word username leaves lastname empty. The index exception is printed and ignored.
    String firstname = names[0];
    String lastname = "";
    try {
      lastname = names[1];
    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    }


    double latitude = memberLocation.getLatitude();
    double longitude = memberLocation.getLongitude();
    Bitmap bitmap = AppHelper.createMarkerBitmap(requireActivity(), avatar, firstname, lastname, memberLocation.getProvider());
    MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1.0f).position(new LatLng(latitude, longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

    map.addMarker(markerOption);
    accuracy.setText(memberLocation.getSpeed() + " Meters");
    // When the label is "No Address" or just holds the coordinates, the raw coordinates show
    // first. They are replaced by the geocoded address once the background lookup returns.
    if (memberLocation.getLabel().equals("No Address") || memberLocation.getLabel().contains("" + memberLocation.getLatitude())) {

      new AsyncTask<Void, Void, String>() {

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          address.setText(getMemberLocation(CallSummaryFragment.this).getLatitude() + ", " + getMemberLocation(CallSummaryFragment.this).getLongitude());

        }

        @Override
        protected String doInBackground(Void... voids) {
          return AppHelper.getGeoAddress(requireContext(), getMemberLocation(CallSummaryFragment.this).getLatitude(), getMemberLocation(CallSummaryFragment.this).getLongitude());
        }

        @Override
        protected void onPostExecute(String b) {
          super.onPostExecute(b);
          address.setText(b);
        }
      }.execute();

    } else {
      address.setText(memberLocation.getLabel());
    }
    timeText.setText(AppHelper.formatTimeAgo(memberLocation.getProvider()));
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));

  }

  /**
   * The host must implement OnFragmentInteractionListener. Any other context fails attachment with
   * a RuntimeException.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
              + " must implement OnFragmentInteractionListener");
    }
  }

  /**
   * The map is stored before showMemberLocation runs, because that method draws on it. Any
   * exception during setup or drawing, including one from a null member location, is printed and
   * swallowed so the screen still opens.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {

    map = googleMap;
    try {

      map.setMapType(1);
      try {
        googleMap.setMyLocationEnabled(false);
      } catch (SecurityException e) {
        e.printStackTrace();
      }
      map.getUiSettings().setZoomControlsEnabled(false);
      map.getUiSettings().setZoomGesturesEnabled(false);
      map.getUiSettings().setMyLocationButtonEnabled(false);
      map.getUiSettings().setCompassEnabled(false);
      map.getUiSettings().setRotateGesturesEnabled(false);
      map.getUiSettings().setAllGesturesEnabled(false);
      showMemberLocation();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the three values under the keys newInstance stores them with.
    if (getArguments() != null) {
      userId = getArguments().getString(ARG_PARAM1);
      startTime = getArguments().getString(ARG_PARAM2);
      endTime = getArguments().getString(ARG_PARAM3);

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(Layout.fragment_call_summary, container, false);


    Logger.debug(LogTags.TAG, "on create view call summary");
    address = (TextView) view.findViewById(ViewIds.tv_address);
    accuracy = (TextView) view.findViewById(ViewIds.tv_accuracy);
    timeText = (TextView) view.findViewById(ViewIds.tv_time);
    userData = requireActivity().getIntent().getBundleExtra("UserData");

    if (userData != null) {
      member = AppController.getInstance().getMemberStore().findByWebId(Integer.parseInt(userData.getString("webid")));
      avatar = AvatarLoader.getCachedProfileBitmap(member.getId() + "", userData.getString("firstName"), userData.getString("lastName"), member.getPhoto());
      callDatabase = AppController.getInstance().getDataProvider();
      membersMap = callDatabase.getLocationList(false, -1);
      Log.e("ololo", "onCreateView: " + userData.getString("webid"));
      // The location map is keyed by the integer web id, so the string is parsed before lookup.
      // requireNonNull fails at once if webid is missing.
      memberLocation = (Fix) membersMap.get(Integer.parseInt(Objects.requireNonNull(userData.getString("webid"))));

    }


    chart = (BarChart) view.findViewById(ViewIds.chart1);

    chart.setDrawGridBackground(false);
    chart.setScaleXEnabled(false);
    chart.setDrawBorders(false);

    callList = (RecyclerView) view.findViewById(ViewIds.list);
    callList.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.color_transparent));
    noRecordText = (TextView) view.findViewById(ViewIds.no_record);
    statsText = (TextView) view.findViewById(ViewIds.stats);
    statsText2 = (TextView) view.findViewById(ViewIds.stats2);
    statsLayout = (RelativeLayout) view.findViewById(ViewIds.l1);

    memberPic = (CircularImageView) view.findViewById(ViewIds.im_member_profile_pic);
    name = (TextView) view.findViewById(ViewIds.name);
    name1 = (TextView) view.findViewById(ViewIds.name1);
    name2 = (TextView) view.findViewById(ViewIds.name2);
    number = (TextView) view.findViewById(ViewIds.number);
    number1 = (TextView) view.findViewById(ViewIds.number1);
    number2 = (TextView) view.findViewById(ViewIds.number2);

    totalOutDuration = (TextView) view.findViewById(ViewIds.total_out_duration);
    totalInDuration = (TextView) view.findViewById(ViewIds.total_in_duration);
    profileImage = (CircularImageView) view.findViewById(ViewIds.pic);
    profileImage1 = (CircularImageView) view.findViewById(ViewIds.pic1);
    profileImage2 = (CircularImageView) view.findViewById(ViewIds.pic2);
    calls = new ArrayList<>();
    // The first load always covers today in epoch seconds. The start and end read from the
    // arguments in onCreate are replaced here.
    startTime = "" + AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
    endTime = "" + AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
    profileImage.setBorderColor(getResources().getColor(ColorIds.themecolor));
    profileImage1.setBorderColor(getResources().getColor(ColorIds.themecolor));
    profileImage2.setBorderColor(getResources().getColor(ColorIds.themecolor));
    profileImage.setBorderWidth(2);
    profileImage1.setBorderWidth(2);
    profileImage2.setBorderWidth(2);
    memberPic.setImageBitmap(avatar);
    refreshData(startTime, endTime);
    loadMap();

    return view;
  }

  public interface OnFragmentInteractionListener {
  }

  public class LoadCallsTask extends AsyncTask<Void, Void, Void> {
    public ProgressDialog progressDialog;
    public List results;
    public Bitmap[] photos = new Bitmap[3];
    public int outgoingCount, incomingCount;
    /**
     * This is resolved when the task is constructed, which happens on the UI thread inside
     * refreshData.
     */
    public final Drawable placeholder = getContext().getResources().getDrawable(DrawableIds.profile_placeholder);


    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      Logger.debug("LoadData", "in onPreExecute");
      progressDialog = new ProgressDialog(getContext());
      progressDialog.setMessage("Refreshing...");
      // Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
      progressDialog.setCancelable(false);
      progressDialog.show();

    }

    @Override
    protected Void doInBackground(Void... params) {
      // calls is replaced, not refilled, by the query below (clearing it here, off the main thread,
      // emptied the list the shown adapter still binds). The new list reaches the adapter in
      // onPostExecute.
      Logger.debug("LoadData", "in doInBackground");

      calls = callDatabase.getCallLogsBetween(Integer.parseInt(getUserId(CallSummaryFragment.this)), startTime, endTime);
      // These totals are summed call durations, not counts, and formatDuration renders them.
      outgoingCount = callDatabase.sumCallDuration(Integer.parseInt(getUserId(CallSummaryFragment.this)), startTime + "", endTime + "", 1);
      incomingCount = callDatabase.sumCallDuration(Integer.parseInt(getUserId(CallSummaryFragment.this)), startTime + "", endTime + "", 2);
      results = callDatabase.getTopCallContacts(Integer.parseInt(getUserId(CallSummaryFragment.this)), startTime + "", endTime + "", -1);

      if (results != null) {
        if (results.size() > 0) {

          for (int i = 0; i < results.size(); i++) {
            // A contact with no name, or named with the no_name string, gets no photo. Its row
            // keeps whatever image the view already holds.
            if (((Waypoint) results.get(i)).getAddress() != null && !((Waypoint) results.get(i)).getAddress().equals(getContext().getString(StringIds.no_name))) {

              String fileName = callDatabase.getContactFileName(((Waypoint) results.get(i)).getPhone());
              String firstname = "";
              String lastname = "";
              // Only the first two words are used. A single-word name becomes the first name with
              // an empty last name.
              if (((Waypoint) results.get(i)).getAddress().contains(" ")) {
                String[] names = ((Waypoint) results.get(i)).getAddress().split(" ");
                if (names != null && names.length > 1) {
                  firstname = names[0];
                  lastname = names[1];
                }
              } else {
                firstname = ((Waypoint) results.get(i)).getAddress();
              }
              // With no stored file name, a key is built from the name instead. For example, "Jo
              // Ray" gives "JoRay" + "Jo" + "Ray" = "JoRayJoRay".
              if (fileName == null || fileName.length() <= 1) {
                fileName = ((Waypoint) results.get(i)).getAddress().replace(" ", "") + firstname + lastname;
              }
              // Photos are indexed by position in results, matching the three contact rows filled
              // in onPostExecute.
              photos[i] = AvatarLoader.loadProfileBitmap(fileName, firstname, lastname);

            }
          }


        }

      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      Logger.debug("LoadData", "in onPostExecute");
      // Only the call list stays visible; the chart, stats and duration totals are hidden.
      chart.setVisibility(View.GONE);
      getStatsText(CallSummaryFragment.this).setVisibility(View.GONE);
      getStatsText2(CallSummaryFragment.this).setVisibility(View.GONE);
      getStatsLayout(CallSummaryFragment.this).setVisibility(View.GONE);
      totalOutDuration.setVisibility(View.GONE);
      totalInDuration.setVisibility(View.GONE);
      getCallList(CallSummaryFragment.this).setVisibility(View.VISIBLE);
      getNoRecordText(CallSummaryFragment.this).setVisibility(View.INVISIBLE);
      setCallAdapter(CallSummaryFragment.this, new CallSummaryAdapter(requireActivity(), calls));
      getCallList(CallSummaryFragment.this).setAdapter(getCallAdapter(CallSummaryFragment.this));
      // Labels are built first because that call picks the dates and rangeType that getBarSets
      // uses on the next line.
      ArrayList xVals = getXLabels(CallSummaryFragment.this);

      BarData data = new BarData(xVals, getBarSets(CallSummaryFragment.this));

      RoundValueFormatter formatter = new RoundValueFormatter();
      data.setValueFormatter(formatter);

      chart.setData(data);
      chart.setDescription(""); // set the description
      chart.animateXY(0, 0);
      chart.setPinchZoom(true);
      chart.setDoubleTapToZoomEnabled(true);
      chart.setScaleYEnabled(false);

      chart.getAxisLeft().setDrawLabels(false);
      chart.getAxisRight().setDrawLabels(false);
      chart.getAxisLeft().setDrawGridLines(false);
      chart.getAxisRight().setDrawGridLines(false);
      chart.invalidate();
      totalInDuration.setText(getString(StringIds.incoming) + ": " + AppHelper.formatDuration(incomingCount));
      totalOutDuration.setText(getString(StringIds.outgoing) + ": " + AppHelper.formatDuration(outgoingCount));

      try {
        // Each of the three top-contact rows falls back to the no-name and no-number text and the
        // placeholder image when results has fewer entries. Any exception here is printed, so the
        // progress dialog below is still dismissed.
        if (results != null && results.size() > 0) {

          name.setText(String.valueOf((((Waypoint) (results.get(0))).getAddress())));
          number.setText(String.valueOf((((Waypoint) (results.get(0))).getPhone())));
          if (photos[0] != null) {
            getProfileImage(CallSummaryFragment.this).setImageBitmap(photos[0]);
          } else {
            getProfileImage(CallSummaryFragment.this).setImageDrawable(placeholder);
          }
        } else {
          name.setText(getString(StringIds.no_name));
          number.setText(getString(StringIds.no_number));
          getProfileImage(CallSummaryFragment.this).setImageDrawable(placeholder);

        }

        if (results != null && results.size() > 1) {

          name1.setText(String.valueOf((((Waypoint) (results.get(1))).getAddress())));
          number1.setText(String.valueOf((((Waypoint) (results.get(1))).getPhone())));
          if (photos[1] != null) {
            getProfileImage1(CallSummaryFragment.this).setImageBitmap(photos[1]);
          } else {
            getProfileImage1(CallSummaryFragment.this).setImageDrawable(placeholder);
          }
        } else {
          name1.setText(getString(StringIds.no_name));
          number1.setText(getString(StringIds.no_number));
          getProfileImage1(CallSummaryFragment.this).setImageDrawable(placeholder);

        }

        if (results != null && results.size() > 2) {

          name2.setText(String.valueOf((((Waypoint) (results.get(2))).getAddress())));
          number2.setText(String.valueOf((((Waypoint) (results.get(2))).getPhone())));
          if (photos[2] != null) {
            getProfileImage2(CallSummaryFragment.this).setImageBitmap(photos[2]);
          } else {
            getProfileImage2(CallSummaryFragment.this).setImageDrawable(placeholder);
          }
        } else {
          name2.setText(getString(StringIds.no_name));
          number2.setText(getString(StringIds.no_number));
          getProfileImage2(CallSummaryFragment.this).setImageDrawable(placeholder);

        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (progressDialog != null)
        progressDialog.dismiss();


    }

  }

  public class RoundValueFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

      // Bar values are whole call counts, so rounding prints 3 rather than 3.0.
      return Math.round(value) + "";
    }
  }

}
