package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.Layout;
import app.resources.ViewIds;

import java.util.List;

/**
 * Navigation-drawer rows (DrawerItem). Header rows are bold and not clickable; a tapped row
 * reports its position to the listener, and the selected row is shaded.
 */
public class DrawerRowAdapter extends RecyclerView.Adapter<DrawerRowAdapter.DrawerHolder> {

    /** Background of the selected row: black at 12% opacity. */
    public static final int SELECTED_SHADE = 0x1F000000;

    public Context context;
    public List items;
    public DrawerItemListener listener;
    public int selectedPosition = -1;

    public DrawerRowAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(DrawerItemListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0 && previous < items.size()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layout.drawer_row, parent, false);
        return new DrawerHolder(view);
    }

    @Override
    public void onBindViewHolder(final DrawerHolder holder, int position) {
        DrawerItem item = (DrawerItem) items.get(position);
        holder.title.setText(item.title);
        boolean header = item.type == 1;
        holder.title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        holder.icon.setVisibility(item.icon == null ? View.GONE : View.VISIBLE);
        holder.icon.setImageDrawable(item.icon);
        holder.itemView.setBackgroundColor(!header && position == selectedPosition ? SELECTED_SHADE : 0);
        if (header) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DrawerHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public DrawerHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.item_name);
            icon = (ImageView) itemView.findViewById(ViewIds.icons);
        }
    }
}
