/*
 * Shows one family member's phone activity as three tabbed pages and ties them to a single time
 * range held in startTime and endTime, in seconds since the epoch. onCreate reads the member and
 * user bundles from the launching intent, sets the range to today and builds the pager.
 * onCreateOptionsMenu then adds a date spinner whose selection recomputes the range and passes it,
 * as decimal strings, to the page currently showing. Tapping a tab also forwards the current range
 * to the two summary pages after a short delay. Pages are found by the tag FragmentPagerAdapter
 * gives them, so the pager id and page order set up here must stay as they are.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.google.android.material.tabs.TabLayout;

import app.geo.AppHelper;
import app.geo.AppPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.model.Contact;

import indexing.AppIndexing;

import compat.MenuItemHelper;

import app.alerts.CallSummaryFragment;
import app.alerts.SmsSummaryFragment;
import app.alerts.ViewLogsFragment;

/**
 * Hosts three pages, a call summary, a call-log list and an SMS summary, over one shared range
 * in seconds (startTime to endTime). The options-menu spinner picks that range and pushes it into whichever page is
 * showing.
 */
public class PhoneLogsTabActivity extends AppCompatActivity implements CallSummaryFragment.OnFragmentInteractionListener, SmsSummaryFragment.SmsSummaryListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView titleView;
    public Contact contact;
    /**
     * Spinner labels in the order the selection cases use: today, week, month, year, custom.
     * onCreate sets five plain titles, and initDateLabels replaces them with dated labels before
     * the spinner adapter is built.
     */
    public String[] tabTitles;
    /**
     * Range bounds in seconds, not milliseconds; code that builds a Date multiplies them by 1000,
     * and the fragments receive them as strings.
     */
    public long startTime, endTime;
    public Calendar calendar;
    /**
     * Static, so it outlives a single activity instance; onDestroy clears it only while it still
     * belongs to this instance.
     */
    public static ArrayAdapter dateAdapter;
    /**
     * Spinner position of the range kind last chosen, written in onItemSelected.
     */
    public int dateRangeType = 0;
    public Spinner dateSpinner;
    /**
     * Last spinner position whose range was applied. It starts at 2 to match the month selection
     * made in onCreateOptionsMenu, and the custom-date dialog restores it on cancel or on a
     * rejected range.
     */
    public int selectedPosition = 2;
    public Bundle memberData, userData;
    public String userId;
    public ImageView helpButton, backButton;
    public AppPreferences session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_phone_logs_tab);
        tabLayout = findViewById(ViewIds.tabs);
        viewPager = findViewById(ViewIds.pager);
        titleView = findViewById(ViewIds.title);
        helpButton = findViewById(ViewIds.help_btn);
        backButton = findViewById(ViewIds.back);

        // The launching intent must carry a MemberData bundle; its userid, defaulting to "-1",
        // names whose logs the pages load and is compared with the signed-in user in openSettings.
        session = AppController.getInstance().getUserSession();
        memberData = getIntent().getBundleExtra("MemberData");
        userId = memberData.getString("userid","-1");
        userData = getIntent().getBundleExtra("UserData");
        // Without UserData, the contact, title, initial range and help listener are all left
        // unset, so the pages are created with startTime and endTime at 0.
        if(userData != null) {
            MemberController dao = AppController.getInstance().getMemberController();
            // webid must be present and numeric: requireNonNull throws on a missing value and
            // parseInt throws on a non-number.
            contact = dao.getContactByWebId(Integer.parseInt(Objects.requireNonNull(userData.getString("webid"))));

            // The initial range is today, from start to end of day in seconds, the same values the
            // spinner's today case computes.
            startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
            endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));

            titleView.setText(userData.getString("username"));
            tabTitles = new String[]{getString(StringIds.today), getString(StringIds.week), getString(StringIds.month), getString(StringIds.year), getString(StringIds.custom)};

            // The help button is wired only here, so it does nothing when UserData was absent,
            // which also keeps openSettings from reading a null userData.
            helpButton.setOnClickListener(view -> {
                openSettings(view);
            });
        }
        // Back behaves like the system back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneLogsTabActivity.this.onBackPressed();
            }
        });
        // Runs after the range is set, so the first and third pages are created with it.
        setupTabs(viewPager);
    }
    /**
     * Picks the screen by comparing the signed-in user's id with the viewed member's id. The same
     * id opens the child permissions screen with no extras. Any other id opens member settings
     * with the member id parsed as an int, the name, the family and device ids, and a child flag
     * when the contact's member type is 1.
     */
    private void openSettings(View view){
        Intent intent ;
        if(session.getUserId().equals(userId)){
            intent = new Intent(this, ChildPermissionsActivity.class);
        } else{
            intent = new Intent(this, MemberSettingsActivity.class);
            intent.putExtra("userId", Integer.parseInt(userId));
            intent.putExtra("username", userData.getString("username"));
            intent.putExtra("familyid", session.getFamilyId());
            intent.putExtra("deviceid", session.getDeviceId());
            if (contact.getMemberType() == 1) {
                intent.putExtra("isChild_account", 1);
            }
        }
        startActivity(intent);
    }

    /**
     * Page order here fixes the indexes the rest of the class tests: 0 is call summary, 1 is view
     * logs, 2 is SMS summary. The two summary pages get the range at creation as decimal strings,
     * for example startTime 1700000000 becomes "1700000000".
     */
    public final void setupTabs(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(CallSummaryFragment.newInstance(userId, startTime + "", endTime + ""), getString(StringIds.summary));
        adapter.addFragment(new ViewLogsFragment(), getString(StringIds.view_logs));
        adapter.addFragment(SmsSummaryFragment.newInstance(userId, startTime + "", endTime + ""), getString(StringIds.sms));
        viewPager.setAdapter(adapter);
        // Ties tabs to pages; the tab views are replaced by custom ones just below, after this
        // call has created the tabs.
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 2 keeps all attached, so the tag lookups further down can
        // find any fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorIds.colorDarkOrange));
        tabLayout.setTabTextColors(getResources().getColor(ColorIds.tab_unselected), getResources().getColor(ColorIds.colorWhite));

        // Gives each tab the custom layout. Tab 0 starts white to show it as selected, and the
        // rest use the unselected color.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }

        // Extends the pager-syncing listener, so the super calls still switch pages on a tap; the
        // overrides only recolor the custom tab text and forward the range.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // getCustomView is non-null here because every tab got a custom view in the loop
                // above.
                TextView tabText = tab.getCustomView().findViewById(ViewIds.tabText);
                tabText.setTextColor(getResources().getColor(ColorIds.tab_unselected));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                TextView tabText = tab.getCustomView().findViewById(ViewIds.tabText);
                tabText.setTextColor(getResources().getColor(ColorIds.colorWhite));
                // Fragment shown on the current page, looked up by its pager tag
               final Fragment fragment= getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + viewPager.getCurrentItem());

                // The fragment was found before the delay, so the call 500 ms later goes to the
                // page chosen at tap time even if the user has moved on. Page 1 receives nothing
                // on a tab change.
                if (viewPager.getCurrentItem() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");

                        }
                    }, 500);

                } else if (viewPager.getCurrentItem() == 2) {
                    // The SMS page takes the same range through setDateRange, after the same 500
                    // ms delay on a Handler of this thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");

                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Holds fragments and titles in two parallel lists filled by addFragment, so index i in both
     * refers to the same page. FragmentPagerAdapter tags each page it attaches with the pager id
     * and the index, and the findFragmentByTag lookups in this class depend on that tag.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Raw list, so getItem casts each element back to Fragment.
         */
        public final List fragments = new ArrayList<>();
        public final List pageTitles = new ArrayList<>();
        /**
         * One label per page added in setupTabs, for createTabView.
         */
        public String[] tabLabels = {
                PhoneLogsTabActivity.this.getString(StringIds.summary),
                PhoneLogsTabActivity.this.getString(StringIds.view_logs),
                PhoneLogsTabActivity.this.getString(StringIds.sms)
        };
        /**
         * Drawable ids in the same page order as tabLabels.
         */
        public int[] tabIcons = {
                DrawableIds.icon_summary_white,
                DrawableIds.icon_calls_white,
                DrawableIds.icon_sms_white
        };

        public TabPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with the page's tag is
            // attached yet, so the instances added in setupTabs are the ones used when a page is
            // first created.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Call once per page, in page order, before the adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) pageTitles.get(position);
        }

        /**
         * position indexes tabLabels directly, so it must be 0, 1 or 2. The view is inflated with
         * no parent because the tab takes it as its custom view.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(PhoneLogsTabActivity.this).inflate(Layout.custom_tab, null);
            TextView tabTextView = view.findViewById(ViewIds.tabText);
            tabTextView.setText(tabLabels[position]);
            if (position == 0) {
                tabTextView.setTextColor(PhoneLogsTabActivity.this.getResources().getColor(ColorIds.colorWhite));
            } else {
                tabTextView.setTextColor(PhoneLogsTabActivity.this.getResources().getColor(ColorIds.tab_unselected));
            }
            return view;
        }
    }

    /**
     * Builds the five spinner labels by adding today's date, the week span, the month and the year
     * to the titles. The week starts at midnight on the locale's first day of the week and ends
     * one millisecond before the same day a week later. When both ends fall in one month, the end
     * shows only its day: a week of Mar 03 to Mar 09 gives "Mar 03 - 09", while Mar 31 to Apr 06
     * gives "Mar 31 - Apr 06".
     */
    public void initDateLabels() {
        Calendar cal;
        Calendar weekCal;
        Date today = new Date(System.currentTimeMillis());
        DateFormat monthDay = new SimpleDateFormat("MMM dd");
        DateFormat onlyDay = new SimpleDateFormat("dd");
        DateFormat formatter2 = new SimpleDateFormat("MMM dd");
        cal = Calendar.getInstance();
        cal.setTime(new Date());
        weekCal = Calendar.getInstance();
        weekCal.set(Calendar.HOUR_OF_DAY, 0);
        weekCal.clear(Calendar.MINUTE);
        weekCal.clear(Calendar.SECOND);
        weekCal.clear(Calendar.MILLISECOND);
        // Setting DAY_OF_WEEK moves within the current week as the calendar defines it, so the
        // start can fall before today.
        weekCal.set(Calendar.DAY_OF_WEEK, weekCal.getFirstDayOfWeek());
        Date startDate = new Date(weekCal.getTimeInMillis());
        weekCal.add(Calendar.WEEK_OF_YEAR, 1);
        // Taking off 1 ms keeps the end on the week's last day instead of the next week's first
        // day.
        Date endDate = new Date(weekCal.getTimeInMillis() - 1);
        DateFormat monthYear = new SimpleDateFormat("MMM yyyy");
        DateFormat year = new SimpleDateFormat("yyyy");

        // Compares month numbers only; a week that crosses a year, such as Dec 29 to Jan 04, still
        // differs in month, so it gets the full-date form.
        if (startDate.getMonth() == endDate.getMonth()) {
            tabTitles = new String[]{getString(StringIds.today) + "     " + formatter2.format(today),
                    getString(StringIds.week) + "      " + monthDay.format(startDate) + " - " + onlyDay.format(endDate),
                    getString(StringIds.month) + "     " + monthYear.format(today),
                    getString(StringIds.year) + "        " + year.format(today),
                    getString(StringIds.custom)};
        } else {
            tabTitles = new String[]{getString(StringIds.today) + "     " + formatter2.format(today),
                    getString(StringIds.week) + "      " + monthDay.format(startDate) + " - " + monthDay.format(endDate),
                    getString(StringIds.month) + "     " + monthYear.format(today),
                    getString(StringIds.year) + "        " + year.format(today),
                    getString(StringIds.custom)};
        }
    }

    /**
     * Builds the date spinner in the action bar and connects its selection to the shared range and
     * the visible page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menu2.menu_date_selector, menu);
        Spinner spinner = (Spinner) MenuItemHelper.getActionView(menu.findItem(ViewIds.select_date));
        dateSpinner = spinner;
        // The labels must be rebuilt before the adapter is created, because the adapter is given
        // the array itself.
        initDateLabels();
        // The drop-down list shows the tabTitles labels in blue, while the collapsed spinner swaps
        // its text for a date span computed for the selected position.
        dateAdapter = new ArrayAdapter(PhoneLogsTabActivity.this, android.R.layout.simple_spinner_item, tabTitles) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(ColorIds.colorBlueButton));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The collapsed view is inflated through getDropDownView and restyled white.
                // Widths over 500 dp get 22 sp text and others get 14 sp; for example, 1440 px at
                // density 2.0 is 720 dp, so the text is large.
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getResources().getColor(ColorIds.colorWhite));
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float dpWidth = metrics.widthPixels / metrics.density;
                if (dpWidth > 500) {
                    view.setTextSize(22f);
                } else view.setTextSize(14f);
                // Each branch below sets the text only for its own position. cal starts at the
                // current moment, and only the month and year branches move it.
                Calendar cal = Calendar.getInstance();
                if (position == 0) {
                    Date today = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                    view.setText(sdf.format(today));
                }
                if (position == 1) {
                    Calendar weekCal;
                    weekCal = Calendar.getInstance();
                    weekCal.set(Calendar.HOUR_OF_DAY, 0);
                    weekCal.clear(Calendar.MINUTE);
                    weekCal.clear(Calendar.SECOND);
                    weekCal.clear(Calendar.MILLISECOND);
                    // Same week computation as in initDateLabels, but both ends are shown with
                    // month and day.
                    weekCal.set(Calendar.DAY_OF_WEEK, weekCal.getFirstDayOfWeek());
                    Date startDate = new Date(weekCal.getTimeInMillis());
                    weekCal.add(Calendar.WEEK_OF_YEAR, 1);
                    Date endDate = new Date(weekCal.getTimeInMillis() - 1);
                    DateFormat monthDay = new SimpleDateFormat("MMM dd");
                    DateFormat onlyDay = new SimpleDateFormat("MMM dd");
                    view.setText(monthDay.format(startDate) + " - " + onlyDay.format(endDate));
                }
                if (position == 2) {
                    // Month span from the first to the last day of the current month, for example
                    // "Feb 01 - 29" in a leap year.
                    cal.set(Calendar.DAY_OF_MONTH,
                            cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    Date startDate = cal.getTime();
                    cal.set(Calendar.DAY_OF_MONTH,
                            cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Date endDate = cal.getTime();
                    DateFormat monthDay = new SimpleDateFormat("MMM dd");
                    DateFormat onlyDay = new SimpleDateFormat("dd");
                    view.setText(monthDay.format(startDate) + " - " + onlyDay.format(endDate));
                }
                if (position == 3) {
                    // Year span from the first to the last day of the current year, for example
                    // "Jan 01 - Dec 31".
                    cal.set(Calendar.DAY_OF_YEAR,
                            cal.getActualMinimum(Calendar.DAY_OF_YEAR));
                    Date startDate = cal.getTime();
                    cal.set(Calendar.DAY_OF_YEAR,
                            cal.getActualMaximum(Calendar.DAY_OF_YEAR));
                    Date endDate = cal.getTime();
                    DateFormat monthDay = new SimpleDateFormat("MMM dd");
                    DateFormat getYear = new SimpleDateFormat("MMM dd");
                    view.setText(monthDay.format(startDate) + " - " + getYear.format(endDate));
                }
                if (position == 4) {
                    // The custom position shows the stored range only when it covers more than one
                    // day; a same-day range keeps the plain custom label from tabTitles.
                    if (!AppHelper.isSameDay(startTime, endTime)) {
                        Date dateStart = new Date(startTime * 1000);
                        Date dateTill = new Date(endTime * 1000);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        view.setText(sdf.format(dateStart) + " - " + sdf.format(dateTill));
                    }

                }
                return view;

            }

        };
        // The drop-down rows use the platform drop-down item layout, while the collapsed view goes
        // through getView above.
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dateAdapter);
        // Month is the first choice; the listener set next applies the month range when the
        // spinner reports this selection.
        spinner.setSelection(2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The calendar is reset to midnight today. The week, month and year cases then
                // move it to the period's start and add one period, so endTime is the first second
                // of the next period. In the today case the end comes from getEndOfDaySeconds
                // instead.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                // view is the selected row as the simple spinner item layout provides it, a
                // TextView.
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(ColorIds.colorWhite));
               // Looked up before the switch, so every case and the custom dialog act on the page
               // visible when the selection was made.
               final Fragment fragment= getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + getViewPager(PhoneLogsTabActivity.this).getCurrentItem());

                switch (position) {
                    case 0:
                        dateRangeType = 0;
                        // Today spans start to end of the current day, as in onCreate.
                        startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
                        endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
                        if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 0) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 1) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 2) {
                            ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");
                        } break;

                    case 1:
                        dateRangeType = 1;
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                        // For example, with Sunday as the first day and a selection on a
                        // Wednesday, startTime is Sunday 00:00 and endTime is the next Sunday
                        // 00:00, both in seconds.
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 0) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 1) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 2) {
                            ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");
                        }
                        break;

                    case 2:
                        dateRangeType = 2;
                        // For example, on 15 May the range runs from 1 May 00:00 to 1 June 00:00.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.MONTH, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 0) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 1) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 2) {
                            ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");
                        }
                        break;

                    case 3:
                        dateRangeType = 3;
                        // The range runs from 1 January 00:00 of this year to 1 January 00:00 of
                        // next year.
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                        startTime = calendar.getTimeInMillis() / 1000;
                        calendar.add(Calendar.YEAR, 1);
                        endTime = calendar.getTimeInMillis() / 1000;
                        if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 0) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 1) {
                            ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                        } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 2) {
                            ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");
                        }
                        break;

                    case 4:
                        dateRangeType = 4;
                        // Custom opens the dialog and returns early, so selectedPosition keeps the
                        // previous choice for the dialog to restore.
                        showCustomDateDialog(fragment);
                        return;
                }
                // Reached only by cases 0 to 3, whose range has already been sent to the visible
                // page.
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resets the range to today, refreshes the spinner label, then shows two date pickers whose
     * change listeners write startTime and endTime directly. The OK handler checks the range and
     * passes it to the given fragment. Any exception while building the dialog is printed and no
     * dialog is shown.
     */
    public void showCustomDateDialog(final Fragment fragment) {
        try {
            startTime=AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
            endTime=AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
            // With both bounds on the same day, the collapsed custom label falls back to its plain
            // text.
            dateAdapter.notifyDataSetChanged();
            LayoutInflater inflater = LayoutInflater.from(this);
            View rootView = inflater.inflate(Layout.data_usage_custom_layout, null);
            final DatePicker datePickerStart = (DatePicker) rootView.findViewById(ViewIds.start_date);
            final DatePicker datePickerTill = (DatePicker) rootView.findViewById(ViewIds.till_date);
            Calendar c = Calendar.getInstance();
            Date currentDate= new Date();
            c.setTime(currentDate);
            c.add(Calendar.DATE, 1);
            Date plusOneDay=c.getTime();
            // On API 22 the latest selectable date is one day ahead; on every other level the
            // pickers stop at the current moment.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                datePickerStart.setMaxDate(plusOneDay.getTime());
                datePickerTill.setMaxDate(plusOneDay.getTime());
            } else {
                datePickerStart.setMaxDate(currentDate.getTime());
                datePickerTill.setMaxDate(currentDate.getTime());
            }
            // init keeps each picker's current date and only attaches the listener, so untouched
            // pickers leave the bounds at today as reset above.
            datePickerStart.init(datePickerStart.getYear(),
                    datePickerStart.getMonth(),
                    datePickerStart.getDayOfMonth(),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                            // Only the day, month and year are taken from the picker;
                            // getStartOfDaySeconds then turns that date into the day's first
                            // second.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.YEAR, year);
                            startTime = AppHelper.getStartOfDaySeconds(new Date(calendar.getTimeInMillis()));
                        }
                    });
            datePickerTill.init(datePickerTill.getYear(),
                    datePickerTill.getMonth(),
                    datePickerTill.getDayOfMonth(),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.YEAR, year);
                            // The end bound becomes the last second of the chosen day, so a
                            // one-day pick spans the whole day.
                            endTime = AppHelper.getEndOfDaySeconds(new Date(calendar.getTimeInMillis()));
                        }
                    });
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setView(rootView);
            // Not cancelable, so the dialog closes only through OK or Cancel, and both of these
            // paths update the spinner or the page.
            builder1.setCancelable(false).setPositiveButton(getString(StringIds.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // An end before the start, or both on one day, is refused with a toast.
                            // The dialog still closes, and the range shown before is selected
                            // again, as on cancel.
                            if (new Date(endTime * 1000).before(new Date(startTime * 1000)) || AppHelper.isSameDay(startTime, endTime)) {
                                Toast.makeText(PhoneLogsTabActivity.this, getString(StringIds.invalid_date_selection_msg), Toast.LENGTH_SHORT).show();
                                dateSpinner.setSelection(selectedPosition);

                            } else {
                                // Refreshes the collapsed label so it shows the chosen span before
                                // the visible page reloads.
                                dateAdapter.notifyDataSetChanged();
                                if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 0) {
                                    ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                                } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 1) {
                                    ((CallSummaryFragment) fragment).refreshData(startTime + "", endTime + "");
                                } else if (getViewPager(PhoneLogsTabActivity.this).getCurrentItem() == 2) {
                                    ((SmsSummaryFragment) fragment).setDateRange(startTime + "", endTime + "");
                                }
                            }
                        }
                    }).setNegativeButton(getString(StringIds.Cancel),
                    new DialogInterface.OnClickListener() {
                        // Cancelling selects the range shown before again, which refreshes the pages.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            dateSpinner.setSelection(selectedPosition);
                        }
                    });
            AlertDialog alert = builder1.create();
            alert.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Home closes the activity. Every item is reported as handled, whatever its id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Records a view of this page through the app indexing helper with a fixed action, title and
     * URIs; onStop records the same values.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppIndexing.recordView("http://schema.org/ViewAction",
                "DataUsageTab Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.app.view.activity/http/host/path")
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndexing.recordView("http://schema.org/ViewAction",
                "DataUsageTab Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.app.view.activity/http/host/path")
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static adapter only while its context is this activity, which drops the
        // reference to this instance but leaves an adapter created by a newer one in place.
        if (dateAdapter != null && dateAdapter.getContext() == this) {
            dateAdapter = null;
        }
    }

    /**
     * Static accessor used by the spinner and dialog handlers to read the pager's current index.
     */
    public static ViewPager getViewPager(PhoneLogsTabActivity activity) {
        return activity.viewPager;
    }

}
