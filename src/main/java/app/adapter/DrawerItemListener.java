package app.adapter;

/**
 * Receives the position of a tapped drawer row.
 */
public interface DrawerItemListener {

    void onItemClick(int position);
}
