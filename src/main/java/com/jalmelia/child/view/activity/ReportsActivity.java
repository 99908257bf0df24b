package com.jalmelia.child.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.google.android.material.tabs.TabLayout;

import app.alerts.CallSummaryFragment;

/**
 * Two tabs reuse HomeActivity's adapter: the call summary under the "mobile" label and the phone
 * summary under the "wifi" label.
 */
public class ReportsActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_reports);

        tabLayout =  findViewById(ViewIds.tab_layout);
        viewPager = findViewById(ViewIds.viewpager);
        setupViewPager(viewPager);

    }

    /**
     * Both fragments are created with three empty arguments.
     */
    public final void setupViewPager(ViewPager viewPager) {
        HomeActivity.FragmentTabAdapter adapter = new HomeActivity.FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(CallSummaryFragment.newInstance("", "", ""), getString(StringIds.mobile));
        adapter.addFragment(CallSummaryFragment.newInstance("", "", ""), getString(StringIds.wifi));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
