package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MemberActionListener;
import app.adapter.MemberContactsAdapter;
import app.database.DataProvider;
import app.geo.AppPreferences;
import app.model.Address2;
import app.model.Event;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberContactsActivity extends AppCompatActivity {

    public AppPreferences prefs;
    public Bundle memberData;
    public TextView noContactText;
    public String userId;
    public RecyclerView contactList;
    public List items = null;
    public Intent detailIntent;
    public DataProvider contactRepository;
    public Toolbar toolbar;
    public MemberContactsAdapter adapter;
    public String displayName = "", emailLabel = "", sortKey = "", groupKey = "", previousKey = "";
    public char previousLetter = '0';


    public HashMap sectionHeaders;
    public Boolean inSection = Boolean.FALSE;
    public char currentLetter;
    public int sectionIndex;
    public char firstLetter(String name) {
        String letter = Character.valueOf(name.charAt(0)).toString();
        return letter.toUpperCase().charAt(0);
    }
    public List buildSectionedList(List histories) {
        for (int i = 0; i < histories.size(); i++) {
            Address2 item = (Address2) histories.get(i);
            currentLetter = firstLetter(item.getOwner());
            if (currentLetter != previousLetter) {
                items.add(null);
                if (inSection) {
                    sectionIndex += 1;
                }
                else {
                    sectionIndex = 0;
                    inSection = Boolean.TRUE;
                }
                sectionHeaders.put(sectionIndex, currentLetter);
            }
            items.add(item);
            sectionIndex = items.indexOf(item);
            previousLetter = currentLetter;
            emailLabel = "No email address";
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_member_contact_list);

        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);

        memberData = getIntent().getBundleExtra("MemberData");

        emailLabel = memberData.getString("email");

        userId = memberData.getString("userid");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.AddressBook));

        contactList = (RecyclerView) findViewById(ViewIds.list_member_contacts);
        items = new ArrayList();
        sectionHeaders = new HashMap();

        contactRepository = AppController.getInstance().getDataProvider();
        prefs = AppController.getInstance().getPreferences();

        items = buildSectionedList(contactRepository.getContacts(Integer.parseInt(userId)));

        if (items.size() == 0) {
            noContactText = (TextView) findViewById(ViewIds.no_contact_history);
            noContactText.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(DrawableIds.line_divider)));
        contactList.setLayoutManager(mLayoutManager);
        contactList.setHasFixedSize(true);
        adapter = new MemberContactsAdapter(MemberContactsActivity.this, items, sectionHeaders);
        contactList.setAdapter(adapter);

        adapter.setListener(new MemberActionListener() {
            @Override
            public void onActionSelected(View view, Event event) {

            }

            @Override
            public void onSecondaryActionSelected(View view, Address2 item) {
                detailIntent = new Intent(MemberContactsActivity.this, ContactDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("firstname", item.getOwner());
                bundle.putString("lastname", item.getTag());
                bundle.putString("numbers", item.getZip());
                bundle.putString("emails", item.getPhone());
                bundle.putString("address", item.getStreet());
                bundle.putString("filename", item.getUrl());

                detailIntent.putExtra("bundle", bundle);

                startActivity(detailIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
