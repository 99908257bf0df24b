/*
 * Lists Task awards in a RecyclerView, each row showing a description, a point count, a progress
 * bar and a Claim button whose state comes from AwardDatabase. bindView loads the task at the
 * position into the shared currentAward field and looks up its claimed record by rank. It greys
 * out and disables the button when that record's goal is 1. AwardViewHolder saves the row's
 * original background and button text colours when it is created so that a recycled row can be
 * restored. It also forwards Claim taps to the OnClaimListener set through setClaimListener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AwardDatabase;
import app.model.Task;
import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.ViewIds;

import java.util.ArrayList;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.AwardViewHolder> {

    /**
     * This is optional; Claim taps do nothing until setClaimListener supplies a listener.
     */
    public OnClaimListener claimListener;
    public ArrayList awards = null;
    /**
     * currentAward and awardStatus hold only the most recently bound row and are overwritten on
     * every bind, so they do not describe any one visible row.
     */
    public Task currentAward;
    public Context context=null;
    public Task.Progress awardStatus;
    public AwardDatabase awardStore;

    /**
     * Constructor.
     */
    public AwardAdapter(Context context, ArrayList awards) {
        this.context = context;
        // The database handle is fetched once from the singleton and reused for the claim lookup
        // in every bind.
        this.awardStore = AwardDatabase.getInstance(context);
        this.awards = awards;
    }

    public ArrayList getAwards() {
        return awards;
    }


    /**
     * @return A AwardViewHolder
     */
    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(Layout.award_recycleview_row, parent, false);
        AwardViewHolder vh=new AwardViewHolder(view);
        return vh;
    }

    /**
     * Set a claim listener.
     */
    public void setClaimListener(OnClaimListener listener) {
        claimListener = listener;
    }

    /**
     * Get the item count.
     *
     * @return Number of items in the list
     */
    @Override
    public int getItemCount() {
        return awards.size();
    }

    /**
     * Bind the view.
     *
     * @param viewHolder Award view holder
     * @param position Position within the list
     */
    @Override
    public void onBindViewHolder(AwardViewHolder viewHolder, int position) {
        bindView(viewHolder, position);
    }

    /**
     * Bind the view.
     *
     * @param holder Award view holder
     * @param position Position within the list
     */
    public void bindView(final AwardViewHolder holder, final int position) {
        currentAward =(Task) awards.get(position);
        holder.description.setText(currentAward.getDescription().toString());
        // The label reads, for example, "Point: 40".
        holder.points.setText("Point: "+String.valueOf(currentAward.getPoints()));
        holder.claimButton.setText("Claim");
        // The bar's progress is set straight to the task's point value, so how full it looks
        // depends on the bar's maximum.
        holder.progressBar.setProgress(currentAward.getPoints());

        // Check if claimed
        awardStatus=awardStore.getClaimedAwardByAwardId(currentAward.getRank());
        // A null record means no claim exists, so the button stays enabled; only a goal value of
        // exactly 1 disables it.
        if (awardStatus!=null&&awardStatus.getGoal()==1)
        {
            holder.claimButton.setEnabled(false);
            holder.claimButton.setTextColor(context.getResources().getColor(ColorIds.colorGrey));
        }
        else
        {
            holder.claimButton.setEnabled(true);
            // Re-enabling restores the colours saved in the holder, which undoes the grey a
            // recycled row may carry over from a claimed task.
            holder.claimButton.setTextColor(holder.claimTextColors);
        }

        // Even positions get the listitem2 colour and odd positions get back the holder's original
        // background, so the stripes stay correct when a holder is reused at a position of the
        // other parity.
        if(position%2==0)
        {
            holder.row.setBackgroundColor(context.getResources().getColor(ColorIds.listitem2));
        }
        else
        {
            holder.row.setBackground(holder.rowBackground);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     Award View Holder                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * View holder.
     */
    public class AwardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView icon = null;
        public TextView description = null;
        public TextView points = null;
        public TextView claimButton = null;
        public RelativeLayout row = null;
        public ProgressBar progressBar;
        private ColorStateList claimTextColors;
        private Drawable rowBackground;

        /**
         * Constructor.
         */
        public AwardViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(ViewIds.award_check);
            description=(TextView) view.findViewById(ViewIds.award_description);
            points=(TextView) view.findViewById(ViewIds.awardPoints);
            claimButton= (TextView)view.findViewById(ViewIds.claim_text);
            // The inflated root itself is the row, so the layout's root must be a RelativeLayout.
            row = (RelativeLayout) view;
            progressBar= (ProgressBar) view.findViewById(ViewIds.award_progressbar);
            // These values are captured before any bind changes them, and bindView uses them to
            // reset recycled rows.
            claimTextColors = claimButton.getTextColors();
            rowBackground = row.getBackground();

            claimButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If a click listener was provided, then call it
            if (claimListener != null) {
                // The position is read at click time, so the task passed on matches the row's
                // current place in the list rather than the place it had when it was bound.
                claimListener.onClaim(view, (Task) AwardAdapter.this.getAwards().get(getAdapterPosition()));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                      Claim Listener                                        //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface OnClaimListener {

        public void onClaim(View view, Task task);
    }


}
