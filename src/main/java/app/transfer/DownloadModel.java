package app.transfer;

import android.content.Context;

import com.jalmelia.child.model.Photo;

import java.io.File;

import app.geo.AppHelper;

/** Photos waiting to be downloaded (DownloadFileFromServerWorker fetches them). */
public class DownloadModel extends TransferModel {

    public static DownloadModel instance;

    public DownloadModel(Context context) {
        super(context);
    }

    public static synchronized DownloadModel getInstance(Context context) {
        if (instance == null) instance = new DownloadModel(context);
        return instance;
    }

    /** A shared photo by file name, saved into the thumbnail folder. */
    public void queueDownload(String name) {
        queueDownload(name, new File("" + AppHelper.getThumbDirectory()));
    }

    /** A file of the family by name, saved into the given folder. */
    public void queueDownload(String name, File folder) {
        String fileName = new File(name).getName();
        enqueuePhoto(new Photo(fileName, new File(folder, fileName).getAbsolutePath(), 0, ""));
    }
}
