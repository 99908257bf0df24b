/*
 * Shows a summary of SMS messages in an AdapterView, one row per SmsLog with direction, name,
 * number, time and an avatar. getView either inflates a row and builds an SmsSummaryHolder, or
 * takes the holder from a recycled view's tag, and runs the same fill steps in both branches.
 * Avatars for named senders come from AvatarLoader. The file name is either one stored for the
 * number in the shared DataProvider or one derived from the sender's name. Unnamed senders get the
 * placeholder drawable, and every row's background is then set to white.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.database.DataProvider;
import app.geo.AppHelper;
import app.model.SmsLog;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.CircularImageView;

import java.util.List;

public class SmsSummaryAdapter extends BaseAdapter {

    public Context context;
    public List items;
    public LayoutInflater inflater = null;
    /**
     * Shared provider from AppController, used here only to look up a stored avatar file name by
     * phone number.
     */
    public DataProvider dataCache = null;

    public SmsSummaryAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        this.dataCache = AppController.getInstance().getDataProvider();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (items.get(position) != null) {
            SmsLog sms = (SmsLog) getItem(position);

            // Reset on each call. They stay empty when a stored file name is found, so
            // AvatarLoader then gets empty first and last names.
            String firstName = "", lastName = "";

            if (convertView == null) {
                convertView = inflater.inflate(Layout.sms_summary_list,
                        null);
                SmsSummaryHolder smsSummaryHolder = new SmsSummaryHolder();
                smsSummaryHolder.time = (TextView) convertView.findViewById(ViewIds.time);
                smsSummaryHolder.name = (TextView) convertView.findViewById(ViewIds.name);
                smsSummaryHolder.number = (TextView) convertView.findViewById(ViewIds.number);
                smsSummaryHolder.direction = (TextView) convertView.findViewById(ViewIds.direction);
                smsSummaryHolder.pic = (CircularImageView) convertView
                        .findViewById(ViewIds.pic);
                // Border styling is set here once for new rows, and again in the recycled branch.
                smsSummaryHolder.pic.setBorderColor(context.getResources().getColor(ColorIds.themecolor));
                smsSummaryHolder.pic.setBorderWidth(2);

                // Type 1 is shown as outgoing and 2 as incoming. Any other type clears the direction
                // text.
                if (sms.getType() == 1)
                    smsSummaryHolder.direction.setText(context.getString(StringIds.outgoing));
                else if (sms.getType() == 2)
                    smsSummaryHolder.direction.setText(context.getString(StringIds.incoming));
                else
                    smsSummaryHolder.direction.setText("");

                smsSummaryHolder.name.setText(sms.getName());
                smsSummaryHolder.number.setText(sms.getNumber());
                smsSummaryHolder.time.setText(AppHelper
                        .formatDateTimeAt(sms.getDate()));

                // Avatars are set only for named senders. A null name or the no_name string skips
                // this block and shows the placeholder.
                if (sms.getName() != null && !sms.getName().equals(context.getString(StringIds.no_name))) {
                    String fileName = dataCache
                            .getContactFileName(sms.getNumber());

                    // Splits on single spaces. "A B" gives first name A and last name B, and "A B
                    // C" keeps only A and B. A single word becomes the first name with an empty
                    // last name.
                    String[] split = sms.getName().split(" ");

                    // A stored file name counts only when it has more than one character;
                    // otherwise one is built from the name below.
                    if (fileName != null && fileName.length() > 1) {
                        // a stored file name is used as it is
                    } else {

                        if (split.length > 1) {
                            firstName = split[0];
                            lastName = split[1];
                        } else if (split.length == 1) {
                            firstName = split[0];
                            lastName = "";
                        } else {
                            firstName = "";
                            lastName = "";
                        }

                        // The name without spaces is followed by the first and last names, so "A
                        // B" yields "AB" + "A" + "B" = "ABAB".
                        fileName = sms.getName().replace(" ", "") + firstName + lastName;
                    }
                    Bitmap placeholder = AvatarLoader.loadProfileBitmap(fileName, firstName, lastName);
                    smsSummaryHolder.pic.setImageBitmap(placeholder);
                } else {
                    smsSummaryHolder.pic.setImageResource(DrawableIds.profile_placeholder);
                }

                // The holder is kept in the tag so the recycled branch can reach its views without
                // another lookup.
                convertView.setTag(smsSummaryHolder);

            } else {
                // A recycled view still shows its previous row, so every field, including the
                // avatar and border, is set again.
                SmsSummaryHolder smsSummaryHolder = (SmsSummaryHolder) convertView.getTag();

                if (sms.getType() == 1)
                    smsSummaryHolder.direction.setText(context.getString(StringIds.outgoing));
                else if (sms.getType() == 2)
                    smsSummaryHolder.direction.setText(context.getString(StringIds.incoming));
                else
                    smsSummaryHolder.direction.setText("");

                smsSummaryHolder.name.setText(sms.getName());
                smsSummaryHolder.number.setText(sms.getNumber());
                smsSummaryHolder.time.setText(AppHelper
                        .formatDateTimeAt(sms.getDate()));

                smsSummaryHolder.pic.setBorderColor(context.getResources().getColor(ColorIds.themecolor));
                smsSummaryHolder.pic.setBorderWidth(2);

                // Same avatar rule as for new rows: a stored file name of two or more characters
                // wins; otherwise one is built from the name parts.
                if (sms.getName() != null && !sms.getName().equals(context.getString(StringIds.no_name))) {
                    String fileName = dataCache
                            .getContactFileName(sms.getNumber());

                    String[] split = sms.getName().split(" ");

                    if (fileName != null && fileName.length() > 1) {
                        // a stored file name is used as it is
                    } else {

                        if (split.length > 1) {
                            firstName = split[0];
                            lastName = split[1];
                        } else if (split.length == 1) {
                            firstName = split[0];
                            lastName = "";
                        } else {
                            firstName = "";
                            lastName = "";
                        }

                        fileName = sms.getName().replace(" ", "") + firstName + lastName;
                    }
                    Bitmap placeholder = AvatarLoader.loadProfileBitmap(fileName, firstName, lastName);
                    smsSummaryHolder.pic.setImageBitmap(placeholder);
                } else {
                    smsSummaryHolder.pic.setImageResource(DrawableIds.profile_placeholder);
                }
            }

            // Set on both new and recycled rows, so after this line every returned row is white
            // whatever colour it had before.
            convertView.setBackgroundColor(context.getResources().getColor(ColorIds.colorWhite));

            return convertView;
        }
        return null;
    }

    public class SmsSummaryHolder {
        public TextView time, name, direction, number;
        public CircularImageView pic;
    }

}
