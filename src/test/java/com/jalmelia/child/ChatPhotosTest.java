package com.jalmelia.child;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.WorkManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.adapter.RowHolder;
import app.alerts.DashboardFragment;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.model.Notification2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.PhotoSync;
import app.sync.ProgressDialogListener;
import app.sync.ServerSync;
import app.transfer.DownloadModel;
import app.transfer.TransferListener;
import app.transfer.TransferModel;
import app.transfer.UploadModel;
import com.jalmelia.child.model.Photo;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.photoshare.ui.ImageDetailActivity;
import com.jalmelia.child.photoshare.ui.ImageGridActivity;
import com.jalmelia.child.view.activity.ChatActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.MemberChatActivity;
import com.jalmelia.child.view.activity.MembersListActivity;
import com.jalmelia.child.view.activity.UploadPhotoActivity;
import photoshare.fragment.ImageDetailFragment;

/** Picking a chat, chatting, sharing photos and the family album. */
public class ChatPhotosTest extends AppTest {

    private int familyId, momId, kidId;
    private String kidToken;

    /** The screens this test opened; closed after it, so none of them hears a later test's broadcasts. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    // ---- set-up: mom signs up on this device; her kid joins on another phone ----

    private void momAndKid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        ApiRequests.signUp(app, ApiUrls.signUpUrl, "mom@example.org", "secret", "Mom", "Smith", "", null, "", "",
                new ProgressDialogListener() {
                    public void onShow(ProgressDialog dialog) {
                    }

                    public void onDismiss(ProgressDialog dialog) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        familyId = Integer.parseInt(prefs().getFamilyId());
        momId = Integer.parseInt(prefs().getUserId());
        String code = call("create_invitation", "userid", "" + momId, "token", prefs().getToken(),
                "firstname", "Kid", "lastname", "Smith", "is_child_on", "1").getString("invitationcode");
        JSONObject kid = call("verify_invitation", "code", code);
        kidId = kid.getInt("userid");
        kidToken = kid.getString("token");
    }

    /** The kid's phone sends a chat message (to 0: the family chat). */
    private void kidSays(int to, String text) throws Exception {
        JSONObject m = new JSONObject().put("priority", -1).put("count", kidId).put("color", to).put("body", text)
                .put("title", "" + AppController.getTimestamp()).put("tag", "").put("flags", 1);
        call("send_message", "userid", "" + kidId, "token", kidToken, "message", m.toString());
    }

    /** A form POST to the stand-in server from another device. */
    private static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toString(), 1, answer.getInt("status"));
        return answer;
    }

    private static String rowText(ListView list, int row, int viewId) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }

    private ChatActivity openChatList() {
        HomeActivity home = open(HomeActivity.class, null);
        home.onItemClick(9);
        Intent next = started(home);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return open(ChatActivity.class, next);
    }

    private MemberChatActivity openChat(ChatActivity list, int row) {
        waitFor(() -> list.listView.getAdapter().getCount() == 2);
        list.listView.performItemClick(null, row, 0);
        Intent next = started(list);
        assertEquals(MemberChatActivity.class.getName(), next.getComponent().getClassName());
        return open(MemberChatActivity.class, next);
    }

    /** The text of the bubble at this position, as the chat's adapter shows it. */
    private static String bubbleText(MemberChatActivity chat, int position) {
        RowHolder holder = chat.adapter.createViewHolder(chat.recyclerView, chat.adapter.getItemViewType(position));
        chat.adapter.bindViewHolder(holder, position);
        return (holder instanceof RowHolder.SentMessageHolder ? ((RowHolder.SentMessageHolder) holder).sendTo
                : ((RowHolder.ReceivedMessageHolder) holder).sendBy).getText().toString();
    }

    /**
     * Photo transfers start from scratch (WorkManager and the transfer queues outlive a test in this
     * process); returns the "name:status" of each transfer the model then finishes.
     */
    private static List<String> transfers(TransferModel model) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        UploadModel.getInstance(app).queue.clear();
        DownloadModel.getInstance(app).queue.clear();
        List<String> done = new CopyOnWriteArrayList<>();
        model.addListener(new TransferListener() {
            public void onTransferStarted(Photo photo, TransferModel.DownloadStatus status) {
            }

            public void onTransferFinished(Photo photo, TransferModel.DownloadStatus status) {
                done.add(photo.name + ":" + status);
            }
        });
        return done;
    }

    // ---- pick someone to chat with ----

    @Test
    public void chatListHasFamilyRowThenMembersAndShowsIncomingPreview() throws Exception {
        momAndKid();
        kidSays(0, "Dinner at 7?");
        ChatActivity chat = openChatList();
        waitFor(() -> chat.listView.getAdapter().getCount() == 2);
        assertEquals("Family messenger", rowText(chat.listView, 0, ViewIds.tv_mem_name));
        assertTrue(rowText(chat.listView, 1, ViewIds.tv_mem_name).startsWith("Kid"));
        // the sync of ChatActivity.onResume brings the kid's message: its preview under the family row
        waitFor(() -> rowText(chat.listView, 0, ViewIds.tv_last_msg).equals("Kid: Dinner at 7?"));
        assertEquals("", rowText(chat.listView, 1, ViewIds.tv_last_msg));

        chat.listView.performItemClick(null, 0, 0);
        Intent family = started(chat);
        assertEquals(0, family.getIntExtra("MemberId", -1));
        chat.listView.performItemClick(null, 1, 0);
        assertEquals(kidId, started(chat).getIntExtra("MemberId", -1));
    }

    @Test
    public void homeMessengerTabListsChatsAndShowsIncomingPreview() throws Exception {
        momAndKid();
        kidSays(momId, "Can I stay longer?");
        HomeActivity home = open(HomeActivity.class, null);
        home.onItemClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.getSupportFragmentManager().findFragmentById(ViewIds.container).getView()
                .findViewById(ViewIds.list_chat);
        waitFor(() -> list.getAdapter().getCount() == 2
                && rowText(list, 1, ViewIds.tv_last_msg).equals("Can I stay longer?"));
        assertEquals("", rowText(list, 0, ViewIds.tv_last_msg));
        list.performItemClick(null, 1, 0);
        Intent chat = started(home);
        assertEquals(MemberChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(kidId, chat.getIntExtra("MemberId", -1));
    }

    // ---- chat with a member or the family ----

    @Test
    public void typedMessageIsStoredSentAndShown() throws Exception {
        momAndKid();
        MemberChatActivity chat = openChat(openChatList(), 1);
        chat.messageInput.setText("  Home soon  ");
        chat.sendButton.performClick();
        assertEquals("", chat.messageInput.getText().toString());
        int last = chat.chatItems.size() - 1;
        assertEquals("Home soon", bubbleText(chat, last));
        List stored = AppController.getInstance().getRecordStore().getRecords(kidId);
        assertEquals("Home soon", ((Notification2) stored.get(stored.size() - 1)).getMessage());
        waitFor(() -> server.records(familyId, "messages").size() == 1);
        Map<String, Object> sent = server.records(familyId, "messages").get(0);
        assertEquals("Home soon", sent.get("body"));
        assertEquals(kidId, ((Number) sent.get("color")).intValue());
        assertEquals(momId, ((Number) sent.get("count")).intValue());
        // closed, the conversation no longer listens to the photo uploads
        screens.remove(screens.size() - 1).pause().stop().destroy();
        assertFalse(UploadModel.getInstance(chat).listeners.contains(chat.uploadListener));
    }

    /** The texts of the conversation's messages (date dividers left out). */
    private static String texts(MemberChatActivity chat) {
        StringBuilder out = new StringBuilder();
        for (Object item : chat.chatItems) if (item != null) out.append(((Notification2) item).getMessage()).append('|');
        return out.toString();
    }

    @Test
    public void othersMessagesLandInTheRightConversationAfterSync() throws Exception {
        momAndKid();
        ChatActivity list = openChatList();
        MemberChatActivity withKid = openChat(list, 1);
        kidSays(momId, "Pick me up?");
        kidSays(0, "Hi all");
        ServerSync.sendMaxMessages();
        waitFor(() -> texts(withKid).equals("Pick me up?|"));
        waitFor(() -> bubbleText(withKid, withKid.chatItems.size() - 1).equals("Pick me up?"));

        // opened again, each conversation shows its own messages from the device's store
        assertEquals("Pick me up?|", texts(openChat(list, 1)));
        assertEquals("Hi all|", texts(openChat(list, 0)));
    }

    @Test
    public void emojiPanelInsertsAndDeletes() throws Exception {
        momAndKid();
        MemberChatActivity chat = openChat(openChatList(), 1);
        chat.messageInput.setText("Hi ");
        chat.messageInput.setSelection(3);
        chat.smileyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, chat.emojiconLayout.getVisibility());
        GridView grid = findGrid(chat.emojiconLayout);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("Hi \uD83D\uDE00", chat.messageInput.getText().toString());
        ((ViewGroup) grid.getParent()).getChildAt(0).performClick();
        assertEquals("Hi ", chat.messageInput.getText().toString());
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withoutConnectionOrTextNothingIsSent() throws Exception {
        momAndKid();
        MemberChatActivity chat = openChat(openChatList(), 1);
        int shown = chat.chatItems.size();
        chat.messageInput.setText("   ");
        chat.sendButton.performClick();
        assertEquals(shown, chat.chatItems.size());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        chat.messageInput.setText("Are you there?");
        chat.sendButton.performClick();
        assertEquals("No internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Are you there?", chat.messageInput.getText().toString());
        assertEquals(shown, chat.chatItems.size());
        assertTrue(AppController.getInstance().getRecordStore().getRecords(kidId).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.records(familyId, "messages").isEmpty());
    }

    // ---- share a photo ----

    /** What a camera app does: writes a JPEG where it was asked to. */
    private static void writeJpeg(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Shared storage as on a phone, with DCIM inside it (the host puts them apart), and FileProvider's
     * roots read afresh (it keeps them from an earlier test's folders).
     */
    private static void phoneStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory("DCIM").getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void takenPhotoWithCaptionIsStoredUploadedAndSentToTheChat() throws Exception {
        momAndKid();
        phoneStorage();
        List<String> uploads = transfers(UploadModel.getInstance(RuntimeEnvironment.getApplication()));
        MemberChatActivity chat = openChat(openChatList(), 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES");
        shadowOf(chat).clickMenuItem(ViewIds.attach);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(MemberChatActivity.capturedPhotoPath);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = started(chat);
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("flag", -1));

        UploadPhotoActivity upload = open(UploadPhotoActivity.class, next);
        upload.descriptionEdit.setText("At the park");
        upload.postButton.performClick();
        assertTrue(upload.isFinishing());
        // the share broadcast puts the photo message in the chat
        waitFor(() -> !chat.chatItems.isEmpty());
        Notification2 shown = (Notification2) chat.chatItems.get(chat.chatItems.size() - 1);
        assertEquals("At the park", shown.getMessage());
        String name = shown.getTag();
        assertTrue(name, name.matches("shared-" + momId + "-\\d+\\.jpg"));
        assertEquals("At the park", PhotoSync.getPhotoByPath(name).description);

        // the worker uploads the file and its details; then the chat sends the message carrying it
        waitFor(() -> server.records(familyId, "messages").size() == 1);
        List<Map<String, Object>> photos = server.records(familyId, "photos");
        assertEquals(1, photos.size());
        assertEquals(name, photos.get(0).get("name"));
        assertEquals("At the park", photos.get(0).get("description"));
        assertTrue(server.family(familyId).files.get(name).length > 0);
        Map<String, Object> message = server.records(familyId, "messages").get(0);
        assertEquals(name, message.get("tag"));
        assertEquals(kidId, ((Number) message.get("color")).intValue());
        assertEquals(name.replace(".jpg", ":DONE"), uploads.get(0));
    }

    @Test
    public void pickedPhotoOpensTheShareScreenForThisChat() throws Exception {
        momAndKid();
        MemberChatActivity chat = openChat(openChatList(), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        String path = Environment.getExternalStoragePublicDirectory("DCIM") + "/Camera/IMG_0002.jpg";
        writeJpeg(path);
        Uri uri = Uri.parse("content://gallery.example/images/2");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, pathCursor(path));

        shadowOf(chat).clickMenuItem(ViewIds.attach);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.gallery).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = started(chat);
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("Sharing Image"));
        assertEquals(0, next.getIntExtra("user_id", -1));
        assertEquals(0, next.getIntExtra("flag", -1));
    }

    @Test
    public void childDashboardPhotoFromGalleryOrCameraIsSharedToTheServer() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int family = familyOnAnotherDevice("Kid");
        phoneStorage();
        List<String> uploads = transfers(UploadModel.getInstance(app));
        HomeActivity home = joinAs("Kid");
        home.onItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        View photo = home.getSupportFragmentManager().findFragmentById(ViewIds.container).getView()
                .findViewById(ViewIds.img_photo);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        String path = Environment.getExternalStoragePublicDirectory("DCIM") + "/Camera/IMG_0003.jpg";
        writeJpeg(path);
        Uri uri = Uri.parse("content://gallery.example/images/3");
        shadowOf(app.getContentResolver()).setCursor(uri, pathCursor(path));

        // Photo -> Gallery -> the share screen -> Post: the photo is on the server
        photo.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = nextOwn(home);
        assertEquals(path, next.getStringExtra("Sharing Image"));
        open(UploadPhotoActivity.class, next).postButton.performClick();
        waitFor(() -> server.records(family, "photos").size() == 1 && uploads.size() == 1);
        assertTrue(server.family(family).files.get(server.records(family, "photos").get(0).get("name")).length > 0);

        // Photo -> Camera -> the share screen
        photo.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Field taken = DashboardFragment.class.getDeclaredField("currentPhotoPath");
        taken.setAccessible(true);
        writeJpeg((String) taken.get(null));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(taken.get(null), started(home).getStringExtra("Sharing Image"));
    }

    // ---- share an image from another app ----

    /** The gallery app's answer to a query for the file behind a shared image. */
    private static BaseCursor pathCursor(String path) {
        return new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        };
    }

    @Test
    public void imageSharedFromAnotherAppGoesToThePickedMember() throws Exception {
        momAndKid();
        List<String> uploads = transfers(UploadModel.getInstance(RuntimeEnvironment.getApplication()));
        ServerSync.downloadMembers(RuntimeEnvironment.getApplication());
        waitFor(() -> AppController.getInstance().getMemberController().getMember(kidId) != null);
        String path = Environment.getExternalStoragePublicDirectory("DCIM") + "/Camera/IMG_0001.jpg";
        writeJpeg(path);
        Uri uri = Uri.parse("content://gallery.example/images/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, pathCursor(path));

        MembersListActivity members = open(MembersListActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri));
        assertEquals(2, members.membersList.getAdapter().getCount());
        members.membersList.performItemClick(null, 1, 0);
        Intent next = started(members);
        assertEquals(UploadPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", -1));
        assertEquals(kidId, next.getIntExtra("user_id", -1));
        assertEquals(path, next.getStringExtra("Sharing Image"));
        assertTrue(members.isFinishing());

        // flag 1: the photo message is stored for the picked member, and the photo goes up
        UploadPhotoActivity upload = open(UploadPhotoActivity.class, next);
        upload.postButton.performClick();
        List stored = AppController.getInstance().getRecordStore().getRecords(kidId);
        assertEquals(1, stored.size());
        Notification2 message = (Notification2) stored.get(0);
        assertEquals("shared a photo.", message.getMessage());
        waitFor(() -> !uploads.isEmpty());
        assertEquals(message.getTag().replace(".jpg", ":DONE"), uploads.get(0));
        assertEquals("shared a photo.", server.records(familyId, "photos").get(0).get("description"));
        assertEquals(message.getTag(), server.records(familyId, "photos").get(0).get("name"));
        // the picked member's phone gets the message, with its image, through sync
        waitFor(() -> server.records(familyId, "messages").size() == 1);
        JSONObject got = call("sync", "userid", "" + kidId, "token", kidToken, "kinds", "messages")
                .getJSONArray("messages").getJSONObject(0);
        assertEquals("shared a photo.", got.getString("body"));
        assertEquals(message.getTag(), got.getString("tag"));
        assertEquals(kidId, got.getInt("color"));
    }

    // ---- the family album ----

    /** The kid's phone shares a photo: the file, then its details. */
    private void kidSharesPhoto(String name, String caption) throws Exception {
        String boundary = "b0undary";
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] fields = {"userid", "" + kidId, "token", kidToken};
        for (int i = 0; i < fields.length; i += 2)
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userfile\"; filename=\"" + name
                + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg.toByteArray());
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE + "upload_photo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getInt("status"));
        JSONObject photo = new JSONObject().put("userId", kidId).put("timestamp", "" + AppController.getTimestamp())
                .put("name", name).put("status", 1).put("description", caption);
        call("upload_photo", "userid", "" + kidId, "token", kidToken, "name", name, "photo", photo.toString());
    }

    /** True when the view shows the kid's 40 x 30 photo (not the placeholder). */
    private static boolean shown(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable)
            d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof BitmapDrawable
                && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
    }

    /** The drawer's Gallery row. */
    private ImageGridActivity openAlbum() {
        HomeActivity home = open(HomeActivity.class, null);
        home.onItemClick(2);
        Intent next = started(home);
        assertEquals(ImageGridActivity.class.getName(), next.getComponent().getClassName());
        return open(ImageGridActivity.class, next);
    }

    @Test
    public void familyAlbumDownloadsSharedPhotosAndOpensThePager() throws Exception {
        momAndKid();
        List<String> downloads = transfers(DownloadModel.getInstance(RuntimeEnvironment.getApplication()));
        ServerSync.downloadMembers(RuntimeEnvironment.getApplication());
        kidSharesPhoto("shared-" + kidId + "-1.jpg", "Goal!");
        waitFor(() -> AppController.getInstance().getMemberController().getMember(kidId) != null);

        ImageGridActivity album = openAlbum();
        GridView grid = album.findViewById(ViewIds.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        ImageView cell = (ImageView) grid.getChildAt(0);
        waitFor(() -> shown(cell));
        File thumb = new File(AppHelper.getThumbDirectory(), "shared-" + kidId + "-1.jpg");
        waitFor(() -> downloads.contains(thumb.getName() + ":DONE"));
        assertArrayEquals(server.family(familyId).files.get(thumb.getName()), Files.readAllBytes(thumb.toPath()));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = started(album);
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        ImageDetailActivity pager = open(ImageDetailActivity.class, detail);
        assertEquals(1, pager.viewPager.getAdapter().getCount());
        assertEquals("1/1 Photos", pager.getSupportActionBar().getTitle().toString());
        ImageDetailFragment page = (ImageDetailFragment) pager.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> shown(page.imageView));

        shadowOf(pager).clickMenuItem(ViewIds.image_detail);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals(thumb.getName(), ((TextView) details.findViewById(ViewIds.tv_imageName)).getText().toString());
        assertEquals("Kid Smith", ((TextView) details.findViewById(ViewIds.tv_imagesharedby)).getText().toString());
        assertEquals("Goal!", ((TextView) details.findViewById(ViewIds.tv_imagedescription)).getText().toString());
    }

    @Test
    public void albumRefreshSaysWhetherNewPhotosCame() throws Exception {
        momAndKid();
        ImageGridActivity album = openAlbum();
        shadowOf(album).clickMenuItem(ViewIds.gallery_refresh);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(StringIds.NoPhoto)
                .equals(ShadowToast.getTextOfLatestToast()));

        kidSharesPhoto("shared-" + kidId + "-2.jpg", "");
        shadowOf(album).clickMenuItem(ViewIds.gallery_refresh);
        waitFor(() -> ImageGridActivity.loadingDialog != null);
        assertFalse(ImageGridActivity.loadingDialog.isShowing());
        GridView grid = album.findViewById(ViewIds.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        waitFor(() -> shown((ImageView) grid.getChildAt(0)));
    }
}
