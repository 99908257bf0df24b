package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.geo.AppHelper;
import app.model.Contact;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.view.widget.CircularImageView;

import java.util.List;

/**
 * Conversation list: row 0 is the family chat, row n is members.get(n - 1). The optional Bundle
 * holds the latest incoming message (userId, sendTo, message, username, timestamp in seconds);
 * it is shown under the family row when sendTo is 0, else under the sender's row.
 */
public class MessengerChatAdapter extends BaseAdapter {

    public Context context;
    public List members;
    public Bundle lastMessage;

    public MessengerChatAdapter(Context context, List members, Bundle lastMessage) {
        this.context = context;
        this.members = members;
        this.lastMessage = lastMessage;
    }

    @Override
    public int getCount() {
        return members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : members.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? 0 : ((Contact) members.get(position - 1)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layout.messenger_chat_item_layout, parent, false);
        }
        CircularImageView pic = (CircularImageView) convertView.findViewById(ViewIds.im_mem_pic);
        TextView name = (TextView) convertView.findViewById(ViewIds.tv_mem_name);
        TextView message = (TextView) convertView.findViewById(ViewIds.tv_last_msg);
        TextView time = (TextView) convertView.findViewById(ViewIds.tv_msg_time);

        boolean showMessage;
        if (position == 0) {
            name.setText(context.getString(StringIds.FamilyMessenger));
            pic.setImageResource(DrawableIds.icon_alluser);
            showMessage = lastMessage != null && lastMessage.getInt("sendTo", -1) == 0;
        } else {
            Contact member = (Contact) members.get(position - 1);
            name.setText(member.getName() + " " + member.getEmail());
            pic.setImageBitmap(AvatarLoader.getCachedProfileBitmap("" + member.getId(), member.getName(), member.getEmail(), member.getPhoto()));
            showMessage = lastMessage != null && lastMessage.getInt("userId", -1) == member.getId()
                    && lastMessage.getInt("sendTo", -1) != 0;
        }

        if (showMessage) {
            String sender = lastMessage.getString("username");
            String text = lastMessage.getString("message");
            message.setText(position == 0 && sender != null ? sender + ": " + text : text);
            String timestamp = lastMessage.getString("timestamp");
            time.setText(timestamp == null ? "" : AppHelper.formatDateTimeAt(timestamp));
            message.setVisibility(View.VISIBLE);
        } else {
            message.setText("");
            time.setText("");
            message.setVisibility(View.GONE);
        }
        return convertView;
    }
}
