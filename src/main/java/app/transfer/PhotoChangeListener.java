package app.transfer;

/** Observer of changes to the shared photos (no callback method is used yet). */
public interface PhotoChangeListener {
}
