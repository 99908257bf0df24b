/*
 * Shows a member's data usage in three swipeable tabs (mobile, Wi-Fi, roaming), each a
 * DataUsageFragment for the user id read from the "MemberData" bundle extra. A toolbar spinner
 * chooses the period: today, week, month, year or a custom range. Choosing a period stores its
 * index in selectedPeriod and refreshes the fragment on the current page. Switching tabs refreshes
 * the newly shown fragment with that same stored period. The spinner is built in
 * onCreateOptionsMenu, and its adapter replaces the one made in onCreate.
 */
package com.jalmelia.child.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.alerts.DataUsageFragment;
import app.geo.AppHelper;
import app.geo.Logger;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import indexing.AppIndexing;
import compat.MenuItemHelper;

/**
 * Acts as DataUsageFragment.FragmentListener. Its fields are public, so fragments and adapters can
 * read the selected period and the custom range.
 */
public class DataUsageTabActivity extends AppCompatActivity implements DataUsageFragment.FragmentListener {
    public Bundle memberData;

    public Calendar selectedCalendar;
    public String userId;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int pageIndex=0;
    /**
     * Index of the chosen period, matching the spinner position: 0 today, 1 week, 2 month, 3 year,
     * 4 custom. Tab changes read it to pick which refresh call to make.
     */
    public int selectedPeriod=0;
    public long[] customRange=new long[]{0L,0L};
    public List dataList=null;
    /**
     * Text of the spinner rows. onCreate fills it with plain names, and updatePeriodLabels swaps
     * in names that carry dates.
     */
    public String[] periodLabels;
    public ArrayAdapter dateRangeAdapter;
    /**
     * Start and end of the custom range in seconds; each display path multiplies them by 1000 to
     * get milliseconds for Date. When both fall on the same day, the label shows the plain custom
     * name instead of a range.
     */
    public long customStart;
    public long customEnd;
    public TabPagerAdapter tabAdapter;

    /**
     * Static accessor used by the anonymous spinner listener to read the pager's current page.
     */
    public static ViewPager getViewPager(DataUsageTabActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Rebuilds periodLabels for the dropdown rows. Each label is a period name followed by today's
     * date, the current week, month or year. Column alignment comes only from the fixed runs of
     * spaces after each name.
     */
    public void updatePeriodLabels() {
        Calendar calendar=Calendar.getInstance();

        Date today=new Date(System.currentTimeMillis());
        DateFormat dateFormat=new SimpleDateFormat("MMM dd");
        DateFormat dayFormat=new SimpleDateFormat("dd");
        DateFormat monthYearFormat=new SimpleDateFormat("MMM dd");
        Date thisMonth=new Date();
        calendar.setTime(thisMonth);


        // Works out the current week. Time is first cleared to midnight, then the day is moved
        // back to the locale's first day of the week.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());

        Date startOfTheWeek = new Date(c.getTimeInMillis());
        // End of week = start plus one week minus 1 ms, the last millisecond of the week's final
        // day.
        c.add(Calendar.WEEK_OF_YEAR, 1);
        Date endOfTheWeek = new Date(c.getTimeInMillis()-1);

        SimpleDateFormat monthTextFormat=new SimpleDateFormat("MMM yyyy");
        SimpleDateFormat yearTextFormat=new SimpleDateFormat("yyyy");
        // Picks the short form when the week stays within one month, so the end shows only "dd". A
        // week running from day 29 into day 4 of the next month has different months, so both ends
        // get "MMM dd".
        if(startOfTheWeek.getMonth()==endOfTheWeek.getMonth()){

            periodLabels = new String[]{
                    getString(StringIds.today)+"     "+monthYearFormat.format(today),
                    getString(StringIds.week)+"      "+dateFormat.format(startOfTheWeek)+" - "+dayFormat.format(endOfTheWeek),
                    getString(StringIds.month)+"     "+monthTextFormat.format(today),
                    getString(StringIds.year)+"        "+yearTextFormat.format(today),
                    getString(StringIds.custom)
            };
        }
        else{

            periodLabels = new String[]{
                    getString(StringIds.today)+"     "+monthYearFormat.format(today),
                    getString(StringIds.week)+"      "+dateFormat.format(startOfTheWeek)+" - "+dateFormat.format(endOfTheWeek),
                    getString(StringIds.month)+"     "+monthTextFormat.format(today),
                    getString(StringIds.year)+"        "+yearTextFormat.format(today),
                    getString(StringIds.custom)
            };
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls. setSupportActionBar must run
        // before getSupportActionBar, or the latter has no bar to return.
        setContentView(Layout.activity_data_usage_tab);

        tabLayout = (TabLayout) findViewById(ViewIds.tabs);
        viewPager = (ViewPager) findViewById(ViewIds.pager);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
         setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setFocusable(false);
        toolbar.setFocusableInTouchMode(false);
        memberData=getIntent().getBundleExtra("MemberData");
         getSupportActionBar().setTitle(getString(StringIds.data_usage));
         // Falls back to "-1" when the bundle has no user id. That id is passed to every tab
         // fragment in setupTabs, so userId must be set before setupTabs runs.
         userId=memberData.getString("userid","-1");
        periodLabels = new String[]{
                getString(StringIds.today),
                getString(StringIds.week),
                getString(StringIds.month),
                getString(StringIds.year),getString(StringIds.custom)
        };
        // Builds the first spinner adapter. Its getView writes a date range for the chosen
        // position over the plain label.
        dateRangeAdapter=new ArrayAdapter(DataUsageTabActivity.this, android.R.layout.simple_spinner_item,periodLabels)
        {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                if(position % 2 == 1) {
                }
                else {
                }
                return v;

            }

            @Nullable
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The collapsed spinner view is built from the dropdown row view of the
                // superclass, then its text is replaced by position.
                TextView v =  (TextView)super.getDropDownView(position, convertView, parent);
                v.setTextColor(getResources().getColor(ColorIds.text_title));
                v.setTextSize(14);
                Calendar calendar=Calendar.getInstance();
                if(position==0){
                    Date today=new Date(System.currentTimeMillis());
                    SimpleDateFormat dateFormat2=new SimpleDateFormat("dd MMM yyyy");
                    v.setText(dateFormat2.format(today));
                }

                if(position==1) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.clear(Calendar.MINUTE);
                    c.clear(Calendar.SECOND);
                    c.clear(Calendar.MILLISECOND);
                    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());

                    Date startOfTheWeek = new Date(c.getTimeInMillis());
                    c.add(Calendar.WEEK_OF_YEAR, 1);
                    Date endOfTheWeek = new Date(c.getTimeInMillis() - 1);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
                    SimpleDateFormat dateFormat3=new SimpleDateFormat("MMM dd");
                    v.setText(dateFormat2.format(startOfTheWeek) + " - " + dateFormat3.format(endOfTheWeek));

                }
                if(position==2){

                    // Month range: the day is set to the calendar's actual minimum and then
                    // maximum for the current month. This gives day 1 and day 28–31 depending on
                    // month and leap year.
                    calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                    Date firstDate = calendar.getTime();
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date lastDate = calendar.getTime();

                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM");
                    SimpleDateFormat dateFormat3=new SimpleDateFormat("dd MMM yyyy");
                    v.setText(dateFormat2.format(firstDate) + " - " + dateFormat3.format(lastDate));

                }
                if(position==3){
                    // Year range, found the same way with DAY_OF_YEAR: day 1 to day 365 or 366.
                    calendar.set(Calendar.DAY_OF_YEAR,calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
                    Date firstDate=calendar.getTime();
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    Date lastDate = calendar.getTime();
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM");
                    SimpleDateFormat dateFormat3=new SimpleDateFormat("dd MMM yyyy");
                    v.setText(dateFormat2.format(firstDate) + " - " + dateFormat3.format(lastDate));
                }
                if(position==4){

                    // While no custom range is set, the two values are equal, so this shows the
                    // plain custom label.
                    if(AppHelper.isSameDay(customStart,customEnd))
                    {
                        v.setText(getString(StringIds.custom));
                    }
                    else{
                        Date startDate=new Date(customStart*1000);
                        Date endDate=new Date(customEnd*1000);
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat dateFormat3=new SimpleDateFormat("dd MMM yyyy");
                        v.setText(dateFormat2.format(startDate) + " - " + dateFormat3.format(endDate));
                    }

                }

                return v;
            }
        };

        // Only prepares this adapter. The spinner itself gets the adapter built in
        // onCreateOptionsMenu.
        dateRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Must run after userId is read, because each tab fragment is created with it.
        setupTabs(viewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The date spinner is the action view of the select_date menu item. It is built here, not
        // in onCreate, because it exists only once the menu is inflated.
        getMenuInflater().inflate(Menu2.menu_date_selector, menu);
        MenuItem item=menu.findItem(ViewIds.select_date);

            final Spinner spinner = (Spinner) MenuItemHelper.getActionView(item);

               // Labels are refreshed first so the new adapter's dropdown rows show dates current
               // at menu creation.
               updatePeriodLabels();
                dateRangeAdapter=new ArrayAdapter(DataUsageTabActivity.this, android.R.layout.simple_spinner_item,periodLabels)
                {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTextColor(getResources().getColor(ColorIds.colorBlueButton));
                        return v;

                    }

                    @Nullable
                    @Override
                    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // Same per-position text as the onCreate adapter, but in white on the
                        // toolbar and with shorter formats. The month shows as "MMM 01 - 31"
                        // style, with the last day only as "dd".
                        TextView v =  (TextView)super.getDropDownView(position, convertView, parent);
                        v.setTextColor(getResources().getColor(ColorIds.colorWhite));
                        DisplayMetrics dm=getResources().getDisplayMetrics();

                        // Larger text on wide screens
                        if(dm.widthPixels/dm.density>500){
                            v.setTextSize(22);
                        }
                       else{
                            v.setTextSize(14);
                        }

                        Calendar calendar=Calendar.getInstance();
                        if(position==0){
                            Date today=new Date(System.currentTimeMillis());
                            SimpleDateFormat dateFormat2=new SimpleDateFormat("MMM dd, yyyy");
                            v.setText(dateFormat2.format(today));
                        }

                        if(position==1) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.clear(Calendar.MINUTE);
                            c.clear(Calendar.SECOND);
                            c.clear(Calendar.MILLISECOND);
                            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());

                            Date startOfTheWeek = new Date(c.getTimeInMillis());
                            c.add(Calendar.WEEK_OF_YEAR, 1);
                            Date endOfTheWeek = new Date(c.getTimeInMillis() - 1);
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
                            SimpleDateFormat dateFormat3=new SimpleDateFormat("MMM dd");
                            v.setText(dateFormat2.format(startOfTheWeek) + " - " + dateFormat3.format(endOfTheWeek));

                        }
                        if(position==2){

                            calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                            Date firstDate = calendar.getTime();
                            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                            Date lastDate = calendar.getTime();

                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
                            SimpleDateFormat dateFormat3=new SimpleDateFormat("dd");
                            v.setText(dateFormat2.format(firstDate) + " - " + dateFormat3.format(lastDate));

                        }

                        if(position==3){
                            calendar.set(Calendar.DAY_OF_YEAR,calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
                            Date firstDate=calendar.getTime();
                            calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                            Date lastDate = calendar.getTime();
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
                            SimpleDateFormat dateFormat3=new SimpleDateFormat("MMM dd");
                            v.setText(dateFormat2.format(firstDate) + " - " + dateFormat3.format(lastDate));
                        }
                        if(position==4){
                            // Unlike the onCreate adapter, a same-day custom range leaves the
                            // label text from the adapter unchanged.
                            if(!AppHelper.isSameDay(customStart,customEnd))
                            {
                                Date startDate=new Date(customStart*1000);
                                Date endDate=new Date(customEnd*1000);
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
                                v.setText(dateFormat2.format(startDate) + " - " + dateFormat2.format(endDate));
                            }

                        }

                        return v;
                    }
                };

                dateRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dateRangeAdapter);

            // Starts the spinner on the month period.
            spinner.setSelection(2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // selectedCalendar is reset to midnight today on every selection. Minute, second
                // and millisecond are cleared, so it marks the start of the day.
                selectedCalendar= Calendar.getInstance();
                selectedCalendar.set(Calendar.HOUR_OF_DAY,0);
                selectedCalendar.clear(Calendar.MINUTE);
                selectedCalendar.clear(Calendar.SECOND);
                selectedCalendar.clear(Calendar.MILLISECOND);
                ((TextView) view).setTextColor(getResources().getColor(ColorIds.colorWhite));
                // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
                // id>:<position>", so this finds the fragment on the visible page. The result is
                // null if the page has not been added yet. Each case then skips the refresh but
                // still records the period.
                Fragment frag=getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + getViewPager(DataUsageTabActivity.this).getCurrentItem());

                switch(pos){

                    case 0: selectedPeriod=0;
                        if(frag!=null)
                            ((DataUsageFragment)frag).refreshData();
                        break;
                    case 1: selectedPeriod=1;
                        if(frag!=null)
                            ((DataUsageFragment)frag).refreshWeek();
                        break;
                    case 2: selectedPeriod=2;
                        if(frag!=null){
                            Logger.log("In", "Onitemclick in DataTAbUsageActivity");
                            ((DataUsageFragment)frag).refreshMonth();

                        }
                        break;
                    case 3: selectedPeriod=3;
                        if(frag!=null)
                        {
                            Logger.log("In", "Onitemclick in DataTAbUsageActivity");
                            ((DataUsageFragment)frag).refreshYear();
                        }
                        break;

                    // The custom case passes 1 as the first argument. The tab-change path passes 0
                    // for the same call.
                    case 4: selectedPeriod=4;
                        if(frag!=null)
                            ((DataUsageFragment)frag).loadCustomRange(1,customStart,customEnd);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds the three fragments in a fixed order (types 1, 2, 3). Tab titles, labels and icons all
     * depend on this order.
     */
    public final void setupTabs(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter = adapter;
        adapter.addFragment(DataUsageFragment.newInstance(userId,1), getString(StringIds.mobile));
        adapter.addFragment( DataUsageFragment.newInstance(userId,2), getString(StringIds.wifi));
        adapter.addFragment(DataUsageFragment.newInstance(userId,3), getString(StringIds.roaming));
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, since the TabLayout makes one tab per adapter page. The custom
        // views below can only be attached after these tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps all three pages created. Their fragments then stay findable by tag
        // when the period changes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorHeight(7);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorIds.colorPrimary));
        tabLayout.setTabTextColors(getResources().getColor(ColorIds.tab_unselected),getResources().getColor(ColorIds.colorWhite));
        // Replaces each tab's content with the inflated custom view. The selection listener below
        // then recolors that view's tabText.
        for (int i=0;i<tabLayout.getTabCount();i++){
            View view=adapter.createTabView(i);
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            tab.setCustomView(view);
        }

        // Extends the pager's own tab listener, so the super calls still switch pages. The refresh
        // below reads viewPager.getCurrentItem(), so it must run after super.onTabSelected.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager){
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                TextView text = (TextView) tab.getCustomView().findViewById(ViewIds.tabText);
                text.setTextColor(getResources().getColor(ColorIds.tab_unselected));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                TextView text =(TextView) tab.getCustomView().findViewById(ViewIds.tabText);
                text.setTextColor(getResources().getColor(ColorIds.colorWhite));

                // Reload the newly shown page for the currently selected period
                Fragment frag=getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + viewPager.getCurrentItem());
                // Reloads the shown page with the stored period, so every tab shows the same range
                // the spinner displays.
                switch(selectedPeriod){
                    case 0:
                        ((DataUsageFragment)frag).refreshData();
                        break;
                    case 1:
                        ((DataUsageFragment)frag).refreshWeek();
                        break;
                    case 2:
                        ((DataUsageFragment)frag).refreshMonth();
                        break;
                    case 3:
                        ((DataUsageFragment)frag).refreshYear();
                        break;

                    case 4:
                        ((DataUsageFragment)frag).loadCustomRange(0,customStart,customEnd);
                        break;

                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. The home (up) button finishes the activity, which goes back
        // to the previous screen.
        super.onOptionsItemSelected(item);
        int id=item.getItemId();

        switch(id)
        {
            case android.R.id.home: {
                finish();
                break;
            }
        }

        return true;
        }
    /**
     * Inner, not static, because it uses the activity's getString, getResources and context.
     * Fragments and titles are kept in parallel lists, so index i of each list belongs to the same
     * page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter{
        public final List<Fragment> fragments=new ArrayList<>();
        public final List<String> titles=new ArrayList<>();
        /**
         * Fixed three-entry arrays in the same order as the fragments added in setupTabs.
         * createTabView therefore accepts positions 0–2 only.
         */
        public String[] tabLabels=new String[]{getString(StringIds.mobile),getString(StringIds.wifi),getString(StringIds.roaming)};
        public int[] tabIcons=new int[]{DrawableIds.icon_mobile_white,DrawableIds.icon_wifi_white,DrawableIds.icon_roaming_white};
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment,String title){
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        /**
         * Builds one tab's custom view with its label and icon. Only position 0 starts white,
         * matching the first tab being selected when the pager is attached.
         */
        public View createTabView(int position){
            View view= LayoutInflater.from(DataUsageTabActivity.this).inflate(Layout.custom_tab,null);
            TextView textView=(TextView)view.findViewById(ViewIds.tabText);
            textView.setText(tabLabels[position]);
            textView.setTextColor((position == 0 ? getResources().getColor(ColorIds.colorWhite) :getResources().getColor(ColorIds.tab_unselected)));
            ImageView img=(ImageView)view.findViewById(ViewIds.tabImg);
            img.setImageResource(tabIcons[position]);
            return view;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // App indexing view action for this page
        AppIndexing.createAction("http://schema.org/ViewAction",
                "DataUsageTab Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.tracker.view.activity" +
                        "/http/host/path"));
    }

    @Override
    public void onStop() {
        super.onStop();

        // App indexing view action for this page
        AppIndexing.createAction("http://schema.org/ViewAction",
                "DataUsageTab Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.tracker.view.activity" +
                        "/http/host/path"));
    }


}
