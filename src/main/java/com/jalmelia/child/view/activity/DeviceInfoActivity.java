/*
 * Setup screen whose layout depends on the "type" intent extra: the Android layout with a Next
 * action, or the Wi-Fi layout with a Later action. Clicks open the sign-in screen, a support page
 * or a link built from a string resource. They can also switch to the Wi-Fi instructions, go back,
 * or return to HomeActivity. onCreate must bind the views before bindClickListeners and
 * setupLinkText use them.
 */
package com.jalmelia.child.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

public class DeviceInfoActivity extends AppCompatActivity {

    public ConstraintLayout wifiLayout;
    public ConstraintLayout iphoneLayout, androidLayout;
    public ImageView backButton;
    public TextView laterOrNextText,childLinkText,foLinkText,forbitLinkText,installGuideText,needHelpText;
    public ConstraintLayout wifiOptionLayout;
    public ConstraintLayout cloudLayout;
    public int typeIndex=0;   //0=nothing selected  1=Android selected 2=iphone selected

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_device_info);



        iphoneLayout = (ConstraintLayout) findViewById(ViewIds.iphone_layout);
        androidLayout = (ConstraintLayout) findViewById(ViewIds.android_layout);
        wifiLayout = (ConstraintLayout) findViewById(ViewIds.wifi_layout);
        laterOrNextText = (TextView) findViewById(ViewIds.later_or_next);
        cloudLayout = (ConstraintLayout) findViewById(ViewIds.cloud_linear);
        wifiOptionLayout = (ConstraintLayout) findViewById(ViewIds.wifi_linear);
        childLinkText=(TextView)findViewById(ViewIds.child_link);

        needHelpText=(TextView)findViewById(ViewIds.need_help);
        installGuideText=(TextView)findViewById(ViewIds.install_guide);
        foLinkText=(TextView)findViewById(ViewIds.fo_link);
        forbitLinkText=(TextView)findViewById(ViewIds.forbit_link);



        backButton = (ImageView) findViewById(ViewIds.back);
        // Only two type strings are recognized. For any other value, the layouts keep their XML
        // visibility and typeIndex stays 0.
        String type=getIntent().getStringExtra("type");
        if(type.equals("android")){
            typeIndex=1;
            iphoneLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            androidLayout.setVisibility(View.VISIBLE);
            laterOrNextText.setText(getString(StringIds.next));
        }else if(type.equals("iphone")){
            typeIndex=2;
            iphoneLayout.setVisibility(View.GONE);
            androidLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.VISIBLE);
            laterOrNextText.setText(getString(StringIds.Later));
        }

        bindClickListeners();
        setupLinkText();
    }
    public final void bindClickListeners(){
        this.cloudLayout.setOnClickListener(this::openAppleSignIn);
        // The install guide opens the same link as the link text spans.
        installGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFoLink();
            }
        });

        backButton.setOnClickListener(this::onBackClicked);
        this.wifiOptionLayout.setOnClickListener(this::showWifiInstructions);
        laterOrNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        this.needHelpText.setOnClickListener(this::openSupportPage);
    }

    private void openSupportPage(View view) {
        Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.kidtracker.example/support.php"));
        startActivity(i);
    }

    private void showWifiInstructions(View view) {
        iphoneLayout.setVisibility(View.GONE);
        androidLayout.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.VISIBLE);
    }
    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openAppleSignIn(View view) {
        Intent i=new Intent(this, AppleSignInActivity.class);
        startActivity(i);
    }
    /**
     * One ClickableSpan instance serves both strings, so every link opens the same page. The
     * foLink spannable is shared by two TextViews. A ClickableSpan only gets taps when its
     * TextView uses LinkMovementMethod, so that method is set on all three.
     */
    public final void setupLinkText(){

        SpannableString foLink=new SpannableString(getString(StringIds.fo_link));
        SpannableString childLink=new SpannableString(getString(StringIds.install_the_child_app));
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openFoLink();
            }
        };
        foLink.setSpan(myClickableSpan,0,foLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        childLink.setSpan(myClickableSpan, 0, childLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        childLink.setSpan(new UnderlineSpan(), 0, childLink.length(), 0);
        foLink.setSpan(new UnderlineSpan(), 0, foLink.length(), 0);
        childLinkText.setText(childLink);
        foLinkText.setText(foLink);
        forbitLinkText.setText(foLink);
        foLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        childLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        forbitLinkText.setMovementMethod(LinkMovementMethod.getInstance());

    }
    public final void openFoLink(){
        String fo_link=getString(StringIds.fo_link);
        Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://"+fo_link));
        startActivity(i);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity on the stack.
     * finish also closes this screen, so Back does not return here.
     */
    public final void goToHome(){
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }
}
