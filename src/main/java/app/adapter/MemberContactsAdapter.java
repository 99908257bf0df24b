package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.model.Address2;
import app.resources.Layout;
import app.sync.AvatarLoader;

import java.util.HashMap;
import java.util.List;

/**
 * A member's address book in letter sections: null items are section headers (letter from
 * sectionHeaders by position), Address2 items are contacts (owner + tag = name, zip = numbers,
 * phone = e-mails, url = photo file). Tapping a contact calls onSecondaryActionSelected.
 */
public class MemberContactsAdapter extends RecyclerView.Adapter<RowHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTACT = 1;

    public Context context;
    public List items;
    public HashMap sectionHeaders;
    public MemberActionListener listener;

    public MemberContactsAdapter(Context context, List items, HashMap sectionHeaders) {
        this.context = context;
        this.items = items;
        this.sectionHeaders = sectionHeaders;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_HEADER : TYPE_CONTACT;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RowHolder.HeaderHolder(inflater.inflate(Layout.card_date, parent, false));
        }
        return new RowHolder.ContactDetailHolder(inflater.inflate(Layout.member_contacts_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (holder instanceof RowHolder.HeaderHolder) {
            Object letter = sectionHeaders.get(position);
            // Falls back to the initial of the contact that follows the header.
            if (letter == null && position + 1 < items.size() && items.get(position + 1) != null) {
                String owner = ((Address2) items.get(position + 1)).getOwner();
                letter = owner == null || owner.isEmpty() ? "" : owner.substring(0, 1).toUpperCase();
            }
            ((RowHolder.HeaderHolder) holder).listHeader.setText(letter == null ? "" : letter.toString());
            return;
        }
        final Address2 item = (Address2) items.get(position);
        RowHolder.ContactDetailHolder row = (RowHolder.ContactDetailHolder) holder;
        String first = item.getOwner() == null ? "" : item.getOwner();
        String last = item.getTag() == null ? "" : item.getTag();
        row.contactName.setText((first + " " + last).trim());
        row.contactNumber.setText(firstLine(item.getZip()));
        row.contactEmail.setText(firstLine(item.getPhone()));
        // The same avatar key as ContactDetailsActivity: the photo file name, or for none the first
        // number without spaces followed by the names.
        String key = item.getUrl() != null && item.getUrl().length() > 1 ? item.getUrl()
                : firstLine(item.getZip()).replace(" ", "") + first + last;
        row.contactPic.setImageBitmap(AvatarLoader.loadProfileBitmap(key, first, last));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryActionSelected(v, item);
                }
            }
        });
    }

    /** The first of several newline-separated values, or "" for none. */
    public static String firstLine(String value) {
        return value == null || value.isEmpty() ? "" : AppHelper.splitLines(value)[0];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
