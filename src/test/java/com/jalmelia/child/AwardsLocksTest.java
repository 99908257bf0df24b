package com.jalmelia.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiRequests;
import app.database.AwardDatabase;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.model.Reminder;
import app.model.Task;
import app.resources.ViewIds;
import app.sync.ActionCallback;
import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.AddRewardActivity;
import com.jalmelia.child.view.activity.AddScheduleActivity;
import com.jalmelia.child.view.activity.AwardActivity;
import com.jalmelia.child.view.activity.AwardApprovalActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.LockActivity;
import com.jalmelia.child.view.activity.MemberDetailActivity1;
import com.jalmelia.child.view.activity.PanicActivity;
import com.jalmelia.child.view.activity.ScheduleLockListActivity;
import com.jalmelia.child.view.activity.SetLockScheduleActivity;
import com.jalmelia.child.view.activity.TaskDetailActivity;

/** Awards and tasks, device lock and lock schedules, run from their screens. */
public class AwardsLocksTest extends AppTest {

    private static final int FAMILY = 101, MOM = 1001, KID = 1002;

    private Context app;
    private DataProvider db;
    private AwardDatabase awards;
    private String[] mom, kid;
    private boolean done;

    @Before
    public void family() {
        app = RuntimeEnvironment.getApplication();
        AwardDatabase.instance = null;
        awards = AwardDatabase.getInstance(app);
        db = AppController.getInstance().getDataProvider();
        ApiRequests.signUp(app, ApiUrls.signUpUrl, "mom@example.org", "pw1", "Ann", "Lee", "", null, "", "",
                listener());
        waitFor(() -> result != null);
        mom = session();
        ApiRequests.sendInvitation(app, ApiUrls.createInvitationUrl, "Kid", "place_holder", null, "1", "1",
                listener());
        waitFor(() -> result != null);
        device(null);
        ApiRequests.verifyInvitationCode(app, ApiUrls.verifyInvitationUrl, "0", FAMILY + "" + KID, "udid", "",
                listener());
        waitFor(() -> "ok".equals(result));
        kid = session();
    }

    // ---- awards screen ----

    @Test
    public void awardsScreenShowsPointsAndClaims() {
        device(mom);
        int movie = putAward(new Task("Movie", MOM, 0, 3, 1));
        putAward(new Task("Bike", MOM, 0, 50, 1));
        device(kid);
        putAward(new Task("Candy", 0, KID, 1, 0));
        earnPoints(5);

        AwardActivity screen = start(AwardActivity.class, memberMenu(KID, ViewIds.tv_rewards));
        assertEquals("5", screen.totalPointsText.getText().toString());
        claim(screen, "Bike");
        assertEquals("You have Insufficient points to claim this award.", ShadowToast.getTextOfLatestToast());
        claim(screen, "Candy");
        assertEquals("Award is not approved by parent.", ShadowToast.getTextOfLatestToast());
        claim(screen, "Movie");
        waitFor(() -> server.records(FAMILY, "claims").size() == 1);
        Map<String, Object> claim = server.records(FAMILY, "claims").get(0);
        assertEquals(movie, num(claim.get("steps")));
        assertEquals(1, num(claim.get("goal")));
        assertEquals(KID, num(claim.get("ownerid")));

        waitFor(() -> awards.getApprovalAwards(KID).size() == 1);
        AwardActivity again = start(AwardActivity.class, null);
        again.findViewById(ViewIds.bt_claim_awards).performClick();
        assertEquals(1, again.recycleView.getAdapter().getItemCount());
        assertEquals("Point: 3 / Approved by: ", text(row(again.recycleView, 0), ViewIds.awardPoints));
        again.findViewById(ViewIds.fab_add_reward).performClick();
        assertEquals(AddRewardActivity.class.getName(), started(again).getComponent().getClassName());
    }

    // ---- create a reward; a parent approves a child's ----

    @Test
    public void parentSavesRewardFromTheAwardsScreen() {
        device(mom);
        AwardActivity list = start(AwardActivity.class, null);
        list.findViewById(ViewIds.fab_add_reward).performClick();
        AddRewardActivity add = Robolectric.buildActivity(AddRewardActivity.class, started(list)).setup().get();
        saveReward(add, "Movie night", 7);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Map<String, Object> award = server.records(FAMILY, "awards").get(0);
        assertEquals("Movie night", award.get("description"));
        assertEquals(7, num(award.get("points")));
        assertEquals(1, num(award.get("approved")));
        waitFor(() -> awards.getAwards().size() == 1);
        waitFor(() -> list.recycleView.getAdapter().getItemCount() == 1);

        AddRewardActivity edit = start(AddRewardActivity.class,
                new Intent(app, AddRewardActivity.class).putExtra("award_id", num(award.get("webid"))));
        assertEquals("Movie night", ((EditText) edit.findViewById(ViewIds.award_description_edit_text)).getText()
                .toString());
        saveReward(edit, "Movie night", 9);
        waitFor(() -> num(server.records(FAMILY, "awards").get(0).get("points")) == 9);
        assertEquals(1, server.records(FAMILY, "awards").size());
    }

    @Test
    public void childRewardWaitsForParentApproval() {
        AddRewardActivity add = start(AddRewardActivity.class, null);
        saveReward(add, "Ice cream", 4);
        waitFor(() -> server.records(FAMILY, "awards").size() == 1);
        Map<String, Object> award = server.records(FAMILY, "awards").get(0);
        assertEquals(0, num(award.get("approved")));
        assertEquals(KID, num(award.get("childId")));
        waitFor(() -> awards.getAward(num(award.get("webid"))) != null);
        start(AddRewardActivity.class, new Intent(app, AddRewardActivity.class).putExtra("award_id", num(award.get("webid"))));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the child is not asked to approve its own

        device(mom);
        AddRewardActivity approve = start(AddRewardActivity.class,
                new Intent(app, AddRewardActivity.class).putExtra("award_id", num(award.get("webid"))));
        assertEquals("Not Approved", approve.statusText.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_Yes).performClick();
        waitFor(() -> num(server.records(FAMILY, "awards").get(0).get("approved")) == 1);
        assertEquals(MOM, num(server.records(FAMILY, "awards").get(0).get("parentId")));
        waitFor(() -> "Approved".equals(approve.statusText.getText().toString()));
    }

    // ---- approve or reject a claimed award ----

    @Test
    public void parentApprovesThenRejectsAClaim() {
        device(mom);
        int movie = putAward(new Task("Movie", MOM, 0, 3, 1));
        device(kid);
        ApiRequests.claimAwards(app, ApiUrls.CLAIM_AWARD_URL, new Task.Progress(MOM, KID, movie, 3, 1, "1700000000"),
                kid[0], kid[1], Integer.parseInt(kid[2]));
        waitFor(() -> server.records(FAMILY, "claims").size() == 1);
        int claimId = num(server.records(FAMILY, "claims").get(0).get("webid"));

        device(mom);
        Intent open = new Intent(app, AwardApprovalActivity.class).putExtra("claimed_award_id", claimId);
        AwardApprovalActivity screen = start(AwardApprovalActivity.class, open);
        assertEquals("Claimed", screen.statusText.getText().toString());
        screen.approveButton.performClick();
        waitFor(() -> num(server.records(FAMILY, "claims").get(0).get("goal")) == 2);
        waitFor(() -> awards.getClaimedAwardByWebId(claimId).getGoal() == 2);
        AwardApprovalActivity again = start(AwardApprovalActivity.class, open);
        assertEquals("Approved", again.statusText.getText().toString());
        again.rejectButton.performClick();
        waitFor(() -> num(server.records(FAMILY, "claims").get(0).get("goal")) == 0);
        waitFor(() -> awards.getClaimedAwardByWebId(claimId).getGoal() == 0);
        assertEquals("Unapproved", start(AwardApprovalActivity.class, open).statusText.getText().toString());
    }

    // ---- a child submits a task ----

    @Test
    public void childSubmitsTaskThenSeesPendingApproval() throws Exception {
        int task = newTask(5);
        device(kid);
        TaskDetailActivity screen = openTask(task, 2, -1);
        assertEquals("Not Submitted", text(screen, ViewIds.tv_status));
        screen.findViewById(ViewIds.btn_approval).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, num(assignment().get("length")));
        waitFor(() -> awards.getTaskAssignment(task, KID).getLength() == 1);

        openTask(task, 2, -1).findViewById(ViewIds.btn_approval).performClick();
        assertEquals("Pending Approval", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void approvedTaskCannotBeSubmittedAgainThisCycle() throws Exception {
        int task = newTask(5);
        device(kid);
        submit(task);
        device(mom);
        TaskDetailActivity approve = openTask(task, 1, KID);
        approve.findViewById(ViewIds.parent_btn_approve).performClick();
        waitFor(approve::isFinishing);
        device(kid);
        openTask(task, 2, -1).findViewById(ViewIds.btn_approval).performClick();
        assertEquals("Already Submitted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, num(assignment().get("length")));
    }

    // ---- a parent approves or rejects a task ----

    @Test
    public void dailyTaskApprovedAWeekAgoCanBeSubmittedToday() throws Exception {
        int task = newTask(5, 0);
        device(kid);
        submit(task);
        device(mom);
        Reminder.Log2 submitted = awards.getTaskAssignment(task, KID);
        submitted.setTimestamp(String.valueOf(AppController.getCurrentTime() - 7 * 86400));
        done = false;
        ApiRequests.approveTask(app, ApiUrls.requestApprovalTaskUrl, submitted, awards.getTask(task),
                Integer.parseInt(mom[2]), 2, () -> done = true);
        waitFor(() -> done);
        waitFor(() -> awards.getTaskAssignment(task, KID).getLength() == 2);
        device(kid);
        openTask(task, 2, -1).findViewById(ViewIds.btn_approval).performClick();
        waitFor(() -> num(assignment().get("length")) == 1);
    }

    @Test
    public void taskScreensOfChildAndParentSurviveARotation() throws Exception {
        int task = newTask(5);
        device(kid);
        TaskDetailActivity child = Robolectric.buildActivity(TaskDetailActivity.class, new Intent(app, TaskDetailActivity.class)
                .putExtra("task_id", task).putExtra("Type", 2).putExtra("childid", -1)).setup().recreate().get();
        assertEquals(1, child.getSupportFragmentManager().getFragments().size());
        device(mom);
        TaskDetailActivity parent = Robolectric.buildActivity(TaskDetailActivity.class, new Intent(app, TaskDetailActivity.class)
                .putExtra("task_id", task).putExtra("Type", 1).putExtra("childid", KID)).setup().recreate().get();
        assertEquals(1, parent.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void parentApprovesSubmittedTask() throws Exception {
        int task = newTask(5);
        device(kid);
        submit(task);
        device(mom);
        TaskDetailActivity screen = openTask(task, 1, KID);
        assertEquals("Pending Approval", text(screen, ViewIds.parent_tv_status));
        screen.findViewById(ViewIds.parent_btn_approve).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, num(assignment().get("length")));
        assertEquals(5, num(assignment().get("weight")));
    }

    @Test
    public void parentRejectsSubmittedTask() throws Exception {
        int task = newTask(5);
        device(kid);
        submit(task);
        device(mom);
        TaskDetailActivity screen = openTask(task, 1, KID);
        screen.findViewById(ViewIds.parent_btn_reject).performClick();
        waitFor(screen::isFinishing);
        assertEquals(0, num(assignment().get("length")));
        assertEquals(0, num(assignment().get("weight")));
    }

    // ---- lock now ----

    @Test
    public void lockNowThenUnlock() {
        device(mom);
        SetLockScheduleActivity screen = lockScreen();
        assertEquals("Unlocked", text(screen, ViewIds.txt_status));
        lock(screen, "homework time");
        Map<String, Object> lock = server.records(FAMILY, "locks").get(0);
        assertEquals(1, num(lock.get("endValue")));
        assertEquals("homework time", lock.get("label"));
        assertEquals(900, num(lock.get("radius")));
        assertEquals(1, db.getLock(KID).getEndValue());
        assertEquals("Locked", text(screen, ViewIds.txt_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(screen, ViewIds.txt_time_left).matches("1[34]:\\d+"));

        screen.findViewById(ViewIds.lock_imageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> num(server.records(FAMILY, "locks").get(0).get("endValue")) == 0);
        waitFor(() -> "Unlocked".equals(text(screen, ViewIds.txt_status)));
        assertEquals("00:00", text(screen, ViewIds.txt_time_left));
        waitFor(() -> db.getLock(KID).getEndValue() == 0);
    }

    @Test
    public void lockCountdownEndSendsUnlock() {
        device(mom);
        SetLockScheduleActivity screen = lockScreen();
        lock(screen, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(901));
        waitFor(() -> num(server.records(FAMILY, "locks").get(0).get("endValue")) == 0);
        assertEquals("unlock", server.records(FAMILY, "locks").get(0).get("action"));
        waitFor(() -> "Unlocked".equals(text(screen, ViewIds.txt_status)));
    }

    @Test
    public void relockAfterAResumedCountdownRunsTheNewLocksFullTime() {
        device(mom);
        ActivityController<SetLockScheduleActivity> open = Robolectric.buildActivity(SetLockScheduleActivity.class,
                new Intent(app, SetLockScheduleActivity.class).putExtra("childid", KID)).setup();
        SetLockScheduleActivity screen = open.get();
        lock(screen, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        open.pause().resume();
        screen.findViewById(ViewIds.lock_imageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Unlocked".equals(text(screen, ViewIds.txt_status)));
        lock(screen, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(650));
        assertEquals("Locked", text(screen, ViewIds.txt_status));
    }

    // ---- schedule list ----

    @Test
    public void scheduleListShowsDaysTogglesAndDeletes() {
        device(mom);
        SetLockScheduleActivity lock = lockScreen();
        lock.findViewById(ViewIds.btn_set_schedule).performClick();
        AddScheduleActivity add = addSchedule(started(lock));
        fillSchedule(add, "Night", "9", "00", "10", "30", ViewIds.btn_mon, ViewIds.btn_wed);
        waitFor(add::isFinishing);
        // the button opens the list once the schedule is stored here (the sync after the save)
        waitFor(() -> !db.getBlockTimes(KID).isEmpty());

        lock.findViewById(ViewIds.btn_set_schedule).performClick();
        Intent next = started(lock);
        assertEquals(ScheduleLockListActivity.class.getName(), next.getComponent().getClassName());
        ScheduleLockListActivity list = Robolectric.buildActivity(ScheduleLockListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.schedule_list_recyclerview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        assertEquals("Night", text(row, ViewIds.schedule_title));
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.txt_mon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.txt_wed).getVisibility());
        assertEquals(View.GONE, row.findViewById(ViewIds.txt_sun).getVisibility());

        SwitchCompat toggle = row.findViewById(ViewIds.schedule_lock_status);
        toggle.setPressed(true);
        toggle.performClick();
        waitFor(() -> num(server.records(FAMILY, "schedules").get(0).get("lockStatus")) == 0);

        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.records(FAMILY, "schedules").isEmpty());
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        waitFor(() -> db.getBlockTimes(KID).isEmpty());
    }

    // ---- add a schedule ----

    @Test
    public void addScheduleSendsItAndListsIt() {
        device(mom);
        AddScheduleActivity add = addSchedule(new Intent(app, AddScheduleActivity.class).putExtra("childid", KID));
        ((Spinner) add.findViewById(ViewIds.spinner2)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(ViewIds.recurring_toggle).performClick();
        fillSchedule(add, "School", "8", "00", "2", "30", ViewIds.btn_mon, ViewIds.btn_fri);
        waitFor(add::isFinishing);
        Map<String, Object> s = server.records(FAMILY, "schedules").get(0);
        assertEquals("School", s.get("title"));
        assertEquals(KID, num(s.get("ownerid")));
        assertEquals(6 * 3600 + 1800, num(s.get("duration")));
        assertEquals(0, num(s.get("recurring")));
        assertEquals(1, num(((Map<?, ?>) s.get("dayFlags")).get("6")));
        assertEquals(0, num(((Map<?, ?>) s.get("dayFlags")).get("3")));
        waitFor(() -> !db.getBlockTimes(KID).isEmpty());
        assertEquals("School", db.getBlockTimes(KID).get(0).getTitle());
    }

    @Test
    public void addScheduleRefusesInvalidTimesAndDuplicates() {
        device(mom);
        Intent open = new Intent(app, AddScheduleActivity.class).putExtra("childid", KID);
        AddScheduleActivity add = addSchedule(open);
        fillSchedule(add, "Nap", "1", "", "2", "00", ViewIds.btn_sun);
        assertEquals("Please Fill the minutes of the Start time", ShadowToast.getTextOfLatestToast());
        fillSchedule(add, "Nap", "1", "00", "1", "00");
        assertEquals("Please Fill the Validate Time Schedule", ShadowToast.getTextOfLatestToast());
        fillSchedule(add, "Nap", "1", "00", "2", "00");
        waitFor(add::isFinishing);

        AddScheduleActivity again = addSchedule(open);
        fillSchedule(again, "Nap 2", "1", "00", "2", "00", ViewIds.btn_sat);
        assertEquals("Schedule lock for this time peroid is already  exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records(FAMILY, "schedules").size());
    }

    @Test
    public void addScheduleInAKoreanLocaleSendsItsTimes() {
        Locale shown = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            device(mom);
            AddScheduleActivity add = addSchedule(new Intent(app, AddScheduleActivity.class).putExtra("childid", KID));
            fillSchedule(add, "Nap", "9", "00", "10", "30", ViewIds.btn_sun);
            waitFor(() -> server.records(FAMILY, "schedules").size() == 1);
            assertEquals(5400, num(server.records(FAMILY, "schedules").get(0).get("duration")));
        } finally {
            Locale.setDefault(shown);
        }
    }

    // ---- lock screen on the child device ----

    @Test
    public void parentsLockShowsLockScreenOnChildDeviceAndPanicOpensPanic() {
        device(mom);
        lock(start(SetLockScheduleActivity.class, memberMenu(KID, ViewIds.lock_text)), "homework time");
        device(kid);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), shown.getComponent().getClassName());
        LockActivity lock = start(LockActivity.class, shown);
        lock.panicText.performClick();
        assertEquals(PanicActivity.class.getName(), started(lock).getComponent().getClassName());
    }

    // ---- helpers ----

    /** The screen an item of a member's screen menu (MemberDetailActivity1) opens on this device. */
    private Intent memberMenu(int member, int item) {
        Bundle user = new Bundle();
        user.putString("webid", "" + member);
        MemberDetailActivity1 detail = start(MemberDetailActivity1.class,
                new Intent(app, MemberDetailActivity1.class).putExtra("UserData", user));
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(item));
        shadowOf(detail).clickMenuItem(item);
        return started(detail);
    }

    private String[] session() {
        return new String[]{prefs().getUserId(), prefs().getFamilyId(), prefs().getDeviceId(), prefs().getToken()};
    }

    /** Makes this process the given device (none for null): its session, then what the server holds. */
    private void device(String[] s) {
        prefs().setUserId(s == null ? "-1" : s[0]);
        prefs().setFamilyId(s == null ? "-1" : s[1]);
        prefs().setDeviceId(s == null ? "" : s[2]);
        prefs().setToken(s == null ? "" : s[3]);
        prefs().setSignOut(s == null);
        prefs().setAccountType(s == kid ? "child" : "parent");
        prefs().setMaxAwardId(0);
        wipe(db.db());
        wipe(awards.openDatabase().database);
        awards.close();
        HomeActivity.timelineItems.clear();
        if (s == null) return;
        boolean[] synced = {false};
        ApiRequests.sync(app, ApiUrls.syncUrl, "", new ActionCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> synced[0]);
    }

    private int putAward(Task award) {
        int before = server.records(FAMILY, "awards").size();
        ApiRequests.putAward(app, ApiUrls.putAwardsUrl, award, Integer.parseInt(prefs().getDeviceId()), () -> {
        }, true);
        waitFor(() -> server.records(FAMILY, "awards").size() == before + 1);
        return num(server.records(FAMILY, "awards").get(before).get("webid"));
    }

    /** A task made on the server for the child (tasks are made on the web); the device is synced. */
    private int newTask(int points) throws Exception {
        return newTask(points, 1);
    }

    /** A task the mother sets for the kid; when: 0 daily, 1 weekly, 2 monthly. */
    private int newTask(int points, int when) throws Exception {
        String q = "userid=" + mom[0] + "&familyid=" + mom[1] + "&deviceid=" + mom[2] + "&token=" + mom[3]
                + "&childids=" + KID + "&task="
                + URLEncoder.encode("{\"title\":\"Dishes\",\"points\":" + points + ",\"when\":" + when + "}", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE + "put_task").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(q.getBytes("UTF-8"));
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("status"));
        return num(server.records(FAMILY, "tasks").get(server.records(FAMILY, "tasks").size() - 1).get("webid"));
    }

    private Map<String, Object> assignment() {
        List<Map<String, Object>> all = server.records(FAMILY, "assignments");
        return all.get(all.size() - 1);
    }

    /** On the child's device: the task submitted (status 1) as TaskDetailFragment sends it. */
    private void submit(int task) {
        done = false;
        Reminder.Log2 mine = awards.getTaskAssignment(task, KID);
        mine.setTimestamp(String.valueOf(AppController.getCurrentTime()));
        ApiRequests.submitTask(app, ApiUrls.SUBMIT_TASK_URL, mine, awards.getTask(task), KID, 1, () -> done = true);
        waitFor(() -> done);
    }

    /** The child earns points: a task submitted and approved; ends on the child's device. */
    private void earnPoints(int points) {
        try {
            int task = newTask(points);
            device(kid);
            submit(task);
            device(mom);
            Reminder.Log2 submitted = awards.getTaskAssignment(task, KID);
            submitted.setTimestamp(String.valueOf(AppController.getCurrentTime()));
            ApiRequests.approveTask(app, ApiUrls.requestApprovalTaskUrl, submitted, awards.getTask(task),
                    Integer.parseInt(mom[2]), 2, () -> done = true);
            waitFor(() -> num(assignment().get("length")) == 2);
            device(kid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private TaskDetailActivity openTask(int task, int type, int child) {
        return start(TaskDetailActivity.class, new Intent(app, TaskDetailActivity.class).putExtra("task_id", task)
                .putExtra("Type", type).putExtra("childid", child));
    }

    private SetLockScheduleActivity lockScreen() {
        return start(SetLockScheduleActivity.class,
                new Intent(app, SetLockScheduleActivity.class).putExtra("childid", KID));
    }

    /** Lock dialog: the first duration (15 min), the message, send; waits for the stored lock. */
    /**
     * The add-schedule screen, once the sync it starts on opening has landed: an answer to it arriving
     * after the save would replace the stored schedules with the ones from before.
     */
    private AddScheduleActivity addSchedule(Intent open) {
        prefs().setLastSyncTime("");
        AddScheduleActivity add = start(AddScheduleActivity.class, open);
        waitFor(() -> !prefs().getLastSyncTime().isEmpty());
        return add;
    }

    private void lock(SetLockScheduleActivity screen, String message) {
        screen.findViewById(ViewIds.lock_imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(ViewIds.editmessage)).setText(message);
        dialog.findViewById(ViewIds.send_btn).performClick();
        waitFor(() -> "Locked".equals(text(screen, ViewIds.txt_status)));
    }

    private void saveReward(AddRewardActivity add, String description, int points) {
        ((EditText) add.findViewById(ViewIds.award_description_edit_text)).setText(description);
        add.pointsSeekBar.setProgress(points);
        add.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Fills the add-schedule form (AM/PM as the spinners stand) and taps save. */
    private void fillSchedule(AddScheduleActivity add, String name, String startHour, String startMinute,
                              String endHour, String endMinute, int... days) {
        ((EditText) add.findViewById(ViewIds.schedule_name)).setText(name);
        ((EditText) add.findViewById(ViewIds.ed_start_time)).setText(startHour);
        ((EditText) add.findViewById(ViewIds.ed_start_sec)).setText(startMinute);
        ((EditText) add.findViewById(ViewIds.ed_end_time)).setText(endHour);
        ((EditText) add.findViewById(ViewIds.ed_end_sec)).setText(endMinute);
        for (int day : days) add.findViewById(day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(ViewIds.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Claim on the available award with this description. */
    private void claim(AwardActivity screen, String description) {
        RecyclerView list = screen.recycleView;
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            if (description.equals(text(row, ViewIds.award_description))) {
                row.findViewById(ViewIds.claim_text).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no award " + description);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : (int) Double.parseDouble(String.valueOf(o));
    }
}
