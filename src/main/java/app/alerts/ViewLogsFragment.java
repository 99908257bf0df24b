package app.alerts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CallSummaryAdapter;
import app.resources.Layout;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.activity.PhoneLogsTabActivity;

import java.util.List;

/**
 * Second page of PhoneLogsTabActivity: the member's calls in the chosen period, read from the local
 * store. It is a CallSummaryFragment, so the activity's refreshData calls reach either page.
 */
public class ViewLogsFragment extends CallSummaryFragment {

    public ViewLogsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout.fragment_view_logs, container, false);
        callList = view.findViewById(ViewIds.list);
        noRecordText = view.findViewById(ViewIds.no_record);
        callList.setLayoutManager(new LinearLayoutManager(getContext()));
        callDatabase = AppController.getInstance().getDataProvider();
        PhoneLogsTabActivity host = (PhoneLogsTabActivity) requireActivity();
        userId = host.userId;
        refreshData(host.startTime + "", host.endTime + "");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Paged in: reload for the period the activity holds now.
        if (isVisibleToUser && callList != null) {
            PhoneLogsTabActivity host = (PhoneLogsTabActivity) requireActivity();
            refreshData(host.startTime + "", host.endTime + "");
        }
    }

    @Override
    public void refreshData(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        new LoadLogsTask().execute();
    }

    public class LoadLogsTask extends AsyncTask<Void, Void, List> {

        @Override
        protected List doInBackground(Void... params) {
            return callDatabase.getCallLogsBetween(Integer.parseInt(userId), startTime, endTime);
        }

        @Override
        protected void onPostExecute(List result) {
            if (!isAdded()) {
                return;
            }
            // its own list: the summary code this page inherits clears and refills the inherited one
            callAdapter = new CallSummaryAdapter(requireActivity(), result);
            callList.setAdapter(callAdapter);
            noRecordText.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
