package com.jalmelia.child.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiRequests;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.ActionCallback;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.network.SyncManager;

/**
 * "Sync now": sends what this device has queued and downloads everything the server holds for the
 * family (what ServerSync.initServices does, here with a callback), showing progress and the
 * result. The host activity must implement SyncCallback.
 */
public class SyncFragment extends Fragment {

    /**
     * Progress reports to the host; both do nothing unless the host overrides them.
     */
    public interface SyncCallback {
        default void onSyncStarted() {
        }

        default void onSyncFinished(boolean success) {
        }
    }

    public SyncCallback callback;
    public ProgressBar progressBar;
    public TextView statusText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (SyncCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout.fragment_sync, container, false);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        statusText = (TextView) view.findViewById(ViewIds.tv_status);
        startSync();
        return view;
    }

    public void startSync() {
        statusText.setText(getString(StringIds.syncingText));
        progressBar.setVisibility(View.VISIBLE);
        callback.onSyncStarted();
        Context app = getActivity().getApplicationContext();
        SyncManager.sendQueued(app);
        ApiRequests.sync(app, ApiUrls.syncUrl, "", new ActionCallback() {
            @Override
            public void onSuccess() {
                showResult(true);
            }

            @Override
            public void onFailure() {
                showResult(false);
            }
        });
    }

    public void showResult(boolean success) {
        // The answer may come after the screen was closed.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (success) {
            String time = AppController.getInstance().getPreferences().getLastSyncTime();
            statusText.setText(getString(StringIds.LastSync) + " " + AppHelper.formatDateTimeAt(time));
        } else {
            statusText.setText(getString(StringIds.try_again_msg));
        }
        callback.onSyncFinished(success);
    }
}
