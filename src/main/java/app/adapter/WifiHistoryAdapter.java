/*
 * Shows a wifi connection log in a RecyclerView, with date header rows between entries. A null
 * element in the item list marks a header, whose date string is stored in the headers map under
 * the same position; any other element is a Vehicle entry. getItemViewType returns 0 or 1 on that
 * basis, onCreateViewHolder inflates the matching layout, and bindItem fills it.
 */
package app.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import app.geo.AppHelper;
import app.model.Vehicle;
import app.resources.Layout;
import app.resources.ColorIds;
import app.resources.StringIds;

public class WifiHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private HashMap headers;
    private LayoutInflater inflater;

    public WifiHistoryAdapter(Context context, List items, HashMap headers) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        this.headers = headers;

    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType produces only types 0 and 1, so the switch covers every type in use.
        RowHolder holder = null;

        // 0 = section header, 1 = log entry
        switch (viewType) {
            case 0:
                View view = LayoutInflater
                        .from(context)
                        .inflate(Layout.listview_header, parent, false);
                holder = new RowHolder.HeaderHolder(view);
                break;

            case 1:
                View view1 = LayoutInflater
                        .from(this.context)
                        .inflate(Layout.wifi_history_list_item, parent, false);
                holder = new RowHolder.AccessLogHolder(view1);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (items.get(position) == null) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RowHolder) holder,position);
    }


    public void bindItem(RowHolder holder, int position) {

        String header = null;

        switch (getItemViewType(position)) {

            case 0:
                RowHolder.HeaderHolder headerHolder = (RowHolder.HeaderHolder) holder;
                // Headers are keyed by list position, so the map has to match the current item
                // positions.
                header = (String) headers.get(position);
                holder.itemView.setTag(header);
                // The header shows the date string run through formatDayAndDate, disabled, in
                // white on the blue button colour.
                headerHolder.listHeader.setText(AppHelper.formatDayAndDate(header));
                headerHolder.listHeader.setEnabled(false);
                headerHolder.listHeader.setBackgroundColor(context.getResources().getColor(ColorIds.colorBlueButton));
                headerHolder.listHeader.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
                break;

            case 1:
                RowHolder.AccessLogHolder accessLogHolder = (RowHolder.AccessLogHolder) holder;
                final Vehicle entry = (Vehicle) items.get(position);
                holder.itemView.setTag(entry);
                // The plate value is formatted as a 12-hour time.
                accessLogHolder.time.setText(AppHelper.formatTime12h(entry.getPlate()));
                // A colour equal to the Disconnected string is shown alone; otherwise colour "A"
                // with brand "B" shows as "A (B)".
                if (entry.getColor().equals(context.getString(StringIds.Disconnected))) {
                    accessLogHolder.name.setText(entry.getColor());
                } else {
                    accessLogHolder.name.setText(entry.getColor() + " (" + entry.getBrand() + ")");

                }
                accessLogHolder.ip.setText(context.getString(StringIds.ip_addr) + " " + entry.getName());

                // When the owner is "No Address", fuel and mileage are shown at once as
                // coordinates, and a background geocode later replaces them.
                if(entry.getOwner().equals("No Address"))
                {
                    accessLogHolder.location.setText(context.getString(StringIds.Location) + ": " + entry.getFuel()+", "+entry.getMileage());
                    new AsyncTask<Void,Void,String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            return AppHelper.getGeoAddress(context, entry.getFuel(), entry.getMileage());
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // Compares by identity with the tag set above, so a row rebound to
                            // another entry keeps its new text.
                            if (accessLogHolder.itemView.getTag() == entry) {
                                accessLogHolder.location.setText(context.getString(StringIds.Location) + ": " + s);
                            }
                        }
                    }.execute(new Void[]{});
                }
                else
                accessLogHolder.location.setText(context.getString(StringIds.Location) + ": " + entry.getOwner());

                break;
        }

    }
}
