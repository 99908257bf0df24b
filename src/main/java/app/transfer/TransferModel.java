package app.transfer;

import android.content.Context;

import com.jalmelia.child.model.Photo;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A queue of photos to move between this device and the server, worked off by a WorkManager
 * worker, and the listeners told about each transfer.
 */
public class TransferModel {

    public enum DownloadStatus {
        STARTED, DONE, FAILED
    }

    public final Context context;
    public final LinkedList<Photo> queue = new LinkedList<>();
    public final List<TransferListener> listeners = new CopyOnWriteArrayList<>();

    public TransferModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void enqueuePhoto(Photo photo) {
        for (Photo p : queue) {
            if (p.name != null && p.name.equals(photo.name)) return;
        }
        queue.add(photo);
    }

    /** The next photo to transfer, taken off the queue; null when none is left. */
    public synchronized Photo next() {
        return queue.poll();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public void addListener(TransferListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(TransferListener listener) {
        listeners.remove(listener);
    }

    public void started(Photo photo) {
        for (TransferListener l : listeners) l.onTransferStarted(photo, DownloadStatus.STARTED);
    }

    public void finished(Photo photo, DownloadStatus status) {
        for (TransferListener l : listeners) l.onTransferFinished(photo, status);
    }
}
