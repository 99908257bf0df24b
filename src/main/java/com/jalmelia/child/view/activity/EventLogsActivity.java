/*
 * Shows a member's calendar events for a chosen time range, in a list grouped by day. onCreate
 * reads the member id from the launching intent's "MemberData" bundle and loads today's events.
 * The toolbar spinner built in onCreateOptionsMenu offers today, this week, month, year or a
 * custom range. Each choice sets startTime and endTime in epoch seconds, queries the data
 * provider, runs insertDateHeaders to add null header rows, and installs a new EventListAdapter.
 * The custom choice opens a dialog whose date pickers write startTime and endTime directly, and an
 * invalid range sends the spinner back to selectedPosition.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.adapter.EventListAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import app.model.CalendarEvent;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventLogsActivity extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Extras bundle passed under the "MemberData" key; its "userid" entry selects whose events are
     * loaded.
     */
    public Bundle memberData;
    /**
     * Member id passed to every repository query; it falls back to "-1" when the bundle has no
     * "userid" entry.
     */
    public String userId;
    public RecyclerView recyclerView;
    /**
     * Maps each displayList index that holds a null header row to the timestamp string of that
     * day's first event, so the adapter can show the date there.
     */
    public HashMap dateHeaderPositions;
    /**
     * Raw events returned by the repository for the current range, kept in the order the query
     * returns them.
     */
    public List events = null;
    /**
     * The events with a null entry before each day's first event; this is the list the adapter
     * shows.
     */
    public List displayList = null;
    public TextView noRecordView;
    /**
     * startTime and endTime bound the current range in epoch seconds. They go to getEvents as
     * decimal strings and are multiplied by 1000 wherever a Date is built from them.
     */
    public long endTime;
    public long startTime;
    public DataProvider repository;
    public EventListAdapter adapter;

    public ArrayAdapter spinnerAdapter;

    /**
     * Spinner labels. onCreate fills in plain names, and initDateOptions later replaces them with
     * names followed by the dates they cover.
     */
    public String[] dateOptions;

    public Spinner dateSpinner;
    /**
     * Last applied non-custom spinner choice. It starts at 2 (month) to match the spinner's
     * initial selection, and it is the position restored when the custom dialog is cancelled or
     * rejected.
     */
    public int selectedPosition = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_event_logs);
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        memberData = getIntent().getBundleExtra("MemberData");
        getSupportActionBar().setTitle(getString(StringIds.events));
        userId = memberData.getString("userid", "-1");

        recyclerView = findViewById(ViewIds.list);
        noRecordView = findViewById(ViewIds.no_record);

        dateHeaderPositions = new HashMap<>();
        displayList = new ArrayList();
        repository = AppController.getInstance().getDataProvider();

        dateOptions = new String[]{getString(StringIds.today), getString(StringIds.week), getString(StringIds.month),
                getString(StringIds.year), getString(StringIds.custom)};

        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // Draws the line_divider drawable between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(DrawableIds.line_divider)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // The first load covers only today, from the start of the current day to its end, both in
        // seconds.
        startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
        endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
        Log.d("userId_event", userId);
        events = repository.getEvents(userId, "" + startTime , "" + endTime);
        Log.d("eventlist", ""+events.size());
        // insertDateHeaders appends to the displayList field and returns that same list, so this
        // assignment keeps the field unchanged.
        displayList = insertDateHeaders(events);
        // The empty-state view is visible only when the range produced no rows.
        noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
        // The adapter shares displayList and dateHeaderPositions with this activity rather than
        // receiving its own copies.
        adapter = new EventListAdapter(this, displayList,dateHeaderPositions);
        recyclerView.setAdapter(adapter);

    }

    // Adds a null placeholder before the first event of each new day and records its position with the day's time.
    public List insertDateHeaders(List events) {
        // Starting at "0" means the first event is compared against timestamp zero rather than
        // against an earlier event.
        String prevTime = "0";
        boolean hasDateHeader = false;
        // Index in displayList where the previous event landed; the next header goes one slot
        // after it.
        int prevPosition = 0;
        for (int i = 0; i < events.size(); i++) {
            CalendarEvent curEvent = (CalendarEvent) events.get(i);
            // Timestamps are numeric strings, and Long.parseLong throws on any value that is not a
            // plain integer.
            if (!AppHelper.isSameDay(Long.parseLong(curEvent.getTimestamp()) , Long.parseLong(prevTime))){
                // The null marks a header slot. It is appended to the field directly, which is why
                // every caller clears displayList before calling this method.
                displayList.add(null);
                int position;
                // Worked example with events A1 and A2 on one day and B1 on the next. The header
                // goes to 0, A1 to 1 and A2 to 2, so prevPosition is 2. When B1 arrives, its
                // header lands at index 3, which equals prevPosition + 1.
                if(hasDateHeader){
                    position = prevPosition + 1;
                }
                else {
                    position = 0;
                    hasDateHeader = true;
                }
                // Stores the day's first event timestamp under the header's index.
                dateHeaderPositions.put(position, curEvent.getTimestamp());
            }
            displayList.add(curEvent);
            Log.d("newEventList", ""+displayList.size());
            // Records where this event sits so that a header for the following day can be placed
            // right after it.
            prevPosition = displayList.indexOf(curEvent);
            prevTime = curEvent.getTimestamp();
        }
        return displayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select_date menu item's action view is the date Spinner.
        getMenuInflater().inflate(Menu2.menu_date_selector, menu);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(ViewIds.select_date));
        dateSpinner = spinner;
        // This must run before the adapter is built, because the adapter takes the array exactly
        // as it stands at that moment.
        initDateOptions();

        spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, dateOptions){

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Rows in the open dropdown keep their dateOptions label and are coloured blue.
                View getView = super.getDropDownView(position, convertView, parent);
                ((TextView) getView).setTextColor(getResources().getColor(ColorIds.colorBlueButton));

                return getView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner reuses the dropdown row view but replaces its label with the
                // dates of the selected range, in white.
                TextView getView = (TextView) super.getDropDownView(position, convertView, parent);
                getView.setTextColor(getResources().getColor(ColorIds.colorWhite));
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Converts the screen width to dp; screens wider than 500dp get 22sp text, and
                // smaller ones get 14sp.
                float dpWidth  = displayMetrics.widthPixels / displayMetrics.density;
                float textSize = 14.0f;
                if(dpWidth > 500){
                    textSize = 22.0f;
                }
                getView.setTextSize(textSize);
                Calendar calendar = Calendar.getInstance();
                // Today is shown as a full date, for example "Mar 05, 2024".
                if (position == 0) {
                    Date today = new Date(System.currentTimeMillis());
                    SimpleDateFormat dateFormat_Today = new SimpleDateFormat("MMM dd, yyyy");
                    String startTimeString = dateFormat_Today.format(today);
                    getView.setText(startTimeString);
                }
                if (position == 1) {
                    calendar.setTime(new Date());

                    calendar.set(Calendar.HOUR_OF_DAY, 00);
                    calendar.clear(Calendar.MINUTE);
                    calendar.clear(Calendar.SECOND);
                    calendar.clear(Calendar.MILLISECOND);
                    // Moves to the locale's first day of the week, at midnight.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    Date startDate = new Date(calendar.getTimeInMillis());
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    // One millisecond before the next week starts gives the last day of this week,
                    // for example "Mar 03 - Mar 09".
                    Date endDate = new Date(calendar.getTimeInMillis() - 1);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
                    SimpleDateFormat dateFormat_till_date = new SimpleDateFormat("MMM dd");
                    String startTimeString = dateFormat.format(startDate);
                    String endTimeString = dateFormat_till_date.format(endDate);
                    getView.setText(startTimeString + " - " + endTimeString);
                }
                if (position == 2) {
                    // Spans the first through the last day of the current month, with the end
                    // shown as a day number only, for example "Feb 01 - 29" in a leap year.
                    calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                    Date startDate_month = calendar.getTime();
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date endDate_month = calendar.getTime();

                    SimpleDateFormat dateFormat_month = new SimpleDateFormat("MMM dd");
                    SimpleDateFormat dateFormat_till_date_month = new SimpleDateFormat("dd");
                    String startTimeString_month = dateFormat_month.format(startDate_month);
                    String endTimeString_month = dateFormat_till_date_month.format(endDate_month);
                    getView.setText(startTimeString_month + " - " + endTimeString_month);
                }
                if (position == 3) {
                    // Spans the first through the last day of the current year, for example "Jan
                    // 01 - Dec 31".
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
                    Date startDate_year = calendar.getTime();
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    Date endDate_year = calendar.getTime();

                    SimpleDateFormat dateFormat_start_date_year = new SimpleDateFormat("MMM dd");
                    SimpleDateFormat dateFormat_till_date_year = new SimpleDateFormat("MMM dd");
                    String startTimeString_year = dateFormat_start_date_year.format(startDate_year);
                    String endTimeString_year = dateFormat_till_date_year.format(endDate_year);
                    getView.setText(startTimeString_year + " - " + endTimeString_year);
                }
                if (position == 4) {
                    String customText;
                    // Equal start and end days mean no custom range has been applied, so the plain
                    // "Custom" label is shown. showCustomDateDialog resets both values to today to
                    // reach this state.
                    if (AppHelper.isSameDay(startTime , endTime)){
                        customText = getString(StringIds.custom);
                    }
                    else{
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        Date startDate = new Date(startTime * 1000);
                        Date endDate = new Date(endTime * 1000);
                        String startDate_custom = dateFormat.format(startDate);
                        String endDate_custom = dateFormat.format(endDate);
                        customText = startDate_custom + " - " + endDate_custom;
                    }
                    getView.setText(customText);
                }
                return getView;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Preselects month, matching the initial value of selectedPosition.
        spinner.setSelection(2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                Calendar calendar = Calendar.getInstance();
                // Each range below starts from midnight today in the device's time zone.
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                ((TextView) v).setTextColor(getResources().getColor(ColorIds.colorWhite));
                switch (position) {
                    case 0: {
                        // Both lists are cleared first because insertDateHeaders appends to
                        // displayList instead of building a new list.
                        events.clear();
                        displayList.clear();
                        startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
                        endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
                        events = repository.getEvents(userId, "" + startTime , "" + endTime);
                        displayList = insertDateHeaders(events);
                        noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
                        EventLogsActivity.this.adapter = new EventListAdapter(EventLogsActivity.this, displayList,dateHeaderPositions);
                        recyclerView.setAdapter(EventLogsActivity.this.adapter);
                        break;
                    }
                    case 1: {
                        events.clear();
                        displayList.clear();
                        // The week runs from its first day at midnight up to the same moment one
                        // week later. For example, a week starting on Sunday Mar 03 ends at Sunday
                        // Mar 10 00:00, not one millisecond earlier as in the label.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        events = repository.getEvents(userId, "" + startTime , "" + endTime);
                        displayList = insertDateHeaders(events);
                        noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
                        EventLogsActivity.this.adapter = new EventListAdapter(EventLogsActivity.this, displayList,dateHeaderPositions);
                        recyclerView.setAdapter(EventLogsActivity.this.adapter);
                        break;
                    }
                    case 2: {
                        events.clear();
                        displayList.clear();
                        // The month runs from the 1st at midnight to the 1st of the next month,
                        // for example Feb 1 to Mar 1.
                        calendar.set(Calendar.DATE, 1);
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.MONTH, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        events = repository.getEvents(userId, "" + startTime , "" + endTime);
                        displayList = insertDateHeaders(events);
                        noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
                        EventLogsActivity.this.adapter = new EventListAdapter(EventLogsActivity.this, displayList,dateHeaderPositions);
                        recyclerView.setAdapter(EventLogsActivity.this.adapter);
                        break;
                    }
                    case 3: {
                        events.clear();
                        displayList.clear();
                        // The year runs from Jan 1 at midnight to Jan 1 of the next year.
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.YEAR, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        events = repository.getEvents(userId, "" + startTime , "" + endTime);
                        displayList = insertDateHeaders(events);
                        noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
                        EventLogsActivity.this.adapter = new EventListAdapter(EventLogsActivity.this, displayList,dateHeaderPositions);
                        recyclerView.setAdapter(EventLogsActivity.this.adapter);
                        break;
                    }
                    case 4: {
                        // This returns before selectedPosition is updated, so the position the
                        // dialog reverts to is still the last real range.
                        showCustomDateDialog();
                        return;
                    }
                }
                // Remembers the applied choice; only the four fixed ranges reach this line.
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the dropdown labels from today's date, the current week's bounds, and the current
     * month and year.
     */
    public void initDateOptions() {
        Calendar calendar = Calendar.getInstance();
        Date today = new Date(System.currentTimeMillis());
        calendar.setTime(new Date());
        Calendar calendar_week = Calendar.getInstance();
        calendar_week.set(Calendar.HOUR_OF_DAY, 00);
        calendar_week.clear(Calendar.MINUTE);
        calendar_week.clear(Calendar.SECOND);
        calendar_week.clear(Calendar.MILLISECOND);
        // Computes the same week bounds as the week case in getView, from the first day at
        // midnight to one millisecond before the next week.
        calendar_week.set(Calendar.DAY_OF_WEEK, calendar_week.getFirstDayOfWeek());
        Date startDate = new Date(calendar_week.getTimeInMillis());
        calendar_week.add(Calendar.WEEK_OF_YEAR, 1);
        Date endDate = new Date(calendar_week.getTimeInMillis() - 1);

        SimpleDateFormat dateFormat_week = new SimpleDateFormat("MMM dd");
        SimpleDateFormat dateFormat_week_till_date = new SimpleDateFormat("dd");
        String startTimeString_weekOption = dateFormat_week.format(startDate);
        String endTimeString_weekOption = dateFormat_week_till_date.format(endDate);
        SimpleDateFormat dateFormat_month = new SimpleDateFormat("MMM yyyy");
        SimpleDateFormat dateFormat_year = new SimpleDateFormat("yyyy");
        String monthTimeString_Today = dateFormat_month.format(today);
        String yearTimeString_Today = dateFormat_year.format(today);
        String dayTimeString_Today = new SimpleDateFormat("MMM dd, yyyy").format(today);
        // When the week stays within one month, the end shows only a day, as in "Mar 03 - 09". A
        // week that crosses into the next month is relabelled with the month, as in "Mar 31 - Apr
        // 06".
        if ((startDate.getMonth() == endDate.getMonth())) {
            dateOptions = new String[]{getString(StringIds.today) + "     " + dayTimeString_Today, getString(StringIds.week) + "      " + startTimeString_weekOption + " - " + endTimeString_weekOption, getString(StringIds.month) + "     " + monthTimeString_Today, getString(StringIds.year) + "        " + yearTimeString_Today, getString(StringIds.custom)};
        } else {
            dateFormat_week_till_date = new SimpleDateFormat("MMM dd");
            endTimeString_weekOption = dateFormat_week_till_date.format(endDate);
            dateOptions = new String[]{getString(StringIds.today) + "     " + dayTimeString_Today, getString(StringIds.week) + "      " + startTimeString_weekOption + " - " + endTimeString_weekOption, getString(StringIds.month) + "     " + monthTimeString_Today, getString(StringIds.year) + "        " + yearTimeString_Today, getString(StringIds.custom)};
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the activity; every item is reported as handled by returning true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }

    public void showCustomDateDialog() {
        try {
            // Resets the range to today so the closed spinner shows "Custom". If the user leaves
            // both pickers untouched, the range stays on one day and is rejected.
            startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
            endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
            spinnerAdapter.notifyDataSetChanged();
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(Layout.data_usage_custom_layout, null);

            DatePicker startDate = (DatePicker) dialogView.findViewById(ViewIds.start_date);
            DatePicker tillDate = (DatePicker) dialogView.findViewById(ViewIds.till_date);
            // Keeps each picker's current date and attaches a listener that writes the chosen day
            // straight into the activity's range.
            startDate.init(startDate.getYear(), startDate.getMonth(), startDate.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    long dateInMillis = calendar.getTimeInMillis();
                    // The start becomes the beginning of the picked day, regardless of the current
                    // time of day.
                    startTime = AppHelper.getStartOfDaySeconds(new Date(dateInMillis));
                }
            });
            tillDate.init(tillDate.getYear(), tillDate.getMonth(), tillDate.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    long dateInMillis = calendar.getTimeInMillis();
                    // The end becomes the end of the picked day, so the range includes that whole
                    // day.
                    endTime = AppHelper.getEndOfDaySeconds(new Date(dateInMillis));
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false)
                    .setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            boolean isInvalidSelection = false;
                            // The range is rejected when the end falls before the start or when
                            // both fall on the same day. For example, a start of Mar 5 and an end
                            // of Mar 4 is rejected.
                            if (new Date(endTime * 1000).before(new Date(startTime * 1000))) {
                                isInvalidSelection = true;
                            } else if (AppHelper.isSameDay(startTime, endTime)) {
                                isInvalidSelection = true;
                            }
                            if (isInvalidSelection) {
                                Toast.makeText(EventLogsActivity.this, getString(StringIds.invalid_date_selection_msg), Toast.LENGTH_SHORT).show();
                                // Restoring the previous position makes the spinner show the last
                                // applied fixed range again.
                                dateSpinner.setSelection(selectedPosition);
                            } else {
                                events.clear();
                                displayList.clear();
                                // Loads the custom range the same way the fixed ranges do, after
                                // clearing both lists.
                                events = repository.getEvents(userId, "" + startTime , "" + endTime);
                                displayList = insertDateHeaders(events);
                                noRecordView.setVisibility(displayList != null && displayList.size() == 0 ? View.VISIBLE: View.GONE);
                                adapter = new EventListAdapter(EventLogsActivity.this, displayList,dateHeaderPositions);
                                recyclerView.setAdapter(adapter);

                                dialog.dismiss();
                                // Redraws the closed spinner so it shows the applied custom dates.
                                spinnerAdapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // On cancel, the spinner returns to the last fixed range, and the
                            // range fields are left at the values the dialog set.
                            dateSpinner.setSelection(selectedPosition);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e){
            // Any failure while building or showing the dialog is only printed, and the spinner
            // keeps its custom position.
            e.printStackTrace();
        }
    }

}
