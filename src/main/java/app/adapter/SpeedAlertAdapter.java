/*
 * Lists members in a RecyclerView, each with a switch that turns speed alerts on or off. The
 * on/off states live in a static map keyed by the member id as a string, holding 1 for on and 0
 * for off. The constructor loads this map from AppPreferences and adds 0 for any member not yet
 * present. bindRow sets each switch from the map while suppressListener is raised, then installs a
 * listener that writes user changes back to the map and sets Speed_Alert_Activity.settingsChanged.
 * This class writes the map to preferences only in its constructor, and only when saved settings
 * already exist.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.model.Contact;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.Speed_Alert_Activity;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SpeedAlertAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares the same map. The constructor can replace it with
     * the map read from preferences.
     */
    public static HashMap alertStates = new HashMap();
    public List items;
    public Context context;
    public AppPreferences appSettings;
    public File imageFile;
    public boolean loaded = false;
    /**
     * Raised while bindRow sets a switch's checked state, so the listener left from the holder's
     * previous row does not treat that change as a user edit.
     */
    public boolean suppressListener = false;
    public LayoutInflater inflater;

    public SpeedAlertAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        appSettings = AppController.getInstance().getPreferences();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With saved settings, the stored map becomes the live map, members missing from it get 0,
        // and the merged map is saved back.
        if (appSettings.getMemberSpeedSettings().isEmpty() == false) {
            alertStates = appSettings.getMemberSpeedSettings();
            for (int i = 0; i < items.size(); i++) {
                Contact item = (Contact) items.get(i);
                if (alertStates.containsKey("" + item.getId()) == false) {
                    alertStates.put("" + item.getId(), 0);
                }
            }
            appSettings.saveMemberSpeedSettings(alertStates);
            loaded = true;
        } else {
            // Without saved settings, each member gets 0 in memory only. loaded is still set, so
            // bindRow sets the switches from the map.
            for (int i = 0; i < items.size(); i++) {
                Contact item = (Contact) items.get(i);
                alertStates.put("" + item.getId(), 0);
            }
            loaded = true;
        }

    }

    public static boolean isBinding(SpeedAlertAdapter s) {
        return s.suppressListener;
    }

    @Override
    public SpeedAlertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layout.speed_alert_item_layout, parent, false);
        return new SpeedAlertHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((SpeedAlertHolder) holder, position);
    }

    public void bindRow(SpeedAlertHolder holder, int position) {
        final Contact item = (Contact) items.get(position);
        // For a child account type the switch is disabled, so the state is shown but cannot be
        // changed from this row.
        if (appSettings.getAccountType().equals("child")) {
            holder.toggle.setEnabled(false);
        }
        holder.name.setText(item.getName() + " " + item.getEmail());

        if (loaded) {
            // Unboxing assumes every item id has an entry. The constructor adds one for each
            // member present at construction; a missing key would throw here.
            int because = (int) alertStates.get(String.valueOf(item.getId()));
            // setChecked runs before the new listener is attached. Without this flag, the previous
            // listener, bound to the item this holder showed before, would write this row's state
            // under that old item's id.
            suppressListener = true;
            if (because == 1) {
                holder.toggle.setChecked(true);
            } else {
                holder.toggle.setChecked(false);
            }
            suppressListener = false;
        }

        // A rank of 1 is labelled Child; any other rank is labelled Adult.
        String temp = item.getRank() == 1 ? context.getString(StringIds.Child) : context.getString(StringIds.Adult);

        holder.type.setText(temp);
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Changes made during binding are ignored. Only user changes mark the settings as
                // changed and update the map.
                if (!SpeedAlertAdapter.isBinding(SpeedAlertAdapter.this)) {
                    Speed_Alert_Activity.settingsChanged = true;

                    if (isChecked == true) {
                        alertStates.put(String.valueOf(item.getId()), 1);
                    } else {
                        alertStates.put(String.valueOf(item.getId()), 0);
                    }
                }
            }
        });

        try {

            String extStr = AppController.getInstance().getPreferences().getPath();
            imageFile = new File(extStr, "profileimg_" + item.getPhone() + ".jpg");
            // If the avatar lookup throws a NullPointerException, the catch below shows initials
            // built from the name and email instead.
            Bitmap profile_bitmap = AvatarLoader.getCachedProfileBitmap("" + item.getId(),item.getName(),item.getEmail(),item.getPhoto());
            holder.pic.setImageBitmap(profile_bitmap);

        } catch (NullPointerException ne) {
            holder.shortName.setText(AppHelper.getInitials(item.getName(), item.getEmail()));
        }

    }

    public static class SpeedAlertHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView type;
        public TextView shortName;
        public CircularImageView pic;
        public SwitchCompat toggle;

        public SpeedAlertHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(ViewIds.tv_memName);
            type = (TextView) view.findViewById(ViewIds.tv_memType);
            shortName = (TextView) view.findViewById(ViewIds.tv_memShortName);
            pic = (CircularImageView) view.findViewById(ViewIds.civ_memPic_speedAlert);
            toggle = (SwitchCompat) view.findViewById(ViewIds.swt_speed);
        }
    }
}
