/*
 * Shows a list of AppInfo records in a RecyclerView, each row with name, version, size, timestamp
 * and an icon, and opens the app or its store page on tap. onCreateViewHolder inflates a row, and
 * AppViewHolder looks up its child views once. onBindViewHolder hands off to bindView, which reads
 * the record at that position, asks AppHelper whether the package is installed, and fills the row.
 * The installed flag is worked out once per bind and captured by both click listeners, so a tap
 * acts on the state seen when the row was bound, not when it is tapped.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.model.AppInfo;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.view.widget.CircularImageView;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public Context context;
    public LayoutInflater inflater = null;
    /**
     * Raw list; every element must be an AppInfo, since bindView casts each item it reads and any
     * other type throws ClassCastException.
     */
    public List apps;

    /**
     * Create an app list adapter.
     */
    public AppListAdapter(Context context, List apps) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apps = apps;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Create the view holder.
     *
     * @param parent Parent view group
     * @param viewType View type
     * @return An AppViewHolder
     */
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layout.app_list_item, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(view);
        return viewHolder;
    }

    /**
     * Get the item count.
     *
     * @return Number of apps in the list
     */
    @Override
    public int getItemCount() {
        // The row count follows the list directly, so the list must not be null.
        return apps.size();
    }

    /**
     * Bind the view.
     *
     * @param holder App view holder
     * @param position Position within the list
     */
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindView(holder, position);
    }

    /**
     * Bind the view.
     *
     * @param holder App view holder
     * @param position Position within the list
     */
    public void bindView(final AppViewHolder holder, final int position) {

        final AppInfo app = (AppInfo)apps.get(position);
        final boolean installed = AppHelper.isPackageInstalled(context, app.getPackageName());
        // Initial letter for the placeholder icon; an empty app name makes substring throw
        // StringIndexOutOfBoundsException, so every name needs at least one character.
        String text = app.getAppName().substring(0, 1);

        holder.appName.setText(app.getAppName());
        holder.version.setText(context.getString(StringIds.version) + " " + app.getVersion());
        try {
            // A numeric size is taken as a byte count and formatted by AppHelper; a value that
            // does not parse as a long, for example "12 MB", is logged and shown unchanged by the
            // catch block.
            long length = Long.parseLong(app.getSize());
            holder.size.setText(context.getString(StringIds.size) + " " + AppHelper.formatFileSize(length));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.size.setText(context.getString(StringIds.size) + " " + app.getSize());
        }

        holder.time.setText(AppHelper.formatDateTimeAt(app.getTime()));

        // Check if the app is installed
        try {

            if (installed) {
                ApplicationInfo info;
                Drawable icon;

                // The letter view is hidden before the icon lookup, and the catch block below
                // shows it again if the lookup fails, so its visibility is set on every path
                // through this block.
                holder.iconLetter.setVisibility(View.GONE);

                // Use the built-in icon
                info = context.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
                // The getApplicationInfo call above throws NameNotFoundException if the package is
                // gone after the installed check, which sends control to the letter fallback.
                icon = context.getPackageManager().getApplicationIcon(info);
                if (icon != null) {
                    holder.iconImage.setImageDrawable(icon);
                }
            }
            else {

                // Show the first letter on a circle background
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.circle_background));
                // Uppercasing the first character turns a name like "maps" into the letter "M" on
                // the circle.
                holder.iconLetter.setVisibility(View.VISIBLE);
                holder.iconLetter.setText(text.toUpperCase());
            }
        } catch (PackageManager.NameNotFoundException e) {

            // Error
            e.printStackTrace();

            // Show the first letter on a circle background
            holder.iconImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.circle_background));
            // This is the same fallback as the not-installed branch, used when the package lookup
            // fails.
            holder.iconLetter.setVisibility(View.VISIBLE);
            holder.iconLetter.setText(text.toUpperCase());
        }

        // Set a listener
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = null;

                    if (installed) {
                        intent = getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        getContext().startActivity(intent);
                    }
                    else {

                        // Launch the app store
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + app.getPackageName()));
                        getContext().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set a listener
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button does exactly what the row tap does, so tapping either one gives the
                // same result.
                try {
                    Intent intent = null;

                    if (installed) {
                        intent = getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        getContext().startActivity(intent);
                    }
                    else {

                        // Launch the app store
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + app.getPackageName()));
                        getContext().startActivity(intent);
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * View holder.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are references to the row's child views, looked up once in the constructor so that
         * binding does no view searches.
         */
        public TextView appName = null;
        public TextView version = null;
        public TextView time = null;
        public TextView size = null;
        public TextView iconLetter = null;
        public CircularImageView iconImage = null;
        public ImageView downloadButton = null;
        public RelativeLayout row = null;

        /**
         * Constructor.
         */
        public AppViewHolder(View view) {
            super(view);

            appName = (TextView)view.findViewById(ViewIds.app_name);
            version = (TextView)view.findViewById(ViewIds.version);
            size = (TextView)view.findViewById(ViewIds.size);
            time = (TextView)view.findViewById(ViewIds.time);
            // app_icon1 is the text view that shows the initial letter over the circle background.
            iconLetter = (TextView)view.findViewById(ViewIds.app_icon1);
            downloadButton = (ImageView)view.findViewById(ViewIds.download);
            iconImage = (CircularImageView)view.findViewById(ViewIds.icon_image);
            row = (RelativeLayout)view.findViewById(ViewIds.relative);
        }
    }
}
