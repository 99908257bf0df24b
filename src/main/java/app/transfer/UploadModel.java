package app.transfer;

import android.content.Context;

/** Photos waiting to be uploaded (UploadFileToServerWorker sends them). */
public class UploadModel extends TransferModel {

    public static UploadModel instance;

    public UploadModel(Context context) {
        super(context);
    }

    public static synchronized UploadModel getInstance(Context context) {
        if (instance == null) instance = new UploadModel(context);
        return instance;
    }
}
