/*
 * Shows BlockTime schedules in a RecyclerView with a title, a time range, the weekdays they apply
 * to and a lock switch. bindView copies the schedule at the position into shared fields and
 * formats its start and duration with formatTimeRange. It then sets the switch from the lock
 * status and shows or hides the seven day labels from the day-flag map. ScheduleViewHolder sends
 * switch changes made by the user to the server through ApiRequests.editScheduleLock and passes
 * long clicks to the OnScheduleLongClickListener set by setListener. Each holder keeps the day
 * labels' original layout params so a rebind can undo the top margin given to the first visible
 * day.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.geo.ApiUrls;
import app.model.BlockTime;
import app.resources.Layout;
import app.resources.ViewIds;
import api.ApiRequests;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    public Context context = null;
    /**
     * This is optional; long clicks are consumed but do nothing else until setListener supplies a
     * listener.
     */
    public OnScheduleLongClickListener listener;

    /**
     * startTime, duration, timeRange, dayFlags and currentSchedule are scratch fields overwritten
     * on every bind, so they hold only the last bound row.
     */
    public int startTime;
    public int duration;
    public String timeRange;
    public Map dayFlags;
    public List schedules = null;
    public BlockTime currentSchedule;

    /**
     * Constructor.
     */
    public ScheduleAdapter(Context context, List schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    public List getSchedules() {
        return schedules;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Get the item count.
     *
     * @return Number of items in the list
     */
    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * Bind the view.
     *
     * @param holder BlockTime view holder
     * @param position Position within the list
     */
    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        bindView(holder, position);
    }

    /**
     * Bind the view.
     *
     * @param holder BlockTime view holder
     * @param position Position within the list
     */
    public void bindView(ScheduleViewHolder holder, int position) {

        currentSchedule = (BlockTime) schedules.get(position);
        // Every bind is logged at error level, with the position in the tag.
        Log.e("schedulelock" + position + ":", currentSchedule.toString());

        startTime = currentSchedule.getStartTime();
        duration = currentSchedule.getDuration();

        timeRange = formatTimeRange(startTime, duration);

        holder.title.setText(currentSchedule.getTitle());
        holder.timeText.setText(timeRange);

        // Only a lock status of exactly 1 checks the switch. When setChecked changes the state it
        // also fires onCheckedChanged, which ignores the change because the switch is not pressed.
        if (currentSchedule.getLockStatus() == 1) {
            holder.lockSwitch.setChecked(true);
        } else {
            holder.lockSwitch.setChecked(false);
        }

        // Keys are the strings "1" to "7" for Sunday to Saturday, each mapped to an Integer, where
        // 0 hides the day. A missing key makes the unboxing below throw NullPointerException.
        dayFlags = currentSchedule.getDayFlags();
        boolean arrange = false;

        // Only the first visible day, in Sunday-to-Saturday order, gets these params with a 25
        // pixel top margin. Later visible days keep their original layout params. arrange records
        // that the first one has been placed.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);

        TextView[] dayTexts = {holder.sunText, holder.monText, holder.tueText, holder.wedText,
                holder.thuText, holder.friText, holder.satText};
        // Every day label is first reset to the params saved when the holder was created, which
        // removes a margin a previous bind may have put on a different day.
        for (int d = 0; d < dayTexts.length; d++) {
            dayTexts[d].setLayoutParams(holder.dayParams[d]);
        }

        // Example: flags 0,1,0,1,0,0,0 hide Sunday, give Monday the margin params, show Wednesday
        // with its saved params and hide the remaining days.
        for (int i = 1; i <= 7; i++) {

            switch (i) {
                case 1:
                    // Each case reads the flag for its own day number; 0 hides the label and any
                    // other value shows it.
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.sunText.setVisibility(View.GONE);

                    } else {
                        if (!arrange) {
                            holder.sunText.setLayoutParams(params);
                        }
                        // Sunday to Wednesday log at error level when shown; Thursday to Saturday
                        // do not.
                        Log.e("making sun visible", "");
                        holder.sunText.setVisibility(View.VISIBLE);
                        arrange = true;
                    }
                    break;
                case 2:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.monText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.monText.setLayoutParams(params);
                        }
                        Log.e("making mon visible", "");
                        holder.monText.setVisibility(View.VISIBLE);
                        arrange = true;
                    }
                    break;
                case 3:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.tueText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.tueText.setLayoutParams(params);
                        }
                        Log.e("making tue visible", "");
                        holder.tueText.setVisibility(View.VISIBLE);
                        arrange = true;
                    }
                    break;
                case 4:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.wedText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.wedText.setLayoutParams(params);
                        }
                        Log.e("making wed visible", "");
                        holder.wedText.setVisibility(View.VISIBLE);
                        arrange = true;
                    }
                    break;
                case 5:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.thuText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.thuText.setLayoutParams(params);
                            // From Thursday on, arrange is set inside the check, which gives the
                            // same result because the flag only matters the first time a day is
                            // shown.
                            arrange = true;
                        }
                        holder.thuText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.friText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.friText.setLayoutParams(params);
                            arrange = true;
                        }
                        holder.friText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    if (( (Integer)dayFlags.get(String.valueOf(i))).intValue() == 0) {
                        holder.satText.setVisibility(View.GONE);
                    } else {
                        if (!arrange) {
                            holder.satText.setLayoutParams(params);
                            arrange = true;
                        }
                        holder.satText.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Create the view holder.
     *
     * @param parent Parent view group
     * @param viewType View type
     * @return A ScheduleViewHolder
     */
    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layout.list_item_schedulelist, parent, false);

        return new ScheduleViewHolder(view);
    }

    /**
     * Both values are treated as seconds: they are added to get the end, multiplied by 1000 for
     * milliseconds, and each is formatted as 12-hour time in the device's default time zone.
     * Example: a start of 3600 and a duration of 1800 give 3600000 and 5400000 ms, which in UTC
     * format as "01:00 AM-01:30 AM".
     */
    public final String formatTimeRange(int startTime, int duration) {

        String start = "";
        String end = "";
        int endTime = 0;
        DateFormat formatter = null;
        endTime = startTime + duration;

        Date date1 = new Date(startTime * 1000);  //Converting to ms
        Date date2 = new Date(endTime * 1000);  //Converting to ms

        // hh gives hours 01 to 12, and a gives the AM/PM marker of the default locale.
        formatter = new SimpleDateFormat("hh:mm a");

        start = formatter.format(date1);
        end = formatter.format(date2);

        return start + "-" + end;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                             BlockTime View Holder                                        //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * View holder.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

        public TextView title = null;
        public TextView timeText = null;
        public TextView sunText = null;
        public TextView monText = null;
        public TextView tueText = null;
        public TextView wedText = null;
        public TextView thuText = null;
        public TextView friText = null;
        public TextView satText = null;
        public SwitchCompat lockSwitch = null;
        /**
         * These are the original layout params of the seven day labels, Sunday first, captured in
         * the constructor before any bind replaces them.
         */
        private ViewGroup.LayoutParams[] dayParams = null;

        /**
         * Constructor.
         */
        public ScheduleViewHolder(View view) {
            super(view);

            itemView.setOnLongClickListener(this);

            title = (TextView)view.findViewById(ViewIds.schedule_title);
            timeText = (TextView)view.findViewById(ViewIds.schedule_time);
            sunText = (TextView)view.findViewById(ViewIds.txt_sun);
            monText = (TextView)view.findViewById(ViewIds.txt_mon);
            tueText = (TextView)view.findViewById(ViewIds.txt_tue);
            wedText = (TextView)view.findViewById(ViewIds.txt_wed);
            thuText = (TextView)view.findViewById(ViewIds.txt_thu);
            friText = (TextView)view.findViewById(ViewIds.txt_fri);
            satText = (TextView)view.findViewById(ViewIds.txt_sat);
            lockSwitch = (SwitchCompat)view.findViewById(ViewIds.schedule_lock_status);
            dayParams = new ViewGroup.LayoutParams[] {sunText.getLayoutParams(), monText.getLayoutParams(),
                    tueText.getLayoutParams(), wedText.getLayoutParams(), thuText.getLayoutParams(),
                    friText.getLayoutParams(), satText.getLayoutParams()};

            // The listener also fires for the setChecked calls made in bindView, not only for
            // taps.
            lockSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The schedule is read at the holder's adapter position at the moment the switch
            // changes.
            final BlockTime schedule = (BlockTime) schedules.get(getAdapterPosition());
            // isPressed separates a touch on the switch from the setChecked calls in bindView, so
            // binding sends no request. A user toggle sets the model's lock status to 1 or 0 and
            // then sends the edited schedule to the edit-lock URL.
            if (buttonView.isPressed()) {
                if (isChecked) {
                    schedule.setLockStatus(1);
                } else {
                    schedule.setLockStatus(0);
                }
                ApiRequests.editScheduleLock(ScheduleAdapter.this.getContext(), ApiUrls.editLockScheduleUrl, schedule, 1);
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // The schedule at the current adapter position is looked up, so the listener gets the
            // item the row shows now.
            final BlockTime schedule = (BlockTime)ScheduleAdapter.this.getSchedules().get(getAdapterPosition());

            if (listener != null) {
                listener.onScheduleLongClick(schedule);
            }
            // Returning true marks the long click as handled even when no listener is set, so no
            // normal click follows it.
            return true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                            BlockTime Long Click Listener                                    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface OnScheduleLongClickListener {

        /**
         * Called when an item is long clicked.
         */
        public void onScheduleLongClick(BlockTime taskLocation);
    }

    /**
     * Add a long click listener.
     */
    public void setListener(OnScheduleLongClickListener listener) {
        // Replaces any earlier listener; passing null stops long clicks from being forwarded.
        this.listener = listener;
    }


}
