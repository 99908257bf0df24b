package com.jalmelia.child.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import api.ApiRequests;

import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

public class InviteMemeberProileActivity extends AppCompatActivity implements View.OnClickListener {

    public AppPreferences prefs;
    public MemberController session;
    public Contact member = null;
    public Toolbar toolbar;
    public ImageView backButton;
    public TextView titleText, editProfileText;
    public TextView askText, invitationText, resendText, deleteText, instructionText;
    public int profileType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppController.getInstance().getPreferences();

        session = AppController.getInstance().getMemberController();
        member = session.getSelectedMember();
        profileType = member.getMemberType();

        if(profileType == 1){
            Log.e("ololo", "child_profile_excute1");
            setContentView(Layout.invitedmember_profile);
        } else {
            Log.e("ololo", "child_profile_excute");
            setContentView(Layout.invitedmember_profile_adult);
        }
        toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
        backButton = (ImageView)findViewById(ViewIds.back);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleText = (TextView) findViewById(ViewIds.toolbar_title);
        editProfileText = (TextView) findViewById(ViewIds.btn_edit_profile);
        if(getIntent().hasExtra("username")){
            userName = getIntent().getStringExtra("username");
            titleText.setText(userName);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

       setupViews();
    }

    public final void setupViews(){
        askText = (TextView) findViewById(ViewIds.txt_ask);
        invitationText = (TextView) findViewById(ViewIds.txt_invitation);
        resendText = (TextView) findViewById(ViewIds.txt_resend);
        resendText.setVisibility(View.GONE);
        deleteText = (TextView) findViewById(ViewIds.txt_delete);
        deleteText.setVisibility(View.GONE);
        instructionText = (TextView)findViewById(ViewIds.textView3);

        resendText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        invitationText.setText("Add your Child’s smartphone to begin tracking\nand monitoring their phone usage.");
        askText.setText("Download Kin Beacon on " + member.getName()+ "’s phone.");

        if(profileType == 1){
            instructionText.setText("Select Child, then tap on the child’s name.");
        } else {
            instructionText.setText("Type the Invitation Code as received on the email.");
        }
        editProfileText.setOnClickListener(view -> openProfile(view));
    }

    public String userName;
    private void openProfile(View v){
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("username", userName);
        startActivity(intent);
    }

    private void onBackClick(View v){
        onBackPressed();
    }

    public void showConfirmDialog(final String message, final int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    ApiRequests.resendInvitation(InviteMemeberProileActivity.this, ApiUrls.reinviteUrl,
                            prefs.getInviteUserEmailId(), prefs.getInviteUserFirstname());
                } else if (type == 1) {
                    ApiRequests.deleteAccount(InviteMemeberProileActivity.this, ApiUrls.deleteProfileUrl,
                            ""+prefs.getInviteUserId(), prefs.getFamilyId());
                }
            }
        });
        builder.setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alert =  builder.create();
        alert.show();
    }

    @Override
    public void onClick(View view) {
        if(view.equals(resendText)) {
            showConfirmDialog("Do you wish to resend invitation to " + session.getSelectedMember().getName() + " ?", 0);
        } else if(view.equals(deleteText)) {
            showConfirmDialog(getString(StringIds.delete_msg), 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
