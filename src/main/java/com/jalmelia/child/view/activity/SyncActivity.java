/*
 * Hosts the sync screen by placing a SyncFragment into the layout's frame container, and acts as
 * that fragment's callback.
 */
package com.jalmelia.child.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Layout;
import app.resources.ViewIds;

import com.jalmelia.child.view.fragment.SyncFragment;

public class SyncActivity extends AppCompatActivity implements SyncFragment.SyncCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.activity_sync);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction.add(ViewIds.frameLayout, new SyncFragment(), "TAG");
            fragmentTransaction.commit();
        }
    }

}
