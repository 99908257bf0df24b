/*
 * Shows a child's awards in two tabs beside the user's avatar and point total: the award list from
 * the local award database, and the claimed awards for the signed-in user. onCreate loads both
 * lists and the points from AwardDatabase, builds one adapter per tab, and wires the tab buttons,
 * the claim listener, the swipe refresh and the collapsing app bar. A claim is checked against the
 * cached points and the award's approved flag before ApiRequests.claimAwards is sent. The
 * available list is refilled in place whenever a "new_tasks_awards" broadcast arrives or a swipe
 * refresh succeeds. The receiver stays registered from onCreate or onResume until onPause.
 */
package com.jalmelia.child.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.AwardAdapter;
import app.adapter.AwardAdapter2;
import app.database.AwardDatabase;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.model.Task;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.ViewIds;
import app.sync.ActionCallback;
import app.sync.AvatarLoader;
import app.sync.ServerSync;

import api.ApiRequests;

import compat.ViewHelper;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class AwardActivity extends AppCompatActivity implements View.OnClickListener {
    
    /**
     * Which of the two lists the recycler view is showing; onClick switches it and showTab applies
     * it.
     */
    public enum AwardTab {
        AVAILABLE, 
        CLAIMED;
        
        /**
         * Returns a fresh array on each call holding the two tabs in declaration order, AVAILABLE
         * then CLAIMED.
         */
        public static AwardTab[] getAll() {
            return new AwardTab[] {AVAILABLE, CLAIMED};
        }
    }

    /**
     * Preferences for the signed-in user; its user id and device id strings are passed to
     * Integer.parseInt throughout, so they must hold decimal integers.
     */
    public AppPreferences child;
    public RecyclerView recycleView;

    public AppBarLayout appBar = null;
    public CoordinatorLayout coordinatorLayout = null;
    /**
     * The same list instance is handed to the available-awards adapter, so refreshes clear and
     * refill it rather than replace it, and the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    public ArrayList availableAwards;
    /**
     * Claimed awards for this user, loaded once in onCreate and shown by the second adapter.
     */
    public ArrayList claimedAwards;
    public AwardDatabase awardStore;
    /**
     * Non-null only while registered; onPause unregisters and nulls it, and onResume uses that
     * null to know it must register again.
     */
    public BroadcastReceiver awardsReceiver;
    public AwardTab currentTab;
    /**
     * Progress record built for the latest claim tap and sent to the server only when both checks
     * pass.
     */
    public Task.Progress selectedAward;
    /**
     * Point total read once in onCreate; the claim check compares each award's cost against this
     * value.
     */
    public int points = 0;
    public Button availableButton, claimedButton;
    public TextView totalPointsText;
    public TextView titleText;
    public FloatingActionButton addRewardFab;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Bitmap profileBitmap;
    public CircularImageView profileImage;
    public Contact profileInfo;
    public DataProvider profileStore;
    public AwardAdapter2 claimedAwardAdapter = null;
    public AwardAdapter availableAwardAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_award);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        child = AppController.getInstance().getPreferences();
        awardStore = AwardDatabase.getInstance(AwardActivity.this);

        titleText = (TextView) toolbar.findViewById(ViewIds.toolbar_title);


        profileStore = AppController.getInstance().getDataProvider();

        // Kept for the posted app bar scroll below, which derives its offset from the display
        // width.
        Display display = getWindowManager().getDefaultDisplay();

        coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.cordinator_layout);
        recycleView = (RecyclerView) findViewById(ViewIds.award_recyclerview);
        availableButton = (Button) findViewById(ViewIds.bt_avail_awards);
        claimedButton = (Button) findViewById(ViewIds.bt_claim_awards);
        totalPointsText = (TextView) findViewById(ViewIds.tv_total_no_points);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.award_swipe_refresh_layout);
        addRewardFab = (FloatingActionButton) findViewById(ViewIds.fab_add_reward);
        profileImage = (CircularImageView) findViewById(ViewIds.award_civ_profile_pic);
        // getUserId must hold a decimal integer, or Integer.parseInt throws NumberFormatException
        // and onCreate stops here.
        profileInfo = profileStore.getUser(Integer.parseInt(child.getUserId()));
        currentTab = AwardTab.AVAILABLE;

        // The numeric id is turned into a string key; a null bitmap leaves the profile image as
        // the layout set it.
        profileBitmap = AvatarLoader.getCachedProfileBitmap("" + profileInfo.getId(), profileInfo.getName(), profileInfo.getEmail(), profileInfo.getPhoto());
        availableButton.setOnClickListener(this);
        claimedButton.setOnClickListener(this);
        availableAwards = awardStore.getAwards();
        claimedAwards = awardStore.getApprovalAwards(Integer.parseInt(child.getUserId()));
        points = awardStore.getTotalPoints(Integer.parseInt(child.getUserId()));


        if (profileBitmap != null){
            profileImage.setImageBitmap(profileBitmap);
        }

        totalPointsText.setText(String.valueOf(points));


        // Registers before any broadcast can arrive, so the first onResume sees a non-null
        // receiver and does not register a second one.
        registerAwardsReceiver();
        // A failure to start the sync services is only printed, so the screen still opens.
        try {
            ServerSync.initServices(AwardActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AwardAdapter.OnClaimListener awardClickListener = new AwardAdapter.OnClaimListener() {

            @Override
            public void onClaim(View view, Task award) {

                // Built before the checks, so selectedAward is replaced on every tap even when no
                // request is sent.
                selectedAward = new Task.Progress(award.getParentId(), Integer.parseInt(child.getUserId()), award.getRank(), award.getPoints(), 1, String.valueOf(AppController.getTimestamp()));
                // The two checks run independently: with 50 points, an 80-point award and approved
                // 0, both toasts show; with 100 points, an 80-point award and approved 1, neither
                // shows and the request is sent.
                if (points < award.getPoints()) {
                    Toast.makeText(AwardActivity.this, "You have Insufficient points to claim this award.", Toast.LENGTH_SHORT).show();
                }
                if (award.getApproved() == 0)
                    Toast.makeText(AwardActivity.this, "Award is not approved by parent.", Toast.LENGTH_SHORT).show();
                else if (points >= award.getPoints() && award.getApproved() != 0) {
                    Log.e("api_call", "api_call");
                    ApiRequests.claimAwards(AwardActivity.this, ApiUrls.CLAIM_AWARD_URL, selectedAward, child.getUserId(), child.getFamilyId(), Integer.parseInt(child.getDeviceId()));
                }
            }
        };

        // Both adapters are built once; showTab only swaps which one the recycler view uses.
        claimedAwardAdapter = new AwardAdapter2(this, claimedAwards);
        availableAwardAdapter = new AwardAdapter(this, availableAwards);
        availableAwardAdapter.setClaimListener(awardClickListener);
        recycleView.setAdapter(availableAwardAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setNestedScrollingEnabled(false);
        // Both callbacks only pass the event on to the base class.
        recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                return;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                return;
            }
        });

        addRewardFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("In onclick add reward", "");
                Intent intent = new Intent(AwardActivity.this, AddRewardActivity.class);
                startActivity(intent);
            }
        });

        appBar = (AppBarLayout) findViewById(ViewIds.appbar_layout);
        // Posted so the scroll runs after the app bar is attached and laid out; a 1080-pixel-wide
        // display gives 360 pixels of collapse.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                int offset = display.getWidth() * 1 / 3;
                scrollAppBarTo(offset);
            }
        });
        ViewHelper.setTransitionName(findViewById(ViewIds.appbar_layout), "EXTRA IMAGE");
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(ViewIds.collapse_toolbar);
        collapsingToolbarLayout.setTitle(child.getFirstname() + " Awards");

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset equals minus (collapsing height minus toolbar height) only when the
                // bar is fully collapsed, for example -450 for a 600-pixel bar and a 150-pixel
                // toolbar. At that point the action bar title and up arrow hide, and any other
                // offset shows them again.
                if (verticalOffset == -collapsingToolbarLayout.getHeight() + toolbar.getHeight()) {
                    // Collapsed and Hide title
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    collapsingToolbarLayout.setTitle(child.getFirstname() + " Awards");
                } else {
                    collapsingToolbarLayout.setTitle(child.getFirstname() + " Awards");
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        });
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));

        // Asks the server for awards in the background; on success the list is refilled from the
        // database, and on failure nothing changes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {
                        availableAwards.clear();
                        availableAwards.addAll(awardStore.getAwards());

                        Log.e("Award list size", availableAwards.size() + "");
                        availableAwardAdapter.notifyDataSetChanged();
                    }
                };

                // The spinner is cleared by the 3000 ms timer, not by the request's outcome, so it
                // stops after three seconds whether or not the callback has run.
                swipeRefreshLayout.setRefreshing(true);
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // The callback is handed to requestAwards, which decides when onSuccess or
                        // onFailure runs.
                        ApiRequests.requestAwards(AwardActivity.this, ApiUrls.PARSE_AWARDS_URL, child.getUserId(), child.getFamilyId(), callback);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                    }
                }.execute();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

    }

    /**
     * Builds a new receiver on each call and registers it for the "new_tasks_awards" action. On
     * receipt it reloads the awards from AwardDatabase into the existing list and notifies the
     * adapter.
     */
    public void registerAwardsReceiver() {
        awardsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                availableAwards.clear();
                availableAwards.addAll(awardStore.getAwards());

                Log.e("Award list size", availableAwards.size() + "");
                availableAwardAdapter.notifyDataSetChanged();
            }
        };
        registerReceiver(awardsReceiver, new IntentFilter("new_tasks_awards"));
    }

    // Scrolls the collapsing app bar by the given vertical offset
    public final void scrollAppBarTo(int offset) {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior()).onNestedPreScroll(coordinatorLayout, appBar, null, 0, offset, new int[]{0, 0});
    }

    /**
     * Handles only the two tab buttons. The chosen one gets the primary-colour background and
     * white text, the other gets the unchecked selector and grey text, then showTab swaps the
     * list. Any other view returns before currentTab changes.
     */
    @Override
    public void onClick(View v) {
        TextView viewToChange;
        if (v.getId() == ViewIds.bt_avail_awards) {
            currentTab = AwardTab.AVAILABLE;

            Drawable drawable = getResources().getDrawable(DrawableIds.selector_award_unchecked);
            claimedButton.setBackground(drawable);
            claimedButton.setTextColor(getResources().getColor(ColorIds.colorGrey));
            availableButton.setBackgroundColor(getResources().getColor(ColorIds.colorPrimary));
            viewToChange = availableButton;
        }
        else if (v.getId() == ViewIds.bt_claim_awards) {
            currentTab = AwardTab.CLAIMED;

            Drawable drawable = getResources().getDrawable(DrawableIds.selector_award_unchecked);
            availableButton.setBackground(drawable);
            availableButton.setTextColor(getResources().getColor(ColorIds.colorGrey));
            claimedButton.setBackgroundColor(getResources().getColor(ColorIds.colorPrimary));
            viewToChange = claimedButton;
        }
        else {
            return;
        }
        viewToChange.setTextColor(getResources().getColor(ColorIds.colorWhite));
        showTab(currentTab);
    }

    /**
     * Each switch installs the tab's adapter with a new LinearLayoutManager and
     * DefaultItemAnimator, while the adapters themselves are reused.
     */
    public final void showTab(AwardTab tab) {
        switch (tab) {
            case AVAILABLE:
                recycleView.setAdapter(availableAwardAdapter);
                recycleView.setLayoutManager(new LinearLayoutManager(AwardActivity.this));
                recycleView.setItemAnimator(new DefaultItemAnimator());
                recycleView.setNestedScrollingEnabled(false);
                break;
            case CLAIMED:
                recycleView.setAdapter(claimedAwardAdapter);
                recycleView.setLayoutManager(new LinearLayoutManager(AwardActivity.this));
                recycleView.setItemAnimator(new DefaultItemAnimator());
                recycleView.setNestedScrollingEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * The toolbar up arrow acts as Back and reports the item as handled; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else return super.onOptionsItemSelected(item);

        return true;
    }

    /**
     * Re-registers only if onPause cleared the receiver, so the first resume after onCreate adds
     * no second registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (awardsReceiver == null) {
            registerAwardsReceiver();
        }
    }

    /**
     * Stops broadcasts while paused. An IllegalArgumentException from a receiver that is not
     * registered is logged, and any other exception is ignored; in both cases awardsReceiver keeps
     * its value.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (awardsReceiver != null) {
                unregisterReceiver(awardsReceiver);
                awardsReceiver = null;
            }
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                Log.e("receiver", "not registered");
            }
        }
    }

}
