/*
 * Shows call records, stored as Waypoint objects, in a RecyclerView. Each row gets a duration, the
 * address value followed by the phone number in parentheses, and a timestamp. The constructor
 * keeps the list and fetches the DataProvider from AppController. bindView reads the Waypoint at
 * the position and fills the three text views. It then builds an initial string from the contact's
 * saved file name, or else from the first words of the address value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DataProvider;
import app.geo.AppHelper;
import app.model.Waypoint;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;

import java.util.List;

public class CallSummaryAdapter extends RecyclerView.Adapter<CallSummaryAdapter.CallSummaryViewHolder> {

    public Context context = null;
    public LayoutInflater inflater = null;
    /**
     * Raw list; each element must be a Waypoint, because bindView casts every item it reads.
     */
    public List calls = null;
    public DataProvider callStore = null;

    /**
     * Constructor.
     */
    public CallSummaryAdapter(Context context, List calls) {
        this.context = context;
        this.calls = calls;
        this.callStore= AppController.getInstance().getDataProvider();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the item count.
     */
    @Override
    public int getItemCount() {
        return calls.size();
    }

    /**
     * Bind the view.
     */
    @Override
    public void onBindViewHolder(CallSummaryViewHolder holder, int position) {
        bindView(holder, position);
    }

    /**
     * Bind the view.
     */
    public void bindView(final CallSummaryViewHolder holder, int position) {

        String initial = "";
        // The waypoint's radius is formatted as a duration for the direction column.
        holder.direction.setText(AppHelper.formatDuration(((Waypoint)calls.get(position)).getRadius()));
        // The text comes out as, for example, "Name (5551234)"; a null address or phone is printed
        // as "null" by string concatenation.
        holder.name.setText(((Waypoint)calls.get(position)).getAddress() + " (" + ((Waypoint)calls.get(position)).getPhone() + ")");
        // The waypoint's name field goes through formatDateTimeAt for the time column.
        holder.time.setText(AppHelper.formatDateTimeAt(((Waypoint)calls.get(position)).getName()));
        // The initial is only worked out when the address is not null and differs from the no_name
        // string resource.
        if(((Waypoint)calls.get(position)).getAddress()!=null&& !((Waypoint) calls.get(position)).getAddress().equals(context.getString(StringIds.no_name))) {

            String fname = callStore.getContactFileName(((Waypoint)calls.get(position)).getPhone());  //Saved File name

            String[] name = ((Waypoint)calls.get(position)).getAddress().split(" ");
            // A saved file name longer than one character is used, with its spaces removed, so
            // "home photo" becomes "homephoto".
            if (fname != null && fname.length() > 1) {    //Name found
                initial = fname;
                initial = initial.replace(" ", "");
            } else {
                // Otherwise the first two space-separated words are joined, so "Front Desk Main"
                // gives "FrontDesk"; a single word is used as it is.
                if (name.length > 1) {
                    initial = name[0] + name[1];
                } else if (name.length == 1) {
                    initial = name[0];
                }
                ((Waypoint)calls.get(position)).getAddress().replace(" ", "");
            }
        }
    }

    /**
     * Create a view holder.
     *
     * @param parent Parent view
     * @param type View type
     * @return A CallSummaryViewHolder
     */
    @Override
    public CallSummaryViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layout.call_summary_list, parent, false);

        return new CallSummaryViewHolder(view);
    }

    // ============================================================================================
    // 													ViewHolder
    // ============================================================================================

    /**
     * View holder.
     */
    public class CallSummaryViewHolder extends RecyclerView.ViewHolder {

        public TextView direction = null;
        public TextView time = null;
        public TextView name = null;


        public CircularImageView pic=null;
        /**
         * Constructor.
         */
        public CallSummaryViewHolder(View view) {
            super(view);
            time = (TextView)view.findViewById(ViewIds.time);
            name = (TextView)view.findViewById(ViewIds.name);
            direction = (TextView)view.findViewById(ViewIds.direction);
            pic=(CircularImageView) view.findViewById(ViewIds.pic);
        }
    }
}
