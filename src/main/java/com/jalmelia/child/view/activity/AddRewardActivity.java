/*
 * Screen for creating, editing and approving one reward, stored as a Task. onCreate loads the
 * reward named by the "award_id" intent extra from AwardDatabase, fills the form through
 * populateForm, and then attaches listeners that set the changed flag. onResume offers a parent an
 * approval dialog when the loaded reward is unapproved. Leaving through back or the home arrow
 * goes through onBackPressed. If changed is set, showSaveDialog builds or updates the Task and
 * sends it with ApiRequests.putAward, whose OnDoneCallback restarts ServerSync and finishes with
 * RESULT_OK.
 */
package com.jalmelia.child.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.database.AwardDatabase;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.model.Task;
import app.sync.ServerSync;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

public class AddRewardActivity extends AppCompatActivity {
    public SeekBar pointsSeekBar;
    public TextView pointsText, statusText, approvedByText;
    public EditText descriptionEdit;
    public String description = "";
    /**
     * Mirrors the seek bar progress, but saving re-reads the points from pointsText instead of
     * this field.
     */
    public int rewardPoints;
    public RelativeLayout rootLayout;
    public AwardDatabase rewardRepository;
    public Task reward;
    public AppPreferences preferences;
    /**
     * Holds -1 when the intent carries no "award_id" extra, and is passed to getAward unchanged.
     */
    public int awardId;
    /**
     * Set by any click or text change in the description and by any seek bar progress change; it
     * decides whether leaving asks to save.
     */
    public boolean changed = false;
    /**
     * Stays true unless a stored reward was loaded or later updated, and is passed to putAward
     * with every request.
     */
    public boolean newReward = true;
    public MemberController parentRepository;
    public Contact approver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.resources.Layout.activity_add_reward);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        parentRepository = AppController.getInstance().getMemberController();

        descriptionEdit = (EditText) findViewById(ViewIds.award_description_edit_text);
        pointsText = (TextView) findViewById(ViewIds.text_no_of_points);
        pointsSeekBar = (SeekBar) findViewById(ViewIds.add_award_seekbar);
        rootLayout = (RelativeLayout) findViewById(ViewIds.add_award_relativeLayout);
        statusText = (TextView) findViewById(ViewIds.reward_status);
        approvedByText = (TextView) findViewById(ViewIds.reward_approved_by);

        preferences = AppController.getInstance().getPreferences();


        awardId = getIntent().getIntExtra("award_id", -1);
        rewardRepository = AwardDatabase.getInstance(this);
        reward = rewardRepository.getAward(awardId);

        // The form is filled before the listeners are attached, so the setText and setProgress
        // calls made while loading do not mark the form as changed.
        populateForm();
        descriptionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changed = true;
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pointsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                changed = true;

                // Saving parses this label back into an int, so a progress of 7 is shown as "7"
                // and later saved as 7.
                pointsText.setText(String.valueOf(i));
                rewardPoints = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }



    /**
     * Does nothing for a new reward, so the form stays empty and newReward stays true. For a
     * stored reward it copies the description and points into the widgets. Only when approved
     * equals 1 does it look up the approving member by parentId, after converting it to a string
     * and back to an int. An unapproved reward leaves the approved-by label blank.
     */
    public final void populateForm() {
        if (reward != null) {
            newReward = false;
            descriptionEdit.setText(reward.getDescription().toString());
            pointsText.setText(String.valueOf(reward.getPoints()));
            pointsSeekBar.setProgress(reward.getPoints());
            if (reward.getApproved() == 1) {
                statusText.setText("Approved");
                approver = parentRepository.getMemberById(Integer.parseInt(""+reward.getParentId()));
                if (approver != null) {
                    approvedByText.setText(approver.getName());
                }
            } else {
                statusText.setText("Not Approved");


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a parent who answered No sees the dialog again on the next
        // resume. After Yes, approved is already 1 in memory, so the dialog does not return.
        if (reward != null && reward.getApproved() == 0
                && preferences.getAccountType().equals("parent")) {
            showApprovalDialog();
        }
    }

    public void showApprovalDialog() {
        final OnDoneCallback onDone = new OnDoneCallback() {
            @Override
            public void onDone() {
                ServerSync.initServices(AddRewardActivity.this);
                statusText.setText("Approved");
                approvedByText.setText(
                        preferences.getFirstname());
            }
        };
        // The creator is looked up by childId. If no member is found, the prompt falls back to the
        // generic "child" wording.
        Contact requestSender = parentRepository.getMemberById(reward.getChildId());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layout.reward_approval_dialog);
        // Not cancelable, so only the Yes or No buttons close the dialog.
        dialog.setCancelable(false);

        TextView approveText = (TextView) dialog.findViewById(ViewIds.approval_text);
        approveText.setText(requestSender != null
                ? "Do you want to approve the reward created by "
                + requestSender.getName() + "?" : "Do you want to approve the reward created by child?");
        Button button_yes = (Button) dialog.findViewById(ViewIds.btn_Yes);
        Button button_no = (Button) dialog.findViewById(app.resources.ViewIds.btn_No);


        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The in-memory reward is marked approved and given the parent's user id before
                // the request is sent. The status labels only update in onDone.
                reward.setApproved(1);
                reward.setParentId(Integer.parseInt(preferences.getUserId()));
                ApiRequests.putAward(AddRewardActivity.this, ApiUrls.putAwardsUrl,
                        reward, Integer.parseInt(preferences.getDeviceId()), onDone, newReward);


                dialog.dismiss();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks whether to save the edits before leaving. Yes sends the reward and leaves only through
     * onDone. No finishes straight away without setting a result.
     */
    public void showSaveDialog() {
        OnDoneCallback onDone = new OnDoneCallback() {
            @Override
            public void onDone() {
                ServerSync.initServices(AddRewardActivity.this);
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
        final OnDoneCallback onDone1 = onDone;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.save_reawrd_datails));
        builder.setPositiveButton(getString(StringIds.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The points come from the label, not from rewardPoints. For a loaded reward whose
                // seek bar was never moved, the label still holds the stored points.
                rewardPoints = Integer.parseInt(pointsText.getText().toString());
                description = descriptionEdit.getText().toString();
                int pId;
                int cId;
                int status;
                // A parent's reward is saved already approved (status 1) with the parent's id and
                // child id 0. A child's reward is saved unapproved (status 0) with the child's id
                // and parent id 0.
                if (preferences.getAccountType().equals("parent")) {
                    pId = Integer.parseInt(preferences.getUserId());
                    cId = 0;
                    status = 1;
                } else {
                    cId = Integer.parseInt(preferences.getUserId());
                    Log.e("childId",""+cId);
                    pId = 0;
                    status = 0;
                }

                // An update changes only the description, points and approval status. The parent
                // and child ids of an existing reward are kept as stored.
                if (reward == null) {
                    reward = new Task(description, pId, cId, rewardPoints, status);
                } else {
                    newReward = false;
                    reward.setDescription(description);
                    reward.setPoints(rewardPoints);
                    reward.setApproved(status);

                }
                Log.e("Award:::::::", reward.toString());
                ApiRequests.putAward(AddRewardActivity.this, ApiUrls.putAwardsUrl,
                        reward, Integer.parseInt(preferences.getDeviceId()), onDone1, newReward);
            }

        });

        // Discards the edits; no result is set before finishing.
        builder.setNegativeButton(getString(StringIds.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Passed to ApiRequests.putAward. Both implementations here restart ServerSync: one updates
     * the approval labels, the other returns RESULT_OK and closes the screen.
     */
    public interface OnDoneCallback {
        void onDone();
    }

    @Override
    public void onBackPressed() {
        // The toolbar home arrow also comes here through onOptionsItemSelected, so both ways out
        // check for unsaved changes.
        if (changed) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }
}
