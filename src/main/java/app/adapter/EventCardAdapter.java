package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.AppHelper;
import app.model.CheckInEvent;
import app.model.Contact;
import app.model.DateEvent;
import app.model.Event;
import app.model.GeofenceEvent;
import app.model.MonitorPhotoEvent;
import app.model.PanicEvent;
import app.model.PickupItem;
import app.model.SpeedEvent;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.CircularImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Timeline cards, one layout per Event type (view type = EventType ordinal). DATE and HEADER
 * items are plain header rows; the others show the sender's avatar and name, what happened,
 * where, and when (idText, epoch seconds). Tapping an event card calls onActionSelected.
 */
public class EventCardAdapter extends RecyclerView.Adapter<RowHolder> {

    public Context context;
    /** The feed's events (HomeActivity.eventSource), which refresh shows. */
    public List<Event> source;
    public List<Event> items;
    public MemberActionListener clickListener;
    public MemberController members;

    /** eventSource gives the first items; setItems replaces them. */
    public EventCardAdapter(List eventSource, Context context) {
        this.context = context;
        this.source = eventSource;
        this.items = eventSource == null ? new ArrayList<Event>() : new ArrayList<Event>(eventSource);
        members = AppController.getInstance().getMemberController();
    }

    public void setItems(List<Event> events) {
        items = events;
        notifyDataSetChanged();
    }

    /**
     * Shows the events the source holds now, each group of one date label (its time in seconds is
     * the id text) under a date header, in the source's order.
     */
    public void refresh() {
        LinkedHashMap<String, List<Event>> groups = new LinkedHashMap<>();
        synchronized (source) {
            for (Event event : source) {
                String date = AppHelper.getRelativeDateLabel(Integer.parseInt(event.getIdText()) * 1000L);
                groups.computeIfAbsent(date, label -> new ArrayList<>()).add(event);
            }
        }
        List<Event> grouped = new ArrayList<>();
        for (String date : groups.keySet()) {
            grouped.add(new DateEvent(date));
            grouped.addAll(groups.get(date));
        }
        setItems(grouped);
    }

    public void setClickListener(MemberActionListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    public static int layoutFor(Event.EventType type) {
        switch (type) {
            case DATE:
                return Layout.card_date;
            case WELCOME:
                return Layout.card_welcome;
            case CHECK_IN:
                return Layout.card_checkinevent;
            case PHOTO_SHARE:
                return Layout.card_photoshare;
            case PICKUP:
                return Layout.card_pickupevent;
            case GEOFENCE:
                return Layout.card_geofenceevent;
            case PANIC:
                return Layout.card_panic;
            case SPEED:
                return Layout.card_speedalertevent;
            case MONITOR_PHOTO:
                return Layout.card_monitoredphoto;
            default:
                // HEADER and CALL
                return Layout.card_header;
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Event.EventType type = Event.EventType.values()[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutFor(type), parent, false);
        if (type == Event.EventType.DATE || type == Event.EventType.HEADER) {
            return new RowHolder.HeaderHolder(view);
        }
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Event item = items.get(position);
        if (holder instanceof RowHolder.HeaderHolder) {
            ((RowHolder.HeaderHolder) holder).listHeader.setText(
                    item instanceof DateEvent ? ((DateEvent) item).getDate() : item.getMessage());
            return;
        }
        CardHolder card = (CardHolder) holder;
        Contact sender = members.getMember(item.getSenderId());
        if (card.pic != null) {
            card.pic.setImageBitmap(sender == null ? null
                    : AvatarLoader.getCachedProfileBitmap("" + sender.getId(), sender.getName(), sender.getEmail(), sender.getPhoto()));
        }
        String name = sender == null ? "" : sender.getName() + " " + sender.getEmail();
        String description;
        switch (item.getType()) {
            case WELCOME:
                name = context.getString(StringIds.Welcome);
                description = context.getString(StringIds.WelcomeMsg);
                break;
            case CHECK_IN:
                description = join(((CheckInEvent) item).getPrefix(), ((CheckInEvent) item).getNote());
                break;
            case PICKUP:
                description = context.getString(StringIds.RequestPickup);
                break;
            case GEOFENCE:
                description = context.getString(StringIds.GeofenceAlert) + ": " + ((GeofenceEvent) item).getName();
                break;
            case PANIC:
                description = join(context.getString(StringIds.SentPanicAlert), ((PanicEvent) item).getNote());
                break;
            case SPEED:
                description = join(context.getString(StringIds.SpeedAlert), ((SpeedEvent) item).getLabel());
                break;
            case PHOTO_SHARE:
                description = context.getString(StringIds.SharedPhoto);
                break;
            case MONITOR_PHOTO:
                description = ((MonitorPhotoEvent) item).getCount() + " " + context.getString(StringIds.Photos);
                break;
            default:
                description = "";
                break;
        }
        setText(card.title, name);
        setText(card.description, description);
        setText(card.location, item.getType() == Event.EventType.WELCOME ? "" : placeText(item));
        setText(card.time, item.getType() == Event.EventType.WELCOME ? "" : AppHelper.formatDateTimeAt(item.getIdText()));
        card.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onActionSelected(v, item);
                }
            }
        });
    }

    /** The event's address, or "latitude, longitude" when it is "No Address". */
    public static String placeText(Event item) {
        if (!"No Address".equals(item.getMessage())) {
            return item.getMessage();
        }
        if (item instanceof CheckInEvent) {
            return ((CheckInEvent) item).getLatitude() + ", " + ((CheckInEvent) item).getLongitude();
        }
        if (item instanceof PanicEvent) {
            return ((PanicEvent) item).getLatitude() + ", " + ((PanicEvent) item).getLongitude();
        }
        if (item instanceof GeofenceEvent) {
            return ((GeofenceEvent) item).getLatitude() + ", " + ((GeofenceEvent) item).getLongitude();
        }
        if (item instanceof PickupItem) {
            return ((PickupItem) item).getLatitude() + ", " + ((PickupItem) item).getLongitude();
        }
        return item.getMessage();
    }

    public static String join(String first, String second) {
        return second == null || second.length() == 0 ? first : first + "\n" + second;
    }

    /** Empty text hides the view. */
    public static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Event card: EventHolder's time, title, description and location, plus the avatar. */
    public static class CardHolder extends RowHolder.EventHolder {
        public CircularImageView pic;

        public CardHolder(View itemView) {
            super(itemView);
            pic = (CircularImageView) itemView.findViewById(ViewIds.civ_member_profile_pic);
        }
    }
}
