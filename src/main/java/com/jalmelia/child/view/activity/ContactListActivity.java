/*
 * Shows the device's contacts as a list and, when one is tapped, opens InviteMemberActivity with
 * that contact's given name, family name and contact ID. onCreate sets up the toolbar and the
 * list, then runs a task. The task's onPreExecute shows a progress dialog the user cannot cancel,
 * its doInBackground calls loadContacts to fill the shared contacts list, and its onPostExecute
 * dismisses the dialog and wraps that list in a ContactAdapter. The click listener reads rows back
 * through that adapter, so it depends on onPostExecute having run.
 */
package com.jalmelia.child.view.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ContactAdapter;
import app.model.Address2;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import task.AsyncTaskRunner;

import com.jalmelia.child.controller.AppController;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends AppCompatActivity {

    public ListView listView = null;
    public Toolbar toolbar;    
    /**
     * Filled by loadContacts and then handed to the adapter; it must be created before
     * loadContacts runs, because loadContacts only appends to it.
     */
    public List<Address2> contacts = null;   
    public ContactAdapter adapter = null;
    /**
     * Stays -1 until a row is tapped.
     */
    public int selectedPosition = -1;

    /**
     * Adds one Address2 per contact row: owner holds the given name, or the display name as a
     * fallback; tag holds the family name; label holds the contact _ID as a string. Every name
     * needs a second query against the Data table.
     */
    public void loadContacts()
    {

        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
        };

        // Case-insensitive ordering, so names starting with lowercase letters are not sorted after
        // all uppercase ones.
        String sortOrder =  ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE";
        ContentResolver contentResolver = getContentResolver();
        Cursor contactsCursor = contentResolver.query(uri, projection, null, null,
                sortOrder);

        try {
            // A null cursor or an empty result adds nothing, and the list stays empty.
            if (contactsCursor != null && contactsCursor.getCount() > 0 && contactsCursor.moveToFirst())
            {
                do
                {
                    Address2 address = new Address2();
                    String id = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String firstName = "";
                    String secondName = "";

                    // Matches only structured-name rows of the current contact, through the two ?
                    // placeholders bound in order below.
                    String whereName = ContactsContract.Data.MIMETYPE + " = ? AND "
                            + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";

                    String[] whereFirstNameParams = new String[] {
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            id
                    };

                    // If a contact has several structured-name rows, only the first one in
                    // given-name order is used.
                    Cursor companyCursor = contentResolver.query(
                            ContactsContract.Data.CONTENT_URI,
                            null,
                            whereName,
                            whereFirstNameParams,
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);

                    if (companyCursor != null && companyCursor.getCount() > 0)
                    {
                        companyCursor.moveToFirst();
                        firstName = companyCursor.getString(companyCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                        secondName = companyCursor.getString(companyCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    }
                    companyCursor.close();

                    // If the given name is non-empty it wins; otherwise the display name is used,
                    // and an empty string is used when both are missing. For example, an empty
                    // given name with display name "X Y" gives owner "X Y".
                    if (firstName != null && firstName.length() > 0)
                    {
                        address.setOwner(firstName);
                    }
                    else if (firstName == null && name != null)
                        address.setOwner(name);
                    else if (name != null)
                    {
                        address.setOwner(name);
                    }
                    else
                        address.setOwner("");

                    // A null family name becomes "", so the adapter and the intent extras never
                    // see null here.
                    if (secondName != null)
                        address.setTag(secondName);
                    else
                        address.setTag("");

                    // The contact _ID travels as the label and becomes the "id" extra on click.
                    address.setLabel(id);

                    contacts.add(address);
                }
                while (contactsCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            // Any failure ends the loop early, but the contacts already added stay in the list and
            // are still shown.
            e.printStackTrace();
        }
        finally
        {
            // The outer cursor is closed on every path, including after an exception.
            if (contactsCursor != null)
                contactsCursor.close();
        }


    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(Layout.activity_contactlist);
		toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
	    setSupportActionBar(toolbar);		    
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	    listView = findViewById(ViewIds.contactListView);
	    // Must be set before the task starts, since loadContacts adds to this list.
	    contacts = new ArrayList<>();

        getSupportActionBar().setTitle(getString(StringIds.AddressBook));
	    AsyncTaskRunner<Void, Void, Void> aTaskRunner = new AsyncTaskRunner<Void, Void, Void>()
        {
        	private ProgressDialog progressDialog;
        	
        	@Override
        	public Void doInBackground(Void... params) {
        		
        		loadContacts();

        		return null;
        	}
        	
        	@Override
        	public void onPostExecute(Void result)
        	{
        		super.onPostExecute(result);
        		
            	// Dismisses the dialog before the list is bound.
            	if (progressDialog != null)
            		progressDialog.dismiss();
            	
            	// Set the adapter to list
            	adapter = new ContactAdapter(getApplicationContext(), contacts);
            	listView.setAdapter(adapter);
       		    	
        	}
        	
        	
        	@Override
        	public void onPreExecute()
        	{
        		super.onPreExecute();
        		// Uses the activity as its context, because a dialog cannot be shown from the
        		// application context.
        		progressDialog = new ProgressDialog(ContactListActivity.this);
        		
        		progressDialog.setMessage(getString(StringIds.fetch_contact));
                progressDialog.setCancelable(false);
                progressDialog.show();
        	}
        };

        aTaskRunner.execute();
       
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The flag is set before the position checks, so it is set even when the click is
				// then ignored.
				AppController.getInstance().getPreferences().setContactSelected(true);
				if (position  < 0 )
					return;
				if (position > contacts.size())
					return;
				
				selectedPosition = position;
				
				Intent intent = new Intent(ContactListActivity.this, InviteMemberActivity.class);
				
				// Reads the row from the adapter rather than from contacts, so the position lines
				// up with what is shown.
				Address2 address = (Address2)adapter.getItem(selectedPosition);

				intent.putExtra("firstname", address.getOwner());
                intent.putExtra("lastname", address.getTag());
                intent.putExtra("id", address.getLabel());
				
				// Closes this screen, so pressing back from InviteMemberActivity does not return
				// to the contact list.
				finish();
				startActivity(intent);		
			}
        	
        });
	        
	}
	
	
	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    super.onOptionsItemSelected(item);
	    switch (item.getItemId())
	    {

        case android.R.id.home:
            finish();
            break;
        default:
	    }
	    // Returns true for every item, so every selection counts as handled; only home does
	    // anything.
	    return true;
	} 

	
}
