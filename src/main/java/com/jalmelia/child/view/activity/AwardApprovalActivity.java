/*
 * Shows one claimed award read-only and lets the user approve or reject it. onCreate reads the
 * claim id from the "claimed_award_id" extra and loads the claim, its award and a contact from the
 * local stores, then updateViews fills the description, points, status and contact text. Approve
 * and Reject set the claim's goal to 2 or 0 and send it through ApiRequests.claimAwards, the same
 * request the award list uses for claims.
 */
package com.jalmelia.child.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AwardDatabase;
import app.database.DataProvider;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.model.Task;
import app.resources.Layout;
import app.resources.ViewIds;

import api.ApiRequests;

import com.jalmelia.child.controller.AppController;

public class AwardApprovalActivity extends AppCompatActivity {

    public EditText descriptionEdit;
    public SeekBar pointsSeekBar ;
    public TextView pointsText;
    public TextView statusText;
    public TextView approvedByText;
    public Button approveButton;
    public Button rejectButton;

    public int claimedAwardId;
    public int childId;
    public Task awardDetail;
    public AppPreferences child;
    public AwardDatabase awardStore;
    public Task.Progress claimedAward;
    public Contact profileInfo;
    public DataProvider profileStore;

    public String note = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_award_approval);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        awardStore = AwardDatabase.getInstance(AwardApprovalActivity.this);
        profileStore = new DataProvider(AwardApprovalActivity.this);
        // A missing extra gives -1, and any id of zero or less skips loading. That leaves
        // claimedAward, awardDetail and profileInfo null, so updateViews fills nothing and both
        // buttons return early.
        claimedAwardId = getIntent().getIntExtra("claimed_award_id", -1);
        if (claimedAwardId > 0) {
            claimedAward = awardStore.getClaimedAwardByWebId(claimedAwardId);
            // getSteps on the claim supplies the id passed to getAward, and getCurrent supplies
            // the id of the contact shown as approver.
            childId = claimedAward.getSteps();
            awardDetail = awardStore.getAward(childId);
            profileInfo = profileStore.getUser(claimedAward.getCurrent());
        }

        descriptionEdit = (EditText) findViewById(ViewIds.award_description_edit_text);
        pointsText = (TextView) findViewById(ViewIds.text_no_of_points);
        pointsSeekBar = (SeekBar) findViewById(ViewIds.add_award_seekbar);
        statusText = (TextView) findViewById(ViewIds.reward_status);
        approvedByText = (TextView) findViewById(ViewIds.reward_approved_by);
        approveButton = (Button) findViewById(ViewIds.parent_btn_approve);
        rejectButton = (Button) findViewById(ViewIds.parent_btn_reject);

        // Read before any button handler can run, since each request sends this user's id, family
        // id and parsed device id.
        child = AppController.getInstance().getPreferences();

        updateViews();

        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (claimedAward == null) {
                    return;
                }
                // Goal 2 maps to "Approved" in getStatusLabel.
                claimedAward.setGoal(2);
                ApiRequests.claimAwards(AwardApprovalActivity.this, ApiUrls.CLAIM_AWARD_URL, claimedAward, child.getUserId(), child.getFamilyId(), Integer.parseInt(child.getDeviceId()));

            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (claimedAward == null) {
                    return;
                }
                // Goal 0 maps to "Unapproved" in getStatusLabel.
                claimedAward.setGoal(0);
                ApiRequests.claimAwards(AwardApprovalActivity.this, ApiUrls.CLAIM_AWARD_URL, claimedAward, child.getUserId(), child.getFamilyId(), Integer.parseInt(child.getDeviceId()));

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else return super.onOptionsItemSelected(item);

        return true;
    }

    /**
     * Fills the views only when both the claim and its award loaded. The description is disabled
     * so it stays display-only, the seek bar is set to the award's points, and a null contact
     * shows "N/A".
     */
    public final void updateViews() {
        if (awardDetail != null && claimedAward != null) {
            descriptionEdit.setText(awardDetail.getDescription().toString());
            descriptionEdit.setEnabled(false);
            descriptionEdit.setClickable(false);
            pointsText.setText(String.valueOf(awardDetail.getPoints()));
            pointsSeekBar.setProgress(awardDetail.getPoints());
            statusText.setText(getStatusLabel(claimedAward.getGoal()).toString());
            approvedByText.setText((profileInfo != null) ? (profileInfo.getName() + " " + profileInfo.getEmail()) : "N/A");
        }
    }

    /**
     * Maps 0, 1 and 2 to "Unapproved", "Claimed" and "Approved", and returns null for any other
     * value.
     */
    public final StringBuilder getStatusLabel(int status) {
        StringBuilder string = null;
        switch (status) {
            case 0:
                string = new StringBuilder("Unapproved");
                break;
            case 1:
                string = new StringBuilder("Claimed");
                break;
            case 2:
                string = new StringBuilder("Approved");
            default:
                break;
        }
        return string;
    }
}
