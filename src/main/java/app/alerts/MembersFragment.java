/*
 * Shows the family's members in a RecyclerView with pull-to-refresh. onCreateView finds the list
 * and refresh layout, writes a header with the member's name, and allows the pull only while the
 * first attached row is fully in view. onResume runs loadMembers, which starts a server request,
 * rebuilds the list from locally stored members and registers a receiver for
 * "family_member_refresh". onResume also registers lockReceiver and sets the pull to run a server
 * download and upload, then reload after two seconds. onPause unregisters both receivers, and
 * onDestroyView clears the static list and adapter that every instance shares.
 */
package app.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.adapter.MemberProfileAdapter;
import app.geo.ApiUrls;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.geo.Logger;
import app.model.Contact;
import app.monitor.LogTags;
import app.sync.ServerSync;
import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;

import java.util.ArrayList;
import java.util.List;

import broadcast.BroadcastHelper;

public class MembersFragment extends Fragment {

    public MembersInteractionListener listener;
    public MemberController memberController;
    /**
     * Family list from the latest loadMembers; the refresh receiver compares its size with a fresh
     * local read.
     */
    public List members;
    /**
     * These are static, so every instance shares them and they outlive the view.
     */
    public static RecyclerView memberRecycler;
    /**
     * Size of members at the last load; a count of exactly 2 adds bottom padding to the list.
     */
    public static int memberCount;
    public static int firstVisiblePosition;
    public static MemberProfileAdapter memberAdapter;
    /**
     * Each loadMembers call creates a new refreshReceiver; lockReceiver stays null until the first
     * "family_member_refresh" broadcast creates it.
     */
    public BroadcastReceiver refreshReceiver, lockReceiver;
    public AppPreferences userSession;
    public SwipeRefreshLayout refreshLayout;
    public TextView messageText;
    public MembersFragment() {
    }

    public static MembersFragment newInstance(String param1, String param2) {
        MembersFragment fragment = new MembersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unregistration goes through BroadcastHelper, and any exception it throws is printed and
     * ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            BroadcastHelper.getInstance(getContext()).unregisterReceiver(lockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        Logger.log(LogTags.TAG, "on Detach.................");
        super.onDetach();

        {
            listener = null;
        }
    }

    /**
     * Both receivers are unregistered from the context, and exceptions are printed and swallowed
     * so pausing does not fail here.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("onpause","onpause");
        try {
        if (refreshReceiver!=null)
            getContext().unregisterReceiver(refreshReceiver);
        if (lockReceiver!=null)
            getContext().unregisterReceiver(lockReceiver);
        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * loadMembers runs first, creating and registering refreshReceiver, before lockReceiver is
     * registered for the "lock_stataus" action.
     */
    @Override
    public void onResume() {
        super.onResume();


        loadMembers();

        Log.e("onResume","onResume");

        getActivity().registerReceiver(lockReceiver, new IntentFilter("lock_stataus"));

        // The colours and the refresh listener are set again on every resume, replacing the
        // listener set before.
        refreshLayout.setColorSchemeResources(ColorIds.themecolor,
                ColorIds.theme_color,
                ColorIds.colorBlueButton);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHelper.hideKeyboard(getActivity());
                refreshLayout.setRefreshing(true);


                // The download and the location upload run off the main thread, and onPostExecute
                // only logs, so a timed callback ends the spinner instead.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    };

                    protected Void doInBackground(Void... url) {

                        ServerSync.downloadMembers(getActivity());
                        ServerSync.sendMaxLocations();
                        return null;
                    }

                    protected void onPostExecute(Void response) {
                        super.onPostExecute(response);
                        Log.e("memberRefresh", "memberRefresh");


                    }
                }.execute();

                // Ends the spinner 2000 ms after the pull whether or not the background work has
                // finished, and reloads from local storage.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("Alex", "refreshed ");
                        // Left within the two seconds: there is no list to reload.
                        if (getView() == null) return;
                        loadMembers();
                        refreshLayout.setRefreshing(false);

                    }
                }, 2000);
            }
        }
        );


    }

    /**
     * Starts the server request in the background and, without waiting for it, rebuilds the list
     * from locally stored members with a new layout manager, a new adapter and a new
     * refreshReceiver.
     */
    public void loadMembers()
    {

        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {


                ApiRequests.requestMembers(getActivity(), ApiUrls.familyMembersUrl,userSession.getUserId(),userSession.getFamilyId());

                return null;
            }


        }.execute();
        //load from locally saved list

        members = new ArrayList<>();

        memberController = AppController.getInstance().getMemberController();
        // The family id comes from a new AppPreferences on the current context, not from
        // userSession; parseInt throws if it is not numeric.
        members = memberController.getMembers(Integer.parseInt(new AppPreferences(getContext()).getFamilyId()),false);


        memberCount = members.size();

        try {

        final float scale = getResources().getDisplayMetrics().density;
        // Converts 80dp to pixels, rounded to the nearest: at density 2.75, 80 × 2.75 + 0.5 =
        // 220.5, which truncates to 220.
        int pixels = (int) (80 * scale + 0.5f);

            // Only a count of exactly 2 sets padding; other counts leave the list's padding as it
            // already is.
            if (memberCount == 2) {
                memberRecycler.setPadding(0, 0, 0, pixels);
            }

        }catch (Exception e){e.printStackTrace();}

        getActivity().getLayoutInflater();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // 1 is LinearLayoutManager's vertical orientation.
        layoutManager.setOrientation(1);
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setHasFixedSize(true);
        // The adapter is built on every load from the context alone; the members list is not
        // passed to it.
        memberAdapter = new MemberProfileAdapter(getContext());
        memberRecycler.setAdapter(memberAdapter);

        // A receiver from an earlier load is replaced by this one, so it stops listening first.
        try {
            if (refreshReceiver != null) getActivity().unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            // onPause has already unregistered it
        }
        // On each "family_member_refresh" broadcast this reads the local list again and, on the
        // first broadcast, creates lockReceiver.
        refreshReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                Log.e("MembersFragment", "on Receive of members"+ intent.getAction());
                // A delivery that was already queued when onPause unregistered it finds no list.
                if (getView() == null) return;

                List memberListLocal = memberController.getMembers(Integer.parseInt(new AppPreferences(getContext()).getFamilyId()),false);

                // The adapter re-reads the members only when the counts differ. A change that keeps the size is not
                // passed to the adapter.
                if (members.size() != memberListLocal.size()) {
                    memberAdapter.refreshMembers();

                }

                // Built once, on the first refresh. onResume registers it and onPause unregisters
                // it.
                if (lockReceiver == null) lockReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        if (getView() == null) return;
                        // Clearing first makes members.size() 0, so any non-empty local list
                        // triggers notifyDataSetChanged().
                        members.clear();
                        //load from locally saved list
                        List memberListLocal = memberController.getMembers(Integer.parseInt(new AppPreferences(getContext()).getFamilyId()),false);


                        if (members.size() != memberListLocal.size()) {
                            memberAdapter.notifyDataSetChanged();

                        }
                    }
                };


            }
        };

        // Registered on the activity; the next loadMembers or onPause unregisters it.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("family_member_refresh"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static list and adapter would otherwise keep this view and its activity.
        memberRecycler = null;
        memberAdapter = null;
    }

    /**
     * Any host context that is not a MembersInteractionListener fails with a RuntimeException, so
     * after a normal attach listener holds the host until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Logger.log(LogTags.TAG,"on Attach.................");
        if (context instanceof MembersInteractionListener) {
            listener = (MembersInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Copies of the "param1" and "param2" arguments, written only by onCreate.
     */
    public String str1, str2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            str1 = getArguments().getString("param1");
            str2 = getArguments().getString("param2");
        }
    }

    /**
     * This runs before onResume, which relies on the memberRecycler, refreshLayout and userSession
     * set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout.fragment_members, container, false);

        memberRecycler = (RecyclerView) view.findViewById(ViewIds.list_member1);
        refreshLayout = view.findViewById(ViewIds.swipe_refresh_layout);

        userSession = AppController.getInstance().getPreferences();
        memberController = AppController.getInstance().getMemberController();
        // memberInfo is used for the header below without a null check, so the signed-in user must
        // be found.
        Contact memberInfo = memberController.getMember(Integer.parseInt(userSession.getUserId()));


        memberController.getAllMembers();

        memberRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if(recyclerView != null && recyclerView.getChildCount() != 0){
                    // getChildAt(0) is the first attached row, not necessarily item 0; its top
                    // goes negative once that row is scrolled partly out, e.g. -12, which turns
                    // the pull off.
                    int topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                    boolean topRowIsVisible = topRowVerticalPosition >= 0;

                    refreshLayout.setEnabled(topRowIsVisible); // Allow refresh only when the first row is visible

                }else{
                    refreshLayout.setEnabled(true); // To handle empty list case
                }

            }

        });
        //get info for header
        messageText = (TextView)view.findViewById(ViewIds.txt_member_msg);
    messageText.setText(getString(StringIds.family_title, memberInfo.getName()));


        return view;
    }


    /**
     * Declares no methods; onAttach uses it only to accept or reject the host.
     */
    public interface MembersInteractionListener {
    }


}
