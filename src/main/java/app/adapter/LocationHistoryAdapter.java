/*
 * Lists location history in a ListView, one row per Fix, showing its label as the address and a
 * formatted date and time. Rows are recycled through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.geo.AppHelper;
import app.model.Fix;
import app.resources.Layout;
import app.resources.ViewIds;

public class LocationHistoryAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	private LayoutInflater inflater;
		
	public LocationHistoryAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LocationHistoryViewHolder holder;
		
		// Inflates the row and wires the holder only for a new row; both paths then read the
		// holder back from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(Layout.list_item_locationhistory, null);
			holder = new LocationHistoryViewHolder();
			holder.addressView = convertView.findViewById(ViewIds.tv_address_locationitem);
			holder.timeView = convertView.findViewById(ViewIds.tv_timedate_locationitem);
			convertView.setTag(holder);
		}
		
		Fix location = (Fix) getItem(position);
		holder = (LocationHistoryViewHolder) convertView.getTag();
		
		holder.addressView.setText(location.getLabel());
		// The time text is the Fix's getProvider() value passed through
		// AppHelper.formatDateTimeAt.
		holder.timeView.setText(AppHelper.formatDateTimeAt(location.getProvider()));
		
		return convertView;
	}
	
	private static class LocationHistoryViewHolder {
		TextView addressView;
		TextView timeView;
	}

}
