/*
 * Lists Address2 entries in an AdapterView, showing each entry's owner and tag as the name and its
 * photo from the platform contacts provider. getView reuses rows through a ContactRowHolder kept
 * in the view tag. It parses the entry's label as a contact id and opens that contact's photo
 * stream. Rows with no photo, or whose photo fails to decode, show one placeholder bitmap that is
 * decoded once in the constructor and shared by all rows.
 */
package app.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Address2;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.ViewIds;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

    public Context context;
    public List contacts;
    /**
     * Decoded once and reused for every row without a photo, so getView does not decode the
     * resource on each call.
     */
    public Bitmap placeholder = null;


    public LayoutInflater inflater;


    public ContactAdapter(Context context, List contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeholder = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.profile_placeholder);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the order of contacts changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ContactRowHolder rowHolder;

        if (convertView == null) {

            // Inflated without a parent, so the root layout parameters from the layout file are
            // not applied. The holder is stored in the tag so later calls can reuse it.
            convertView = inflater.inflate(Layout.contact_layout, null);
            rowHolder = new ContactRowHolder();
            rowHolder.name = (TextView) convertView.findViewById(ViewIds.contact_name);
            rowHolder.pic = (CircularImageView) convertView.findViewById(ViewIds.contact_pic);
            convertView.setTag(rowHolder);

        } else {
            rowHolder = (ContactRowHolder) convertView.getTag();
        }

        Address2 contact = (Address2) getItem(position);
        rowHolder.name.setText(contact.getOwner() + " " + contact.getTag());

        // The label (contact id) must be a decimal string. Anything else throws NumberFormatException, and
        // this row is not built.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contact.getLabel()));
        // Null when the contact has no photo, which sends the row to the placeholder branch below.
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        rowHolder.pic.setBorderWidth(2);
        rowHolder.pic.setBorderColor(context.getResources().getColor(ColorIds.themecolor));
        if (inputStream != null) {
            try {
                Bitmap bm = BitmapFactory.decodeStream(inputStream);
                // Scales and crops the decoded photo to a 50 by 50 pixel thumbnail before it is
                // set.
                bm = ThumbnailUtils.extractThumbnail(bm, 50, 50);
                rowHolder.pic.setImageBitmap(bm);
            } catch (Exception ex) {
                ex.printStackTrace();
                rowHolder.pic.setImageBitmap(placeholder);
            } finally {
                // The stream is closed whether decoding worked or not, and a failure to close it
                // is ignored.
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            rowHolder.pic.setImageBitmap(placeholder);
        }


        return convertView;
    }

    public static class ContactRowHolder {
        public TextView name;
        public CircularImageView pic;
    }

}
