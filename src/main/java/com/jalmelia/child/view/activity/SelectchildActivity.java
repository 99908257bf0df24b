/*
 * Lists family members so the user can pick one, and lets the user add a new child from the action
 * bar. initViews loads the members through the member controller, using the family id from
 * preferences parsed as an int. Picking a member opens the permission screen with that member's
 * details and an invitation code built from the family id and member id. The
 * "family_member_refresh" broadcast re-queries the members and redraws the adapter only when the
 * count differs from the first load. Adding a child is capped at fewer than 10 members when the
 * account is premium or on trial.
 */
package com.jalmelia.child.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.adapter.ChildSelectAdapter;
import app.geo.AppPreferences;
import app.model.Contact;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import broadcast.BroadcastHelper;

import java.util.List;

public class SelectchildActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView childList;
    ChildSelectAdapter childAdapter;
    private List<Contact> members;
    private List<Contact> refreshedMembers;
    private AppPreferences prefs;
    private MemberController memberController;
    public static String TAG = "SelectCHildActivity";
    private BroadcastReceiver receiver;
    /**
     * Built by string concatenation, not addition: family id "12" and member id 5 give "125".
     */
    private String invitationCode;
    private BroadcastReceiver receiver1;
    /**
     * Holds the last "token" extra received by receiver1; empty until such a broadcast arrives.
     */
    private String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_select_child_list);
        initViews();
    }

    /**
     * Called once from onCreate after setContentView, since the findViewById lookups below need
     * the inflated layout.
     */
    public final void initViews() {
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        prefs = AppController.getInstance().getAppPreferences();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("  " + getString(StringIds.select_child));

        childList = findViewById(ViewIds.selective_child_list);
        memberController = AppController.getInstance().getMemberController();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        childAdapter = new ChildSelectAdapter(this, new ChildSelectAdapter.OnChildSelectedListener() {
            @Override
            public void onChildSelected(Contact member) {
                Log.e("usersname", member.getName());

                invitationCode = prefs.getFamilyId() + member.getId();
                Intent intent = new Intent(SelectchildActivity.this, PermissionActivity.class);
                // Every extra is sent as a String by appending "", so the receiver must read them
                // with getStringExtra; "isActive" carries the age and "ischildAccount" carries the
                // rank.
                intent.putExtra("userid", member.getId() + "");
                intent.putExtra("invitationcode", invitationCode + "");
                intent.putExtra("isActive", member.getAge() + "");
                intent.putExtra("ischildAccount", member.getRank() + "");
                startActivity(intent);
            }
        });

        childList.setAdapter(childAdapter);
        childList.setLayoutManager(mLayoutManager);
        childList.setItemAnimator(new DefaultItemAnimator());
        Log.e(TAG, "prefs.getFamilyId() == " + prefs.getFamilyId());
        // parseInt throws NumberFormatException if the stored family id is not a whole number,
        // which would stop initViews here.
        members = memberController.getMembers(Integer.parseInt(prefs.getFamilyId()), true);
        Log.e(TAG, "memberList size ------  " + members.size());


        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshedMembers = memberController.getMembers(Integer.parseInt(prefs.getFamilyId()), false);

                // Compares against the list from the first load, so a change that keeps the same
                // member count triggers no redraw.
                if (members.size() != refreshedMembers.size()) {
                    childAdapter.notifyDataSetChanged();
                }
            }
        };

        receiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                token = intent.getStringExtra("token");
            }
        };


        // A failed registration is only printed, and the screen carries on without refresh
        // updates.
        try {

            registerReceiver(receiver, new IntentFilter("family_member_refresh"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menu2.menu_add_child_btn, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastHelper.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == ViewIds.action_pickup) {
            Intent intent;

            // Premium or trial accounts may add a child only while there are 0–9 members; at 10 or
            // more a toast is shown and the item is consumed.
            if (prefs.getPremium() == 1 || prefs.getTrial() == 1) {

                List<Contact> memberList = memberController.getMembers(Integer.parseInt(prefs.getFamilyId()), false);

                if (memberList.size() < 10) {
                    intent = new Intent(SelectchildActivity.this, AddChildActivity.class);
                    // These extras are only set on the premium or trial path; the other path opens
                    // AddChildActivity with none.
                    intent.putExtra("id", "NO");
                    intent.putExtra("isRegister", true);

                } else {
                    Toast.makeText(this, getString(StringIds.noMoreMember), Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else {
                intent = new Intent(SelectchildActivity.this, AddChildActivity.class);
            }

            startActivity(intent);

        } else if (id == android.R.id.home) {
            // The home arrow acts like the back button.
            onBackPressed();
        }

        // Returns true for every item, including ones not handled above, so super is never
        // consulted.
        return true;
    }


}
