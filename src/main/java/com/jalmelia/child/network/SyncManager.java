package com.jalmelia.child.network;

import android.content.Context;

import com.jalmelia.child.controller.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.geo.JsonParser;
import app.geo.SystemInfo;
import app.model.DeviceInfo;
import app.model.Trip;
import app.sync.ActionCallback;

/**
 * What this device sends the server: records queued by kind (calls, sms, urls, wifi, events,
 * datausage, contacts, fixes), plus its current status, uploaded as one JSON log file in
 * api/FileUploadRequest's form; and the handling of a pushed sync request.
 */
public final class SyncManager {

    public static final String QUEUE_FILE = "sync_queue.json";

    private SyncManager() {
    }

    /**
     * A push asking for a sync: script is the pushed JSON, whose "kinds" (comma list) says what
     * to download; null or no kinds downloads everything. What is queued is sent first. Run off
     * the main thread (the alert feed's refresh task), it returns once the sync is answered.
     */
    public static void handleGcmScript(String script) {
        Context context = AppController.getAppContext();
        String kinds = "";
        if (script != null) {
            try {
                kinds = new JSONObject(script).optString("kinds");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendQueued(context);
        CountDownLatch answered = new CountDownLatch(1);
        ApiRequests.sync(context, ApiUrls.syncUrl, kinds, new ActionCallback() {
            @Override
            public void onSuccess() {
                answered.countDown();
            }

            @Override
            public void onFailure() {
                answered.countDown();
            }
        });
        try {
            answered.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Queues a record (a model object or a JSONObject with the model's field names) for upload. */
    public static synchronized void queueLog(Context context, String kind, Object record) {
        try {
            File queueFile = new File(context.getFilesDir(), QUEUE_FILE);
            JSONObject queue = read(queueFile);
            append(queue, kind, record);
            write(queueFile, queue);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private static void append(JSONObject queue, String kind, Object record) throws JSONException {
        JSONArray list = queue.optJSONArray(kind);
        if (list == null) queue.put(kind, list = new JSONArray());
        list.put(record instanceof JSONObject ? record : JsonParser.toJsonObject(record));
    }

    /** Uploads the queue with this device's status; on failure the records go back into the queue. */
    public static synchronized void sendQueued(final Context context) {
        final File upload = new File(context.getFilesDir(), "sync_upload_" + System.currentTimeMillis() + ".json");
        final JSONObject log;
        try {
            File queueFile = new File(context.getFilesDir(), QUEUE_FILE);
            log = read(queueFile);
            try {
                Trip status = new SystemInfo(context).buildReport();
                if (status != null) log.put("devices", new JSONArray().put(JsonParser.toJsonObject(status)));
                log.put("deviceinfo", new JSONArray().put(JsonParser.toJsonObject(new DeviceInfo(context))));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            write(upload, log);
            // Only now that the upload file holds the records; a failure above leaves them queued.
            queueFile.delete();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        if (AppController.getInstance().getPreferences().getToken().length() == 0) {
            upload.delete();
            requeue(context, log);
            return;
        }
        ApiRequests.uploadLogs(context, ApiUrls.uploadLogsUrl, upload, new ActionCallback() {
            @Override
            public void onSuccess() {
                upload.delete();
            }

            @Override
            public void onFailure() {
                upload.delete();
                requeue(context, log);
            }
        });
    }

    /** Puts an upload's records (not its status) back into the queue, in one read and one write. */
    private static synchronized void requeue(Context context, JSONObject log) {
        try {
            File queueFile = new File(context.getFilesDir(), QUEUE_FILE);
            JSONObject queue = read(queueFile);
            for (Iterator<String> kinds = log.keys(); kinds.hasNext(); ) {
                String kind = kinds.next();
                if (kind.equals("devices") || kind.equals("deviceinfo")) continue;
                JSONArray list = log.optJSONArray(kind);
                for (int i = 0; list != null && i < list.length(); i++) append(queue, kind, list.opt(i));
            }
            write(queueFile, queue);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject read(File file) throws IOException, JSONException {
        if (!file.isFile()) return new JSONObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static void write(File file, JSONObject json) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
