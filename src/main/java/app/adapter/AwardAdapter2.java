/*
 * Shows award rows in a RecyclerView, one row per Task.Progress entry in items. Each bind looks up
 * the matching Task in AwardDatabase by the entry's steps value, and the approving Contact in the
 * shared DataProvider by its current value, then fills the description and points text. Rows
 * alternate colour by position. Each holder keeps the row layout's original background so that a
 * recycled odd row can get it back.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AwardDatabase;
import app.database.DataProvider;
import app.model.Contact;
import app.model.Task;
import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.ViewIds;
import com.jalmelia.child.controller.AppController;

import java.util.ArrayList;

public class AwardAdapter2 extends RecyclerView.Adapter {

    public Context context = null;
    public ArrayList items;
    /**
     * Scratch fields that every bindRow call overwrites. They hold only the last row bound, not
     * per-row state.
     */
    public Task.Progress currentItem;
    public Task memberStats;
    public Contact approver;
    public AwardDatabase memberRepo;
    public DataProvider dataCache;

    public AwardAdapter2(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.memberRepo = AwardDatabase.getInstance(context);
        this.dataCache = AppController.getInstance().getDataProvider();
    }

    @Override
    public AwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layout.claimed_award_recycleview_row, parent, false);
        return new AwardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((AwardHolder) holder, position);
    }

    public void bindRow(AwardHolder holder, int position) {
        // items must hold Task.Progress objects; any other type fails this cast.
        currentItem = (Task.Progress) items.get(position);
        memberStats = memberRepo.getAward(currentItem.getSteps());
        approver = dataCache.getUser(currentItem.getCurrent());

        holder.awardDescription.setText(memberStats.getDescription().toString());
        // The approver's name is shown only when goal equals 2 and a Contact was found. Otherwise
        // the text ends with an empty "Approved by: ". With 10 points and a found approver named
        // N, the row reads "Point: 10 / Approved by: N".
        holder.awardPoints.setText(currentItem.getGoal() == 2 && approver != null ?
                "Point: " + String.valueOf(memberStats.getPoints()) + " / Approved by: " + approver.getName() :
                "Point: " + String.valueOf(memberStats.getPoints()) + " / Approved by: ");

        //list row color
        if (position % 2 == 0) {
            //even
            holder.awardLayout.setBackgroundColor(context.getResources().getColor(ColorIds.listitem2));

        } else {
            //odd: restore the row layout's own background
            holder.awardLayout.setBackground(holder.defaultBackground != null ? holder.defaultBackground.newDrawable() : null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class AwardHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        public ImageView awardCheck = null;
        public TextView awardDescription = null, awardPoints = null;

        public RelativeLayout awardLayout = null;

        /**
         * Shared state of the inflated row background, captured once per holder. newDrawable gives
         * each restore its own Drawable instance built from this state. It is null when the layout
         * had no background, and then odd rows get no background.
         */
        private Drawable.ConstantState defaultBackground = null;

        public AwardHolder(View itemView) {
            super(itemView);
            awardCheck = (ImageView) itemView.findViewById(ViewIds.award_check);
            awardDescription = (TextView) itemView.findViewById(ViewIds.award_description);
            awardPoints = (TextView) itemView.findViewById(ViewIds.awardPoints);

            // The inflated root view itself must be a RelativeLayout, or this cast fails.
            awardLayout = (RelativeLayout) itemView;
            Drawable background = awardLayout.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
        }


        @Override
        public void onClick(View v) {

        }
    }
}
