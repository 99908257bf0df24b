/*
 * Shows the family's members as a chat list, with a family-wide chat row first, and opens
 * MemberChatActivity for the tapped row. onCreate wires the views and calls setupChat, which asks
 * the server for members, loads them from MemberController, drops those with status -1, and builds
 * two receivers. onResume registers those receivers and onPause unregisters them, so setupChat
 * must have run before the first resume. chatItems and pendingBundle are shared by the click
 * handler and both receivers, and each rebuild of MessengerChatAdapter receives the current value
 * of both.
 */
package com.jalmelia.child.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.MessengerChatAdapter;
import api.ApiRequests;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ServerSync;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import broadcast.BroadcastHelper;

import java.util.Iterator;
import java.util.List;

public class ChatActivity extends AppCompatActivity {
    /**
     * Created in setupChat and active only between onResume and onPause; chatReceiver handles
     * "gcm_messenger_receive" broadcasts and refreshReceiver handles "family_member_refresh".
     */
    public BroadcastReceiver refreshReceiver, chatReceiver;
    public AppPreferences appPreferences;
    public MemberController memberController;
    /**
     * Null until setupChat loads it, then replaced on every member refresh; the click handler
     * reads this field at tap time, so it always indexes the latest list.
     */
    public List<Contact> chatItems = null;
    public Toolbar toolbar;
    public TextView emptyView;
    public ListView listView;
    public MessengerChatAdapter messengerAdapter = null;
    /**
     * Holds the last incoming message as built by chatReceiver and is passed to every new adapter,
     * so a member refresh keeps showing it; null until the first message arrives.
     */
    public Bundle pendingBundle = null;

    /** Only chatItems counts here. */
    public void showListOrEmptyText() {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        if (chatItems.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The server request is only issued here, and the first list shown comes from what
     * MemberController already holds; later changes arrive through refreshReceiver. parseInt
     * throws NumberFormatException on a non-numeric family id, which the catch in onCreate
     * absorbs.
     */
    public void setupChat() {
        // Request the member list from the server
        ApiRequests.requestMembers(AppController.getAppContext(), ApiUrls.familyMembersUrl,
                appPreferences.getUserId(), appPreferences.getFamilyId());

        // Load the family members
        chatItems = memberController.getFamilyMembers(Integer.parseInt(appPreferences.getFamilyId()), true);

        // Drop members whose status is -1
        Iterator<Contact> iterator = chatItems.iterator();
        // Removing through the iterator avoids ConcurrentModificationException; for example,
        // statuses [1, -1, 0] leave two contacts.
        while (iterator.hasNext()) {
            Contact contact = iterator.next();
            if (contact.getStatus() == -1) {
                iterator.remove();
            }
        }

        // Show/hide empty view. The adapter is still attached below even when the list is empty.
        showListOrEmptyText();

        // Set adapter
        messengerAdapter = new MessengerChatAdapter(this, chatItems, pendingBundle);
        listView.setAdapter(messengerAdapter);

        // On item click → open chat activity; the first row is the family chat
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Row 0 is the family chat, sent with MemberId 0 and no family id or email; row n
                // maps to chatItems[n - 1], so a tap on row 3 opens the contact at index 2.
                if (position == 0) {
                    intent = new Intent(ChatActivity.this, MemberChatActivity.class)
                            .putExtra("MemberFirstName", "Family")
                            .putExtra("MemberLastName", "Chat")
                            .putExtra("MemberId", 0);
                } else {
                    Contact contact = chatItems.get(position - 1);
                    intent = new Intent(ChatActivity.this, MemberChatActivity.class)
                            .putExtra("MemberFirstName", contact.getFirstName())
                            .putExtra("MemberLastName", contact.getLastName())
                            .putExtra("MemberId", contact.getId())
                            .putExtra("MemberFamilyId", contact.getFamilyId())
                            .putExtra("MemberEmailId", contact.getEmail());
                }
                startActivity(intent);
            }
        });

        // Scroll listener (no-op)
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        // Chat receiver (updates chat view)
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String timestamp = String.valueOf(AppController.getTimestamp());
                pendingBundle = new Bundle();
                // Missing extras default to -1; the recipient is read from "sentTo" and stored
                // under "sendTo".
                int messageId = intent.getIntExtra("userId", -1);
                int sendTo = intent.getIntExtra("sentTo", -1);
                String message = intent.getStringExtra("message");

                pendingBundle.putInt("userId", messageId);
                pendingBundle.putInt("sendTo", sendTo);
                pendingBundle.putString("message", message);

                // Only a sender known to MemberController gets a username, a timestamp and a
                // rebuilt adapter; for an unknown sender pendingBundle is still replaced without
                // those keys and is picked up by the next refresh.
                if (memberController.getMember(messageId) != null) {
                    pendingBundle.putString("username", memberController.getMember(messageId).getFirstName());
                    pendingBundle.putString("timestamp", timestamp);

                    // Setting a fresh adapter rebuilds every row with the new bundle.
                    messengerAdapter = new MessengerChatAdapter(ChatActivity.this, chatItems, pendingBundle);
                    listView.setAdapter(messengerAdapter);
                    messengerAdapter.notifyDataSetChanged();
                }
            }
        };

        // Member refresh receiver
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This must apply the same status -1 filter as setupChat, or refreshed rows would
                // differ from the first load.
                chatItems = memberController.getFamilyMembers(Integer.parseInt(appPreferences.getFamilyId()), true);

                Iterator<Contact> iter = chatItems.iterator();
                while (iter.hasNext()) {
                    Contact contact = iter.next();
                    if (contact.getStatus() == -1) {
                        iter.remove();
                    }
                }

                showListOrEmptyText();
                // pendingBundle is passed again so the latest message survives the member reload.
                messengerAdapter = new MessengerChatAdapter(ChatActivity.this, chatItems, pendingBundle);
                listView.setAdapter(messengerAdapter);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.fragment_chat);
        memberController = AppController.getInstance().getMemberController();
        appPreferences = AppController.getInstance().getPreferences();
        listView = (ListView) findViewById(ViewIds.list_chat);
        emptyView = (TextView) findViewById(ViewIds.textView);
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" " + getString(StringIds.Messenger));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);

        // Any exception from setupChat is printed and swallowed so the screen still opens with
        // whatever setupChat completed before it.
        try {
            setupChat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow starts HomeActivity without finishing this one, then still hands the item
        // to the superclass and returns its result.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, HomeActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppController.getInstance().setChatScreenState(-2);

        BroadcastHelper.getInstance(this).unregisterReceiver(chatReceiver);
        BroadcastHelper.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppController.getInstance().setChatScreenState(-1);

        // Registration repeats on each resume because onPause unregisters both receivers.
        BroadcastHelper.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("gcm_messenger_receive"));
        BroadcastHelper.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("family_member_refresh"));

        ServerSync.sendMaxMessages();
        ServerSync.sendMaxSharedPhotos(0);

        // Refresh chat UI
        if (messengerAdapter != null) {
            messengerAdapter.notifyDataSetChanged();
        }
    }
}
