/*
 * Lists the family's chat contacts with a leading family-chat row, and opens MemberChatActivity
 * for the row the user taps. onCreateView takes the member controller and preferences from
 * AppController. loadMembers then fills and filters the list, builds the adapter and creates two
 * broadcast receivers. onResume registers those receivers through BroadcastHelper and onPause
 * unregisters them, so incoming messages and member refreshes update the list only while the
 * fragment is resumed. The members list, the adapter and the last message bundle are fields shared
 * by these callbacks, and each update builds a new adapter from them.
 */
package app.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.resources.Layout;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.MemberChatActivity;

import java.util.Iterator;
import java.util.List;

import app.adapter.MessengerChatAdapter;
import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.geo.Logger;
import app.model.Contact;
import app.monitor.LogTags;
import app.resources.ViewIds;
import app.sync.ServerSync;
import api.ApiRequests;
import broadcast.BroadcastHelper;

public class ChatFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private ChatListener listener;

    private MemberController memberRepository;
    /**
     * Raw list of Contact objects from the member controller, with status -1 entries removed.
     * Adapter position p above 0 maps to members.get(p - 1).
     */
    private List members = null;
    /**
     * Latest incoming message (userId, sendTo, message, username, timestamp). It is null until the
     * first broadcast arrives and is passed to every new adapter.
     */
    private Bundle messageBundle = null;
    private MessengerChatAdapter adapter;
    private ListView chatListView;
    private TextView emptyView;
    private AppPreferences session;
    BroadcastReceiver messageReceiver;
    BroadcastReceiver memberRefreshReceiver;
    private Toolbar toolbar;


    public ChatFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ChatListener gets a RuntimeException on attach, so the
        // fragment cannot run without one.
        if (context instanceof ChatListener) {
            listener = (ChatListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Shows emptyView and hides the list when members has no entries; INVISIBLE keeps the list's
     * layout space. Needs members to be loaded first.
     */
    public void showListOrEmptyText() {
        if (members.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            chatListView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            chatListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layout.fragment_chat, container, false);

        // Both are taken before loadMembers runs, because it reads the family id from session and
        // the members from memberRepository.
        memberRepository = AppController.getInstance().getMemberController();
        session = AppController.getInstance().getPreferences();


        chatListView = (ListView) view.findViewById(ViewIds.list_chat);
        emptyView = (TextView) view.findViewById(ViewIds.textView);
        toolbar = (Toolbar) view.findViewById(ViewIds.messenger_toolbar_actionbar);
        toolbar.setVisibility(View.GONE);

        Log.e("In oncreate","");


        // Any exception from loadMembers, such as a NumberFormatException when the stored family
        // id is not a number, is printed. The view is still returned, but without an adapter or
        // receivers.
        try {


            loadMembers();


        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Asks the server for members through ApiRequests.fetchMembers, then reads the family's
     * members straight from MemberController, so the list first shows what is stored locally.
     * Newer data is shown when the family_member_refresh broadcast arrives.
     */
    private void loadMembers() {


        ApiRequests.fetchMembers(getActivity(), ApiUrls.MEMBERS_URL, session.getUserId(), session.getFamilyId());
        members = memberRepository.getMembers(Integer.parseInt(session.getFamilyId()), true);

        Iterator<Contact> iter = members.iterator();
        // leave out entries whose type is -1
        while (iter.hasNext()) {
            Contact x = iter.next();
            // The test is on getStatus(). Removing through the iterator is what allows deleting
            // while walking the list without a ConcurrentModificationException.
            if (x.getStatus() == -1) {
                iter.remove();
            }
        }


        showListOrEmptyText();
        adapter = new MessengerChatAdapter(getContext(), members, messageBundle);
        chatListView.setAdapter(adapter);


        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = null;

                // the first row is the family chat, the rest map to members
                if (position == 0) {
                    // Example: with members [A, B], position 0 opens the family chat with MemberId
                    // 0, and position 2 opens B through members.get(1).
                    i = new Intent(getContext(), MemberChatActivity.class);
                    i.putExtra("MemberFirstName", "Family");
                    i.putExtra("MemberLastName", "Chat");
                    i.putExtra("MemberId", 0);

                } else {
                    // Member rows also pass the family id and email, which the family row does not
                    // send.
                    Contact member = (Contact) members.get(position - 1);
                    i = new Intent(getContext(), MemberChatActivity.class);
                    i.putExtra("MemberFirstName", member.getFirstName());
                    i.putExtra("MemberLastName", member.getLastName());
                    i.putExtra("MemberId", member.getId());
                    i.putExtra("MemberFamilyId", member.getFamilyId());
                    i.putExtra("MemberEmailId", member.getEmail());
                }

                startActivity(i);

            }
        });

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        // Copies the incoming extras into a new messageBundle, with missing ids defaulting to -1.
        // The recipient is read from the "sentTo" extra and stored under "sendTo".
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String time = String.valueOf(AppController.getCurrentTime());
                messageBundle = new Bundle();
                int userId = intent.getIntExtra("userId", -1);
                int sendTo = intent.getIntExtra("sentTo", -1);
                String msg = intent.getStringExtra("message");

                messageBundle.putInt("userId", userId);
                messageBundle.putInt("sendTo", sendTo);
                messageBundle.putString("message", msg);

                // The new bundle is kept in messageBundle either way, but the list is rebuilt only
                // when the sender id matches a member known to the controller.
                if (memberRepository.getMember(userId) != null) {
                    messageBundle.putString("username", memberRepository.getMember(userId).getFirstName());
                    messageBundle.putString("timestamp", time);
                    Logger.debug(LogTags.CHAT, userId + "::" + sendTo);

                    // A fresh adapter receives the same members list together with the new bundle,
                    // so the message shows against the current rows.
                    adapter = new MessengerChatAdapter(getContext(), members, messageBundle);
                    chatListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                }
            }


        };
        // Rereads and refilters the family's members from the controller, then rebuilds the
        // adapter with the last message bundle so a message already shown is kept.
        memberRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                members = memberRepository.getMembers(Integer.parseInt(session.getFamilyId()), true);

                // leave out entries whose type is -1
                Iterator<Contact> iter = members.iterator();

                while (iter.hasNext()) {
                    Contact x = iter.next();
                    if (x.getStatus() == -1) {
                        iter.remove();
                    }
                }

                showListOrEmptyText();
                adapter = new MessengerChatAdapter(getContext(), members, messageBundle);
                chatListView.setAdapter(adapter);


            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen marker in AppController is set to -1 here and to -2 in onPause.
        AppController.getInstance().setCurrentScreen(-1);
        // The receivers are registered on each resume and dropped in onPause, so loadMembers must
        // have created them before the first onResume.
        BroadcastHelper.getInstance(getContext()).register(messageReceiver, new IntentFilter("gcm_messenger_receive"));
        BroadcastHelper.getInstance(getContext()).register(memberRefreshReceiver, new IntentFilter("family_member_refresh"));
        ServerSync.refresh();
        ServerSync.resetCount(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getInstance().setCurrentScreen(-2);
        BroadcastHelper.getInstance(getContext()).unregister((messageReceiver));
        BroadcastHelper.getInstance(getContext()).unregister((memberRefreshReceiver));
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface ChatListener {

    }
}
