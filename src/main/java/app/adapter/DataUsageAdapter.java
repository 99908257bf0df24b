/*
 * Shows network usage in an AdapterView, one row per DataUsage item with its date and its
 * formatted incoming and outgoing sizes. On first use, getView inflates a row and a
 * DataUsageHolder and keeps the holder in the view tag. It fills the same three text fields
 * whether the view is new or recycled.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.geo.AppHelper;
import app.model.DataUsage;
import app.resources.Layout;
import app.resources.ViewIds;

import java.util.List;

public class DataUsageAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public LayoutInflater inflater = null;

    public DataUsageAdapter(Context context, List items) {
        super();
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
        // Position doubles as the id, so ids are not stable when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items.get(position) != null) {
            DataUsage item = (DataUsage) getItem(position);
            if (convertView == null) {

                // Inflated without a parent, so the root layout parameters from the layout file
                // are not applied.
                convertView = inflater.inflate(Layout.data_usage_list,
                        null);
                DataUsageHolder holder = new DataUsageHolder();
                holder.date = (TextView) convertView.findViewById(ViewIds.tv_date);
                holder.inText = (TextView) convertView.findViewById(ViewIds.in);
                holder.out = (TextView) convertView.findViewById(ViewIds.out);

                holder.date.setText(AppHelper.formatShortDate(item.getDate()));
                holder.out.setText(AppHelper.formatFileSize(item.getNetOut()));
                holder.inText.setText(AppHelper.formatFileSize(item.getNetIn()));
                convertView.setTag(holder);
            } else {
                // A recycled view already carries its holder in the tag. Its texts are overwritten
                // because they still show the row it last held.
                DataUsageHolder holder = (DataUsageHolder) convertView.getTag();
                holder.date.setText(AppHelper.formatShortDate(item.getDate()));
                holder.out.setText(AppHelper.formatFileSize(item.getNetOut()));
                holder.inText.setText(AppHelper.formatFileSize(item.getNetIn()));
            }

            return convertView;
        }
        return null;

    }

    public class DataUsageHolder {
        public TextView date;
        public TextView out;
        public TextView inText;
    }
}
