package com.jalmelia.child.cloud.clouduploader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalmelia.child.model.Photo;

import java.io.File;
import java.io.FileOutputStream;

import api.ApiRequests;
import app.geo.JsonParser;
import app.transfer.DownloadModel;
import app.transfer.TransferModel;

/** Downloads the photos queued in DownloadModel from the server into their local files. */
public class DownloadFileFromServerWorker extends Worker {

    public DownloadFileFromServerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void enqueue(Context context) {
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork("download_photos",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                new OneTimeWorkRequest.Builder(DownloadFileFromServerWorker.class).build());
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        DownloadModel model = DownloadModel.getInstance(context);
        Photo photo;
        while ((photo = model.next()) != null) {
            model.started(photo);
            File target = new File(photo.path);
            try {
                byte[] bytes = ApiRequests.download(context, JsonParser.photoUrl(photo.name));
                target.getParentFile().mkdirs();
                File part = new File(target.getPath() + ".part");
                try (FileOutputStream out = new FileOutputStream(part)) {
                    out.write(bytes);
                }
                part.renameTo(target);
                model.finished(photo, TransferModel.DownloadStatus.DONE);
            } catch (Exception e) {
                e.printStackTrace();
                model.finished(photo, TransferModel.DownloadStatus.FAILED);
            }
        }
        return Result.success();
    }
}
