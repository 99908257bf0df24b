/*
 * Collects a schedule name, a start and end time, a set of weekdays and a recurring flag, and
 * turns them into a BlockTime for one child. The BlockTime is sent to the server unless the local
 * data provider already has a matching row. onCreate loads the layout, calls initViews to bind
 * widgets and listeners, then reads the child id from the intent. Listeners store the AM/PM
 * choices, the recurring flag and the day map in fields, and the save click reads all of them
 * together. TimeRangeFilter limits what can be typed in the hour and minute fields, and
 * TimeSpinnerAdapter supplies the AM/PM rows for both spinners.
 */
package com.jalmelia.child.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import api.ApiRequests;

import app.database.DataProvider;

import app.geo.ApiUrls;
import app.geo.AppPreferences;

import app.model.BlockTime;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.sync.ActionCallback;
import app.sync.ServerSync;

import com.jalmelia.child.controller.AppController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AddScheduleActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button sunButton, monButton, tueButton, wedButton, thuButton, friButton, satButton, saveButton;
    private EditText startHourField, startMinuteField, endHourField, endMinuteField, scheduleNameField;
    private Spinner startPeriodSpinner, endPeriodSpinner;
    private SwitchCompat recurringToggle;
    /**
     * Passed to BlockTime as the recurring value. It starts at 1 and only the switch listener sets
     * it to 0 or back to 1.
     */
    private int recurring = 1;
    /**
     * Set in onCreate from the "childid" extra, or -1 when that extra is absent, and passed
     * unchanged into BlockTime.
     */
    private int childId;
    private BlockTime schedule = null;
    // day number ("1" = Sunday ... "7" = Saturday) -> 1 if selected, 0 otherwise
    private Map selectedDays;
    /**
     * Each holds "AM" or "PM" once its spinner reports a selection. While still null it is
     * appended as the text "null", which fails to parse and so blocks saving.
     */
    private String startPeriod, endPeriod;

    private AppPreferences repository;
    private String startTimeText, endTimeText;
    private String scheduleTitle;
    private DataProvider lockChecker;


    /**
     * Marks every day as unselected. It must run before any day button click, because onClick
     * unboxes the stored value and a missing key would give null. The keys are single digits, so
     * the TreeMap orders them "1" to "7".
     */
    public void initSelectedDays() {
        selectedDays = new TreeMap<String, Integer>();
        for (int i = 1; i <= 7; i++) {
            selectedDays.put(String.valueOf(i), 0);
        }
    }




    public void initViews() {
        repository = AppController.getInstance().getAppPreferences();
        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        lockChecker = AppController.getInstance().getDataProvider();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.add_schedule));

        scheduleNameField = (EditText) this.findViewById(ViewIds.schedule_name);
        startHourField = (EditText) this.findViewById(ViewIds.ed_start_time);
        // The hour range is 1 to 12, so a leading 0 is rejected and hours are typed without one.
        // The minute fields below accept 0 to 59.
        startHourField.setFilters(new InputFilter[]{new TimeRangeFilter("1", "12")});
        startMinuteField = (EditText) this.findViewById(ViewIds.ed_start_sec);
        startMinuteField.setFilters(new InputFilter[]{new TimeRangeFilter("0", "59")});
        endHourField = (EditText) this.findViewById(ViewIds.ed_end_time);
        endHourField.setFilters(new InputFilter[]{new TimeRangeFilter("1", "12")});
        endMinuteField = (EditText) this.findViewById(ViewIds.ed_end_sec);
        endMinuteField.setFilters(new InputFilter[]{new TimeRangeFilter("0", "59")});
        startPeriodSpinner = (Spinner) this.findViewById(ViewIds.spinner1);
        endPeriodSpinner = (Spinner) this.findViewById(ViewIds.spinner2);
        recurringToggle = (SwitchCompat) this.findViewById(ViewIds.recurring_toggle);
        sunButton = (Button) this.findViewById(ViewIds.btn_sun);
        monButton = (Button) this.findViewById(ViewIds.btn_mon);
        tueButton = (Button) this.findViewById(ViewIds.btn_tue);
        wedButton = (Button) this.findViewById(ViewIds.btn_wed);
        thuButton = (Button) this.findViewById(ViewIds.btn_thu);
        friButton = (Button) this.findViewById(ViewIds.btn_fri);
        satButton = (Button) this.findViewById(ViewIds.btn_sat);
        saveButton = (Button) this.findViewById(ViewIds.btn_save);
        sunButton.setOnClickListener(this);
        monButton.setOnClickListener(this);
        tueButton.setOnClickListener(this);
        wedButton.setOnClickListener(this);
        thuButton.setOnClickListener(this);
        friButton.setOnClickListener(this);
        satButton.setOnClickListener(this);
        // SimpleDateFormat is lenient by default, so "3:5 PM" still parses. Locale.US makes the
        // "a" pattern match the "AM" and "PM" strings shown by the spinners.
        final DateFormat time_format = new SimpleDateFormat("hh:mm a", Locale.US);
        final DateFormat format_24 = new SimpleDateFormat("HH:mm");
        // One adapter instance backs both spinners. It only reads the fixed amPmOptions array.
        TimeSpinnerAdapter adapter = new TimeSpinnerAdapter(AddScheduleActivity.this, amPmOptions);
        startPeriodSpinner.setAdapter(adapter);
        endPeriodSpinner.setAdapter(adapter);
        initSelectedDays();
        startPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The selected item is the String from amPmOptions, so toString gives exactly "AM"
                // or "PM".
                startPeriod = startPeriodSpinner.getSelectedItem().toString();
                Log.e("time_zone", startPeriod);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        endPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                endPeriod = endPeriodSpinner.getSelectedItem().toString();

                Log.e("time1", endPeriod);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        recurringToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    recurring = 1;
                else
                    recurring = 0;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the activity closes. On failure nothing happens, so the form keeps
                // its values for another try.
                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                };
                // For example, hour "9", minute "05" and period "PM" give "9:05 PM".
                startTimeText = startHourField.getText().toString() + ":"
                        + startMinuteField.getText().toString() + " "
                        + startPeriod;
                endTimeText = endHourField.getText().toString() + ":"
                        + endMinuteField.getText().toString() + " "
                        + endPeriod;
                scheduleTitle = scheduleNameField.getText().toString();

                Date date1 = null, date2 = null;
                try {
                    // Each result is that time of day on 1 January 1970 in the device's default
                    // time zone. getTime is therefore an epoch offset that includes the zone
                    // shift.
                    date1 = time_format.parse(startTimeText.trim());
                    date2 = time_format.parse(endTimeText.trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int start = -1;
                // Seconds since the epoch, truncated to int. In UTC, "9:05 PM" gives 21*3600 +
                // 5*60 = 75900. With "hh", "12:15 AM" counts as hour 0 and gives 900.
                if (date1 != null)
                    start = (int) (date1.getTime() / 1000);
                else
                    Log.e("date is null", "");

                int duration = -1;
                if (date2 != null) {
                    // The zone shift cancels out in the difference. For 9:00 AM to 5:00 PM in UTC
                    // this is 61200 - 32400 = 28800. For 9:00 PM to 7:00 AM it is 25200 - 75600 =
                    // -50400, because both times fall on the same day.
                    duration = (int) (date2.getTime() / 1000 - start);
                }
                Log.e("start_min", "" + startMinuteField.getText().length());
                Log.e("end_min", "" + endMinuteField.getText().length());

                // These toasts only inform the user and do not return. Whether to save is decided
                // again by the combined condition below.
                if (startMinuteField.getText().length() <= 0) {
                    Toast.makeText(AddScheduleActivity.this, "Please Fill the minutes of the Start time", Toast.LENGTH_LONG).show();
                }
                if (endMinuteField.getText().length() <= 0) {
                    Toast.makeText(AddScheduleActivity.this, "Please Fill the minutes of the End time", Toast.LENGTH_LONG).show();
                }
                Log.e("start_time", startTimeText);
                Log.e("End_time", endTimeText);
                // This compares the built texts, not the parsed times.
                if (startTimeText.equals(endTimeText)) {
                    Log.e("sametime", "sametime");
                    Toast.makeText(AddScheduleActivity.this, "Please Fill the Validate Time Schedule", Toast.LENGTH_LONG).show();

                }
                // Saving goes ahead only when both times parse, both minute fields are filled and
                // the two time texts differ. The hour fields are not checked separately.
                if (date1 != null && date2 != null
                        && startMinuteField.getText().length() > 0 && endMinuteField.getText().length() > 0) {
                    if (!startTimeText.equals(endTimeText)) {
                        Log.e("start::end::", start + "::" + duration);
                        schedule = new BlockTime(scheduleTitle, start, duration, childId, recurring, selectedDays);
                        // Checked against the local data provider before any network call, so a
                        // matching row only shows a toast and nothing is sent.
                        if (lockChecker.hasBlockTimeRow(schedule)) {
                            Toast.makeText(AddScheduleActivity.this, "Schedule lock for this time peroid is already  exist.", Toast.LENGTH_LONG).show();
                        } else {
                            // The request uses the schedule built above. The callback finishes
                            // this activity when the request succeeds.
                            ApiRequests.createScheduleLock(AddScheduleActivity.this, ApiUrls.putLockScheduleUrl, schedule, callback);

                        }

                    }
                }

                }
        });
    }

    /**
     * An instance field initializer runs when the activity object is constructed. The array
     * therefore exists before onCreate calls initViews, which passes it to the adapter.
     */
    final String amPmOptions[] = {"AM", "PM"};


    /**
     * Rejects any edit that would leave the field holding text that is not a number within the
     * bounds given to the constructor.
     */
    private class TimeRangeFilter implements InputFilter {
        private int minValue, maxValue;

        /**
         * Accepts the bounds in either order, so (1, 12) and (12, 1) give the same check. Both
         * ends are inclusive.
         */
        private boolean isInRange(int a, int b, int value) {
            return b > a ? value >= a && value <= b : value >= b && value <= a;
        }

        public TimeRangeFilter(String min, String max) {
            this.minValue = Integer.parseInt(min);
            this.maxValue = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate value is the current text with the new input put in place of the
                // replaced range, e.g. "1" then "3" gives 13, which is outside 1..12 for an hour
                // field and is dropped. Minutes accept "0" then "5" because "05" parses to 5.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString());
                if (isInRange(minValue, maxValue, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }
    }

    /**
     * Handles only the seven day buttons, each toggling its key between 0 and 1. The Sunday button
     * maps to "1" and the Saturday button to "7". The dark background marks a selected day and the
     * light background an unselected one, so the button look matches selectedDays.
     */
    @Override
    public void onClick(View view) {
        Log.e("Onclick", "");
        int id = view.getId();
        if (id == ViewIds.btn_sun) {
            if ((Integer) selectedDays.get("1") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("1", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));
            } else {
                selectedDays.put("1", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));
            }
        } else if (id == ViewIds.btn_mon) {
            if ((Integer) selectedDays.get("2") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("2", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));
            } else {
                selectedDays.put("2", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        } else if (id == ViewIds.btn_tue) {
            if ((Integer) selectedDays.get("3") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("3", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));

            } else {
                selectedDays.put("3", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        } else if (id == ViewIds.btn_wed) {
            if ((Integer) selectedDays.get("4") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("4", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));

            } else {
                selectedDays.put("4", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        } else if (id == ViewIds.btn_thu) {
            if ((Integer) selectedDays.get("5") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("5", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));

            } else {
                selectedDays.put("5", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        } else if (id == ViewIds.btn_fri) {
            if ((Integer) selectedDays.get("6") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("6", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));

            } else {
                selectedDays.put("6", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        } else if (id == ViewIds.btn_sat) {
            if ((Integer) selectedDays.get("7") == 0) {
                Log.e("Onclick1", "");
                selectedDays.put("7", 1);
                view.setBackground(getResources().getDrawable(DrawableIds.dark_cal_bg));

            } else {
                selectedDays.put("7", 0);
                view.setBackground(getResources().getDrawable(DrawableIds.light_cal_bg));

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_add_schedule);
        // Called before the views are bound. The argument 1 is passed as given.
        ServerSync.sendDataUpdate(this, 1);
        initViews();
        // Read after initViews has attached the listeners. Only the save click uses childId, and a
        // click can only arrive after onCreate returns.
        childId = getIntent().getIntExtra("childid", -1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home button acts, going back. Every item still returns true, marking it
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    class TimeSpinnerAdapter extends BaseAdapter {
        Context context;
        String[] items;
        LayoutInflater inflter;

        public TimeSpinnerAdapter(Context applicationContext, String[] ampmArray) {
            this.context = applicationContext;
            this.items = ampmArray;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag, so findViewById runs
         * only when a row is first inflated. The row layout is inflated with a null parent.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflter.inflate(Layout.time_spinner, null);
                holder = new ViewHolder();
                holder.timeText = (TextView) view.findViewById(ViewIds.timetext);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.timeText.setText(items[i]);

            return view;


        }
    }

    /**
     * Caches the row's TextView so rebinding a recycled row only sets its text.
     */
    static class ViewHolder {
        TextView timeText;
    }

}
