/*
 * Lists UrlLog entries in an AdapterView, one row each with title, URL and time. getView reuses
 * recycled rows through a UrlHolder stored in the view tag. It sets all three texts on every call,
 * so a recycled row never keeps old content.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.geo.AppHelper;
import app.model.UrlLog;
import app.resources.Layout;
import app.resources.ViewIds;

import java.util.List;

public class UrlAdapter extends BaseAdapter {
    public List items;
    public LayoutInflater inflater;

    public Context context;

    public UrlAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        UrlHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the row's layout parameters
            // are resolved while the adapter view still adds the row itself.
            convertView = inflater.inflate(Layout.url_monitoring_item, parent, false);
            holder = new UrlHolder();
            holder.title = (TextView) convertView.findViewById(ViewIds.url_title);
            holder.url = (TextView) convertView.findViewById(ViewIds.url_name);
            holder.date = (TextView) convertView.findViewById(ViewIds.url_date);
            convertView.setTag(holder);
        } else {
            holder = (UrlHolder) convertView.getTag();
        }

        // items must hold UrlLog objects, or this cast fails.
        UrlLog x = (UrlLog) items.get(position);
        holder.url.setText(x.getUrl());
        holder.title.setText(x.getTitle());
        // AppHelper formats the entry's date as a 12-hour time.
        holder.date.setText(AppHelper.formatTime12h(x.getDate()));
        return convertView;
    }

    public static class UrlHolder {
        public TextView title;
        public TextView url;
        public TextView date;

    }
}
