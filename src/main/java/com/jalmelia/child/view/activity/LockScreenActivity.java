package com.jalmelia.child.view.activity;

import android.app.Activity;
import android.os.Bundle;

import app.resources.Layout;

public class LockScreenActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_lockscreen);

    }
}
