/*
 * Shows one task and its status record to a parent and lets them approve or reject it. The task
 * and status arrive through the two-argument constructor and are kept in static fields, so every
 * instance and the static getters share the last pair stored. onCreate fetches the data provider,
 * preferences and award database. onCreateView then fills the text views from the task, status and
 * profile, and wires both buttons to the same approval request. When that request reports it has
 * loaded, sync services stop and the host activity finishes with RESULT_OK.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.Layout;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.database.AwardDatabase;
import app.database.DataProvider;
import app.sync.ServerSync;
import api.ApiRequests;
import app.model.Reminder;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.TaskDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ParentTaskDetailFragment extends Fragment {
    // fragment arguments
    public String firstArg;
    public String secondArg;

    /**
     * Set in onAttach from the host and cleared in onDetach. The interface has no methods, so it
     * only checks that the host declares it.
     */
    public TaskDetailListener listener;
    /**
     * Static, so a later constructor call replaces the task for every instance, and both buttons
     * send this shared object.
     */
    public static Reminder task;
    public static Reminder.Log2 taskStatus;
    public TextView assignedTaskText;
    public TextView rewardsText;
    public TextView dueTimeText;
    public TextView assignedByText;
    public TextView whenText;
    public TextView statusText;
    public TextView lastSubmissionText;
    public Button approveButton;
    public Button rejectButton;

    public DateRanges taskFormatter = new DateRanges();
    public DataProvider database;
    public AppPreferences profile;
    public AwardDatabase prefs;

    /**
     * onCreateView needs the static task fields, and only this constructor sets them.
     */
    public ParentTaskDetailFragment(Reminder r1, Reminder.Log2 r2) {
        task = r1;
        taskStatus = r2;
        taskFormatter = new DateRanges();
    }

    // Required empty public constructor
    public ParentTaskDetailFragment() {}

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer holds a reference to the old host.
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement TaskDetailListener throws a
        // RuntimeException, and the fragment never reaches onCreate.
        if (context instanceof TaskDetailListener) {
            listener = (TaskDetailListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
        // These are set in onCreate, which runs before onCreateView, so profile is ready when the
        // assigned-by text is built.
        database = AppController.getInstance().getDataProvider();
        profile = AppController.getInstance().getPreferences();
        prefs = AwardDatabase.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View root = inflater.inflate(Layout.fragment_parent_task_detail, container, false);

        assignedTaskText = (TextView)root.findViewById(ViewIds.parent_assigned_task);
        rewardsText = (TextView)root.findViewById(ViewIds.parent_no_of_rewards);
        dueTimeText = (TextView)root.findViewById(ViewIds.parent_tv_due_time);
        assignedByText = (TextView)root.findViewById(ViewIds.parent_tv_assigned_by);
        whenText = (TextView)root.findViewById(ViewIds.parent_tv_when);
        statusText = (TextView)root.findViewById(ViewIds.parent_tv_status);
        lastSubmissionText = (TextView)root.findViewById(ViewIds.parent_tv_last_submission);
        approveButton = (Button)root.findViewById(ViewIds.parent_btn_approve);
        rejectButton = (Button)root.findViewById(ViewIds.parent_btn_reject);

        String pattern = "MMM dd, yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        // Show the elements of the task
        assignedTaskText.setText(task.getTitle());

        rewardsText.setText(String.valueOf(task.getPoints()));
        // The due date is shown only when the status carries a timestamp that is neither null nor
        // the literal string "null". DateRanges derives a range from the task's when value and the
        // current time, and that range is added to now.
        if (taskStatus.getTimestamp() != null && !taskStatus.getTimestamp().equals("null"))
            dueTimeText.setText(format.format(taskFormatter.addToNow(taskFormatter.rangeFor(task.getWhen(),
                    System.currentTimeMillis())) ));
        assignedByText.setText(profile.getFirstname() + " " + profile.getLastname());
        whenText.setText(taskFormatter.periodLabel(task.getWhen()));
        statusText.setText(taskFormatter.statusLabel(taskStatus.getLength()));
        // Last submission appears only when the timestamp is present and the status length is
        // above zero; otherwise the view keeps its layout text.
        if (taskStatus.getTimestamp() != null && !taskStatus.getTimestamp().equals("null") && taskStatus.getLength() > 0)
            lastSubmissionText.setText(AppHelper.formatTimeAgo(taskStatus.getTimestamp()));

        Calendar now = Calendar.getInstance();
        Date nowDate = new Date();
        now.setTime(nowDate);


        // Listener handed to the approval request

        TaskDetailActivity.TaskLoadListener yourListener = new TaskDetailActivity.TaskLoadListener() {
            // Runs when the approval request reports it loaded. It stops the sync services, then
            // returns RESULT_OK with an empty intent and closes the host activity.
            @Override
            public void onLoaded() {
                ServerSync.stopServices(getContext());
                Intent intent = new Intent();

                // Report success to the caller and close the activity
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };

        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared status gets the current timestamp before sending, so the static
                // getter sees the updated value too. The device id must parse as an int, or
                // Integer.parseInt throws NumberFormatException. Approve passes 2 as the decision
                // value.
                taskStatus.setTimestamp(String.valueOf(AppController.currentTimestamp()));
                ApiRequests.approveTask(getActivity(), ApiUrls.requestApprovalTaskUrl, taskStatus, task,
                        Integer.parseInt(getProfile(ParentTaskDetailFragment.this).getDeviceId()), 2, yourListener);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request as approve, differing only in the decision value 0.
                taskStatus.setTimestamp(String.valueOf(AppController.currentTimestamp()));
                ApiRequests.approveTask(getActivity(), ApiUrls.requestApprovalTaskUrl, taskStatus, task,
                        Integer.parseInt(getProfile(ParentTaskDetailFragment.this).getDeviceId()), 0, yourListener);
            }
        });

        return root;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface TaskDetailListener {
    }

    /**
     * Returns whatever the last two-argument constructor stored, or null if none has run.
     */
    public static Reminder getTask() {
        return task;
    }
    public static  Reminder.Log2 getTaskStatus()
    {
        return taskStatus;
    }
    /**
     * Gives static access to an instance's preferences; the result is null until that instance's
     * onCreate has run.
     */
    public static AppPreferences getProfile(ParentTaskDetailFragment h){
        return h.profile;
    }
}
