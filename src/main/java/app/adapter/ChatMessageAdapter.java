package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.model.Contact;
import app.model.Notification2;
import app.resources.Layout;
import app.sync.AvatarLoader;
import app.transfer.DownloadModel;

import com.jalmelia.child.cloud.clouduploader.DownloadFileFromServerWorker;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.photoshare.ui.ImageDetailActivity;
import com.jalmelia.child.view.activity.MemberChatActivity;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import imaging.ImageLoader;

/**
 * Messages of one conversation. A null item is a date divider (its timestamp from dateHeaders
 * by position, else from the next message); a Notification2 is a bubble, on the sent layout when
 * its sender is the signed-in user and on the received layout otherwise. A message with an image
 * name (tag) shows the image; one whose file is not on the device yet gets a download button.
 * partner is the other member of a one-to-one chat, null in the family chat, where received
 * bubbles are prefixed with the sender's name.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RowHolder> {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_SENT = 1;
    public static final int TYPE_RECEIVED = 2;

    public Context context;
    public List items;
    public Contact partner;
    public HashMap dateHeaders;
    public String userId;
    public MemberController members;

    public ChatMessageAdapter(Context context, List items, Contact partner, HashMap dateHeaders) {
        this.context = context;
        this.items = items;
        this.partner = partner;
        this.dateHeaders = dateHeaders;
        userId = AppController.getInstance().getPreferences().getUserId();
        members = AppController.getInstance().getMemberController();
    }

    @Override
    public int getItemViewType(int position) {
        Notification2 message = (Notification2) items.get(position);
        if (message == null) {
            return TYPE_DATE;
        }
        return String.valueOf(message.getUserId()).equals(userId) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATE) {
            return new RowHolder.HeaderHolder(inflater.inflate(Layout.card_date, parent, false));
        }
        if (viewType == TYPE_SENT) {
            return new RowHolder.SentMessageHolder(inflater.inflate(Layout.sendto_message_item_layout, parent, false));
        }
        return new RowHolder.ReceivedMessageHolder(inflater.inflate(Layout.sendby_message_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (holder instanceof RowHolder.HeaderHolder) {
            String timestamp = (String) dateHeaders.get(position);
            if (timestamp == null && position + 1 < items.size() && items.get(position + 1) != null) {
                timestamp = ((Notification2) items.get(position + 1)).getTitle();
            }
            ((RowHolder.HeaderHolder) holder).listHeader.setText(
                    timestamp == null ? "" : AppHelper.getRelativeDateLabel(Long.parseLong(timestamp) * 1000L));
            return;
        }
        Notification2 message = (Notification2) items.get(position);
        Contact sender = partner != null && message.getUserId() == partner.getId() ? partner : members.getMember(message.getUserId());
        String time = AppHelper.formatDateTimeAt(message.getTitle());
        if (holder instanceof RowHolder.SentMessageHolder) {
            RowHolder.SentMessageHolder row = (RowHolder.SentMessageHolder) holder;
            row.sendTo.setText(message.getMessage());
            row.msgToTime.setText(time);
            bindAvatar(row.userPic, sender);
            bindImage(message, row.sendToImage, row.downloadLayout, row.downloadButton, row.progressBar);
        } else {
            RowHolder.ReceivedMessageHolder row = (RowHolder.ReceivedMessageHolder) holder;
            String text = message.getMessage() == null ? "" : message.getMessage();
            row.sendBy.setText(partner == null && sender != null ? sender.getName() + ": " + text : text);
            row.msgByTime.setText(time);
            bindAvatar(row.userPic, sender);
            bindImage(message, row.sendByImage, row.downloadLayout, row.downloadButton, row.progressBar);
        }
    }

    public void bindAvatar(CircularImageView pic, Contact sender) {
        if (sender == null) {
            pic.setImageDrawable(null);
        } else {
            pic.setImageBitmap(AvatarLoader.getCachedProfileBitmap("" + sender.getId(), sender.getName(), sender.getEmail(), sender.getPhoto()));
        }
    }

    /** The local file an image name refers to: an absolute path, or a name in the thumbnail dir. */
    public static File imageFile(String name) {
        File file = new File(name);
        return file.isAbsolute() ? file : new File("" + AppHelper.getThumbDirectory(), name);
    }

    public void bindImage(final Notification2 message, ImageView imageView, RelativeLayout downloadLayout,
                          final ImageView downloadButton, final ProgressBar progressBar) {
        final String name = message.getTag();
        if (name == null || name.length() == 0) {
            imageView.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        if (imageFile(name).exists()) {
            downloadLayout.setVisibility(View.GONE);
            ImageLoader loader = MemberChatActivity.imageLoader != null ? MemberChatActivity.imageLoader : ImageLoader.get();
            loader.loadImage(name, imageView, 0, null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ImageDetailActivity.class)
                            .putExtra("image", new File(name).getName())
                            .putExtra("userid", message.getUserId()));
                }
            });
        } else {
            ImageLoader.recycleImageView(imageView);
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list shows the image once it is rebound after the download.
                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    DownloadModel.getInstance(context).queueDownload(name);
                    DownloadFileFromServerWorker.enqueue(context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
