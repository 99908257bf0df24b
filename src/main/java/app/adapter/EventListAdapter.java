/*
 * Shows calendar events grouped under date headers in a RecyclerView. A null entry in items marks
 * a header row, and any other entry is a CalendarEvent. getItemViewType maps these to types 0 and
 * 1, onCreateViewHolder builds a HeaderHolder or an EventHolder for that type, and bindRow fills
 * it. Header text comes from extraData, looked up by the header's list position.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.model.CalendarEvent;
import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.StringIds;

import java.util.HashMap;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List items;
    /**
     * Maps the list position of each null header entry to that header's date string. A header
     * position missing here hands null to the date formatter.
     */
    public HashMap extraData;
    public Context context;

    public EventListAdapter(Context context, List items, HashMap extraData) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        Log.d("list.size", "" + items.size());
        this.extraData = extraData;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header, which is a null entry; type 1 is an event.
        if (items.get(position) == null)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((RowHolder) holder, position);
    }

    public void bindRow(RowHolder holder, int position) {

        // The type is recomputed from items so the cast below matches the holder that
        // onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);
        String strDate;

        switch (viewType) {
            case 0:
                Log.e("case0","case0");
                RowHolder.HeaderHolder headerHolder = (RowHolder.HeaderHolder) holder;
                // extraData.get receives an autoboxed Integer, so the keys must be Integer
                // positions; a header at position 0 needs key 0.
                strDate = (String) extraData.get(position);
                // Headers are tagged with their date string and events with their CalendarEvent,
                // so code that reads itemView tags can tell the two apart.
                holder.itemView.setTag(strDate);
                headerHolder.listHeader.setText(AppHelper
                        .formatDayAndDate(strDate));
                headerHolder.listHeader.setEnabled(false);

                headerHolder.listHeader.setBackgroundColor(context.getResources().getColor(ColorIds.colorBlueButton));
                headerHolder.listHeader.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
                return;
            case 1:
                Log.e("case1","case1");
                RowHolder.EventHolder eventHolder = (RowHolder.EventHolder) holder;
                CalendarEvent event = (CalendarEvent) items.get(position);
                holder.itemView.setTag(event);
                // An allDay value of 0 means a timed event, shown as a start-to-end range. Any
                // other value shows the full-day string.
                if (event.getAllDay() == 0) {
                    eventHolder.time.setText(AppHelper.formatTimeRange(event.getStartTime(), event.getEndTime()));
                } else {
                    eventHolder.time.setText(context.getString(StringIds.full_day));
                }
                eventHolder.title.setText(context.getString(StringIds.Title) + ": " + event.getTitle());
                Log.d("events_titte",event.getTitle());
                eventHolder.description.setText(context.getString(StringIds.description) + ": " + event.getDescription());
                eventHolder.location.setText(context.getString(StringIds.Location) + ": " + event.getLocation());
                return;
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowHolder holder = null;
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(context).inflate(Layout.listview_header, parent, false);
                holder = new RowHolder.HeaderHolder(headerView);
                break;
            case 1:
                View accessLogView = LayoutInflater.from(context).inflate(Layout.event_list_item, parent, false);
                holder = new RowHolder.EventHolder(accessLogView);
                break;
        }
        // holder stays null only for a type other than 0 or 1, and getItemViewType never returns
        // such a type.
        return holder;
    }
}
