/*
 * Feeds a ListView of geofences, one row per NearbyUsers item. Each row shows the geofence name,
 * then either a "who is here" heading with the usernames or a "nobody here" heading with an empty
 * user line. Rows are recycled through a view holder kept in each row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.model.NearbyUsers;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

public class GeofenceListAdapter extends BaseAdapter {


	private Context context;
	public List items;
	private LayoutInflater inflater;

	public GeofenceListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeofenceViewHolder holder;
		
		// Only a fresh row is inflated and has its three text views looked up; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(Layout.list_item_geofencelist, null);

			holder = new GeofenceViewHolder();
			holder.geofenceName = convertView
					.findViewById(ViewIds.tv_geofence_name);
			holder.whoIsHere = convertView.findViewById(ViewIds.tv_whoishere);
			holder.users = convertView.findViewById(ViewIds.tv_users_geofencelist);
			
			convertView.setTag(holder);
		} else {
			holder = (GeofenceViewHolder) convertView.getTag();
		}

		NearbyUsers geofence = (NearbyUsers) items.get(position);
		String geofenceId = geofence.getName();
		String users = geofence.getNearbyUsernames();
		
		holder.geofenceName.setText(geofenceId);
		// An empty username string takes the nobody-here branch, which also clears user text left
		// on a recycled row.
		if (users.length() > 0) {
			holder.whoIsHere.setText(context.getString(StringIds.who_here));
			// Keeps everything before the last comma, so "Ann, Bob," is shown as "Ann, Bob".
			String userArr = users.substring(0,
					users.lastIndexOf(","));
			holder.users.setText(userArr);
		} else {
			holder.whoIsHere.setText(context.getString(StringIds.nobody_here));
			holder.users.setText("");
		}
	
		return convertView;

	}

	private class GeofenceViewHolder {
		TextView geofenceName;
		TextView whoIsHere;
		TextView users;
	}

}
