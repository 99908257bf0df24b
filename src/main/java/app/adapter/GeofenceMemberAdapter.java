/*
 * Shows geofence members in a RecyclerView, each row with an avatar and two switches for enter and
 * exit alerts. Switch states live in a map from member id strings to Bundles holding "enter" and
 * "exit" as 1 or 0. The map is a static field, so every instance reads and writes the map given to
 * the last constructor. Binding reads the map to set the switches. The switch listeners write
 * changes back into the map and set GeoFenceActivity.hasChanges, so whoever holds the map sees the
 * edits.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.GeoFenceActivity;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.database.DataProvider;
import app.geo.AppPreferences;
import app.model.Contact;
import app.resources.Layout;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

public class GeofenceMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	
	
	private LayoutInflater inflater;
	private Context context;
	private List items;
	private DataProvider dbHelper;
	public static HashMap enterExitStates;
	/**
	 * Scratch Bundle shared by the constructor, binding and both listeners; each use fetches or
	 * builds it again before writing to it.
	 */
	Bundle currentBundle;
	File profileImage ;
	
	public GeofenceMemberAdapter(Context context, List items, HashMap enterExitStates, int flag) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
		
		this.dbHelper = AppController.getInstance().getDataProvider();
		this.enterExitStates = enterExitStates;
		
		// A flag of -1 seeds every contact with both alerts on, replacing any entries the passed
		// map already had for those ids. Any other flag keeps the map as given. For example,
		// contacts 7 and 9 give keys "7" and "9", each with enter=1 and exit=1.
		if (flag == -1)
		{
			for(int i = 0; i < items.size(); i++)
			{
				Contact contact = (Contact) items.get(i);
				currentBundle = new Bundle(); 
				currentBundle.putInt("enter",1);
				currentBundle.putInt("exit",1);
				this.enterExitStates.put(String.valueOf(contact.getId()), currentBundle);
			}
		}
		else
		{
			this.enterExitStates = enterExitStates;
		}
		
	}

	

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindMember((GeofenceMemberViewHolder)holder,position);
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Holds one row's views plus memberId, the id of the contact last bound to it, which the
	 * switch listeners read when a switch changes.
	 */
	private static class GeofenceMemberViewHolder extends RecyclerView.ViewHolder{

		CircularImageView profilePic;
		TextView nameView;
		SwitchCompat enterSwitch, exitSwitch;

		int memberId;

		public GeofenceMemberViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(ViewIds.tv_geo_mem_name);
			profilePic = (CircularImageView) itemView.findViewById(ViewIds.civ_mem_pic);
			enterSwitch = (SwitchCompat) itemView.findViewById(ViewIds.swt_on_enter);
			exitSwitch = (SwitchCompat) itemView.findViewById(ViewIds.swt_on_exit);
		}
	}

    @Override
    public GeofenceMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View memberView = LayoutInflater.from(parent.getContext()).inflate(Layout.geofence_mem_list_item_layout,parent,false);
        return new GeofenceMemberViewHolder(memberView);
    }


    public void bindMember(final GeofenceMemberViewHolder holder, int position)
	{
	final Contact contact =(Contact) items.get(position);
	holder.nameView.setText(contact.getName());
		
		try{
		AppPreferences session = AppController.getInstance().getPreferences();
		
		profileImage = new File(session.getImageDirectory(),
                "profileimg_"+contact.getPhone()+".jpg");
		
		profileImage.exists();
		}
		catch(NullPointerException ex)
		{
			
		}
		
		// The avatar comes from AvatarLoader, keyed by the contact id, with the name, email and
		// photo passed along.
		Bitmap bitmap = AvatarLoader.getCachedProfileBitmap("" + contact.getId(), contact.getName(), contact.getEmail(),
				contact.getPhoto());
        holder.profilePic.setImageBitmap(bitmap);
	
		// Set before setChecked. Listeners left from an earlier bind are cleared first, so
		// setChecked writes nothing.
		holder.memberId = contact.getId();
		holder.enterSwitch.setOnCheckedChangeListener(null);
		holder.exitSwitch.setOnCheckedChangeListener(null);
		
		this.currentBundle = (Bundle) this.enterExitStates.get(String.valueOf(contact.getId()));
		
		// Both default to 1, so a member with no entry in the map shows both switches on.
		int enter = 1, exit = 1;
		
		if (this.currentBundle != null
				)
		{
			// Bundle.getInt returns 0 for a missing key, so a bundle holding only one of the two
			// keys shows the other switch off.
			enter = this.currentBundle.getInt("enter");
			exit = this.currentBundle.getInt("exit");
		}
		
		
		
		if (enter == 1)
		{
			holder.enterSwitch.setChecked(true);
		}
		else
		{
			holder.enterSwitch.setChecked(false);
		}
		if (exit == 1)
		{
			holder.exitSwitch.setChecked(true);
		}
		else
		{
			holder.exitSwitch.setChecked(false);
		}
		
		
		holder.enterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean state) {
				GeoFenceActivity.hasChanges = true;
				// Looks up by holder.memberId rather than the captured contact, so a recycled row
				// writes to the member it currently shows.
				currentBundle = (Bundle) enterExitStates.get(String.valueOf(holder.memberId));
				if (currentBundle == null)
				{
					// A bundle created here also takes the other switch's current state.
					currentBundle = new Bundle();
					currentBundle.putInt("exit", holder.exitSwitch.isChecked() ? 1 : 0);
				}
				if (state)
				{
					currentBundle.putInt("enter", 1);
				}
				else
				{
					currentBundle.putInt("enter", 0);
				}
				// The bundle is put back even when it came from the map; this also stores a bundle
				// newly built above.
				enterExitStates.put(String.valueOf(holder.memberId), currentBundle);
				
			}
		});
		holder.exitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean state) {
				GeoFenceActivity.hasChanges = true;
				// Mirrors the enter listener: a missing bundle takes the enter switch's current
				// state, then only the exit key changes.
				currentBundle = (Bundle) enterExitStates.get(String.valueOf(holder.memberId));
				if (currentBundle == null)
				{
					currentBundle = new Bundle();
					currentBundle.putInt("enter", holder.enterSwitch.isChecked() ? 1 : 0);
				}
				if (state)
				{
					currentBundle.putInt("exit", 1);
				}
				else
				{
					currentBundle.putInt("exit", 0);
				}
				enterExitStates.put(String.valueOf(holder.memberId), currentBundle);
				
			}
		});
		
	}

}
