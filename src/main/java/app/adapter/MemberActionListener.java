package app.adapter;

import android.view.View;

import app.model.Address2;
import app.model.Event;

/**
 * Row taps: onActionSelected for timeline cards, onSecondaryActionSelected for address-book rows.
 */
public interface MemberActionListener {

    void onActionSelected(View view, Event event);

    void onSecondaryActionSelected(View view, Address2 address);
}
