/*
 * Lists the family members whose rank is 1 so the user can pick one, and reports the choice to an
 * OnChildSelectedListener. The constructor reads the family id from AppPreferences, loads that
 * family's members through MemberController, and keeps the rank-1 members in childItems, which
 * alone sets the item count. At bind time ChildViewHolder fetches a fresh copy of each member by
 * id and shows the name and email with a cached avatar bitmap. It then wires the row click to the
 * listener with that copy.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppPreferences;
import app.model.Contact;
import app.resources.Layout;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ChildSelectAdapter extends RecyclerView.Adapter<ChildSelectAdapter.ChildViewHolder> {

    public List allItems;
    public List childItems;
    public Context context=null;
    public MemberController controller=null;
    public AppPreferences userPrefs;
    public LayoutInflater inflater = null;
    /**
     * Final and set once in the constructor; bindView passes it into each holder's bind.
     */
    public final OnChildSelectedListener listener;

    /**
     * Constructor.
     */
    public ChildSelectAdapter(Context context,OnChildSelectedListener listener) {
        this.context = context;
        this.listener=listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controller= AppController.getInstance().getMemberController();
        userPrefs =new AppPreferences(context);
        // The stored family id must parse as an integer, otherwise Integer.parseInt throws
        // NumberFormatException and the adapter is not created.
        this.allItems = controller.getMembers(Integer.parseInt( userPrefs.getFamilyId()),true);
        childItems=new ArrayList();
        // childItems is filled only here, once, from the members loaded at construction.
        for(int i=0;i< allItems.size();i++)
        {
            Contact contact;
            // Only members whose rank is exactly 1 are kept, in their original list order.
            if( ((Contact) allItems.get(i)).getRank()==1)
            {
                contact=(Contact) allItems.get(i);
                childItems.add(contact);
            }
        }
    }


    /**
     * @return Number of items in the list
     */
    @Override
    public int getItemCount() {
        return childItems.size();
    }

    /**
     * Bind the view.
     *
     * @param viewHolder Child view holder
     * @param position Position within the list
     */
    @Override
    public void onBindViewHolder(ChildViewHolder viewHolder, int position) {
        bindView(viewHolder, position);
    }

    /**
     * Bind the view.
     *
     * @param holder Child view holder
     * @param position Position within the list
     */
    public void bindView(final ChildViewHolder holder, int position) {
        holder.bindChild(holder,listener,position);
    }

    /**
     * @return A ChildViewHolder
     */
    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(Layout.list_item_select_child_list, parent, false);
        ChildViewHolder vh=new ChildViewHolder(view);
        return vh;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     Child View Holder                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * View holder.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public CircularImageView avatar;


        /**
         * Constructor.
         */
        public ChildViewHolder(View view) {
            super(view);

            avatar=view.findViewById(ViewIds.child_pic);
            nameText=(TextView)view.findViewById(ViewIds.child_name);
        }

        public void bindChild(final ChildViewHolder holder, final OnChildSelectedListener listener, int pos) {
            // The member is fetched again by id rather than taken from the list entry, so the row
            // shows the controller's current data for that id.
            final Contact contact =controller.getMember(( (Contact) childItems.get(pos)).getId());
            // Name and email are joined with a single space.
            holder.nameText.setText(contact.getName()+" "+contact.getEmail());

            // Load the child avatar.
            Bitmap image = AvatarLoader.getCachedProfileBitmap("" + contact.getId(), contact.getName(), contact.getEmail(), contact.getPhoto());
            holder.avatar.setImageBitmap(image);

            // Set a listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildSelected(contact);
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     View holder listener                                   //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface OnChildSelectedListener {
        void onChildSelected(Contact jalmeLiaContact);
    }

}
