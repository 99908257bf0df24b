/*
 * Groups RecyclerView view holders under one abstract base. An adapter can declare RowHolder as
 * its holder type and then cast to the subclass that matches the view type, as EventListAdapter
 * does with HeaderHolder and EventHolder. Each nested holder looks up its child views by id once,
 * in its constructor, so binding code can set text and images without calling findViewById again.
 * The holders keep no data beyond those view references.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import com.jalmelia.child.view.widget.CircularImageView;

/**
 * Abstract and with no members of its own, so only the nested subclasses are created.
 */
public abstract class RowHolder extends RecyclerView.ViewHolder {

    public RowHolder(View itemView) {
        super(itemView);
    }

    /**
     * Wraps a row whose layout contains a tv_list_header TextView. The event list uses it for its
     * date headers.
     */
    public static class HeaderHolder extends RowHolder {

        public TextView listHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            listHeader = (TextView) itemView.findViewById(ViewIds.tv_list_header);
        }
    }

    /**
     * Holds the views of a sent-message row: recipient text and image, time, avatar, and a
     * download button with its layout and progress bar.
     */
    public static class SentMessageHolder extends RowHolder {

        public ImageView sendToImage;
        public TextView msgToTime, sendTo;
        public ImageView downloadButton;
        public RelativeLayout downloadLayout;
        public ProgressBar progressBar;

        public CircularImageView userPic;

        public SentMessageHolder(View itemView) {

            super(itemView);

            sendTo = (TextView) itemView.findViewById(ViewIds.tv_send_to);
            msgToTime = (TextView) itemView.findViewById(ViewIds.msgto_time);
            userPic = (CircularImageView) itemView.findViewById(ViewIds.user_pic);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            sendToImage = (ImageView) itemView.findViewById(ViewIds.tv_send_to_image);
            downloadButton = (ImageView) itemView.findViewById(ViewIds.download_btn);
            downloadLayout = (RelativeLayout) itemView.findViewById(ViewIds.download_layout);

        }

    }

    /**
     * Mirrors SentMessageHolder for received messages. The avatar, progress bar and download view
     * ids are the same; only the sender text, time and image ids differ.
     */
    public static class ReceivedMessageHolder extends RowHolder {

        public ImageView sendByImage;
        public TextView msgByTime, sendBy;
        public ImageView downloadButton;
        public RelativeLayout downloadLayout;
        public ProgressBar progressBar;

        public CircularImageView userPic;

        public ReceivedMessageHolder(View itemView) {
            super(itemView);

            sendBy = (TextView) itemView.findViewById(ViewIds.tv_send_by);
            msgByTime = (TextView) itemView.findViewById(ViewIds.msgby_time);
            userPic = (CircularImageView) itemView.findViewById(ViewIds.user_pic);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.progressBar);
            sendByImage = (ImageView) itemView.findViewById(ViewIds.tv_send_by_image);
            downloadButton = (ImageView) itemView.findViewById(ViewIds.download_btn);
            downloadLayout = (RelativeLayout) itemView.findViewById(ViewIds.download_layout);
        }
    }

    public static class EventHolder extends RowHolder {

        public TextView time, title, description, location;

        /**
         * Uses the generic findViewById, so no casts are needed. The row layout must supply the
         * time, title, description and location views.
         */
        public EventHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(ViewIds.time);
            title = itemView.findViewById(ViewIds.title);
            description = itemView.findViewById(ViewIds.description);
            location = itemView.findViewById(ViewIds.location);
        }
    }

    /**
     * Holds the name, number, email and picture views of a contact detail row.
     */
    public static class ContactDetailHolder extends RowHolder {

        public TextView contactName, contactNumber, contactEmail;
        public CircularImageView contactPic;

        public ContactDetailHolder(View itemView) {
            super(itemView);
            contactName = itemView.findViewById(ViewIds.tv_contact_name);
            contactNumber = itemView.findViewById(ViewIds.tv_contact_number);
            contactEmail = itemView.findViewById(ViewIds.tv_contact_email);
            contactPic = itemView.findViewById(ViewIds.civ_contact_pic);
        }
    }

    /**
     * Looks up the same time and location ids that EventHolder uses, plus its own name and ip
     * views.
     */
    public static class AccessLogHolder extends RowHolder {

        public TextView time, name, location, ip;

        public AccessLogHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(ViewIds.time);
            name = itemView.findViewById(ViewIds.name);
            ip = itemView.findViewById(ViewIds.ip);
            location = itemView.findViewById(ViewIds.location);
        }
    }
}
