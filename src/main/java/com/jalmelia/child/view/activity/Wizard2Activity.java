/*
 * Second setup step: it shows how many family members exist and lets the user invite more, within
 * a cap that depends on the plan, or move on to step 3. The member count comes from
 * MemberController for the family id in preferences. It is computed in onCreate and again in
 * onResume, so the text refreshes after returning from the invite screen. Premium or trial users
 * may invite until the family has 10 members; others are sent to PremiumActivity once it has 3.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.AnimResources;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import app.geo.AppPreferences;

public class Wizard2Activity extends AppCompatActivity{

    public Toolbar toolbar;
    public Button inviteButton;
    public TextView notNowView;
    public TextView summaryView;
    public int memberCount =0;
    public MemberController memberController;
    public AppPreferences userSession;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrored slide so going back visually reverses the forward transition from step 1.
        overridePendingTransition(AnimResources.move_left_in_activity, AnimResources.move_right_out_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_wizard2);

        toolbar = (Toolbar)findViewById(ViewIds.messenger_toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(DrawableIds.app_icon));
        getSupportActionBar().setTitle("  "+getString(StringIds.step)+" 2 "+getString(StringIds.of)+" 5");

        memberController = AppController.getInstance().getMemberController();
        userSession  = AppController.getInstance().getPreferences();
        notNowView =  (TextView)findViewById(ViewIds.not_now);
        summaryView = (TextView) findViewById(ViewIds.wizard2_text);
        inviteButton =  (Button) findViewById(ViewIds.btn_invite);
        // Clears the rating-dialog flag in preferences whenever this step is created.
        userSession.setRatingDialog(false);
        // Integer.parseInt throws NumberFormatException if the stored family id is not numeric.
        memberCount= memberController.getMembers(Integer.parseInt(AppController.getInstance().getPreferences().getFamilyId()), true).size();
        // Both branches set the same text. For example, a count of 2 gives "<you_have> 2 <members>
        // <wizard2_text>".
        if(memberCount >1){
            summaryView.setText(getString(StringIds.you_have)+" "+memberCount+" "+getString(StringIds.members)+" "+getString(StringIds.wizard2_text));
        } else {
            summaryView.setText(getString(StringIds.you_have)+" "+memberCount+" "+getString(StringIds.members)+" "+getString(StringIds.wizard2_text));
        }
        notNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Wizard2Activity.this, Wizard3Activity.class);
                i.putExtra("Wizard", true);
                startActivity(i);
                overridePendingTransition(AnimResources.move_right_in_activity, AnimResources.move_left_out_activity);
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                int membercount;
                // A value of 1 in either the premium or trial preference selects the higher member
                // cap.
                if(userSession.getPremium()==1||userSession.getTrial()==1) {
                    membercount = memberController.getMembers(Integer.parseInt(userSession.getFamilyId()), false).size();
                    // At 10 or more members an alert is shown and the method returns without
                    // starting any screen. With 9 members the invite screen opens.
                    if (membercount >= 10) {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(Wizard2Activity.this, 0);
                        alertDialogHelper.showAlert(getString(StringIds.Alert), getString(StringIds.noMoreMember));
                        return;
                    } else {
                        intent = new Intent(Wizard2Activity.this, InviteMemberActivity.class);
                        // The invite screen receives the literal "NO" under the "id" extra.
                        intent.putExtra("id", "NO");
                    }
                } else {
                    membercount = memberController.getMembers(Integer.parseInt(userSession.getFamilyId()), false).size();
                    // Without premium or trial, 3 or more members sends the user to
                    // PremiumActivity. With 2 members the invite screen opens.
                    if (membercount >= 3) {
                        intent = new Intent(Wizard2Activity.this, PremiumActivity.class);
                    } else {
                        intent = new Intent(Wizard2Activity.this, InviteMemberActivity.class);
                        intent.putExtra("id", "NO");
                    }
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up goes through onBackPressed so the reverse animation plays as well.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the count is read twice on first display and
        // again after each return from the invite or premium screen.
        memberCount= memberController.getMembers(Integer.parseInt(AppController.getInstance().getPreferences().getFamilyId()), true).size();
        if(memberCount >1){
            summaryView.setText(getString(StringIds.you_have)+" "+memberCount+" "+getString(StringIds.members)+" "+getString(StringIds.wizard2_text));
        } else {
            summaryView.setText(getString(StringIds.you_have)+" "+memberCount+" "+getString(StringIds.members)+" "+getString(StringIds.wizard2_text));
        }
    }
}
