/*
 * Shows one task and its assignment for either the signed-in user or a child. onCreate reads
 * task_id, Type and childid from the intent and loads the task from AwardDatabase. Depending on
 * Type, it also loads the assignment and member from the repositories. It then hosts
 * TaskDetailFragment for Type 2 or ParentTaskDetailFragment for Type 1 in the frame layout; any
 * other Type leaves the screen without a fragment.
 */
package com.jalmelia.child.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.resources.Layout;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;

import app.geo.AppPreferences;

import app.model.Contact;
import app.model.Reminder;

import app.database.AwardDatabase;
import app.database.DataProvider;

import app.alerts.ParentTaskDetailFragment;
import app.alerts.TaskDetailFragment;

public class TaskDetailActivity extends AppCompatActivity implements TaskDetailFragment.TaskDetailListener, ParentTaskDetailFragment.TaskDetailListener {
    public Toolbar toolbar;
    public TextView titleText;
    /**
     * Only taskType gets the -1 initializer here; taskId starts at 0. onCreate overwrites both
     * from the intent.
     */
    public int taskId, taskType = -1;
    public Reminder task;
    public DataProvider deviceRepository;
    public Contact member;
    public AwardDatabase taskRepository;
    public int childId=-1;
    public Reminder.Log2 assignment;
    public AppPreferences sessionManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_task_detail);
        toolbar = findViewById(ViewIds.task_detail_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleText = toolbar.findViewById(ViewIds.toolbar_title);
        taskRepository = AwardDatabase.getInstance(this);
        deviceRepository = AppController.getInstance().getDataProvider();
        sessionManager = AppController.getInstance().getPreferences();
        taskId =  getIntent().getIntExtra("task_id",-1);
        taskType = getIntent().getIntExtra("Type",-1);
        childId = getIntent().getIntExtra("childid",-1);
        Log.e("task id fordetails",""+taskId);
        // Ids of 0 or below skip all lookups, so task and assignment stay null, yet a fragment is
        // still created for Type 1 or 2.
        if(taskId>0) {
            task = taskRepository.getTask(taskId);

            // Type 2 is the signed-in user's own task, so the user id from preferences picks the
            // assignment and the name in the title. Type 1 uses the child id and requires it to be
            // positive.
            if(taskType ==2) {
                assignment = taskRepository.getTaskAssignment(taskId, Integer.parseInt(sessionManager.getUserId()));
                member = deviceRepository.getUser(Integer.parseInt(sessionManager.getUserId()));
                titleText.setText(member.getName() + "'s Task");
            }else if (taskType==1){
                if(childId>0) {
                    assignment = taskRepository.getTaskAssignment(taskId, childId);
                    member = deviceRepository.getUser(childId);
                    titleText.setText(member.getName() + "'s Task");
                }
            }
        }
        if(assignment == null){
            Log.e("taskAssignment is ",""+assignment);
        }
        Fragment fragment = null;
        if(taskType ==2) {
            fragment = new TaskDetailFragment(task, assignment);
        }else if (taskType==1){
            fragment = new ParentTaskDetailFragment(task, assignment);
        }else{
            return;
        }

        // After a rotation the restored fragment is kept; the constructor above still refreshed the
        // task it shows.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ViewIds.task_detail_frameLayout, fragment, null).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, which runs the default back handling
        // and then finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public interface TaskLoadListener {
        void onLoaded();
    }
}
