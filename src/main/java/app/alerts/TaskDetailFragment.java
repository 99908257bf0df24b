/*
 * Shows one task and its latest submission, and lets the child submit the task for approval. Both
 * objects are static fields set by the two-argument constructor, so onCreateView and the click
 * handler read whatever was stored last. onCreateView fills the texts with the help of DateRanges
 * and the member store. The approval button runs isSubmissionAllowed and the pending check before
 * calling ApiRequests.submitTask. That call receives a TaskLoadListener whose onLoaded syncs
 * tasks, sets RESULT_OK on the host activity and finishes it.
 */
package app.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.Layout;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.TaskDetailActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.model.Reminder;
import app.model.Contact;
import app.database.AwardDatabase;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.resources.ViewIds;
import app.sync.ServerSync;
import api.ApiRequests;

public class TaskDetailFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static and shared by every instance; the no-argument constructor leaves whatever an earlier
     * two-argument call stored.
     */
    private static Reminder task;
    private static Reminder.Log2 submission;

    private String param1Value;
    private String param2Value;

    private TaskDetailListener dashboardListener;
    private TextView taskNameText;
    private TextView rewardsText;
    private TextView statusText;
    private TextView whenText;
    private TextView dueTimeText;
    private TextView assignedByText;
    private TextView lastSubmissionText;
    private Button approvalButton;
    private DataProvider taskStore;
    private DateRanges timeFormatter = new DateRanges();
    private Contact assignedBy;
    private AppPreferences session;
    private AwardDatabase taskDatabase;
    int status;

    public TaskDetailFragment() {
        // Required empty public constructor
    }


    /**
     * timeFormatter, which onCreateView needs for the due date, the when text and the status
     * text, is set at its declaration for every constructor.
     */
    public TaskDetailFragment(Reminder task1, Reminder.Log2 taskStatus) {
        task = task1;
        submission = taskStatus;

        timeFormatter = new DateRanges();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement TaskDetailListener gets a RuntimeException on attach.
        if (context instanceof TaskDetailListener) {
            dashboardListener = (TaskDetailListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dashboardListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }

        // Taken here so that onCreateView can look up the assigner in taskStore and the click
        // handler can read the account id from session.
        taskStore = AppController.getInstance().getDataProvider();
        session = AppController.getInstance().getPreferences();
        taskDatabase = AwardDatabase.getInstance(getContext());
    }

    /**
     * Returns false when the last submission falls into the task's current cycle
     * (0 = same day, 1 = same week of the same month, 2 = same month of the same year, other
     * values always).
     */
    private boolean isSubmissionAllowed(Reminder task, Reminder.Log2 currentTaskStatus) {

        Log.e("current::submit\\", "" + currentTaskStatus.getTimestamp());
        boolean canSubmit = true;
        // A null, empty, "null" or zero timestamp means there was no earlier submission, so the
        // task may be submitted.
        if (currentTaskStatus.getTimestamp() != null && !currentTaskStatus.getTimestamp().equals("") && !currentTaskStatus.getTimestamp().equals("null") && Integer.parseInt(currentTaskStatus.getTimestamp()) != 0) {
            // The stored timestamp is in seconds and is multiplied by 1000 for Date; for example
            // "1000" becomes 1,000,000 ms.
            long when = Long.parseLong(currentTaskStatus.getTimestamp()) * 1000;
            Date date = new Date(when);
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(new Date());
            Calendar myCal = Calendar.getInstance();
            myCal.setTime(date);


            int currentWeek = todayCal.get(Calendar.WEEK_OF_MONTH);
            int taskSubmittedWeek = myCal.get(Calendar.WEEK_OF_MONTH);
            Log.e("current::submit", todayCal.getTime().toString() + myCal.getTime().toString() + ":::" + task.getWhen() + "::" + currentWeek + "::" + taskSubmittedWeek);

            // Each rule compares the year and the cycle's Calendar fields of now against the
            // submission time, so a submission only matches within the same calendar cycle.
            boolean sameYear = todayCal.get(Calendar.YEAR) == myCal.get(Calendar.YEAR);
            // Example with when 0: a submission made earlier today has the same year and day of
            // year, so canSubmit becomes false, while one from yesterday keeps it true.
            if (task.getWhen() == 0) {
                if (sameYear && todayCal.get(Calendar.DAY_OF_YEAR) == myCal.get(Calendar.DAY_OF_YEAR))
                    canSubmit = false;
            } else if (task.getWhen() == 1) {
                // WEEK_OF_MONTH follows the default Calendar's first day of week, and the month
                // must also match, so a week that spans two months counts as two cycles.
                if (sameYear && todayCal.get(Calendar.MONTH) == myCal.get(Calendar.MONTH) && todayCal.get(Calendar.WEEK_OF_MONTH) == myCal.get(Calendar.WEEK_OF_MONTH))
                    canSubmit = false;
            } else if (task.getWhen() != 2 || (sameYear && todayCal.get(Calendar.MONTH) == myCal.get(Calendar.MONTH))) {
                canSubmit = false;
            }
        }


        return canSubmit;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layout.fragment_child_task_detail, container, false);

        taskNameText = (TextView) view.findViewById(ViewIds.assigned_task);
        rewardsText = (TextView) view.findViewById(ViewIds.no_of_rewards);
        dueTimeText = (TextView) view.findViewById(ViewIds.tv_due_time);
        assignedByText = (TextView) view.findViewById(ViewIds.tv_assigned_by);
        whenText = (TextView) view.findViewById(ViewIds.tv_when);
        statusText = (TextView) view.findViewById(ViewIds.tv_status);
        lastSubmissionText = (TextView) view.findViewById(ViewIds.tv_last_submission);
        approvalButton = (Button) view.findViewById(ViewIds.btn_approval);
        // The click handler treats getLength() 1 as awaiting approval, and the last-submission
        // text needs a value above 0.
        status = submission.getLength();
        assignedBy = taskStore.getMember(task.getParentId());
        Log.e("status::",status+":"+task.getParentId());
        DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        taskNameText.setText(task.getTitle());
        rewardsText.setText(String.valueOf(task.getPoints()));
        // The due date is shown only when a submission timestamp exists. It is computed from the
        // task's when value and the current time, then formatted as "MMM dd, yyyy".
        if (submission.getTimestamp() != null && !submission.getTimestamp().equals("null")) {
            dueTimeText.setText(formatter.format(timeFormatter.toDate(timeFormatter.getDueTime(task.getWhen(), System.currentTimeMillis())))
                    .toString());

        }
        if (assignedBy != null)
            assignedByText.setText(assignedBy.getFirstName() + " " + assignedBy.getLastName());
        whenText.setText(timeFormatter.getWhenText(task.getWhen()));
        statusText.setText(timeFormatter.getStatusText(submission.getLength()));
        if (submission.getTimestamp() != null && !submission.getTimestamp().equals("null") && submission.getLength() > 0) {
            lastSubmissionText.setText(AppHelper.formatTimestamp(submission.getTimestamp()));
        }

        final Calendar calendarEntry = Calendar.getInstance();
        // Handed to submitTask; when onLoaded runs, tasks are synced and the host activity
        // finishes with RESULT_OK and an empty intent.
        TaskDetailActivity.TaskLoadListener taskLoadListener = new TaskDetailActivity.TaskLoadListener() {
            @Override
            public void onLoaded() {

                ServerSync.syncTasks(getContext());
                Intent i = new Intent();
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();

            }
        };
        approvalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Log.e("cansubmit", "" + isSubmissionAllowed(task,submission));
                // Order matters: a submission with getLength() 1 always gets the pending dialog,
                // even when the cycle check passes, and only an allowed, non-pending task is
                // submitted.
                if (isSubmissionAllowed(task, submission) && submission.getLength() != 1) {
                    // The new time is written into the shared submission object before the
                    // request, so the request carries it.
                    submission.setTimestamp(String.valueOf(AppController.getCurrentTime()));
                    // Sends the account id from preferences, parsed as an int, together with the
                    // value 1.
                    ApiRequests.submitTask(getActivity(), ApiUrls.SUBMIT_TASK_URL, submission, task,
                            Integer.parseInt(session.getAccountId()), 1, taskLoadListener);


                } else if (submission.getLength() == 1) {
                    showDialog(context, "Your last request is pending approval from your parent. You can submit new request after its approval only.", 0);
                } else {
                    showDialog(context, "You have already submitted task for current cycle. You can submit it in next cycle.", 1);
                }
            }
        });


        return view;
    }

    private void showDialog(Context context, String dialogText, int i) {
        Log.e("showing dialog", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // i picks the title, with 0 for pending approval and any other value for already
        // submitted. Because the dialog is not cancelable, only OK closes it.
        String title = i == 0 ? "Pending Approval" : "Already Submitted";
        builder.setTitle(title);
        builder.setMessage(dialogText);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int zero) {

                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface TaskDetailListener {

    }
}
