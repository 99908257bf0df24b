package com.jalmelia.child.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources.Layout;
import app.resources.ViewIds;

public class LockActivity extends Activity implements View.OnClickListener {

    public TextView panicText, unlockText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_lockscreen);
        setupViews();
    }

    public final void setupViews(){
        panicText = (TextView) findViewById(ViewIds.txt_panic);
        panicText.setOnClickListener(this);
        unlockText = (TextView) findViewById(ViewIds.txt_unlock);
        unlockText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ViewIds.txt_panic){
            Intent intent = new Intent(this, PanicActivity.class);
            startActivity(intent);
        } else if(view.getId() == ViewIds.txt_unlock){

        }

    }
}
