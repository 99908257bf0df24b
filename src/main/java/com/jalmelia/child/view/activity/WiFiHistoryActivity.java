/*
 * Shows a member's WiFi log history for a chosen period, with a header row placed before each new
 * day. The member id comes from the launching intent; onCreate loads today's logs, and the toolbar
 * spinner built in onCreateOptionsMenu reloads for this week, month or year, or opens a dialog for
 * a custom day range. Every load follows the same order: set startTime and endTime in seconds,
 * query the DataProvider, clear and rebuild displayRecords through insertDateHeaders, toggle the
 * empty-state view and attach a new WifiHistoryAdapter. The spinner's closed view reads startTime
 * and endTime to print the custom range, so loading and labelling share those fields.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WifiHistoryAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import app.model.Vehicle;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.DividerItemDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import compat.MenuItemHelper;

public class WiFiHistoryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Bundle from the "MemberData" intent extra; onCreate reads "userid" from it, so the launching
     * intent must carry this bundle or onCreate fails on a null.
     */
    private Bundle memberData;
    /**
     * Member id passed to every getWifiLogs call; "-1" when the bundle has no "userid".
     */
    private String userId;
    /**
     * Spinner entries: plain names in onCreate, replaced by setupPeriodLabels with names plus
     * current dates before the spinner adapter is built.
     */
    private String[] periodLabels;
    private ArrayAdapter spinnerAdapter;
    private DataProvider usageRepository;
    private WifiHistoryAdapter adapter;
    /**
     * Rows as returned by getWifiLogs for the current range, before header slots are added.
     */
    private List usageRecords = null;
    /**
     * Range bounds in seconds since the epoch, as the multiply by 1000 when making Dates and the
     * divide by 1000 when deriving them from Calendar millis show; they are sent to the query as
     * decimal strings.
     */
    private long startTime;
    private long endTime;
    /**
     * List given to WifiHistoryAdapter: each day's records preceded by a null slot that marks a
     * header row. insertDateHeaders appends to this field directly, so it must be emptied before
     * each rebuild.
     */
    private List displayRecords = null;
    /**
     * Maps the index of each null header slot in displayRecords to the getPlate() value of the
     * record that follows it.
     */
    private HashMap dateHeaders;
    private RecyclerView recyclerView;
    private TextView noRecordView;
    private Spinner periodSpinner;
    /**
     * Last spinner position whose data was loaded; Custom never stores itself here, so a cancelled
     * or rejected custom dialog returns the spinner to this value. Starts at 0.
     */
    private int lastPeriodPosition;
    /**
     * Sets up the toolbar with an up button and a vertical RecyclerView with dividers, then shows
     * today's logs before the menu spinner exists. If the rebuilt list is empty the no-record view
     * is shown in place of the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_wi_fi_history);
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        memberData = getIntent().getBundleExtra("MemberData");
        getSupportActionBar().setTitle(getString(StringIds.wifi_tittle));
        userId = memberData.getString("userid", "-1");
        recyclerView = findViewById(ViewIds.list);
        noRecordView = findViewById(ViewIds.no_record);
        dateHeaders = new HashMap();
        displayRecords = new ArrayList();
        usageRepository = AppController.getInstance().getDataProvider();
        periodLabels = new String[]{
                getString(StringIds.today),
                getString(StringIds.week),
                getString(StringIds.month),
                getString(StringIds.year),
                getString(StringIds.custom)
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(DrawableIds.line_divider)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
        endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
        // Appending "" turns the long seconds into their decimal text, the form getWifiLogs takes.
        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
        displayRecords = insertDateHeaders(usageRecords);
        if (displayRecords != null && displayRecords.size() == 0) {
            noRecordView.setVisibility(View.VISIBLE);
        } else {
            noRecordView.setVisibility(View.GONE);
        }
        adapter = new WifiHistoryAdapter(this, displayRecords, dateHeaders);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the period spinner inside the toolbar menu item and wires the reload for each choice.
     * setupPeriodLabels must run first because the ArrayAdapter takes the periodLabels array when
     * constructed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menu2.menu_date_selector, menu);
        Spinner spinner = (Spinner) MenuItemHelper.getActionView(menu.findItem(ViewIds.select_date));
        periodSpinner = spinner;
        setupPeriodLabels();
        spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, periodLabels) {
            // Entries in the open list keep the dated labels from periodLabels, only recoloured
            // blue.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextColor(getResources().getColor(ColorIds.colorBlueButton));
                return v;
            }

            // The closed spinner view is built from a drop-down view, coloured white and sized by
            // screen width in dp, then its text is replaced by the selected period's range.
            // Example: a 1080 px wide screen at density 2.625 is about 411 dp, so text size 14; a
            // 600 dp wide screen gets 22.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTextColor(getResources().getColor(ColorIds.colorWhite));
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float dpi = displayMetrics.widthPixels / displayMetrics.density;
                if (dpi > 500) {
                    v.setTextSize(22);
                } else {
                    v.setTextSize(14);
                }
                final Calendar calendar = Calendar.getInstance();
                if (position == 0) {
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    v.setText(dateFormat.format(date));
                }
                if (position == 1) {
                    // The range starts on the locale's first day of the week from
                    // getFirstDayOfWeek, which need not be Monday.
                    Calendar weekStart = Calendar.getInstance();
                    weekStart.set(Calendar.HOUR_OF_DAY, 0);
                    weekStart.clear(Calendar.MINUTE);
                    weekStart.clear(Calendar.SECOND);
                    weekStart.clear(Calendar.MILLISECOND);
                    weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
                    Date mondayDate = new Date(weekStart.getTimeInMillis());
                    weekStart.add(Calendar.WEEK_OF_YEAR, 1);
                    // One week ahead minus one millisecond is the last instant of the current
                    // week; a week starting on the 3rd ends on the 9th at 23:59:59.999, so the
                    // label reads "MMM 03 - MMM 09".
                    Date nextMonday = new Date(weekStart.getTimeInMillis() - 1);
                    DateFormat df = new SimpleDateFormat("MMM dd");
                    DateFormat dff = new SimpleDateFormat("MMM dd");
                    v.setText(df.format(mondayDate) + " - " + dff.format(nextMonday));
                }
                if (position == 2) {
                    // getActualMinimum and getActualMaximum of DATE give day 1 and the month's
                    // length, 28 to 31, so a 30-day month ends its label with "30".
                    calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                    Date monthStart = calendar.getTime();
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date monthEnd = calendar.getTime();
                    DateFormat sdf = new SimpleDateFormat("MMM dd");
                    DateFormat sdf2 = new SimpleDateFormat("dd");
                    v.setText(sdf.format(monthStart) + " - " + sdf2.format(monthEnd));
                }
                if (position == 3) {
                    // Same for DAY_OF_YEAR: day 1 through 365, or 366 in a leap year.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
                    Date yearStart = calendar.getTime();
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    Date yearEnd = calendar.getTime();
                    DateFormat df = new SimpleDateFormat("MMM dd");
                    DateFormat dff = new SimpleDateFormat("MMM dd");
                    v.setText(df.format(yearStart) + " - " + dff.format(yearEnd));
                }
                // Custom shows a range only when the bounds fall on different days;
                // showCustomDateDialog resets both to today, which keeps the plain label until a
                // multi-day range is set.
                if (position == 4 && !AppHelper.isSameDay(startTime, endTime)) {
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    // Seconds are multiplied by 1000 because Date takes milliseconds.
                    Date stateDate = new Date(startTime * 1000);
                    Date endDate = new Date(endTime * 1000);
                    v.setText(dateFormat.format(stateDate) + " - " + dateFormat.format(endDate));
                }
                return v;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Index 2 is the month entry, so the spinner starts on the month period.
        spinner.setSelection(2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each period case builds bounds from a calendar set to local midnight today, then
            // reloads the same way onCreate does. Today ends at getEndOfDaySeconds, while Week,
            // Month and Year end at the exact start of the next period. Custom opens the dialog
            // and returns early, so lastPeriodPosition and the adapter change only once the dialog
            // accepts a range.
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                ((TextView) selectedItemView).setTextColor(getResources().getColor(ColorIds.colorWhite));
                switch (position) {
                    case 0:
                        // displayRecords must be empty here so insertDateHeaders starts its header
                        // indexes at 0.
                        usageRecords.clear();
                        displayRecords.clear();
                        startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
                        endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
                        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
                        displayRecords = insertDateHeaders(usageRecords);
                        if (displayRecords != null && displayRecords.size() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                        }
                        adapter = new WifiHistoryAdapter(WiFiHistoryActivity.this, displayRecords, dateHeaders);
                        break;
                    case 1:
                        usageRecords.clear();
                        displayRecords.clear();
                        // Moving to the week's first day keeps midnight, so startTime is the
                        // week's first instant and one week later is endTime.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                        startTime = calendar.getTimeInMillis() / (long) 1000;
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        endTime = calendar.getTimeInMillis() / (long) 1000;
                        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
                        displayRecords = insertDateHeaders(usageRecords);
                        if (displayRecords != null && displayRecords.size() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                        }
                        adapter = new WifiHistoryAdapter(WiFiHistoryActivity.this, displayRecords, dateHeaders);
                        break;
                    case 2:
                        usageRecords.clear();
                        displayRecords.clear();
                        // Day 1 at midnight to day 1 of the next month; a 31-day month spans 31 ×
                        // 86400 = 2678400 seconds when no clock change falls inside.
                        calendar.set(Calendar.DATE, 1);
                        startTime = calendar.getTimeInMillis() / (long) 1000;
                        calendar.add(Calendar.MONTH, 1);
                        endTime = calendar.getTimeInMillis() / (long) 1000;
                        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
                        displayRecords = insertDateHeaders(usageRecords);
                        if (displayRecords != null && displayRecords.size() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                        }
                        adapter = new WifiHistoryAdapter(WiFiHistoryActivity.this, displayRecords, dateHeaders);
                        break;
                    case 3:
                        usageRecords.clear();
                        displayRecords.clear();
                        // Day 1 of this year at midnight to the same instant one year later.
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                        startTime = calendar.getTimeInMillis() / (long) 1000;
                        calendar.add(Calendar.YEAR, 1);
                        endTime = calendar.getTimeInMillis() / (long) 1000;
                        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
                        displayRecords = insertDateHeaders(usageRecords);
                        if (displayRecords != null && displayRecords.size() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                        }
                        adapter = new WifiHistoryAdapter(WiFiHistoryActivity.this, displayRecords, dateHeaders);
                        break;
                    case 4:
                        showCustomDateDialog();
                        return;
                    default:
                        return;
                }
                // Saved only for loaded periods so the custom dialog can return to it.
                lastPeriodPosition = position;
                // The adapter built in the chosen case is attached once here, after the switch.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up button closes the activity; every item is reported handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    /**
     * Appends records to displayRecords, adding a null slot before each record whose getPlate()
     * value, parsed as a long, is not the same day as the previous record's by
     * AppHelper.isSameDay, and stores that slot's index in dateHeaders. lastkey starts at "0", so
     * the first record is compared with zero. Each getPlate() must parse as a long or parseLong
     * throws NumberFormatException. Returns the displayRecords field itself, not a new list.
     */
    public List insertDateHeaders(List records) {
        String lastkey = "0";
        String currentkey;
        boolean isFirst = false;
        int position = 0;
        for (int i = 0; i < records.size(); i++) {
            Vehicle entry = (Vehicle) records.get(i);
            currentkey = entry.getPlate(); // here you fetch date from beans
            if (!AppHelper.isSameDay(Long.parseLong(currentkey), Long.parseLong(lastkey))) {
                // Trace with records A and B on one day and C on the next: null at 0 (key 0), A at
                // 1, B at 2, then null at 3 (key 3) and C at 4.
                displayRecords.add(null);
                if (!isFirst) {
                    isFirst = true;
                    position = 0;
                } else {
                    // After each entry, position holds that entry's index, so adding one gives the
                    // index of the null just appended after it.
                    position = position + 1;
                }
                dateHeaders.put(position, entry.getPlate()); // putting entry
                // position and header
            }
            displayRecords.add(entry); // adding actual item
            // indexOf returns the first element equal to entry.
            position = displayRecords.indexOf(entry); // getting item position
            lastkey = entry.getPlate();
        }
        return displayRecords;
    }

    /**
     * Builds the five spinner labels: name plus today's date, this week's range, the month and the
     * year, then the plain Custom name. When the week's first and last days share a month the end
     * shows only the day, as "MMM dd - dd"; across a month boundary both ends keep the month.
     */
    public void setupPeriodLabels() {
        final Calendar cal = Calendar.getInstance();
        Date today = new Date(System.currentTimeMillis());
        DateFormat sdf2 = new SimpleDateFormat("dd");
        DateFormat sdfLabel = new SimpleDateFormat("MMM dd");
        Calendar weekStart = Calendar.getInstance();
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.clear(Calendar.MINUTE);
        weekStart.clear(Calendar.SECOND);
        weekStart.clear(Calendar.MILLISECOND);
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        Date mondayDate = new Date(weekStart.getTimeInMillis());
        weekStart.add(Calendar.WEEK_OF_YEAR, 1);
        // One millisecond before the next week's start falls on the current week's last day.
        Date nextMonday = new Date(weekStart.getTimeInMillis() - 1);
        DateFormat df = new SimpleDateFormat("MMM dd");
        DateFormat dff = new SimpleDateFormat("MMM dd");
        DateFormat sdfMonth = new SimpleDateFormat("MMM yyyy");
        DateFormat sdfYear = new SimpleDateFormat("yyyy");
        if (mondayDate.getMonth() == nextMonday.getMonth()) {
            periodLabels = new String[]{
                    getString(StringIds.today) + "     " + sdfLabel.format(today),
                    getString(StringIds.week) + "      " + df.format(mondayDate) + " - " + sdf2.format(nextMonday),
                    getString(StringIds.month) + "     " + sdfMonth.format(today),
                    getString(StringIds.year) + "        " + sdfYear.format(today),
                    getString(StringIds.custom)};
        } else {
            periodLabels = new String[]{
                    getString(StringIds.today) + "     " + sdfLabel.format(today),
                    getString(StringIds.week) + "      " + df.format(mondayDate) + " - " + dff.format(nextMonday),
                    getString(StringIds.month) + "     " + sdfMonth.format(today),
                    getString(StringIds.year) + "        " + sdfYear.format(today),
                    getString(StringIds.custom)
            };
        }
    }

    /**
     * Opens a non-cancelable dialog with two DatePickers for a custom range. The bounds are first
     * reset to today and the spinner redrawn, so Custom shows its plain label; the picker
     * listeners then move startTime to the start of the picked start day and endTime to the end of
     * the picked till day. Any exception while building the dialog is printed and no dialog is
     * shown.
     */
    public void showCustomDateDialog() {
        try {
            startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
            endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
            spinnerAdapter.notifyDataSetChanged();
            LayoutInflater inflter = LayoutInflater.from(WiFiHistoryActivity.this);
            View view = inflter.inflate(Layout.data_usage_custom_layout, null);
            DatePicker startDatePicker = view.findViewById(ViewIds.start_date);
            DatePicker tillDatePicker = view.findViewById(ViewIds.till_date);
            Calendar calendar = Calendar.getInstance();
            Date today = new Date();
            calendar.setTime(today);
            calendar.add(Calendar.DATE, 1);
            Date tomorrow = calendar.getTime();
            // On API 22 the pickers' maximum is tomorrow, on other versions today, so no later day
            // can be picked.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                startDatePicker.setMaxDate(tomorrow.getTime());
                tillDatePicker.setMaxDate(tomorrow.getTime());
            } else {
                startDatePicker.setMaxDate(today.getTime());
                tillDatePicker.setMaxDate(today.getTime());
            }
            // init keeps each picker's current date and only attaches the listener; the fields
            // change only when the user changes a date.
            startDatePicker.init(startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DATE, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    startTime = AppHelper.getStartOfDaySeconds(new Date(calendar.getTimeInMillis()));
                }
            });
            tillDatePicker.init(tillDatePicker.getYear(), tillDatePicker.getMonth(), tillDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DATE, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    endTime = AppHelper.getEndOfDaySeconds(new Date(calendar.getTimeInMillis()));
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false).setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // OK rejects a range whose end is before its start or on the same day;
                    // untouched pickers leave both bounds on today, so at least one date must
                    // change. Rejection shows a toast and restores the previous spinner choice;
                    // acceptance reloads as the spinner cases do and redraws the spinner so its
                    // closed view shows the range.
                    if (new Date(1000 * endTime).before(new Date(1000 * startTime)) || AppHelper.isSameDay(startTime, endTime)) {
                        Toast.makeText(WiFiHistoryActivity.this, getString(StringIds.invalid_date_selection_msg), Toast.LENGTH_SHORT).show();
                        // lastPeriodPosition is never 4, so this selection change fires
                        // onItemSelected and reloads that period.
                        periodSpinner.setSelection(lastPeriodPosition);
                    } else {
                        usageRecords.clear();
                        displayRecords.clear();
                        usageRecords = usageRepository.getWifiLogs(userId, startTime + "", endTime + "");
                        displayRecords = insertDateHeaders(usageRecords);
                        if (displayRecords != null && displayRecords.size() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                        }
                        adapter = new WifiHistoryAdapter(WiFiHistoryActivity.this, displayRecords, dateHeaders);
                        recyclerView.setAdapter(adapter);
                        spinnerAdapter.notifyDataSetChanged();
                    }

                }
            }).setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Cancel likewise returns the spinner to the last loaded period, which reloads
                    // it.
                    periodSpinner.setSelection(lastPeriodPosition);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
