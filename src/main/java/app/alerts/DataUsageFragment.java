/*
 * Shows one subscriber's downloaded and uploaded data for a chosen period as a two-slice pie
 * chart, two total labels and a list of records. Each loader (today, current week, month, year, or
 * a custom range) works the same way. It zeroes the shared totals, clears usageList and dates,
 * then starts a thread that posts to the main looper. There an AsyncTask shows a progress dialog,
 * fills dates and queries the DataProvider on a pool thread, then back on the main thread sums the
 * records, redraws the chart through configureChart and setupPieData, and rebinds the list.
 * newInstance stores the subscriber id and period type as arguments and onCreate reads them back;
 * onCreateView must run before any loader, since it finds the views and creates both lists.
 */
package app.alerts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.DataUsageAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.Logger;
import app.model.DataUsage;
import app.monitor.LogTags;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.DataUsageTabActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataUsageFragment extends Fragment {
    /**
     * Log tag passed to Logger by onCreate, the week, month and year loaders, and the custom range
     * dialog.
     */
    public static String TAG = "DataFragment";
    /**
     * Host activity cast in onAttach; onDetach sets it back to null.
     */
    public FragmentListener listener;
    /**
     * Bounds of the current range in seconds since the epoch, not milliseconds. The week, month
     * and year loaders write them on the background thread, while the custom range pickers write
     * them on the main thread before OK reads them.
     */
    public long startTime, endTime;
    /**
     * Source of usage records, fetched from AppController in onCreateView; every loader calls its
     * getDataUsageForDates.
     */
    public DataProvider usageService;
    /**
     * A new adapter is built around the latest usageList after every load; the old one is not
     * updated in place.
     */
    public DataUsageAdapter adapter;
    public ListView listView;
    public PieChart chart;
    public TextView totalInView, totalOutView;
    /**
     * Static, so each newInstance call replaces it for every instance of this fragment.
     */
    public static AppPreferences dataManager;
    /**
     * Running sums: index 0 is bytes downloaded and index 1 bytes uploaded, in the same order as
     * legendLabels. A load zeroes both before querying and adds each record's values afterwards.
     * When there are no records it sets both to 1 instead.
     */
    public long[] totals = {0, 0};
    /**
     * Days handed to getDataUsageForDates; each load clears it on the calling thread and refills
     * it on the background thread. Created in onCreateView.
     */
    public List dates;
    /**
     * Slice names in totals order, in then out; the chart listener finds a tapped slice's name by
     * its x index here.
     */
    public String[] legendLabels;

    /**
     * Raw List of DataUsage records from the last query. It is null until onCreateView creates it,
     * then replaced by each query's result.
     */
    public List usageList = null;
    /**
     * Passed unchanged to getDataUsageForDates; the default 1 applies only when the fragment has
     * no arguments.
     */
    public int periodType = 1;
    /**
     * Kept as text from the arguments but parsed with Integer.parseInt on every query, so it must
     * hold a decimal int.
     */
    public String subscriberId;
    /**
     * Read only by configureChart's center text, which every loader overwrites right after that
     * call.
     */
    public String totalLabel;

    /**
     * Stores the subscriber id under "param1" and the period type under "param2" for onCreate to
     * read back. The arguments Bundle is kept when the fragment is recreated; plain fields are
     * not.
     */
    public static DataUsageFragment newInstance(String param1, int param2) {
        DataUsageFragment fragment = new DataUsageFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        // Fills the static preferences field when the instance is created, before the fragment is
        // attached.
        dataManager = AppController.getInstance().getPreferences();
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach, so the fragment does not keep the activity
        // after detaching.
        listener = null;
    }

    /**
     * Builds pie data from totals and legendLabels and hands it to the chart. It reads totals as
     * they stand, so callers set them first, and it needs chart and legendLabels from
     * onCreateView. In this class configureChart is its caller.
     */
    public void setupPieData() {

        // One entry per total, using the array index as x index: totals {500, 50} become entries
        // (500, 0) and (50, 1).
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < totals.length; i++) {
            yVals1.add(new Entry(totals[i], i));
        }

        // X labels in the same order, so x index 0 is the in slice and x index 1 the out slice.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < legendLabels.length; i++) {
            xVals.add(legendLabels[i]);
        }

        // create a dataset and give it a type
        PieDataSet set1 = new PieDataSet(yVals1, "");
        // Gap between the slices, and how far a selected slice is pushed outward.
        set1.setSliceSpace(5f);
        set1.setSelectionShift(2f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The first colors of this list color the two slices in entry order; holo blue is appended
        // after the template colors.
        int[] tempArray = ColorTemplate.FO_THEME_COLORS4;
        for (int j : tempArray)
            colors.add(j);
        colors.add(ColorTemplate.getHoloBlue());
        set1.setColors(colors);

        // Slice labels go through PercentFormatter; whether the value it gets is a share or a raw
        // total depends on setUsePercentValues in configureChart.
        PieData data = new PieData(xVals, set1);
        PercentFormatter formatter = new PercentFormatter();
        data.setValueFormatter(formatter);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Replacing the data object means no entries from an earlier range remain in the chart.
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);
        // Asks the view to redraw with the new data and the cleared highlights.
        chart.invalidate();
    }

    /**
     * Applies chart styling, installs the slice-tap listener, then rebuilds the data through
     * setupPieData. Every loader calls it on the main thread once totals are final. Any exception
     * is printed and swallowed, leaving the settings after the failing call unapplied.
     */
    public void configureChart() {
        try {
            // With percent values off, each slice carries its raw byte total, which the tap toast
            // formats as a file size.
            chart.setUsePercentValues(false);
            chart.setDescription("");
            chart.setDrawCenterText(true);
            // Provisional center text; each caller sets the computed total right after this method
            // returns.
            chart.setCenterText(getString(StringIds.total) + ": " + totalLabel);
            chart.setDrawHoleEnabled(true);
            chart.setHoleColorTransparent(true);
            // A hole of half the radius leaves room for the center text; rotation is fixed at zero
            // and cannot be dragged.
            chart.setHoleRadius(50f);
            chart.setTransparentCircleRadius(10f);
            chart.setRotationAngle(0);
            chart.setRotationEnabled(false);


            // Set again on every load, replacing the previous listener, so one listener is active
            // at a time.
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                @Override
                public void onNothingSelected() {
                }

                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    // With no entry there is nothing to report.
                    if (e == null)
                        return;
                    // a value of 1 is the placeholder used when there are no records
                    if (legendLabels[e.getXIndex()].equals(getString(StringIds.in))) {
                        // A slice worth exactly 1 shows no toast. That covers the empty-result
                        // placeholder, and also a real one-byte total.
                        if (e.getVal() == 1) {
                            return;
                        }
                        // The entry holds the value as a float, which is cast back to long for
                        // formatFileSize.
                        Toast.makeText(getActivity(), AppHelper.formatFileSize((long) e.getVal()) + " " + getString(StringIds.data_downloaded), Toast.LENGTH_SHORT).show();
                    } else if (legendLabels[e.getXIndex()].equals(getString(StringIds.out))) {
                        if (e.getVal() == 1) {
                            return;
                        }
                        Toast.makeText(getActivity(), AppHelper.formatFileSize((long) e.getVal()) + " " + getString(StringIds.data_uploaded), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Data is rebuilt after the listener is installed and before the legend settings.
            setupPieData();

            Legend l = chart.getLegend();
            // The legend is hidden; the position and spacing below matter only if it is enabled
            // again.
            l.setEnabled(false);
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(5f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads today's usage: the dates list gets a single entry, the current date. It needs
     * usageList and dates from onCreateView. Any exception thrown while setting up the thread is
     * caught and ignored.
     */
    public void refreshData() {
        try {
            // Zeroed before the thread starts, so a second load does not add onto the previous
            // sums.
            totals[0] = 0;
            totals[1] = 0;
            // Cleared on the calling thread; the background step then adds to dates and replaces
            // usageList with the query result.
            usageList.clear();
            dates.clear();

            // The thread does no work itself. It posts straight back to the main looper, where the
            // AsyncTask is created and started, because AsyncTask has to be started on the main
            // thread.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Detached meanwhile, e.g. by a rotation: there is no screen to fill.
                            if (!isAdded()) return;
                            new AsyncTask<Void, Void, Void>() {

                                // Held per task, so onPostExecute dismisses the dialog that this
                                // run showed.
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // getContext is non-null here because the isAdded check ran
                                    // just before the task started. The dialog cannot be
                                    // cancelled, so it covers the screen until onPostExecute
                                    // dismisses it.
                                    progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("Refreshing...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                protected Void doInBackground(Void... arg0) {
                                    // Today's bounds in seconds are stored on the fields, although
                                    // this query uses only the dates list.
                                    startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
                                    endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
                                    dates.add(new Date(System.currentTimeMillis()));
                                    // Runs off the main thread; the returned list replaces the one
                                    // cleared earlier and is read again in onPostExecute.
                                    usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);

                                    return null;
                                }

                                // Back on the main thread, so views can be updated from here on.
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    // Stops if the fragment was detached during the query, when
                                    // getActivity would return null and getString would throw.
                                    if (!isAdded()) return;
                                    // Only an empty, non-null result takes the placeholder path.
                                    if (usageList != null && usageList.size() == 0) {
                                        // placeholder values so the empty chart still draws both slices
                                        totals[0] = 1;
                                        totals[1] = 1;
                                        Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                        // configureChart draws two equal slices of 1 each, while
                                        // the center text and both labels show zero instead of the
                                        // placeholder.
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                        totalInView.setText(getString(StringIds.in) + ": " + 0);
                                        totalOutView.setText(getString(StringIds.out) + ": " + 0);

                                    } else {
                                        // Sums every record: records (300 down, 50 up) and (200
                                        // down, 0 up) give totals {500, 50} and a center total of
                                        // formatFileSize(550).
                                        for (DataUsage usage : (List<DataUsage>) usageList) {
                                            totals[0] = totals[0] + usage.getDownloaded();
                                            totals[1] = totals[1] + usage.getUploaded();
                                        }
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                        totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                        totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));

                                    }
                                    // The adapter is rebuilt on both paths, so an empty result
                                    // also replaces the rows from the previous range.
                                    adapter = new DataUsageAdapter(getActivity(), usageList);
                                    listView.setAdapter(adapter);
                                    // Recomputes the list's height through AppHelper now that it
                                    // has new rows.
                                    AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                    // Dismissed last, after the chart, labels and list are
                                    // updated.
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    });
                }
            });

            t.start();
        } catch (Exception ex)
        {

        }
    }

    /**
     * Loads the current week, from midnight of the locale's first weekday to the same point one
     * week later. The span is turned into dates by getDailyDates and queried like refreshData.
     */
    public void refreshWeek() {

        // Calendar set to midnight today. It is captured by the task below and moved on the
        // background thread.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        try {
            totals[0] = 0;
            totals[1] = 0;
            usageList.clear();
            dates.clear();

            Thread t = new Thread(new Runnable() {
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            new AsyncTask<Void, Void, Void>() {

                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // Same dialog as refreshData, shown on the main thread before
                                    // the query starts.
                                    progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("Refreshing...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                protected Void doInBackground(Void... arg0) {
                                    // Moves to the locale's first day of the current week: with
                                    // Sunday first, a Wednesday becomes the preceding Sunday at
                                    // 00:00.
                                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                                    // Milliseconds become seconds, the unit that getDailyDates and
                                    // the custom range bounds use.
                                    startTime = calendar.getTimeInMillis() / 1000;
                                    Logger.log(TAG, "Start of this week:->" + calendar.getTimeInMillis());

                                    // End bound is the start of the following week, seven days
                                    // after startTime.
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    endTime = calendar.getTimeInMillis() / 1000;
                                    Logger.log(TAG, "Start of the next week:->" + calendar.getTimeInMillis());

                                    // Appends, on the background thread, each date that AppHelper
                                    // returns for the span.
                                    for (Date date : (List<Date>) AppHelper.getDailyDates(startTime, endTime)) {
                                        dates.add(date);
                                    }

                                    // periodType from the arguments goes to the query unchanged
                                    // for every range.
                                    usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);

                                    return null;
                                }

                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    // As in refreshData, nothing is touched once the fragment is
                                    // detached.
                                    if (!isAdded()) return;

                                    // This branch needs a non-null query result, since size is
                                    // called on it directly.
                                    if (usageList.size() == 0) {
                                        totals[0] = 1;
                                        totals[1] = 1;
                                        Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                        totalInView.setText(getString(StringIds.in) + ": " + 0);
                                        totalOutView.setText(getString(StringIds.out) + ": " + 0);

                                    } else {

                                        // Downloaded bytes go to index 0 and uploaded bytes to
                                        // index 1, matching legendLabels.
                                        for (DataUsage usage : (List<DataUsage>) usageList) {
                                            totals[0] = totals[0] + usage.getDownloaded();
                                            totals[1] = totals[1] + usage.getUploaded();
                                        }
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                        totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                        totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));

                                    }
                                    adapter = new DataUsageAdapter(getActivity(), usageList);
                                    listView.setAdapter(adapter);
                                    AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    });
                }
            });

            t.start();
        }catch (Exception ex)
        {

        }
    }

    /**
     * Loads the calendar month containing today, from day 1 at 00:00 to day 1 of the next month.
     */
    public void refreshMonth() {
        // Same midnight-today calendar as refreshWeek, moved on the background thread.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        try {

            totals[0] = 0;
            totals[1] = 0;
            usageList.clear();
            dates.clear();

            Thread t = new Thread(new Runnable() {
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            new AsyncTask<Void, Void, Void>() {

                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("Refreshing...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                protected Void doInBackground(Void... arg0) {
                                    // 15 March becomes 1 March 00:00; adding a month then gives 1
                                    // April 00:00, 31 days later.
                                    calendar.set(Calendar.DAY_OF_MONTH,1);
                                    startTime = calendar.getTimeInMillis()/1000;
                                    Logger.log(TAG,"Start of this month:->"+calendar.getTimeInMillis());

                                    calendar.add(Calendar.MONTH, 1);
                                    endTime = calendar.getTimeInMillis()/1000;
                                    Logger.log(TAG,"Start of the next month:->"+calendar.getTimeInMillis());

                                    for (Date date : (List<Date>) AppHelper.getDailyDates(startTime, endTime)) {
                                        dates.add(date);
                                    }

                                    usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);

                                    return null;
                                }

                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    if (!isAdded()) return;
                                    // Logs the record count; size is called here before any
                                    // branch, so the result must be non-null.
                                    Logger.log(LogTags.TAG, "datausage list-->" + usageList.size());

                                    // Same placeholder handling as the other loaders when the
                                    // month has no records.
                                    if (usageList.size() == 0) {
                                        totals[0] = 1;
                                        totals[1] = 1;
                                        Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                        totalInView.setText(getString(StringIds.in) + ": " + 0);
                                        totalOutView.setText(getString(StringIds.out) + ": " + 0);
                                    } else {

                                        for (DataUsage usage : (List<DataUsage>) usageList) {
                                            totals[0] = totals[0] + usage.getDownloaded();
                                            totals[1] = totals[1] + usage.getUploaded();
                                        }
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                        totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                        totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));

                                    }
                                    adapter = new DataUsageAdapter(getActivity(), usageList);
                                    listView.setAdapter(adapter);
                                    AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    });
                }
            });

            t.start();
        }catch (Exception ex)
        {

        }
    }


    /**
     * Loads the calendar year containing today, from 1 January at 00:00 to 1 January of the next
     * year.
     */
    public void refreshYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        try {
            totals[0] = 0;
            totals[1] = 0;
            usageList.clear();
            dates.clear();

            Thread t = new Thread(new Runnable() {
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            new AsyncTask<Void, Void, Void>() {

                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("Refreshing...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                protected Void doInBackground(Void... arg0) {
                                    // Day of year 1 is 1 January; with the time already at
                                    // midnight this gives the start of the year.
                                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                                    startTime = calendar.getTimeInMillis()/1000;
                                    Logger.log(TAG,"Start of this year:->"+calendar.getTimeInMillis());

                                    // Adding a year gives the next 1 January, so the span covers
                                    // 365 or 366 days.
                                    calendar.add(Calendar.YEAR, 1);
                                    endTime = calendar.getTimeInMillis()/1000;
                                    Logger.log(TAG,"Start of the next year:->"+calendar.getTimeInMillis());

                                    for (Date date : (List<Date>) AppHelper.getDailyDates(startTime, endTime)) {
                                        dates.add(date);
                                    }

                                    usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);

                                    return null;
                                }

                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    if (!isAdded()) return;

                                    // Same empty and summing paths as the other loaders.
                                    if (usageList.size() == 0) {
                                        totals[0] = 1;
                                        totals[1] = 1;
                                        Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                        totalInView.setText(getString(StringIds.in) + ": " + 0);
                                        totalOutView.setText(getString(StringIds.out) + ": " + 0);
                                    } else {
                                        for (DataUsage usage : (List<DataUsage>) usageList) {
                                            totals[0] = totals[0] + usage.getDownloaded();
                                            totals[1] = totals[1] + usage.getUploaded();
                                        }
                                        configureChart();
                                        chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                        totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                        totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));

                                    }
                                    adapter = new DataUsageAdapter(getActivity(), usageList);
                                    listView.setAdapter(adapter);
                                    AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    });
                }
            });

            t.start();
        }catch (Exception ex)
        {

        }
    }


    /**
     * Attaching requires the host to implement FragmentListener; any other context makes the
     * attach throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reads back the subscriber id and period type that newInstance stored; without arguments they
     * stay null and 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subscriberId = getArguments().getString("param1");
            periodType = getArguments().getInt("param2");
            Logger.log(TAG, "onCreate-->" + periodType);
        }
    }

    /**
     * Inflates the layout and prepares everything the loaders touch: views, provider, labels and
     * both lists. Nothing here starts a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each view below is looked up by id in this layout; an id it does not contain would leave
        // that field null.
        View v = inflater.inflate(Layout.fragment_wifi_data, container, false);

        chart = (PieChart) v.findViewById(ViewIds.chart1);
        listView = (ListView) v.findViewById(ViewIds.list);
        totalInView = (TextView) v.findViewById(ViewIds.total_in);
        totalOutView = (TextView) v.findViewById(ViewIds.total_out);

        // Fetched from AppController each time the view is created.
        usageService = AppController.getInstance().getDataProvider();
        // Built here, where getString has an attached context; the order must match the totals
        // indices.
        legendLabels = new String[]{getString(StringIds.in), getString(StringIds.out)};
        try {

            // New lists on each view creation, so a recreated view starts with no records.
            usageList = new ArrayList();
            dates = new ArrayList();
            Logger.log(LogTags.TAG, periodType + "====on createView");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }


    /**
     * With flag 1 it shows a dialog of two date pickers and loads the chosen range when OK is
     * pressed. With flag 0 it loads custom_startTime to custom_endTime at once. Any other flag
     * loads nothing. Every path casts the host to DataUsageTabActivity.
     */
    public void loadCustomRange(int flag, final long custom_startTime, final long custom_endTime) {
        try {

            // Defaults to today's bounds, which stay in place if OK is pressed without touching a
            // picker.
            startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
            endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
            ((DataUsageTabActivity) getActivity()).tabAdapter.notifyDataSetChanged();
            LayoutInflater li = LayoutInflater.from(getActivity());
            // Inflated without a parent, because the AlertDialog supplies the container for the
            // view.
            View promptsView = li.inflate(Layout.data_usage_custom_layout, null);

            DatePicker date_picker1 = (DatePicker) promptsView.findViewById(ViewIds.start_date);
            DatePicker date_picker2 = (DatePicker) promptsView.findViewById(ViewIds.till_date);
            Calendar Cal = Calendar.getInstance();
            Calendar Cal2;
            Date currentDate = new Date();
            // Cal2 is the same object as Cal, so adding a day moves both; the result is this
            // moment tomorrow.
            Cal2 = Cal;
            Cal2.setTime(currentDate);
            Cal2.add(Calendar.DATE, 1);
            Date newCurrentDate = Cal2.getTime();
            // On API level 22 the pickers allow dates up to tomorrow; on other levels only up to
            // now.
            if (Build.VERSION.SDK_INT == 22) {
                date_picker1.setMaxDate(newCurrentDate.getTime());
                date_picker2.setMaxDate(newCurrentDate.getTime());
            } else {
                date_picker1.setMaxDate(currentDate.getTime());
                date_picker2.setMaxDate(currentDate.getTime());
            }
            // Keeps the picker's current date and listens for changes; each change recomputes
            // startTime from the picked day.
            date_picker1.init(date_picker1.getYear(), date_picker1.getMonth(), date_picker1.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    // Only day, month and year are set; the current time of day stays on cal and
                    // is handed to getStartOfDaySeconds.
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.YEAR, year);
                    startTime = AppHelper.getStartOfDaySeconds(new Date(cal.getTimeInMillis()));
                }
            });


            // The second picker drives endTime the same way, through getEndOfDaySeconds.
            date_picker2.init(date_picker2.getYear(), date_picker2.getMonth(), date_picker2.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.YEAR, year);
                    endTime = AppHelper.getEndOfDaySeconds(new Date(cal.getTimeInMillis()));
                }
            });


            // Built around the pickers' view; it is not cancelable, so back and outside taps do
            // not close it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());

            alertDialogBuilder.setView(promptsView);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(getString(StringIds.Ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Logger.log(TAG, startTime + "&*&*&*&*&*&" + endTime);
                                    // Rejects an end before the start, and a start and end on the
                                    // same day. Picking 3 June twice is refused, while 3 June to 5
                                    // June is accepted. Both bounds are multiplied by 1000 because
                                    // Date takes milliseconds.
                                    if (new Date(endTime * 1000).before(new Date(startTime *1000)) || AppHelper.isSameDay(startTime, endTime)) {
                                        Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.invalid_date_selection_msg), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        ((DataUsageTabActivity) getActivity()).customStart = startTime;
                                        ((DataUsageTabActivity) getActivity()).customEnd = endTime;
                                        // A valid range gets the same reset and background load as
                                        // the other loaders.
                                        totals[0] = 0;
                                        totals[1] = 0;
                                        usageList.clear();
                                        dates.clear();

                                        Thread t = new Thread(new Runnable() {
                                            public void run() {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The posted runnable may run after the fragment has
                                                        // been detached, so it checks before building the
                                                        // task.
                                                        if (!isAdded()) return;
                                                        new AsyncTask<Void, Void, Void>() {

                                                            ProgressDialog progressDialog;

                                                            @Override
                                                            protected void onPreExecute() {
                                                                super.onPreExecute();
                                                                progressDialog = new ProgressDialog(getContext());
                                                                progressDialog.setMessage("Refreshing...");
                                                                progressDialog.setCancelable(false);
                                                                progressDialog.show();
                                                            }

                                                            protected Void doInBackground(Void... arg0) {


                                                                // startTime and endTime are read on the pool thread
                                                                // after OK, so the pickers' last changes apply.
                                                                for (Date date : (List<Date>) AppHelper.getDailyDates(startTime, endTime)) {
                                                                    dates.add(date);
                                                                }

                                                                // The range reaches the query only through dates;
                                                                // periodType and the parsed subscriber id go with it
                                                                // as in every loader.
                                                                usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);
                                                                return null;
                                                            }

                                                            protected void onPostExecute(Void result) {
                                                                super.onPostExecute(result);
                                                                if (!isAdded()) return;

                                                                if (usageList.size() == 0) {
                                                                    totals[0] = 1;
                                                                    totals[1] = 1;
                                                                    Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                                                    configureChart();
                                                                    chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                                                    totalInView.setText(getString(StringIds.in) + ": " + 0);
                                                                    totalOutView.setText(getString(StringIds.out) + ": " + 0);

                                                                } else {

                                                                    for (DataUsage usage : (List<DataUsage>) usageList) {
                                                                        totals[0] = totals[0] + usage.getDownloaded();
                                                                        totals[1] = totals[1] + usage.getUploaded();
                                                                    }
                                                                    configureChart();
                                                                    chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                                                    totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                                                    totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));
                                                                }
                                                                // Same list rebuild as the other loaders; afterwards
                                                                // this path also tells the tab activity's adapter
                                                                // that its data changed.
                                                                adapter = new DataUsageAdapter(getActivity(), usageList);
                                                                listView.setAdapter(adapter);
                                                                AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                                                ((DataUsageTabActivity) getActivity()).tabAdapter.notifyDataSetChanged();
                                                                if (progressDialog != null)
                                                                    progressDialog.dismiss();
                                                            }
                                                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                                    }
                                                });
                                            }
                                        });

                                        t.start();
                                        // Closes the date dialog right after starting the thread;
                                        // the progress dialog appears once the posted task runs.
                                        dialog.dismiss();
                                    }
                                }
                            }).setNegativeButton(getString(StringIds.Cancel),
                    new DialogInterface.OnClickListener() {
                        // Cancel loads nothing, so totals, the chart and the list stay unchanged.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // For flag 1 the dialog is shown, and loading happens only from its OK button.
            if (flag == 1) {
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } else if (flag == 0) {
                // For flag 0 the caller's bounds go to getDailyDates exactly as the picker values
                // would, without the order and same-day check.
                startTime = custom_startTime;
                endTime = custom_endTime;
                totals[0] = 0;
                totals[1] = 0;
                usageList.clear();
                dates.clear();
                // Same load path as the OK button, without notifying the tab adapter at the end.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                new AsyncTask<Void, Void, Void>() {

                                    ProgressDialog progressDialog;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog = new ProgressDialog(getContext());
                                        progressDialog.setMessage("Refreshing...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    protected Void doInBackground(Void... arg0) {

                                        for (Date date : (List<Date>) AppHelper.getDailyDates(startTime, endTime)) {
                                            dates.add(date);
                                        }

                                        usageList = usageService.getDataUsageForDates(periodType, Integer.parseInt(subscriberId), dates);
                                        return null;
                                    }

                                    protected void onPostExecute(Void result) {
                                        super.onPostExecute(result);
                                        if (!isAdded()) return;

                                        // Same placeholder and summing paths as the other loaders.
                                        if (usageList.size() == 0) {
                                            totals[0] = 1;
                                            totals[1] = 1;
                                            Toast.makeText(getActivity().getApplicationContext(), getString(StringIds.no_records), Toast.LENGTH_SHORT).show();
                                            configureChart();
                                            chart.setCenterText(getString(StringIds.total) + ": " + 0);
                                            totalInView.setText(getString(StringIds.in) + ": " + 0);
                                            totalOutView.setText(getString(StringIds.out) + ": " + 0);

                                        } else {

                                            for (DataUsage usage : (List<DataUsage>) usageList) {
                                                totals[0] = totals[0] + usage.getDownloaded();
                                                totals[1] = totals[1] + usage.getUploaded();
                                            }
                                            configureChart();
                                            chart.setCenterText(getString(StringIds.total) + ": " + AppHelper.formatFileSize(totals[0] + totals[1]));
                                            totalInView.setText(getString(StringIds.in) + ": " + AppHelper.formatFileSize(totals[0]));
                                            totalOutView.setText(getString(StringIds.out) + ": " + AppHelper.formatFileSize(totals[1]));
                                        }
                                        adapter = new DataUsageAdapter(getActivity(), usageList);
                                        listView.setAdapter(adapter);
                                        AppHelper.setListViewHeightBasedOnChildren(listView, 3);
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        });
                    }
                });

                t.start();
            }
        } catch (Exception e) {
            // Any failure while building the dialog or starting the load is printed and otherwise
            // ignored.
            e.printStackTrace();
        }


    }


    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface FragmentListener {
    }
}
