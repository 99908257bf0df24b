/*
 * Lets a user set a speed-alert limit by dragging a needle image around a dial, and choose
 * per-member alert states from a list. onCreate restores the switch, limit text, needle rotation
 * and dial progress from AppPreferences, then installs listeners that keep those four in step as
 * the user drags or toggles. Every drag or toggle sets the static settingsChanged flag, and on
 * back or the home button that flag decides between finishing and showing a save dialog. Saving
 * turns the adapter's per-member states, shared through the static settingsMap, into JSON and
 * uploads it with the limit, the alert flag and the needle angle.
 */
package com.jalmelia.child.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularSeekBar;
import com.jalmelia.child.view.widget.DividerItemDecoration;

import api.ApiRequests;
import app.adapter.SpeedAlertAdapter;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.geo.LocationJson;

import java.util.HashMap;
import java.util.List;

public class Speed_Alert_Activity extends AppCompatActivity
{
    public ImageView floatingImage;
    public TextView speedText;
    public RecyclerView memberList;

    public List members;
    public SpeedAlertAdapter memberAdapter;

    /**
     * touchDx and touchDy hold the last touch offset from the needle pivot, with y positive
     * upward; initialSpeed is the limit in mph that gets uploaded.
     */
    public float touchDx, touchDy, initialSpeed;
    /**
     * angle is the latest computed needle angle in degrees, and alertSpeed is the last accepted
     * one, also in degrees rather than mph.
     */
    public double angle, alertSpeed;
    public RelativeLayout container;
    public MemberController memberStore;
    public SwitchCompat alertSwitch;

    public CircularSeekBar speedDial;
    public View touchArea;

    public Toolbar toolbar;
    /**
     * alertFlag is 1 when the alert switch is on and 0 when it is off; speedLimit is the mph shown
     * for the last accepted angle.
     */
    public int alertFlag = 0, speedLimit;
    public AppPreferences settings;
    /**
     * Static, so it outlives this activity; the save dialog reads it back through getSettingsMap.
     */
    public static HashMap settingsMap;
    /**
     * Static flag, set by any switch toggle or touch on the dial area and cleared when the save
     * dialog is shown.
     */
    public static boolean settingsChanged;

    public static HashMap getSettingsMap()
    {
        return settingsMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Layout.speed_controller_activty);

        toolbar = findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(ColorIds.themecolor));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setTitle("  "+getString(StringIds.SpeedSettings));

        floatingImage = findViewById(ViewIds.floating_image);
        speedText = findViewById(ViewIds.tv_speed);
        memberList = findViewById(ViewIds.list_mem_speedAlert);
        speedDial = findViewById(ViewIds.csb);
        touchArea = findViewById(ViewIds.v_view);
        alertSwitch = findViewById(ViewIds.alert_speed);

        speedDial.setPointerColor(Color.TRANSPARENT);

        memberStore = AppController.getInstance().getMemberController();
        settings = AppController.getInstance().getAppPreferences();

        // Child accounts see the settings but cannot change the switch, the dial or the needle.
        if (settings.getAccountType().equals("child"))
        {
            alertSwitch.setEnabled(false);
            touchArea.setEnabled(false);
            floatingImage.setEnabled(false);
        }

        alertFlag = settings.getAlertOn();
        // The switch is set here, before its listener is attached further down, so restoring the
        // saved state does not mark the settings as changed.
        if (settings.getAlertOn() == 1)
        {
            alertSwitch.setChecked(true);
        }
        else
        {
            alertSwitch.setChecked(false);
        }

        // A stored limit of 0 means none was saved, so the screen falls back to 20 mph; a saved
        // 65.8 would show as 65 mph because the cast truncates.
        if (settings.getSpeedLimit() != 0.0)
        {
            speedText.setText((int)settings.getSpeedLimit()+ " mph");
            initialSpeed = settings.getSpeedLimit();
        }
        else
        {
            speedText.setText("20 mph");
            initialSpeed = 20.0f;
        }

        // Progress is the stored needle angle shifted by 50, so the needle's -50..50 degree range
        // maps to 0..100.
        speedDial.setProgress(settings.getAngle() + 50);

        // A stored rotation of 0 with no stored limit is treated as unset. -50 degrees is the
        // needle position for 20 mph (-50 + 70).
        if (settings.getRotation() != 0.0 || settings.getSpeedLimit() != 0.0)
        {
            floatingImage.setRotation(settings.getRotation());
        }
        else
        {
            floatingImage.setRotation(-50.0f);
            speedDial.setProgress(0);
        }
        // Kept in degrees, matching what the touch handler writes.
        alertSpeed = floatingImage.getRotation();

        // Created only once per process; later instances reuse the same static map.
        if (settingsMap == null)
        {
            settingsMap = new HashMap();
        }

        // The stored family id is parsed as an int to load its members, and the adapter is given
        // this same list instance.
        members = memberStore.getMembers(Integer.parseInt(settings.getFamilyId()), false);
        memberList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(DrawableIds.line_divider)));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(mLayoutManager);

        memberList.setHasFixedSize(true);
        memberAdapter = new SpeedAlertAdapter(this, members);
        memberList.setAdapter(memberAdapter);

        container = findViewById(ViewIds.relative);

        // Runs on every layout pass and keeps the rotation pivot at the needle's bottom centre, so
        // the image swings about its base like a gauge needle.
        floatingImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                floatingImage.setPivotX(floatingImage.getWidth() / 2);
                floatingImage.setPivotY(floatingImage.getHeight());
            }
        });

        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Any toggle, even one back to the original state, counts as a change.
                settingsChanged = true;

                if (isChecked)
                {
                    Toast toast = Toast.makeText(Speed_Alert_Activity.this, getString(StringIds.speed_alert_msg), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    alertFlag = 1;
                }
                else
                {
                    alertFlag = 0;
                }
            }
        });

        touchArea.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The pivot point: the needle's horizontal centre and bottom edge.
                float x = floatingImage.getLeft() + (floatingImage.getWidth() / 2);
                float y = floatingImage.getBottom();

                // Event coordinates are relative to the touch area, so its left and top are added
                // before comparing them with the needle's position.
                int newX = (int) (v.getLeft() + event.getX());
                int newY = (int) (v.getTop() + event.getY());

                // Set for every touch, even one outside the accepted angle range.
                settingsChanged = true;

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // dy is flipped so that upward is positive, as atan2 expects.
                        touchDy = y - newY;
                        touchDx = newX - x;

                        // needle angle from the pivot, 0 pointing straight up
                        angle = 90 - Math.toDegrees(StrictMath.atan2(touchDy, touchDx));

                        // Only angles strictly between -51 and 51 are accepted, and the int cast
                        // yields -50..50, so limits run from 20 to 120 mph and progress from 0 to
                        // 100. A touch straight above the pivot gives atan2 = 90, so angle 0 and
                        // 70 mph; equal dx and dy give atan2 = 45, angle 45, 115 mph and progress
                        // 95. Touches below the pivot give angles past 90 and are ignored.
                        if (angle < 51 && angle > -51)
                        {
                            alertSpeed = angle;
                            floatingImage.setRotation((float) angle);
                            speedLimit = (((int) angle) + 70);
                            speedText.setText(speedLimit + " mph");
                            speedDial.setProgress((int) (angle + 50));
                            // saved starting speed or custom alert speed
                            initialSpeed = speedLimit;
                        }

                        break;
                    }

                    // Same computation as ACTION_DOWN, so the needle follows the finger while
                    // dragging.
                    case MotionEvent.ACTION_MOVE:
                    {
                        touchDy = y - newY;
                        touchDx = newX - x;

                        angle = 90 - Math.toDegrees(StrictMath.atan2(touchDy, touchDx));

                        if (angle < 51 && angle > -51)
                        {
                            alertSpeed = angle;
                            floatingImage.setRotation((float) angle);
                            speedLimit = (((int) angle) + 70);
                            speedText.setText(speedLimit + " mph");
                            speedDial.setProgress((int) (angle + 50));
                            // saved starting speed or custom alert speed
                            initialSpeed = speedLimit;
                        }

                        break;
                    }

                    // Applies the final position once more on release; the last accepted values
                    // are what the save dialog uploads.
                    case MotionEvent.ACTION_UP:
                    {
                        touchDy = y - newY;
                        touchDx = newX - x;

                        angle = 90 - Math.toDegrees(StrictMath.atan2(touchDy, touchDx));

                        if (angle < 51 && angle > -51)
                        {
                            alertSpeed = angle;
                            floatingImage.setRotation((float) angle);
                            speedLimit = (((int) angle) + 70);
                            speedText.setText(speedLimit + " mph");
                            speedDial.setProgress((int) (angle + 50));
                            // saved starting speed or custom alert speed
                            initialSpeed = speedLimit;
                        }
                        break;
                    }

                    default:
                        break;
                }

                // Returning true for every event, including ones outside the range, keeps MOVE and
                // UP events coming to this listener.
                return true;
            }
        });
    }

    /**
     * Builds a yes/no prompt: Yes uploads the settings, and No discards them by finishing the
     * activity.
     */
    public void showSaveDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Speed_Alert_Activity.this);
        builder.setMessage(getString(StringIds.save_speed_settings));

        builder.setPositiveButton(getString(StringIds.Yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Reads the static map that onBackPressed filled from the adapter's states.
                String jsonData = LocationJson.speedSettingsToJson(Speed_Alert_Activity.getSettingsMap());

                // Nothing is sent when the map serializes to an empty string.
                if (jsonData.length() > 0)
                {
                    ApiRequests.uploadSpeedSettings(ApiUrls.speedSettingsUrl, Speed_Alert_Activity.this,
                            initialSpeed, alertFlag, jsonData, alertSpeed);
                }
            }
        });

        builder.setNegativeButton(getString(StringIds.No), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Speed_Alert_Activity.this.finish();
            }
        });

        Dialog alert = builder.create();
        // Cleared before showing, so a later back press with no further edits finishes directly
        // instead of prompting again.
        settingsChanged = false;
        alert.show();
    }

    public void onBackPressed()
    {
        if (settingsChanged)
        {
            // Assigns the adapter's static alertStates map itself rather than a copy, so the
            // upload sees the states as they are when Yes is pressed.
            settingsMap = SpeedAlertAdapter.alertStates;
            showSaveDialog();
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // For child accounts, touches on the activity are left unconsumed; for other accounts they
        // are consumed.
        if (settings.getAccountType().equals("child"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow goes through the same unsaved-change check as the back button.
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
