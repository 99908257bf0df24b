/*
 * Builds the family member list in a RecyclerView, loading members for the session's family id and
 * the current user's tracking settings on construction. Each bound row shows the name, the last
 * fix's address and how long ago it was taken, the avatar, and wifi, battery and phone-type icons,
 * read from DataProvider. When a member's address is missing or is only coordinates, a background
 * geocode runs, and its result appears only if the row still shows that member. The current user
 * is kept at the top, and refreshMembers reloads the list and redraws it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.InviteMemeberProileActivity;
import com.jalmelia.child.view.activity.MemberDetailActivity1;
import com.jalmelia.child.view.widget.CircularImageView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import app.database.DataProvider;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.SystemInfo;
import app.geo.TrackingRecord;
import app.model.Contact;
import app.model.DeviceInfo;
import app.model.Fix;
import app.model.MemberSetting;
import app.model.Trip;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

public class MemberProfileAdapter extends RecyclerView.Adapter{

	private LayoutInflater inflater;
	private Context context;
	private List members = null;
	private DataProvider dbHelper;
	private final HashMap locationCache;

	HashMap settings = null;
	private MemberController appController;
	private Contact currentMember;
	private AppPreferences session;
	private MemberSetting trackingSettings;
	private Bundle extras;



	public MemberProfileAdapter(Context context) {
		this.context = context;

		dbHelper = new DataProvider(this.context);
		
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settings = dbHelper.getLocationList(false, -1);

		session = AppController.getInstance().getPreferences();
		appController = AppController.getInstance().getMemberController();


		locationCache = new HashMap();
		// get the list of members
		members = appController.getMembers(Integer.parseInt(session.getFamilyId()),false);
		trackingSettings = appController.getMemberSetting(Integer.parseInt(session.getUserId()));

	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindMember((MemberProfileViewHolder) holder, position);
    }


	private static class MemberProfileViewHolder extends RecyclerView.ViewHolder{
		TextView nameView;
		TextView timestampView;
		TextView locationView;
		CircularImageView profilePic;
		ImageView phoneIcon;
		ImageView wifiIcon;
		ImageView batteryIcon;
		LinearLayout container;

		public MemberProfileViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(ViewIds.tv_member_name);
			timestampView = (TextView) itemView.findViewById(ViewIds.txt_timestamp);
			locationView = (TextView) itemView.findViewById(ViewIds.tv_location);
			profilePic = (CircularImageView) itemView.findViewById(ViewIds.im_member_profile_pic);
			phoneIcon = (ImageView) itemView.findViewById(ViewIds.phone);
			wifiIcon = (ImageView) itemView.findViewById(ViewIds.wifi);
			batteryIcon = (ImageView) itemView.findViewById(ViewIds.battery);
			container = (LinearLayout) itemView.findViewById(ViewIds.layout_linear);

		}
	}

    @Override
    public MemberProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View memberView = LayoutInflater.from(parent.getContext()).inflate(Layout.member_profile_list_layout,parent,false);
        return new MemberProfileViewHolder(memberView);
    }


	/**
	 * Reloads from the controller and redraws every row; the current user moves back to the top
	 * when position 0 is bound.
	 */
	public void refreshMembers() {
		members =  appController.getMembers(Integer.parseInt(session.getFamilyId()),false);

		notifyDataSetChanged();
	}
	
	/**
	 * Overwritten on each bind with the tracking record of the member being bound.
	 */
	public TrackingRecord memberDevice=null;

    @Override
    public int getItemCount() {
        return members.size();
    }


    /**
     * Fourteen labels ascending from 15 minutes to 24 hours.
     */
    final String[] durations = new String[]{ "15min", "30min", "45min",
            "1hr", "1hr 15min", "1hr 30min", "1hr 45min", "2hr", "3hr",
            "4hr", "5hr", "6hr", "12hr", "24hr"};

	public void bindMember(final MemberProfileViewHolder holder, int position)
	{
		// Runs on every bind of position 0: it removes the current user by equality and inserts it
		// first, reordering the list in place before row 0 reads it.
		if (position == 0) {
			// keep the current user at the top of the list
			currentMember = appController.getMember(Integer.parseInt(session.getUserId()));
			members.remove(currentMember);
			members.add(0, currentMember);
		}

		final Contact contact =(Contact) members.get(position);
		extras = new Bundle();
		// The id string is stored as the location view's tag so the async geocode can tell whether
		// the row was rebound.
		final String webIdStr="" + contact.getId();
		holder.locationView.setTag(webIdStr);
		final Fix fix;
		// A database failure here aborts binding with an unchecked exception.
		try {
			fix = dbHelper.getLastFix(Integer.valueOf(webIdStr));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// A child account whose location sharing is 0 sees no location for anyone but itself.
		if (session.getAccountType().equals("child") && trackingSettings.getLocationSharing() == 0
				&& contact.getId() != Integer.parseInt(session.getUserId()))
		{
			holder.locationView.setVisibility(View.GONE);
		}
		else
		{
			holder.locationView.setVisibility(View.VISIBLE);
			// Geocodes only when the label is "No Address" or contains the latitude text, such as
			// a label "12.5, 77.6" for latitude 12.5.
			if (fix != null && fix.getLabel() != null
					&& (fix.getLabel().equals("No Address") ||
					fix.getLabel().contains("" + fix.getLatitude()))) {
			new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						return AppHelper.getGeoAddress(context,
								fix.getLatitude(), fix.getLongitude());
					}

					protected void onPostExecute(String resp) {
						super.onPostExecute(resp);
						// Leaves the view alone if the row now shows another member, but still
						// stores the address on the fix object.
						if (webIdStr.equals(holder.locationView.getTag())) {
							holder.locationView.setText(resp);
						}
						fix.setLabel(resp);
					}
				}.execute(new Void[] {});
			}
		}
		memberDevice = dbHelper.getTrackingRecord(contact.getId());
		if (session.getAccountType().equals("child"))
		{
			// we are a child account
			if (!webIdStr.equals(session.getUserId()))
			{
				contact.getAge();
			}
		}
		else
		{
			if (!webIdStr.equals(session.getUserId()) && contact.getAge() != -1)
			{
				contact.getRank();
			}
		}
		
		// Row taps go to inviteMember, which acts only for parent accounts on members with age 0
		// or below.
		holder.itemView.setOnClickListener(v -> inviteMember(contact, v));


		holder.nameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name taps do nothing for age -1. Otherwise parent and all other accounts open
				// MemberDetailActivity1, with the same bundle.
				if (contact.getAge() == -1) {
					return;
				}
				else {
					Bundle userData = new  Bundle();
					userData.putString("email", contact.getPhone());
					userData.putInt("ischild", contact.getRank());
					userData.putString("webid", ""+contact.getId());
					userData.putString("username", contact.getName() +" "+ contact.getEmail());
					userData.putString("firstName", contact.getName());
					userData.putString("lastName", contact.getEmail());
					if(fix!=null && fix.getProvider()!=null)
					{
						userData.putString("time_stamp",fix.getProvider());
					}

					if (session.getAccountType().equals("parent"))
					{
						context.startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData",userData));
					}
					else{
						context.startActivity(new Intent(context, MemberDetailActivity1.class).putExtra("UserData",userData));

					}
				}
			}
		});
		

		
		// Age -1 hides the icon container with INVISIBLE, so its space in the layout is kept.
		if (contact.getAge() == -1)
		{
			holder.container.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.container.setVisibility(View.VISIBLE);
		}
		// The name text depends on age: -2 shows the plain name, -1 adds an inactive suffix, the
		// current user gets a "me" suffix, and 0 adds an inactive suffix.
		if (contact.getAge() == -2)
		{
				holder.nameView.setText(contact.getName() + " " + contact.getEmail());
				AppHelper.formatTimeAgo(contact.getNote());
				holder.locationView.setText(contact.getPhone());
				if (contact.getPhone().equals("")) {
					holder.locationView.setText(context.getString(StringIds.signing_out));
					holder.locationView.setCompoundDrawables(null, null, null, null);
				}
		}
		else if (contact.getAge()!=-1)
		{
			// the member is the current user
			if (contact.getId() == Integer.parseInt(session.getUserId())) {
				holder.nameView.setText(contact.getName() + " " + contact.getEmail() + " (" + context.getString(StringIds.me) + ")");
				
				// For the current user, a "No Address" label is shown as "lat, lon".
				if (fix != null) {
					String label = fix.getLabel();
					if ("No Address".equals(label))
						label = fix.getLatitude() + ", " + fix.getLongitude();
					holder.locationView.setText(label);
					holder.timestampView.setText(AppHelper.formatTimeAgo(fix.getProvider()));
				} else {
					holder.timestampView.setText("");
					holder.locationView.setText(context.getString(StringIds.no_address));
				}
				
			}
			else{
				if (contact.getAge() == 0) {
					holder.nameView.setText(contact.getName() + " " + contact.getEmail() + " (" + context.getString(StringIds.inactive) + ")");
				}
				else{
					holder.nameView.setText(contact.getName() + " " + contact.getEmail());

				}
			}
		}
		else
		{
			
			holder.nameView.setText(contact.getName() + " " + contact.getEmail() + " (" + context.getString(StringIds.inactive) + ")");
			AppHelper.formatTimeAgo(contact.getNote());
			holder.locationView.setText(contact.getPhone());
			if (contact.getPhone().equals(""))
			{
				holder.locationView.setText("");
				holder.locationView.setCompoundDrawables(null, null, null, null);
			}
		}
		// Runs after the age branches, so its location and timestamp text replace what they set. A
		// null fix or null label shows the no-address string.
		if (fix != null && fix.getLabel()!=null) {

			holder.locationView.setText(fix.getLabel());
			holder.timestampView.setText(AppHelper.formatTimeAgo(fix.getProvider()));
		}
		else{
			holder.locationView.setText(context.getString(StringIds.no_address));
			holder.timestampView.setText("");
		}

		Bitmap bitmap = AvatarLoader.getCachedProfileBitmap("" + contact.getId(), contact.getName(), contact.getEmail(),
				contact.getPhoto());
		holder.profilePic.setImageBitmap(bitmap);


			Trip lastLoggedTrip;

		// The current user's trip is built from this device by SystemInfo; other members' trips
		// come from the last logged trip in the database.
		if (String.valueOf(contact.getId()).equals(session.getUserId()))
		{
			SystemInfo device = new SystemInfo(context);
			lastLoggedTrip = device.buildReport();
		}
		else{
			lastLoggedTrip = dbHelper.getLastLoggedTrip(contact.getId());
		}

		if (lastLoggedTrip!=null) {
			// getDuration is read as the battery level. A level of 20 or below picks the 25 icon,
			// 21 to 80 the 75 icon, and above 80 the 100 icon; for example, 50 gives the 75 icon.
			int battery_level = lastLoggedTrip.getDuration();
			lastLoggedTrip.getTitle();
			// A rating other than 1 or 0 leaves the wifi icon as it was.
			if (lastLoggedTrip.getRating() == 1) {
				holder.wifiIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.icon_awesome_wifi));
			} else if (lastLoggedTrip.getRating() == 0) {
				holder.wifiIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.icon_awesome_wifi_disable));

			}
			int batteryIcon;
			if (battery_level <= 20)
				batteryIcon = DrawableIds.icon_user_battery_25;
			else if (battery_level <= 80 && battery_level > 20)
				batteryIcon = DrawableIds.icon_user_battery_75;
			else
				batteryIcon = DrawableIds.icon_user_battery_100;
			holder.batteryIcon.setImageDrawable(context.getResources().getDrawable(batteryIcon));

			DeviceInfo deviceInfo = dbHelper.getDeviceInfo(lastLoggedTrip.getUserId(), lastLoggedTrip.getId());
			// A model or device name containing "iPhone" or "iPod" picks the phone icon, and
			// anything else the Android icon. Missing device info leaves the icon unchanged.
			if (deviceInfo != null) {
				if ((deviceInfo.getModel().contains("iPhone") ||
						deviceInfo.getModel().contains("iPod") ||
						deviceInfo.getDeviceName().contains("iPhone")
						|| deviceInfo.getDeviceName().contains("iPod"))) {
					holder.phoneIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.icon_phone));
				} else {
					holder.phoneIcon.setImageDrawable(context.getResources().getDrawable(DrawableIds.ic_android));
				}
			}
		}

		if(fix!=null)
		{
			fix.getLabel();
		// A null, empty, single-space or "No Address" label is replaced with "longitude latitude"
		// in that order, for example "77.6 12.5".
		if ((fix.getLabel() == null || fix.getLabel().equals(" ") ||
				fix.getLabel().equals("No Address") || fix.getLabel().equals("")))
			{
				holder.locationView.setText(fix.getLongitude()+" "+fix.getLatitude());
			}
		}

	}

	/**
	 * Only a member with age 0 or below, viewed from a parent account, is selected in the
	 * controller and opened in the invite profile screen with the full name and rank.
	 */
	private void inviteMember(Contact member, View v) {
		if (member.getAge() <= 0 && session.getAccountType().equals("parent")) {
				appController.selectMember(member);
					Intent inviteIntent = new Intent(context, InviteMemeberProileActivity.class);
					inviteIntent.putExtra("username", member.getName() + " " + member.getEmail());
					inviteIntent.putExtra("ischildAccount", "" + member.getRank());
					context.startActivity(inviteIntent);

			if(session.getAccountType().equals("child"))
			{
				Intent childIntent = new Intent(context, InviteMemeberProileActivity.class);
				childIntent.putExtra("username", member.getName());
				context.startActivity(childIntent);
			}
		}
	}

}
