/*
 * Lets a parent lock or unlock one child's device, picked by the "childid" intent extra, and reach
 * that child's lock schedules. Tapping the lock icon opens either a lock dialog (duration spinner
 * plus message) or an unlock confirmation. Each sends a lock-device request, and on success the
 * lock record is read again from the data provider to refresh the status text and icon. A
 * CountDownTimer shows the time left as minutes:seconds and saves the remaining milliseconds in a
 * static field, so onResume can restart from that value; when it finishes it sends an unlock
 * request and marks the record unlocked.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.database.DataProvider;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;

import app.geo.ApiUrls;
import app.geo.TrackingRecord;
import app.geo.AppPreferences;

import app.sync.AvatarLoader;
import app.sync.ActionCallback;

import java.util.HashMap;

import app.model.Contact;

public class SetLockScheduleActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private TextView titleText;
    private DataProvider childManager;
    private CircularImageView childPic;
    private TextView statusText;
    private Contact childInfo;
    private Bitmap childBitmap;
    private int childId;
    private Button scheduleButton;
    private TimeSpinnerAdapter timeAdapter;
    /**
     * Spinner labels for the lock dialog; each label must also be a key in fillDurationMap,
     * because the spinner listener unboxes the map value for the selected label.
     */
    private final String[] durations = {"15min", "30min", "45min", "1hr", "1hr 15min", "1hr 30min", "1hr 45min", "2hr", "3hr",
            "4hr", "5hr", "6hr", "12hr", "24hr"};
    private String selectedDuration;
    private String message;
    /**
     * Raw map from duration label to seconds, created in onCreate and filled each time the lock
     * dialog opens; put replaces existing keys, so refilling never adds entries.
     */
    private HashMap durationMap;
    /**
     * Lock length in seconds taken from the spinner selection and sent with the "lock" request.
     */
    private int selectedSeconds;
    private ImageView lockImageView;
    /**
     * Lock record for childId from the data provider; null means no record, and an end value of 1
     * is treated as locked everywhere in this screen.
     */
    private TrackingRecord lockSchedule;
    private AppPreferences lockSettings;
    /**
     * Seconds values set only by updateTimes; they stay 0 while the lock settings map is empty.
     */
    private long startSeconds = 0;
    private long endSeconds = 0;
    private long currentSeconds = 0;
    private TextView timeLeftText;
    // remaining milliseconds of the running lock countdown, reused when the screen resumes
    private static volatile long countdownMillis;

    /**
     * Builds the lock dialog; the send button stores the typed message, sends a "lock" request
     * with the chosen seconds and closes the dialog at once, and the callback refreshes the screen
     * later if the request succeeds.
     */
    public void showLockDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layout.lock_aler_dialogue);
        dialog.setCancelable(true);
        final Spinner spinner = dialog.findViewById(ViewIds.timer_spinner);
        final EditText messageField = dialog.findViewById(ViewIds.editmessage);
        final TextView sendButton = dialog.findViewById(ViewIds.send_btn);
        // Must run before the spinner listener fires, because that listener looks up the selected
        // label in durationMap.
        fillDurationMap();
        timeAdapter = new TimeSpinnerAdapter(context, durations);
        spinner.setAdapter(timeAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDuration = spinner.getSelectedItem().toString();
                // For example, selecting "1hr 15min" makes selectedSeconds 4500.
                selectedSeconds = (int) durationMap.get(selectedDuration);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                message = messageField.getText().toString();
                // The request below reads the message back from preferences through getMessage, so
                // the stored and sent text are the same.
                lockSettings.setMessage(message);

                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // After a successful lock, the record is reloaded so the status reflects
                        // the stored state rather than the dialog input.
                        ApiRequests.pushUpdate();
                        lockSchedule = childManager.getLock(childId);
                        updateTimes();

                        // End value 1 shows "Locked" with the unlock icon, so the icon offers the
                        // next action; any other existing record shows its own label, and no
                        // record shows "Unlocked".
                        if(lockSchedule != null && lockSchedule.getEndValue() == 1){
                            statusText.setText("Locked");
                            lockImageView.setImageResource(DrawableIds.icon_schedule_unlock);
                        }else if(lockSchedule != null){
                            statusText.setText(lockSchedule.getLabel());
                        }else{
                            statusText.setText("Unlocked");
                            lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
                        }

                        // Every non-null record restarts the countdown, using its radius as the
                        // length in seconds.
                        if (lockSchedule != null) {
                            startCountdown();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                };
                ApiRequests.getLockDeviceWithCallback(context, ApiUrls.LOCK_DEVICE_URL, 1, childId, "lock", lockSettings.getMessage(), selectedSeconds,callback);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation; OK sends an "unlock" request with an empty message and 0 seconds, and
     * Cancel only closes the dialog.
     */
    public void showUnlockDialog(final String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(StringIds.Ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActionCallback callback = new ActionCallback() {
                            @Override
                            public void onSuccess() {

                                ApiRequests.pushUpdate();
                                lockSchedule = childManager.getLock(childId);
                                // If the reloaded record still reads as locked, the countdown
                                // restarts; otherwise both branches show the lock icon and
                                // "Unlocked", stop any timer and reset the time display.
                                if(lockSchedule != null && lockSchedule.getEndValue() == 1){
                                    lockImageView.setImageResource(DrawableIds.icon_schedule_unlock);
                                    statusText.setText("Locked");
                                    startCountdown();
                                }else{
                                    if(lockSchedule != null){
                                        statusText.setText("Unlocked");
                                        lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
                                    }else{
                                        lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
                                        statusText.setText("Unlocked");
                                    }
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        // Clearing the field lets onDestroy and later starts see
                                        // that no timer is running.
                                        countDownTimer = null;
                                    }
                                    timeLeftText.setText("00:00");
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        };
                        ApiRequests.getLockDeviceWithCallback(context, ApiUrls.LOCK_DEVICE_URL, 1, childId, "unlock", "", 0,callback);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(context.getString(StringIds.Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Seconds for each spinner label, for example "1hr 45min" is 105 minutes × 60 = 6300.
     */
    public void fillDurationMap() {
        durationMap.put("15min", 900);
        durationMap.put("30min", 1800);
        durationMap.put("45min", 2700);
        durationMap.put("1hr", 3600);
        durationMap.put("1hr 15min", 4500);
        durationMap.put("1hr 30min", 5400);
        durationMap.put("1hr 45min", 6300);
        durationMap.put("2hr", 7200);
        durationMap.put("3hr", 10800);
        durationMap.put("4hr", 14400);
        durationMap.put("5hr", 18000);
        durationMap.put("6hr", 21600);
        durationMap.put("12hr", 43200);
        durationMap.put("24hr", 86400);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, so the timer no longer updates this
        // activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_setup_schedule);
        // A missing extra gives -1; the childInfo null checks below cover a lookup that finds
        // nobody.
        childId = getIntent().getIntExtra("childid", -1);
        childManager = AppController.getInstance().getDataProvider();
        lockSettings = AppController.getInstance().getAppPreferences();
        childInfo = childManager.getUser(childId);

        toolbar = findViewById(ViewIds.set_schedule_lock_toolbar);
        titleText = toolbar.findViewById(ViewIds.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (childInfo != null) {
            titleText.setText(childInfo.getName());
        }

        // Loaded before the status is chosen below and before the lock icon click handler reads
        // it.
        lockSchedule = childManager.getLock(childId);
        if (childInfo != null) {
            childBitmap = AvatarLoader.getCachedProfileBitmap(""+childInfo.getId(),childInfo.getName(),
                    childInfo.getEmail(), childInfo.getPhoto());
        }

        lockImageView = findViewById(ViewIds.lock_imageView);
        childPic = findViewById(ViewIds.schedule_child_pic);
        scheduleButton = findViewById(ViewIds.btn_set_schedule);
        statusText = findViewById(ViewIds.txt_status);
        timeLeftText = findViewById(ViewIds.txt_time_left);
        // Created here, before any click handler that opens the lock dialog can run, so
        // fillDurationMap always has a map to fill.
        durationMap = new HashMap();

        if (childBitmap != null)
            childPic.setImageBitmap(childBitmap);

        if(lockSchedule != null){
            Log.e("lock status::::::::" , lockSchedule.getEndValue() + "");
        }

        updateTimes();

        // Initial status shows only locked or unlocked; the record's label is shown only after a
        // successful lock request.
        if(lockSchedule != null && lockSchedule.getEndValue() == 1){
            Log.e("Call1", "call1");
            lockImageView.setImageResource(DrawableIds.icon_schedule_unlock);
            statusText.setText("Locked");
        }else{
            Log.e("Call2", "call1");
            lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
            statusText.setText("Unlocked");
        }
        childManager.getBlockTimes(childId).size();

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Existing block times open the schedule list; with none, the add-schedule screen
                // opens directly. The same childid extra is passed either way.
                if(childManager.getBlockTimes(childId).size() > 0){
                    intent = new Intent(SetLockScheduleActivity.this, ScheduleLockListActivity.class);
                }else{
                    intent = new Intent(SetLockScheduleActivity.this, AddScheduleActivity.class);
                }

                intent.putExtra("childid", childId);
                startActivity(intent);
            }
        });

        lockImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked record opens the unlock confirmation; anything else, including no
                // record, opens the lock dialog.
                if(lockSchedule != null && lockSchedule.getEndValue() == 1)
                    showUnlockDialog("Do you want to unlock the device?", SetLockScheduleActivity.this);
                else
                    showLockDialog(SetLockScheduleActivity.this);
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow acts as back; true is returned for every item, so no item is
        // passed on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Single timer per activity; each start path cancels the old one before replacing it, so at
     * most one runs at a time.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onResume() {
        super.onResume();
        if(lockSchedule != null && lockSchedule.getEndValue() == 1 && countdownMillis > 0){
            // Resumes from the remaining time last saved by onTick, which is static so it outlives
            // this activity instance. Only a locked record (end value 1) with saved time left
            // restarts the display.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Starts a fresh timer from the saved remaining time, ticking once per second.
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long milsec) {
                    // For example, 125000 ms gives 125 s, displayed as "2:5" because seconds are
                    // not zero-padded; below one second the text stays "00:00".
                    long seconds = milsec / 1000;
                    long min = seconds / 60;
                    long sec = seconds % 60;
                    String d = "00:00";

                    if(seconds > 0){
                        d = String.valueOf(min) + ":" + String.valueOf(sec);
                    }
                    timeLeftText.setText(String.valueOf(d));
                    // Saving each tick's remaining time lets a later onResume continue from the
                    // same point.
                    countdownMillis = milsec;
                }

                @Override
                public void onFinish() {
                    timeLeftText.setText("00:00");
                    // The unlock request has no callback, so the screen is updated locally by
                    // setting the end value to 0 and showing the unlocked state.
                    ApiRequests.getLockDeviceWithCallback(SetLockScheduleActivity.this, ApiUrls.LOCK_DEVICE_URL, 1, childId, "unlock", "", 0,null);
                    lockSchedule.setEndValue(0);
                    if(lockSchedule != null && lockSchedule.getEndValue() == 0){
                        lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
                        statusText.setText("Unlocked");
                    }
                }
            }.start();
        }

    }

    public static class ViewHolder {

        public TextView label;
    }

    /**
     * Spinner adapter that shows each duration label in the spinner_item layout, using the label's
     * position as its id.
     */
    public class TimeSpinnerAdapter extends BaseAdapter {

        public Context context;
        public String[] items;
        public LayoutInflater inflater;

        public TimeSpinnerAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // A new row is inflated only when no recycled view is given; the holder stored in the
            // tag saves the findViewById lookup on reuse.
            if (view == null) {
                // inflate the layout
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(Layout.spinner_item, null);
                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.label = view.findViewById(ViewIds.timetext);

                // store the holder with the view.
                view.setTag(holder);

            } else {
                // just use the viewholder
                holder = (ViewHolder) view.getTag();

            }

            // The label is set on every call, so a recycled row always shows the label for
            // position i.
            holder.label.setText(items[i]);
            return view;
        }
    }

    /**
     * Reads "start_time" and "duration" from the lock settings map when it is not empty; duration
     * is divided by 1000, so a start of 1000 with a duration of 600000 gives an end of 1600. The
     * current time comes from the system clock in seconds.
     */
    private void updateTimes(){
        if(lockSettings.getLockSettings().size() != 0){
            startSeconds = (int)lockSettings.getLockSettings().get("start_time") / 1;
            endSeconds = startSeconds + ((int)lockSettings.getLockSettings().get("duration") / 1000);
            currentSeconds = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Uses the record's radius as the countdown length in seconds; a radius of 900 gives 900000
     * ms, so the first tick shows about "15:0".
     */
    public void startCountdown() {
        long countdownRadius = lockSchedule.getRadius();
        long millis = countdownRadius * 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long milsec) {
                long seconds = milsec / 1000;
                long min = seconds / 60;
                long sec = seconds % 60;
                String d = "00:00";

                if(seconds > 0){
                    d = String.valueOf(min) + ":" + String.valueOf(sec);
                }
                timeLeftText.setText(String.valueOf(d));
                // Stored in the static field shared with onResume, so a restarted screen resumes
                // from this value.
                countdownMillis = milsec;
            }

            @Override
            public void onFinish() {
                timeLeftText.setText("00:00");
                // Same finish path as in onResume: an unlock request with no callback, then the
                // unlocked state is set locally.
                ApiRequests.getLockDeviceWithCallback(SetLockScheduleActivity.this, ApiUrls.LOCK_DEVICE_URL, 1, childId, "unlock", "", 0,null);
                lockSchedule.setEndValue(0);
                if(lockSchedule != null && lockSchedule.getEndValue() == 0){
                    lockImageView.setImageResource(DrawableIds.icon_schedule_lock);
                    statusText.setText("Unlocked");
                }
            }
        };
        countDownTimer.start();
    }

}
