package com.jalmelia.child.cloud.clouduploader;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.model.Photo;

import java.io.File;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.transfer.TransferModel;
import app.transfer.UploadModel;

/**
 * Uploads the photos queued in UploadModel, each with its details from the local photo index,
 * then broadcasts "upload_photo" so the chat sends the message that carries it.
 */
public class UploadFileToServerWorker extends Worker {

    public UploadFileToServerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void enqueue(Context context) {
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork("upload_photos",
                ExistingWorkPolicy.APPEND_OR_REPLACE, new OneTimeWorkRequest.Builder(UploadFileToServerWorker.class).build());
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        UploadModel model = UploadModel.getInstance(context);
        Photo photo;
        while ((photo = model.next()) != null) {
            model.started(photo);
            File file = new File(photo.path);
            String name = serverName(photo, file);
            try {
                Photo details = AppController.getInstance().getDataProvider().getPhotoByName(name);
                if (details == null) details = photo;
                details.status = 1;
                ApiRequests.uploadPhoto(context, ApiUrls.uploadPhotoUrl, file, name, details);
                model.finished(photo, TransferModel.DownloadStatus.DONE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("upload_photo").putExtra("image", name));
            } catch (Exception e) {
                e.printStackTrace();
                model.finished(photo, TransferModel.DownloadStatus.FAILED);
                model.enqueuePhoto(photo);
                return Result.retry();
            }
        }
        return Result.success();
    }

    /** The name the photo is shared under: its name, with the file's extension when it has none. */
    public static String serverName(Photo photo, File file) {
        String name = photo.name == null || photo.name.length() == 0 ? file.getName() : photo.name;
        int dot = file.getName().lastIndexOf('.');
        if (!name.contains(".") && dot >= 0) name = name + file.getName().substring(dot);
        return name;
    }
}
