package app.transfer;

import com.jalmelia.child.model.Photo;

/** Told when a photo upload or download starts and ends. */
public interface TransferListener {

    void onTransferStarted(Photo photo, TransferModel.DownloadStatus status);

    void onTransferFinished(Photo photo, TransferModel.DownloadStatus status);
}
