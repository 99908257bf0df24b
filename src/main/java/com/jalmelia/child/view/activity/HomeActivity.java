package com.jalmelia.child.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.adapter.DrawerItemListener;
import app.alerts.AlertsFragment;
import app.alerts.ChatFragment;
import app.alerts.DashboardFragment;
import app.alerts.DashboardFragment2;
import app.alerts.LocateFragment;
import app.alerts.MembersFragment;
import app.geo.AppPreferences;
import app.model.Event;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ServerSync;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.photoshare.ui.ImageGridActivity;
import com.jalmelia.child.view.fragment.NavigationDrawerFragment;

import java.util.ArrayList;
import java.util.List;

import imaging.ImageCache;
import imaging.ImageLoader;

/**
 * Main screen after sign-in: the navigation drawer and a content frame. A drawer row either shows
 * its fragment in the frame or starts its screen.
 */
public class HomeActivity extends AppCompatActivity implements DrawerItemListener,
        DashboardFragment.DashboardListener, DashboardFragment2.InteractionListener,
        ChatFragment.ChatListener, LocateFragment.OnFragmentInteractionListener,
        MembersFragment.MembersInteractionListener {

    /**
     * Alert-feed events read by AlertsFragment, which also locks on this list.
     */
    public static final List<Event> timelineItems = new ArrayList<>();
    /**
     * Items a new EventCardAdapter starts with: the same list.
     */
    public static List<Event> eventSource = timelineItems;
    /**
     * Thumbnail loader shared with the photo screens; null while no HomeActivity is alive.
     */
    public static ImageLoader imageLoader;

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationDrawerFragment drawerFragment;
    public AppPreferences prefs;
    public ImageLoader ownLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_dashboard);
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        prefs = AppController.getInstance().getPreferences();
        initImageLoader();

        drawerLayout = findViewById(ViewIds.drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, StringIds.drawer_open, StringIds.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // The drawer is a platform fragment; after a re-creation the fragment manager brings it back.
        drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(ViewIds.googleDrawer);
        if (drawerFragment == null) {
            drawerFragment = new NavigationDrawerFragment();
            getFragmentManager().beginTransaction().replace(ViewIds.googleDrawer, drawerFragment).commit();
        }
        drawerFragment.drawerLayout = drawerLayout;
        drawerFragment.drawerView = findViewById(ViewIds.googleDrawer);
        drawerFragment.drawerToggle = drawerToggle;
        // The drawer reports its initial row (0) when its view is built; that shows the alert feed.
        // A device that has just joined (ActivationActivity, PermissionActivity) gets its family's data.
        if (getIntent().getBooleanExtra("active", false)) {
            ServerSync.initServices(this);
        }
        // A new account's first home runs the setup wizard (Wizard1Activity marks it shown).
        if (prefs.isNewUser() && prefs.getFirstWizard() == 0) {
            startActivity(new Intent(this, Wizard1Activity.class));
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Positions follow NavigationDrawerFragment.buildDrawerItems. The parent list is: 0 Activity
     * (header), 1 Dashboard, 2 Gallery, 3 Locate, 4 Messenger, 5 Settings (header), 6 Premium,
     * 7 GeoFence, 8 SpeedAlert, 9 Chat, 10 AccountSettings, 11 Help, 12 About. The child list has no
     * Premium and no Chat, so its rows from 6 on are moved onto the parent numbering first.
     */
    @Override
    public void onItemClick(int position) {
        boolean parent = "parent".equals(prefs.getAccountType());
        int row = position;
        if (!parent && position >= 8) {
            row = position + 2;
        } else if (!parent && position >= 6) {
            row = position + 1;
        }
        switch (row) {
            case 0:
                // the "Activity" row, where the drawer starts: the family's alert feed
                showFragment(new AlertsFragment(), getString(StringIds.Activity));
                break;
            case 1:
                // A child's home is DashboardFragment; a parent's is the family member list.
                if (parent) {
                    showFragment(MembersFragment.newInstance("", ""), getString(StringIds.Dashboard));
                } else {
                    DashboardFragment dashboard = DashboardFragment.newInstance(this, "", "");
                    // Shown as the visible page, as a pager would mark it; the fragment then makes
                    // its status line open PermissionActivity.
                    dashboard.setUserVisibleHint(true);
                    showFragment(dashboard, getString(StringIds.Dashboard));
                }
                break;
            case 2:
                startActivity(new Intent(this, ImageGridActivity.class));
                break;
            case 3:
                showFragment(LocateFragment.newInstance("", ""), getString(StringIds.Locate));
                break;
            case 4:
                showFragment(new ChatFragment(), getString(StringIds.Messenger));
                break;
            case 6:
                startActivity(new Intent(this, PremiumActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, GeoFenceListActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, Speed_Alert_Activity.class));
                break;
            case 9:
                startActivity(new Intent(this, ChatActivity.class));
                break;
            case 10:
                showFragment(DashboardFragment2.newInstance("", ""), getString(StringIds.AccountSettings));
                break;
            case 11:
                // The help page DashboardFragment2's Help button opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/hc/en-us/requests/new")));
                break;
            case 12:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    public void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(ViewIds.container, fragment).commit();
        getSupportActionBar().setTitle(title);
    }

    public void initImageLoader() {
        int thumbnailSize = getResources().getDimensionPixelSize(DimenRes.image_thumbnail_size);
        ImageCache.ImageCacheConfigBuilder cacheBuilder = new ImageCache.ImageCacheConfigBuilder(this, "thumbs");
        cacheBuilder.setMemCacheSizePercent(0.25f);
        ownLoader = new ImageLoader(this, thumbnailSize);
        ownLoader.setLoadingImage(DrawableIds.image_placeholder);
        ownLoader.addImageCache(getSupportFragmentManager(), cacheBuilder);
        imageLoader = ownLoader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer HomeActivity may already have set its own loader.
        if (imageLoader == ownLoader) {
            imageLoader = null;
        }
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static ImageCache getImageCache() {
        return imageLoader.getImageCache();
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationModeOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Pager adapter over fragments added with a title each.
     */
    public static class FragmentTabAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
