/*
 * Lists the members of the current family so that a shared image can be sent to one of them.
 * onCreate loads the members for the session's family id, removes those whose age is -1 and shows
 * the rest through a MessengerChatAdapter. When the activity is started by an ACTION_SEND intent
 * with a user id other than "-1", it looks up the shared image's file path through the content
 * resolver. Only when a path was found does tapping a row open UploadPhotoActivity for the chosen
 * member and close this screen. Otherwise a toast asks for a photo and rows do nothing.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.Logger;

import app.monitor.LogTags;

import app.model.Contact;

import app.adapter.MessengerChatAdapter;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import java.util.Iterator;
import java.util.List;

public class MembersListActivity extends AppCompatActivity {
    public MessengerChatAdapter membersAdapter;
    /**
     * A raw list of Contact shared with the adapter, so the removals below also change what the
     * adapter shows.
     */
    public List members = null;
    public ListView membersList;


    public MemberController memberController;
    public AppPreferences session;

    /**
     * Stays null unless a share intent carried a stream URI whose query gave a path; it decides
     * whether rows become clickable.
     */
    public String sharedImagePath = null;
    public String sharedImageUri = null;
    public Toolbar toolbar;
    public String description = "";
    /**
     * Set on row tap: 0 for row 0, otherwise the chosen contact's id.
     */
    public int selectedUserId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_members_list);


        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(StringIds.select_contact));
        memberController = AppController.getInstance().getMemberController();
        session = AppController.getInstance().getAppPreferences();



        membersList = findViewById(ViewIds.list_members);

        // The session family id must be numeric. "-1" parses; the user id is checked below only for
        // share intents.
        members = memberController.getMembers(Integer.parseInt(session.getFamilyId()), true);

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each loop would raise. It runs before the adapter is built.
        Iterator iterator = members.iterator();
        while(iterator.hasNext()) {
            Contact c = (Contact) iterator.next();
            if(c.getAge() == -1) {
                iterator.remove();
            }
        }
        membersAdapter = new MessengerChatAdapter(this, members, null);
        membersList.setAdapter(membersAdapter);

        String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_SEND)) {


            // A session user id of "-1" sends the user to WelcomeActivity on a cleared task, and
            // the return skips the list setup below.
            if (session.getUserId().equals("-1")) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;

            } else {
                Bundle extras = getIntent().getExtras();
                Uri imageUri = (Uri) extras.get(Intent.EXTRA_STREAM);


                if (imageUri != null) {
                    sharedImageUri = imageUri.toString();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The query may return no cursor, no rows or no path column; the path then stays null.
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        try {
                            sharedImagePath = AppHelper.firstString(cursor, filePathColumn[0]);
                        } finally {
                            cursor.close();
                        }
                    }
                    Logger.log(LogTags.TAG, sharedImageUri + "imageuri = **" + imageUri + "**" + sharedImagePath);
                    description = "";
                }
            }
        }


        // Launches that are not shares also end here with a null path and get the toast.
        if (sharedImagePath == null) {
            Toast.makeText(this, getString(StringIds.SelectPhotoMsg), Toast.LENGTH_LONG).show();
        } else {


            membersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // Row 0 maps to user id 0 and row n maps to members.get(n - 1); for example,
                    // position 3 reads members.get(2).
                    if (position == 0) {
                        selectedUserId = 0;

                    } else {
                        Contact c = (Contact) members.get(position - 1);
                        selectedUserId = c.getId();
                    }

                    // Passes the path, the URI string, an empty description, the chosen id and
                    // flag 1. finish() keeps this list off the back stack.
                    Intent UI = new Intent(MembersListActivity.this, UploadPhotoActivity.class).putExtra("Sharing Image", sharedImagePath)
                            .putExtra("uri", sharedImageUri).putExtra("description", description).putExtra("user_id", selectedUserId).
                                    putExtra("flag", 1);
                    startActivity(UI);
                    finish();

                }
            });
        }
    }
}
