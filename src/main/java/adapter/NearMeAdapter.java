package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.PickMeListAdapter;
import app.geo.AppHelper;
import app.resources.Layout;
import app.resources.ViewIds;

import java.util.List;

/**
 * Family members nearest first. Each item is a Bundle (userId, name, lastName, number,
 * distance in meters, address, time); the call button opens the dialer with the number.
 */
public class NearMeAdapter extends BaseAdapter {

    public Context context;
    public List items;

    public NearMeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        return ((Bundle) items.get(position)).getInt("userId");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layout.near_me_item_layout, parent, false);
        }
        Bundle item = (Bundle) items.get(position);
        ((TextView) convertView.findViewById(ViewIds.tv_mem_name)).setText(item.getString("name") + " " + item.getString("lastName"));
        ((TextView) convertView.findViewById(ViewIds.tv_mem_dis)).setText(PickMeListAdapter.formatDistance(context, item.getDouble("distance")));
        ((TextView) convertView.findViewById(ViewIds.tv_mem_add)).setText(item.getString("address"));
        String time;
        try {
            time = AppHelper.formatDateTimeAt(item.getString("time"));
        } catch (Exception e) {
            // The fix's time may be missing or not a number.
            time = "";
        }
        ((TextView) convertView.findViewById(ViewIds.tv_mem_time)).setText(time);

        final String number = item.getString("number");
        ImageView callButton = (ImageView) convertView.findViewById(ViewIds.btn_call);
        callButton.setVisibility(number == null || number.length() == 0 ? View.GONE : View.VISIBLE);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
            }
        });
        return convertView;
    }
}
