/*
 * Shows a child's SMS activity over a time range: the message list, incoming and outgoing totals,
 * the top three contacts with avatars, and a bar chart of counts per time bucket. The child id and
 * start and end times come from the arguments, and setDateRange later swaps the range and reloads.
 * Each load runs SummaryLoadTask. Its doInBackground queries DataProvider and builds avatar
 * bitmaps, and its onPostExecute updates the views, the list adapter and the chart. The chart
 * depends on call order: getXLabels picks the bucket size and sets dates and rangeMode, which
 * buildBarDataSets then reads to query counts per bucket.
 */
package app.alerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.adapter.SmsSummaryAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import app.geo.Logger;
import app.model.SmsLog;
import app.monitor.LogTags;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmsSummaryFragment extends Fragment {

    public SmsSummaryListener listener;
    public ListView contactList;
    /**
     * Replaced wholesale by each load and starts as an empty list in onCreateView. Holds the
     * SmsLog rows used by the adapter and by the empty check.
     */
    public List contacts = null;
    public TextView noRecordText, statsText, statsText2;
    public RelativeLayout statsLayout;
    public SmsSummaryAdapter adapter;
    public DataProvider database;
    public TextView name, name1, name2, number, number1, number2;
    public CircularImageView pic, pic1, pic2;
    public TextView outDurationText, inDurationText;
    public BarChart chart;
    /**
     * 0 for two-hour slots
     * 1 for daily view
     * 2 for 2-day view
     * 3 for monthly view
     */
    public int rangeMode = 0;

    public SmsSummaryFragment() {}

    /** The child's id and the start and end in seconds, under the keys onCreate reads. */
    public static SmsSummaryFragment newInstance(String childId, String startTime, String endTime) {
        SmsSummaryFragment fragment = new SmsSummaryFragment();
        Bundle args = new Bundle();
        args.putString("param1", childId);
        args.putString("param2", startTime);
        args.putString("param3", endTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Bucket start dates chosen by getXLabels. buildBarDataSets walks them by index, so bar i
     * matches label i.
     */
    public List dates;
    public ArrayList labels;
    public final ArrayList getXLabels() {

        labels = new ArrayList<String>();
        SimpleDateFormat dateFormat;
        // Label format follows the range. It is time of day when start and end fall on one day,
        // day and month with year when the years differ, and day and month only otherwise.
        if (AppHelper.isSameDay(Long.parseLong(startTime), Long.parseLong(endTime))) {
            dateFormat = new SimpleDateFormat("hh:mm a");
        } else if (!AppHelper.isSameYear(Long.parseLong(startTime), Long.parseLong(endTime))) {
            dateFormat = new SimpleDateFormat("dd MMM,yyyy");
        } else {
            dateFormat = new SimpleDateFormat("dd MMM");
        }

        // Coarser buckets are tried in turn until the count fits. Two-hour slots are kept if there
        // are at most 12, days if at most 21, every other day if at most 16, else months. For
        // example, if the daily list has 30 dates, that exceeds 21, so two-day dates are taken; if
        // those number 15, rangeMode stays 2.
        rangeMode = 0;
        dates = AppHelper.getTwoHourDates(Long.parseLong(startTime), Long.parseLong(endTime));
        if(dates.size() > 12) {
            dates = AppHelper.getDailyDates(Long.parseLong(startTime), Long.parseLong(endTime));
            rangeMode = 1;
        }
        if(dates.size() > 21) {
            dates = AppHelper.getEveryOtherDayDates(Long.parseLong(startTime), Long.parseLong(endTime));
            rangeMode = 2;
        }
        // Only two-day lists are compared against 16. A daily list of 17 to 21 dates passes the 21
        // check above and keeps rangeMode 1.
        if(rangeMode == 2 && dates.size() > 16) {
            dates = AppHelper.getMonthlyDates(Long.parseLong(startTime), Long.parseLong(endTime));
            rangeMode = 3;
        }
        Logger.log(LogTags.TAG, "dates.size()====>>>"+dates.size());
        for (Object obj : dates) {
            Date date = (Date) obj;
            labels.add(dateFormat.format(date));

        }
        return labels;
    }
    /**
     * Parsed with Long.parseLong or Integer.parseInt wherever used, so a non-numeric value throws
     * NumberFormatException.
     */
    public String childId, startTime, endTime;

    public void setDateRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

        // AsyncTask must be started on the main thread, so the background thread posts back to the
        // UI thread before executing. THREAD_POOL_EXECUTOR lets the task run alongside other
        // AsyncTasks instead of queuing on the serial executor. The new range is stored first so
        // the task reads it.
        new Thread(new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new SummaryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SmsSummaryListener makes attach throw a RuntimeException.
        if (context instanceof SmsSummaryListener) {
            listener = (SmsSummaryListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match newInstance. Without arguments the three fields stay null until onCreateView
        // fills in the range.
        if (getArguments() != null) {
            childId = getArguments().getString("param1");
            startTime = getArguments().getString("param2");
            endTime = getArguments().getString("param3");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(Layout.fragment_sms_summary, container,
                false);

        Logger.log(LogTags.TAG, "on create view sms summary");
        chart = (BarChart) root.findViewById(ViewIds.chart1);
        // Horizontal scaling is disabled here; onPostExecute later enables pinch zoom and
        // double-tap zoom.
        chart.setDrawGridBackground(false);
        chart.setScaleXEnabled(false);
        chart.setDrawBorders(false);
        contactList = (ListView) root.findViewById(ViewIds.list);
        noRecordText = (TextView) root.findViewById(ViewIds.no_record);
        statsText = (TextView) root.findViewById(ViewIds.stats);
        statsText2 = (TextView) root.findViewById(ViewIds.stats2);
        statsLayout = (RelativeLayout) root.findViewById(ViewIds.l1);
        name = (TextView) root.findViewById(ViewIds.name);
        name1 = (TextView) root.findViewById(ViewIds.name1);
        name2 = (TextView) root.findViewById(ViewIds.name2);
        number = (TextView) root.findViewById(ViewIds.number);
        number1 = (TextView) root.findViewById(ViewIds.number1);
        number2 = (TextView) root.findViewById(ViewIds.number2);

        outDurationText = (TextView) root.findViewById(ViewIds.total_out_duration);
        inDurationText = (TextView) root.findViewById(ViewIds.total_in_duration);
        pic = (CircularImageView) root.findViewById(ViewIds.pic);
        pic1 = (CircularImageView) root.findViewById(ViewIds.pic1);
        pic2 = (CircularImageView) root.findViewById(ViewIds.pic2);

        database = AppController.getInstance().getDataProvider();
        // An empty list here keeps contacts non-null before the first load finishes.
        contacts = new ArrayList<SmsLog>();
        // When no start and end were read from the arguments, today's bounds are used.
        if (startTime == null || endTime == null) {
            startTime = AppHelper.getStartTime(new Date(System.currentTimeMillis()))+"";
            endTime = AppHelper.getEndTime(new Date(System.currentTimeMillis()))+"";
        }

        // Set the color of the placeholder pics depending of the theme selected

        pic.setBorderColor(getResources().getColor(ColorIds.themecolor));
                pic1.setBorderColor(getResources().getColor(ColorIds.themecolor));
                        pic2.setBorderColor(getResources().getColor(ColorIds.themecolor));
        pic.setBorderWidth(2);
        pic1.setBorderWidth(2);
        pic2.setBorderWidth(2);

        return root;
    }

    public interface SmsSummaryListener {
    }

    // Load sms summary
    public class SummaryLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed at the end of onPostExecute. The user cannot cancel
         * it, so the screen stays blocked until the load completes.
         */
        public ProgressDialog progressDialog;
        public int outgoingCount;
        public int incomingCount;
        /**
         * Resolved when the task is constructed, so the task must be created while the fragment
         * has a context.
         */
        public final Drawable placeholder = getContext().getResources().getDrawable(DrawableIds.profile_placeholder);
        public List topContacts;
        /**
         * One slot per shown top contact, indexed like topContacts. A null slot means the
         * placeholder is shown.
         */
        public Bitmap[] photos = new Bitmap[3];

        @Override
        public Void doInBackground(Void... params) {
            // replaced, not cleared: the shown adapter still binds the old list
            contacts = database.getSmsLogs(Integer.parseInt(childId), startTime, endTime);

            // Type 1 is counted as outgoing and type 2 as incoming over the whole range; the same
            // codes split the chart's two data sets.
            outgoingCount = database.countSms(Integer.parseInt(childId), startTime+"", endTime+"", 1);
            incomingCount = database.countSms(Integer.parseInt(childId), startTime+"", endTime+"", 2);

            topContacts = database.getTopSmsContacts(Integer.parseInt(childId), startTime+"", endTime+"", 1);
            if(topContacts != null && topContacts.size() > 0) {
                for(int i=0;i<topContacts.size();i++) {
                    // Contacts with a null name or the no-name string are skipped. Their photos
                    // slot stays null, and that picture view shows the placeholder.
                    if(((SmsLog)topContacts.get(i)).getName() == null || ((SmsLog)topContacts.get(i)).getName()
                            .equals(getContext().getString(StringIds.no_name))) {
                        continue;
                    }
                    // Looked up by phone number. If it is absent or one character or shorter, a
                    // file name derived from the contact's name is built below.
                    String fileName = database.getContactFileName(((SmsLog)topContacts.get(i)).getNumber());
                    String first = "";
                    String last = "";
                    // The first two space-separated words become first and last, so "Ann Lee
                    // Smith" gives Ann and Lee. A name with a space that splits into one part,
                    // such as "Ann " (split drops trailing empties), leaves both empty.
                    if(((SmsLog)topContacts.get(i)).getName().contains(" ")) {
                        String[] parts = ((SmsLog)topContacts.get(i)).getName().split(" ");
                        if(parts != null && parts.length > 1) {
                            first = parts[0];
                            last = parts[1];
                        }
                    } else {
                        first = ((SmsLog) topContacts.get(i)).getName();
                    }

                    if (fileName == null || fileName.length() <= 1) {
                        // The fallback is the full name without spaces followed by first and last,
                        // so "Ann Lee" gives "AnnLeeAnnLee".
                        fileName = ((SmsLog) topContacts.get(i)).getName().replace(" ", "") + first + last;
                    }
                    photos[i] = AvatarLoader.loadProfileBitmap(fileName, first, last);
                }
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Refreshing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only a non-null empty list hides the chart, totals, top-contact layout and list and
            // shows the no-record text. A null list takes the other branch.
            if(contacts != null && contacts.size() == 0) {
                chart.setVisibility(View.INVISIBLE);
                getStatsView(SmsSummaryFragment.this).setVisibility(View.INVISIBLE);
                getStatsView2(SmsSummaryFragment.this).setVisibility(View.INVISIBLE);

                getStatsLayout(SmsSummaryFragment.this).setVisibility(View.INVISIBLE);
                outDurationText.setVisibility(View.INVISIBLE);
                inDurationText.setVisibility(View.INVISIBLE);
                getContactList(SmsSummaryFragment.this).setVisibility(View.INVISIBLE);
                getNoRecordView(SmsSummaryFragment.this).setVisibility(View.VISIBLE);
            } else {
                chart.setVisibility(View.VISIBLE);
                getStatsView(SmsSummaryFragment.this).setVisibility(View.VISIBLE);
                getStatsView2(SmsSummaryFragment.this).setVisibility(View.VISIBLE);
                getStatsLayout(SmsSummaryFragment.this).setVisibility(View.VISIBLE);
                outDurationText.setVisibility(View.VISIBLE);
                inDurationText.setVisibility(View.VISIBLE);
                getContactList(SmsSummaryFragment.this).setVisibility(View.VISIBLE);
                getNoRecordView(SmsSummaryFragment.this).setVisibility(View.INVISIBLE);
            }

            // A fresh adapter is built on each load because doInBackground replaced the contacts
            // list rather than refilling the old one.
            setAdapter(SmsSummaryFragment.this, new SmsSummaryAdapter(getActivity(), contacts));
            getContactList(SmsSummaryFragment.this).setAdapter(getAdapter(SmsSummaryFragment.this));
            AppHelper.setListViewHeightByAdapter(getContactList(SmsSummaryFragment.this), 2);

            // Java evaluates arguments left to right, so getXLabels sets dates and rangeMode
            // before getBarDataSets reads them. Swapping these arguments would build bars from the
            // previous range's buckets, or from null dates on the first load.
            BarData barData = new BarData(getXLabels(SmsSummaryFragment.this), getBarDataSets(SmsSummaryFragment.this));
            barData.setValueFormatter(new RoundedValueFormatter());
            chart.setData(barData);
            chart.setDescription("");
            // Zero durations draw the data at once, without a visible animation.
            chart.animateXY(0, 0);
            chart.setPinchZoom(true);
            chart.setDoubleTapToZoomEnabled(true);
            chart.setScaleYEnabled(false);
            // Both y-axes hide their labels and grid lines, so the value labels on the bars carry
            // the counts.
            chart.getAxisLeft().setDrawLabels(false);
            chart.getAxisRight().setDrawLabels(false);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.invalidate();
            inDurationText.setText(getString(StringIds.incoming)+": "+ incomingCount);

            outDurationText.setText(getString(StringIds.outgoing)+": " + outgoingCount);

            // Any exception while filling the three top-contact rows is printed and skipped, so
            // the progress dialog below is still dismissed.
            try {
                if(topContacts != null && topContacts.size() > 0) {
                    // Each slot shows the contact at its index when one exists, with its bitmap or
                    // the placeholder. Otherwise it shows the no-name and no-number strings and
                    // the placeholder. Slots 1 and 2 repeat the same pattern.
                    name.setText(String.valueOf(((SmsLog)topContacts.get(0)).getName()));
                    number.setText(String.valueOf(((SmsLog)topContacts.get(0)).getNumber()));
                    if(photos[0] != null) {
                        pic.setImageBitmap(photos[0]);
                    } else {
                        pic.setImageDrawable(placeholder);
                    }
                } else {
                    name.setText(getString(StringIds.no_name));
                    number.setText(getString(StringIds.no_number));
                    pic.setImageDrawable(placeholder);
                }
                if(topContacts != null && topContacts.size() > 1) {
                    name1.setText(String.valueOf(((SmsLog)topContacts.get(1)).getName()));
                    number1.setText(String.valueOf(((SmsLog)topContacts.get(1)).getNumber()));
                    if(photos[1] != null) {
                        pic1.setImageBitmap(photos[1]);
                    } else {
                        pic1.setImageDrawable(placeholder);
                    }
                } else {
                    name1.setText(getString(StringIds.no_name));
                    number1.setText(getString(StringIds.no_number));
                    pic1.setImageDrawable(placeholder);
                }
                if(topContacts != null && topContacts.size() > 2) {
                    name2.setText(String.valueOf(((SmsLog)topContacts.get(2)).getName()));
                    number2.setText(String.valueOf(((SmsLog)topContacts.get(2)).getNumber()));
                    if(photos[2] != null) {
                        pic2.setImageBitmap(photos[2]);
                    } else {
                        pic2.setImageDrawable(placeholder);
                    }
                } else {
                    name2.setText(getString(StringIds.no_name));
                    number2.setText(getString(StringIds.no_number));
                    pic2.setImageDrawable(placeholder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs one pair of count queries per bucket in dates. It is called from onPostExecute, so
     * these queries run on the main thread. Each bar entry takes its bucket index as x, which
     * lines it up with the label at the same index.
     */
    public final ArrayList buildBarDataSets() {
        ArrayList yVals = new ArrayList<BarEntry>();
        ArrayList yVals2 = new ArrayList<BarEntry>();

        for(int i=0;i<dates.size();i++) {
            Date date = (Date) dates.get(i);
            int outgoingCount = 0;
            int incomingCount = 0;
            // For a single-day range every bucket spans two hours, whatever rangeMode holds.
            // Bounds are whole seconds and inclusive: a start of t gives an end of t + 7199, one
            // second before the next bucket.
            if(AppHelper.isSameDay(Long.parseLong(startTime), Long.parseLong(endTime))) {
                long start = date.getTime()/1000l;
                Logger.trace(DataUsageFragment.TAG, "start hour-->"+start);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.HOUR_OF_DAY, 2);
                date = cal.getTime();
                long end = (date.getTime()-1)/1000l;
                Logger.trace(DataUsageFragment.TAG, "end hour-->"+end);
                outgoingCount = database.countSms(Integer.parseInt(childId), start+"", end+"", 1);
                incomingCount = database.countSms(Integer.parseInt(childId), start + "", end + "", 2);
            } else {
                Logger.log(LogTags.TAG, "start date-->"+date);
                long start = date.getTime()/1000l;
                Logger.trace(DataUsageFragment.TAG, "start day-->"+start);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Bucket length follows the rangeMode set by getXLabels: two hours, one day, two
                // days or one calendar month. Monthly bars therefore cover months of differing
                // length.
                switch(rangeMode) {
                    case 0:
                        cal.add(Calendar.HOUR_OF_DAY, 2);
                        break;
                    case 1:
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case 2:
                        cal.add(Calendar.DAY_OF_MONTH, 2);
                        break;
                    case 3:
                        cal.add(Calendar.MONTH, 1);
                        break;
                }
                date = cal.getTime();
                Logger.log(LogTags.TAG, "end date-->"+date);
                // Subtracting one millisecond before dividing keeps the end inside this bucket, so
                // adjacent buckets never share a second.
                long end = (date.getTime()-1)/1000l;

                Logger.trace(DataUsageFragment.TAG, "end day-->"+end);
                outgoingCount = database.countSms(Integer.parseInt(childId), start+"", end+"", 1);
                incomingCount = database.countSms(Integer.parseInt(childId), start + "", end + "", 2);
            }

            yVals.add(new BarEntry( outgoingCount, i));
            yVals2.add(new BarEntry( incomingCount, i));
        }
        // one data set per direction
        BarDataSet set1 = new BarDataSet(yVals, "Outgoing");
        // Outgoing bars use one fixed colour, while incoming bars take the colours of a template
        // array.
        set1.setColor(Color.rgb(34,197,180));
        BarDataSet set2 = new BarDataSet(yVals2, "Incoming");
        set2.setColors(ColorTemplate.FO_THEME_COLORS3);

        ArrayList dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);


        return dataSets;
    }

    /**
     * Bar values are counts, so labels are rounded to whole numbers: 3.0 shows as "3", and 2.6
     * also shows as "3".
     */
    public class RoundedValueFormatter implements ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return Math.round(value)+"";
        }
    }

    /**
     * Static accessors that take the fragment explicitly. SummaryLoadTask reaches the fragment's
     * views, adapter, labels and data sets through them.
     */
    public static RelativeLayout getStatsLayout(SmsSummaryFragment h){
        return h.statsLayout;
    }
    public static ListView getContactList(SmsSummaryFragment h){
        return h.contactList;
    }
    public static SmsSummaryAdapter getAdapter(SmsSummaryFragment h){
        return h.adapter;
    }

    public static TextView getNoRecordView(SmsSummaryFragment h) {
        return h.noRecordText;
    }

    public static TextView getStatsView(SmsSummaryFragment h) {
        return h.statsText;
    }

    public static TextView getStatsView2(SmsSummaryFragment h) {
        return h.statsText2;
    }

    public static void setAdapter(SmsSummaryFragment h, SmsSummaryAdapter adapter){
        h.adapter = adapter;
    }

    /**
     * Builds new data sets on every call, rerunning all bucket queries.
     */
    public static ArrayList getBarDataSets(SmsSummaryFragment s) {
        return s.buildBarDataSets();
    }

    public static ArrayList getXLabels(SmsSummaryFragment s) {
        return s.getXLabels();
    }
}
