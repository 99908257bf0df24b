package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.HashMap;
import java.util.List;

/**
 * Members to ask for a pick-up, nearest first. Each item is a Bundle (userId, name, lastName,
 * distance in meters, address, lastUpdate); its check box reads and writes selectedMap under the
 * member id, and tapping the row toggles it.
 */
public class PickMeListAdapter extends BaseAdapter {

    public Context context;
    public List items;
    public HashMap selectedMap;

    public PickMeListAdapter(Context context, List items, HashMap selectedMap) {
        this.context = context;
        this.items = items;
        this.selectedMap = selectedMap;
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
            convertView = LayoutInflater.from(context).inflate(Layout.list_item_pickme, parent, false);
        }
        Bundle item = (Bundle) items.get(position);
        final Integer userId = item.getInt("userId");
        ((TextView) convertView.findViewById(ViewIds.tv_mem_name)).setText(item.getString("name") + " " + item.getString("lastName"));
        ((TextView) convertView.findViewById(ViewIds.tv_mem_dis)).setText(formatDistance(context, item.getDouble("distance")));
        ((TextView) convertView.findViewById(ViewIds.tv_mem_add)).setText(item.getString("address"));
        ((TextView) convertView.findViewById(ViewIds.tv_mem_time)).setText(item.getString("lastUpdate"));

        final CheckBox checkBox = (CheckBox) convertView.findViewById(ViewIds.checkbox);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(userId)));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedMap.put(userId, isChecked);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
        return convertView;
    }

    public static final double MILES_PER_METER = 0.000621371;

    /** Meters shown as miles with two decimals; NearMeAdapter uses it too. */
    public static String formatDistance(Context context, double meters) {
        return String.format("%.2f %s", meters * MILES_PER_METER, context.getString(StringIds.miles));
    }
}
