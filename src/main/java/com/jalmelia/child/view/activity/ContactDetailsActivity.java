/*
 * Shows one contact passed in through the intent's "bundle" extra and lets the user act on it.
 * onCreate reads the name, numbers, emails, address and image file name into fields, then builds a
 * header with avatar, name, address and a background. populateContactList then fills the list
 * below the header with sections of phone numbers and emails. setupClickListeners wires the invite
 * button, which opens InviteMemberActivity within the family member limits or sends the user to
 * PremiumActivity, and the add button, which writes the contact to the device through one
 * ContactsContract batch after the WRITE_CONTACTS runtime check. The listeners read the fields
 * that onCreate and populateContactList have set, so that order of calls must hold.
 */
package com.jalmelia.child.view.activity;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.AlertDialogHelper;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The public fields double as shared state between onCreate, the click listeners, the permission
 * callback and the nested adapter; the static getters below just read them back for the anonymous
 * listener classes.
 */
public class ContactDetailsActivity extends AppCompatActivity
{

	public Toolbar		   		  toolbar;
	public ListView            contactList;
	public CircularImageView       profilePic;
	public ContactAdapter 			adapter;
	public LayoutInflater  		inflater;
	public ContentResolver 		contentResolver;
	public RelativeLayout          headerLayout;
	public TextView                nameView, addressView;
	/**
	 * Raw list of Bundles handed to ContactAdapter: an empty Bundle marks each section header
	 * slot, and the others carry "number" with flag 1 or "email" with flag 2.
	 */
	public List 					items;
	/**
	 * numbers and emails hold the multi-entry strings from the extras, and AppHelper.splitLines
	 * breaks them into entries. phoneTypes and emailTypes are comma-separated codes that
	 * saveContact maps to ContactsContract types by position.
	 */
	public String firstName,lastName,numbers,emails,address,phoneTypes,emailTypes, fileName;
	public AppPreferences 			appStorage;
	public MemberController        userSession;
	public Button                  inviteButton, addContactButton;
	/**
	 * Both arrays are filled by populateContactList; the invite listener only ever reads index 0,
	 * or sends "" when the array is empty.
	 */
	public String[]                phoneNumbers;
	public String[]                emailAddresses;
	public Bitmap 					profileBitmap = null;

	/**
	 * Request code matched in onRequestPermissionsResult to resume the add-contact flow after the
	 * WRITE_CONTACTS prompt.
	 */
	public final int permissionRequestCode = 345;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(Layout.activity_contact_details);

		toolbar   = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);

		setSupportActionBar(toolbar);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contactList = (ListView) findViewById(ViewIds.list_contact_phone);
		// Inflated with contactList as parent but not attached (false), so the layout params
		// resolve correctly while the view is later added as a list header instead.
		headerLayout = (RelativeLayout) inflater.inflate(Layout.header_contact_details, contactList, false);
		profilePic = (CircularImageView) headerLayout.findViewById(ViewIds.im_person_profile_pic);
		nameView = (TextView) headerLayout.findViewById(ViewIds.tv_contact_name);
		addressView = (TextView) headerLayout.findViewById(ViewIds.tv_contact_add);
		inviteButton = (Button) headerLayout.findViewById(ViewIds.btn_invite);
		addContactButton = (Button) headerLayout.findViewById(ViewIds.btn_addContact);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(StringIds.Contact_Details));
		profilePic.setBorderWidth(3);

		// Two different singletons from AppController: userSession answers family member queries,
		// appStorage holds the plan flags, family id and rating flag.
		userSession        = AppController.getInstance().getMemberController();
		appStorage			= AppController.getInstance().getUserSession();

		emailTypes = "1,2"; //personal,work
		phoneTypes = "1,3";  //home,work

		Intent intent  = getIntent();
		// The caller must put a "bundle" extra; without it bundle is null and the next reads
		// throw. numbers, emails and address have no defaults, so they stay null if absent.
		Bundle bundle  = intent.getBundleExtra("bundle");
		firstName      = bundle.getString("firstname", "");
		lastName       = bundle.getString("lastname","");
		numbers        = bundle.getString("numbers");
		emails         = bundle.getString("emails");
		address        = bundle.getString("address");
		// "0" is the fallback, and its length of 1 makes the check below treat it as "no file
		// name".
		fileName       = bundle.getString("filename","0");


		// Looks for the stored avatar under the user session's image directory; a decoded file
		// here is only a first value for profileBitmap.
		File image= new File(AppController.getInstance().getUserSession().getImageDirectory(), fileName);

		if(image.exists()){
			profileBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
		}

		// Evaluated with the file name from the extras, before the next step may replace it, so
		// the blurred background depends on the original name only.
		boolean prbit = AppHelper.imageFileExists(fileName);

		Drawable background;
		// A null or one-character name is rebuilt from the first numbers entry with spaces removed
		// plus both names, e.g. first entry "555 1234", "Ann" and "Lee" give "5551234AnnLee". This
		// rebuilt name is what saveContact later checks for a photo file.
		if(fileName == null || fileName.length() <= 1)
            fileName = AppHelper.splitLines(numbers)[0].replace(" ","")+ firstName + lastName;


		// The bitmap shown here, and later passed to saveContact, is the one AvatarLoader returns
		// for the final fileName and names.
		profileBitmap = AvatarLoader.loadProfileBitmap(fileName, firstName, lastName);
		profilePic.setImageBitmap(profileBitmap);
		profilePic.setBorderColor(Color.WHITE);

		nameView.setText(firstName+" "+lastName);
		addressView.setText(address);

		try{
			// Hides the address line for null, empty or a single space; the try block keeps any
			// exception here from aborting onCreate.
			if(address == null || address.equals("") || address.equals(" "))
				addressView.setVisibility(View.GONE);

		}catch(Exception e){e.printStackTrace();}




		// Without a stored image the header gets a plain colour; otherwise a blur of radius 10
		// runs on a mutable copy, so nothing done to the copy reaches the bitmap already set on
		// profilePic.
		if(!prbit) background = getResources().getDrawable(ColorIds.bttBgColor);
		else
			background = new BitmapDrawable(AppHelper.blurBitmap(10, profileBitmap.copy(profileBitmap.getConfig(), true), this));


		headerLayout.setBackgroundDrawable(background);


		// Header is non-selectable and is added before populateContactList calls setAdapter, which
		// older ListView versions require. Once wrapped, list positions are one higher than the
		// adapter positions ContactAdapter sees.
		contactList.addHeaderView(headerLayout, null, false);

		// Must run before setupClickListeners is used, since the invite listener reads
		// phoneNumbers and emailAddresses set there.
		populateContactList();
		setupClickListeners();

	}

	public final void setupClickListeners(){
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The rating flag is set on every tap, before any of the plan checks decide what
				// opens.
				getAppStorage(ContactDetailsActivity.this).setRatingDialog(true);
				// Premium or trial accounts may invite while the family has fewer than 10 members;
				// other accounts go to PremiumActivity once there are 3 or more. getFamilyId must
				// be numeric or Integer.parseInt throws NumberFormatException.
				if(getAppStorage(ContactDetailsActivity.this).getPremium()==1 || getAppStorage(ContactDetailsActivity.this).getTrial() == 1) {
					if (getUserSession(ContactDetailsActivity.this).getMembers(Integer.parseInt(getAppStorage(ContactDetailsActivity.this).getFamilyId()),
										   false).size() < 10) {
						Intent intent = new Intent(ContactDetailsActivity.this,InviteMemberActivity.class);
						intent.putExtra("id", "INVITE");
						Bundle bundle = new Bundle();

						// A single space stands for an empty name, so it is sent as "" to the
						// invite screen.
						if (ContactDetailsActivity.getFirstName(ContactDetailsActivity.this).equals(" "))
							bundle.putString("firstname", "");
						else bundle.putString("firstname",
											  ContactDetailsActivity.getFirstName(ContactDetailsActivity.this));
						if (ContactDetailsActivity.getLastName(ContactDetailsActivity.this).equals(" "))
							bundle.putString("lastname", "");
						else bundle.putString("lastname",
											  ContactDetailsActivity.getLastName(ContactDetailsActivity.this));

						// Only the first number and email are forwarded; a blank first entry or an
						// empty array both become "".
						if (phoneNumbers.length > 0 && !phoneNumbers[0].equals(" "))
							bundle.putString("number", phoneNumbers[0]);
						else bundle.putString("number", "");

						if (emailAddresses.length > 0 && !emailAddresses[0].equals(" "))
							bundle.putString("email", emailAddresses[0]);
						else bundle.putString("email", "");

						// Forwards the possibly rebuilt file name so the invite screen can refer
						// to the same avatar.
						bundle.putString("filename", ContactDetailsActivity.getFileName(ContactDetailsActivity.this));

						intent.putExtra("bundle", bundle);

						startActivity(intent);
					} else {
						new AlertDialogHelper(ContactDetailsActivity.this, 0).showAlert(getString(
								StringIds.Alert),
																					 getString(StringIds.noMoreMember));
					}
				} else {
					// Free-plan path: 3 members is the cut-off, e.g. with members a, b and c the
					// upsell screen opens instead of the invite.
					if (getUserSession(ContactDetailsActivity.this).getMembers(Integer.parseInt(getAppStorage(ContactDetailsActivity.this).getFamilyId()), false).size() >= 3){
						startActivity(new Intent(ContactDetailsActivity.this, PremiumActivity.class));
					}

				else{


					Intent intent = new Intent(ContactDetailsActivity.this, InviteMemberActivity.class);
					intent.putExtra("id",(String) "INVITE");

					Bundle bundle = new Bundle();

					if (getFirstName(ContactDetailsActivity.this).equals(" ")) bundle.putString("firstname", "");
					else bundle.putString("firstname", getFirstName(ContactDetailsActivity.this));
					if (getLastName(ContactDetailsActivity.this).equals(" ")) bundle.putString("lastname", "");
					else bundle.putString("lastname", getLastName(ContactDetailsActivity.this));

					if(phoneNumbers.length > 0 && !phoneNumbers[0].equals(" "))
						bundle.putString("number", phoneNumbers[0]);
					else bundle.putString("number", "");

					if(emailAddresses.length> 0 && !emailAddresses[0].equals(" "))
						bundle.putString("email", emailAddresses[0]);
					else bundle.putString("email", "");

					bundle.putString("filename", getFileName(ContactDetailsActivity.this));

					intent.putExtra("bundle", bundle);

					startActivity(intent);}
				}
			}
		});

		addContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runtime permission exists only from Android M; older versions got WRITE_CONTACTS
				// at install, so the contact is saved at once.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					if(checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED){
						// shouldShowRequestPermissionRationale is false on the first request and
						// after "don't ask again"; in that case a confirm dialog comes first and
						// only its positive button requests the permission. When it is true, the
						// system prompt is shown directly.
						if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS))
								AppHelper.showConfirmDialog(ContactDetailsActivity.this, getString(
																										  StringIds.contact_Permission_msg),
															new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int
																including)
																{

																	requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
																					   permissionRequestCode);
																}
															}, null);
						else
							requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
											   permissionRequestCode);
					}
					else
						saveContact(ContactDetailsActivity.getFirstName(ContactDetailsActivity.this)+" "
								+ ContactDetailsActivity.getLastName(ContactDetailsActivity.this),
									ContactDetailsActivity.getEmails(ContactDetailsActivity.this),
									ContactDetailsActivity.getEmailTypes(ContactDetailsActivity.this),
									ContactDetailsActivity.getNumbers(ContactDetailsActivity.this),
									ContactDetailsActivity.getPhoneTypes(ContactDetailsActivity.this),
									ContactDetailsActivity.getAddress(ContactDetailsActivity.this), profileBitmap);
				}
				else {
					saveContact(ContactDetailsActivity.getFirstName(ContactDetailsActivity.this)+" "+ContactDetailsActivity.getLastName(ContactDetailsActivity.this),
								ContactDetailsActivity.getEmails(ContactDetailsActivity.this),
								ContactDetailsActivity.getEmailTypes(ContactDetailsActivity.this),
								ContactDetailsActivity.getNumbers(ContactDetailsActivity.this),
								ContactDetailsActivity.getPhoneTypes(ContactDetailsActivity.this),
								ContactDetailsActivity.getAddress(ContactDetailsActivity.this),profileBitmap);
				}
			}
		});
	}


	public final void populateContactList() {


		 // Both arrays come from the raw strings; a null numbers or emails throws here, as does
		 // the length check below.
		 phoneNumbers =  AppHelper.splitLines(numbers);
		 emailAddresses =  AppHelper.splitLines(emails);
		int numSize = phoneNumbers.length;


		items = new ArrayList<Object>();
		// A length of 1 or less counts as "no numbers", so neither a section slot nor entries are
		// added. Otherwise an empty Bundle takes the header slot, followed by one flag-1 Bundle
		// per entry.
		if(numbers.length() > 1) {
			items.add(new Bundle());
			for (int i = 0; i < phoneNumbers.length; i++) {
				Bundle bundle1 = new Bundle();

				try {

					bundle1.putString("number", phoneNumbers[i]);
					bundle1.putInt("flag", 1);

				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				items.add(bundle1);
			}
		}

		// Same layout for emails with flag 2; e.g. two numbers and one email give [slot, n1, n2,
		// slot, e1].
		if(emails.length() > 1) {
			items.add(new Bundle());
			for (int i = 0; i < emailAddresses.length; i++) {
				Bundle bundle1 = new Bundle();

				try {

					bundle1.putString("email", emailAddresses[i]);
					bundle1.putInt("flag", 2);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				items.add(bundle1);
			}
		}

		// A blank first entry means no phone numbers, so the array is replaced by an empty one;
		// the count passed to the adapter then becomes 0 and the invite listener sends "" as the
		// number.
		if(phoneNumbers[0].equals("") || phoneNumbers[0].equals(" ")){
			phoneNumbers = new String[0];
			Arrays.fill(phoneNumbers, null);
		}


		// The second argument is the phone count even though the parameter is called emailCount;
		// the adapter uses it to find the email header at count + 1, e.g. position 3 for two
		// numbers.
		adapter = new ContactAdapter(items, phoneNumbers.length, this);
		contactList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void saveContact(String name, String emails, String emailtype,
							String numbers, String numbertype, String address,
							Bitmap pic) {

		// All inserts go into one batch, so applyBatch writes the whole contact together. ref is 0
		// because it is taken before anything is added, which makes it the index of the
		// raw-contact insert.
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		int ref = ops.size();

		contentResolver = getContentResolver();

		// Null account type and name create a raw contact that belongs to no sync account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());

		// Every data row uses a back reference to result 0 to get the new raw contact id.
		// Phone.RAW_CONTACT_ID is the shared Data column, so it works for name, email and postal
		// rows too.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ref).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());

		String aemails[] =  AppHelper.splitLines(emails);
		// Codes are matched by position: "1" home, "2" work, "3" other, "4" mobile. An unknown or
		// missing code keeps the type of the previous email, starting from home; e.g. "1,2" with
		// three emails gives home, work, work.
		String atypes[] = emailtype.split(",");

		int type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;

		for(int i = 0; i < aemails.length; ++i){
			// Indexes past the end of the type list read as "", which keeps the previous type
			// instead of throwing.
			String code = i < atypes.length ? atypes[i] : "";
			if(code.equals("4")) type = ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
			else if(code.equals("2")) type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
			else if(code.equals("1")) type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
			else if(code.equals("3")) type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;

			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ref).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, aemails[i]).withValue(ContactsContract.CommonDataKinds.Email.TYPE, type).build());
		}

		String numberslist[] =  AppHelper.splitLines(numbers);

		String folder = AppController.getInstance().getUserSession().getImageDirectory();

		// Phone codes differ from email codes: "1" home, "2" mobile, "3" work, "7" other, again
		// carrying the last type forward; e.g. "1,3" gives home, work, work, and so on.
		String ntypes[] = numbertype.split(",");
		type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		for(int i = 0; i < numberslist.length; ++i){
			String code = i < ntypes.length ? ntypes[i] : "";
			if(code.equals("2")) type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
			else if(code.equals("3")) type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
			else if(code.equals("1")) type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
			else if(code.equals("7")) type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ref).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, numberslist[i]).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type).build());
		}

		// One postal row with the whole address as street and the other parts empty; the repeated
		// TYPE values all set the same key to home, and the literal 0 is the same back reference
		// as ref.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address).withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, "").withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).build());

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The photo row is added only when a file with the current fileName exists in the image
		// directory and a bitmap was passed in; otherwise the contact is saved without a photo.
		if(new File(folder, fileName).exists())
		if(pic != null){
			// PNG is lossless, so the quality value 75 has no effect on the bytes.
			pic.compress(Bitmap.CompressFormat.PNG, 75, stream);// converting your bitmap to byte array

			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ref).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE).withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray()).build());
		}

		try {

				// The success toast shows only after the whole batch applies; on either exception
				// the trace is printed and the user sees no message.
				contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			Toast.makeText(this, getString(StringIds.AddContactMsg), Toast.LENGTH_SHORT).show();

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}


	}



	/**
	 * Static nested adapter that draws the section headers and the number or email rows, reaching
	 * the activity's inflater and starting intents through it.
	 */
	public static class ContactAdapter extends BaseAdapter{
		public List items;
		/**
		 * Holds the phone count from populateContactList; position 0 is the first section header
		 * and count + 1 the email header.
		 */
		public int emailCount;
		/**
		 * Set once position 0 has been drawn as the email header, which happens when there are no
		 * phones, so position 1 is then drawn as an email row and not as a second header.
		 */
		public Boolean emailHeaderShown = false;
		public AlertDialogHelper alertDialog;
		public WeakReference activityRef;
		public ContactDetailsActivity activity;
		public Context context;


		public static AlertDialogHelper getAlertDialog(ContactAdapter contactAdapter) {
			return contactAdapter.alertDialog;
		}

		public static ContactDetailsActivity getActivity(ContactAdapter contactAdapter) {
			return contactAdapter.activity;
		}

		public ContactAdapter(List listData, int emailCount, ContactDetailsActivity activity) {
			this.items = listData;
			this.emailCount = emailCount;
			activityRef = new WeakReference(activity);
			this.activity = (ContactDetailsActivity) activityRef.get();
			this.context = activity;
			alertDialog = new AlertDialogHelper(activity, 0);
		}
		@Override
		public boolean isEnabled(int position){
			// Header positions are not clickable, e.g. with two numbers positions 0 and 3 are
			// disabled.
			if(position == 0 || position == emailCount + 1)
				return false;
			else return true;
		}

		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return items.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * convertView is never reused; every call inflates a fresh header or row, so the header
		 * checks here must match the Bundle layout built in populateContactList.
		 */
		public View getView(int position, View convertView, ViewGroup parentVIew) {
			View vi = convertView;
			if (position == 0 ) {
				// No phones means the list starts directly with the email section, so position 0
				// gets the email title instead of the phone one.
				if(emailCount == 0) {
					vi = activity.inflater.inflate(Layout.user_setting_list_header, null);
					TextView header = (TextView) vi.findViewById(ViewIds.tv_setting_header);
					header.setText(context.getString(StringIds.Email_Addresses));
					emailHeaderShown = true;
					return vi;
				}
				else {

					vi = activity.inflater.inflate(Layout.user_setting_list_header, null);
					TextView header = (TextView) vi.findViewById(ViewIds.tv_setting_header);
					header.setText(context.getString(StringIds.Phone_Numbers));
				}
			}
			else if(position == emailCount+1 && emailHeaderShown == false){
				vi = activity.inflater.inflate(Layout.user_setting_list_header, null);
				TextView header = (TextView) vi.findViewById(ViewIds.tv_setting_header);
				header.setText(context.getString(StringIds.Email_Addresses));
			}
			else {

				vi = activity.inflater.inflate(Layout.list_item_contact_numbers, null);

				TextView numberView = (TextView) vi.findViewById(ViewIds.tv_number);
				ImageView call = (ImageView) vi.findViewById(ViewIds.btn_call);
				ImageView msg = (ImageView) vi.findViewById(ViewIds.btn_msg);

				final Bundle item = (Bundle) items.get(position);

				// Flag 1 marks a phone row with dial and SMS buttons; any other flag is treated as
				// an email row.
				if (item.getInt("flag") == 1) {

					final String number = item.getString("number");
					numberView.setText(number);
					call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens the dialer with the number filled in rather than calling, and
							// shows an alert when no app handles ACTION_DIAL.
							if (AppHelper.canHandleIntent(context, Intent.ACTION_DIAL)) {
								String uri = "tel:" + number;
								Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
								dialerIntent.setData(Uri.parse(uri));
								activity.startActivity(dialerIntent);

							} else {
								alertDialog.showAlert(context.getString(
										StringIds.Alert), context.getString(
										StringIds.Device_not_compatible));
							}
						}
					});

					msg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// SMS uses an smsto: URI with ACTION_SENDTO, after AppHelper checks an
							// SMS app is available for the number.
							if (AppHelper.isSmsAppAvailable(context, number)) {
								String uri = "smsto:" + number;
								Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));

								activity.startActivity(i);
							} else {
								alertDialog.showAlert(context.getString(
										StringIds.Alert), context.getString(
										StringIds.Device_not_compatible));
							}
						}
					});
				} else {

					final String email = item.getString("email");
					numberView.setText(email);
					// Email rows reuse the call button as the mail button with an email icon, and
					// hide the SMS button below.
					call.setImageDrawable(activity.getResources().getDrawable(DrawableIds.icon_email));
					call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A mailto: URI with ACTION_SENDTO opens only email apps; there is no
							// availability check on this path.
							String uri = "mailto:" + email;
							Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

							emailIntent.setData(Uri.parse(uri));

							activity.startActivity(emailIntent);
						}
					});

					msg.setVisibility(View.INVISIBLE);
				}
			}
			return vi;
		}



	}

	public static String getPhoneTypes(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.phoneTypes;
	}

	public static String getEmailTypes(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.emailTypes;
	}

	public static String getFirstName(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.firstName;
	}

	public static String getLastName(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.lastName;
	}

	public static String getNumbers(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.numbers;
	}

	public static String getEmails(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.emails;
	}

	public static String getAddress(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.address;
	}

	public static AppPreferences getAppStorage(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.appStorage;
	}

	public static String getFileName(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.fileName;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes this screen; every item is reported as handled by returning true.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return true;
	}

	public static MemberController getUserSession(ContactDetailsActivity contactDetailsActivity) {
		return contactDetailsActivity.userSession;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the code sent by the add button is handled here; on grant the save runs with the
		// activity's fields as onCreate left them, and any other code is passed to the superclass.
		if (requestCode == permissionRequestCode) {
			// An empty grantResults array, as when the request is interrupted, is treated like a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				ContactDetailsActivity.this.saveContact(firstName+" "+lastName ,emails, emailTypes, numbers, phoneTypes, address, profileBitmap);

			} else {
				Toast.makeText(this, getString(StringIds.permission_denied), Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
