/*
 * Shows the schedule locks (block times) stored locally for one child, and lets the user delete
 * one with a long press or resync with a swipe. onCreate loads the child's block times from the
 * data provider into `locks`, and the adapter holds that same list. Deleting sends an edit request
 * and removes the item from the shared list. A swipe runs a server sync in the background and then
 * broadcasts "schedule_update". `updateReceiver`, registered only between onResume and onPause,
 * handles that broadcast by reloading the list from the provider.
 */
package com.jalmelia.child.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.ViewIds;

import app.adapter.ScheduleAdapter;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.model.BlockTime;
import app.sync.ServerSync;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;

import java.util.List;

import broadcast.BroadcastHelper;

public class ScheduleLockListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Stays -1 when the launching intent has no "childid" extra, and that value is still passed to
     * the provider and to the add screen.
     */
    private int childId;

    private RecyclerView lockRecyclerView;

    private DataProvider lockService;
    /**
     * This is the same list instance given to the adapter, so it is changed in place (remove,
     * clear/addAll) and then notifyDataSetChanged redraws it.
     */
    private List<BlockTime> locks;
    private ScheduleAdapter lockListAdapter;
    private SwipeRefreshLayout refreshLayout;

    private TextView titleView;
    private BroadcastReceiver updateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_schedule_lock_list);
        toolbar = findViewById(ViewIds.schedule_lock_list_toolbar);
        titleView = toolbar.findViewById(ViewIds.toolbar_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(ColorIds.themecolor));

        titleView.setText("Schedule");

        lockRecyclerView = findViewById(ViewIds.schedule_list_recyclerview);

        childId = getIntent().getIntExtra("childid", -1);

        lockService = AppController.getInstance().getDataProvider();

        refreshLayout = findViewById(ViewIds.lock_schedule_swipe_refresh_layout);

        // Loaded once here; later reloads only happen through updateReceiver.
        locks = lockService.getBlockTimes(childId);
        Log.e("lock list size for this child", locks.size() + "");


        ScheduleAdapter.OnScheduleLongClickListener longClickListener = new ScheduleAdapter.OnScheduleLongClickListener() {

            @Override
            public void onScheduleLongClick(final BlockTime lock) {
                Log.e("lock-details:", lock.toString());
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Sends the edit request with 0 as the last argument, then updates the
                        // local list at once without waiting for the request's outcome.
                        ApiRequests.editScheduleLock(ScheduleLockListActivity.this, ApiUrls.editLockScheduleUrl, lock, 0);

                        // remove(Object) matches by equals, so the BlockTime passed in by the
                        // adapter must equal an element of this list for the row to disappear.
                        locks.remove(lock);
                        Log.e("lock_list22", locks.size() + "");
                        lockListAdapter.notifyDataSetChanged();
                    }
                };

                // Does nothing, so choosing the negative button just closes the dialog and keeps
                // the lock.
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };

                AppHelper.showConfirmDialog(ScheduleLockListActivity.this, "Do you want to delete this schedule lock?", positiveListener, negativeListener);
            }
        };

        lockListAdapter = new ScheduleAdapter(this, locks);
        lockRecyclerView.setAdapter(lockListAdapter);
        lockRecyclerView.setHasFixedSize(true);
        lockRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lockRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The long-press listener is attached after the adapter is built; until then long presses
        // have no handler.
        lockListAdapter.setListener(longClickListener);
        refreshLayout.setColorSchemeResources(ColorIds.themecolor, ColorIds.theme_color, ColorIds.colorBlueButton);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshLayout.setRefreshing(true);
                // The sync runs off the main thread; onPostExecute runs back on the main thread
                // and broadcasts "schedule_update" so updateReceiver reloads from the provider.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        ServerSync.sendDataUpdate(ScheduleLockListActivity.this, 0);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        sendBroadcast(new Intent("schedule_update"));
                    }
                }.execute();
                // Initialize a new Handler
                android.os.Handler handler = new android.os.Handler();
                // The spinner is hidden after a fixed 3000 ms, whether or not the background sync
                // has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);

            }
        });

        // Clears and refills the existing list instead of assigning a new one, because the adapter
        // keeps a reference to the original list.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("onupdateSchudelue", "onupdateSchudelue");
                locks.clear();
                locks.addAll(lockService.getBlockTimes(childId));
                Log.e("lock_list", locks.size() + "");
                lockListAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menu2.menu_lock_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == ViewIds.action_add_schedulelock) {
            Intent intent = new Intent(ScheduleLockListActivity.this, AddScheduleActivity.class);
            // Forwards the same child id so a new schedule is created for the child whose locks
            // are shown.
            intent.putExtra("childid", childId);
            startActivity(intent);
        } else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        BroadcastHelper.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume so reloads happen only while this screen is in the foreground.
        registerReceiver(updateReceiver, new IntentFilter("schedule_update"));
    }
}
