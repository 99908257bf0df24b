/*
 * Builds the member's settings dashboard and wires its buttons to the screens they open. onAttach
 * requires the host to implement InteractionListener, and onCreate copies the optional arguments.
 * onCreateView loads the signed-in member and their setting by the user id in preferences,
 * inflates the layout, shows a cached avatar, and fills the title and account line from the stored
 * family list. It then asks the server for the member list. onStart hides the host's action bar
 * and onStop shows it again, so the bar is hidden only while the fragment is started.
 */
package app.alerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.geo.ApiUrls;
import app.geo.AppPreferences;
import app.model.Contact;
import app.model.MemberSetting;
import app.sync.ArrivalManager;
import app.sync.AvatarLoader;
import app.sync.LocationSaver;
import app.sync.PlaceManager;
import app.sync.TextLogger;
import app.database.DataProvider;
import api.ApiRequests;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.AboutActivity;
import com.jalmelia.child.view.activity.PermissionActivity;
import com.jalmelia.child.view.activity.ProfileActivity;
import com.jalmelia.child.view.activity.ProtectedActivity;
import com.jalmelia.child.view.activity.SyncActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DashboardFragment2 extends Fragment {

    public FrameLayout loadingFrame;
    public MemberSetting sessionInfo;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressDialog progressDialog = null;
    public boolean dialogShown = false;
    public DataProvider deviceManager;
    /**
     * Filled in onCreateView from the locally stored family list; only its size is used, as the
     * count in the account line.
     */
    public List members;
    /**
     * Each is looked up in onCreateView and gets its click listener there, so all stay null until
     * the view is created.
     */
    public ConstraintLayout editProfileButton, syncButton, permissionsButton, uninstallButton, deleteAccountButton, signOutButton, helpButton, aboutButton;
    public LocationSaver dataStore;
    public MemberController memberController;
    public Contact memberInfo;
    public TextView titleText, infoText;
    public PlaceManager deviceStore;
    public ArrivalManager zoneStore;
    public TextLogger settingsStore;
    public ImageView avatarView;
    public AppPreferences userSession;

    /**
     * The View parameter lets these methods serve as click handlers; none of them reads it.
     */
    private void openProfile(View view) {
        Intent profileIntent = new Intent(getContext(), ProfileActivity.class);
        startActivity(profileIntent);
    }
    private void openSync(View view) {
        Intent syncIntent = new Intent(requireContext(), SyncActivity.class);
        startActivity(syncIntent);
    }
    private void openPermissions(View view) {
        Intent permissionActivity = new Intent(requireContext(), PermissionActivity.class);
        // The value is passed under the "source" key so the permission screen gets it with the
        // launch.
        permissionActivity.putExtra("source","from_settings");
        startActivity(permissionActivity);
    }
    /**
     * Uninstall, delete account and sign out all open ProtectedActivity and differ only in the
     * value of the "action" extra.
     */
    private void openUninstall(View view) {
        Intent uninstallIntent = new Intent(requireContext(), ProtectedActivity.class);
        uninstallIntent.putExtra("action", "uninstall");
        startActivity(uninstallIntent);

    }
    private void openDeleteAccount(View view) {
        Intent deleteIntent = new Intent(requireContext(), ProtectedActivity.class);
        deleteIntent.putExtra("action", "delete_account");
        // the protected screen sends the deletion once the password is right
        startActivity(deleteIntent);
    }

    /**
     * Copies of the "param1" and "param2" arguments, written only by onCreate; nothing else in
     * this class reads them.
     */
    public String str1, str2;

    public DashboardFragment2() {
    }

    /**
     * Stores both arguments under "param1" and "param2". onCreate reads them back under the same keys
     * into str1 and str2.
     */
    public static DashboardFragment2 newInstance(String param1, String param2) {
        DashboardFragment2 fragment = new DashboardFragment2();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Drops the reference taken in onAttach, so the fragment does not hold on to the host after it
     * detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast needs the host from requireActivity() to be an AppCompatActivity, or it throws
        // ClassCastException. requireNonNull throws NullPointerException if getSupportActionBar() returns null.
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).hide();

    }

    /**
     * Shows the bar that onStart hid, with the same cast and null rules, so the host gets it back
     * once this fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();

        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).show();

    }


    /**
     * Any host context that is not an InteractionListener fails with a RuntimeException here, so
     * after a normal attach listener holds the host until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    public InteractionListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was created without newInstance, getArguments() can be null, and str1 and str2
        // then stay null.
        if (getArguments() != null) {
            str1 = getArguments().getString("param1");
            str2 = getArguments().getString("param2");
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException unless the stored user id is a decimal
     * integer, e.g. "42" gives 42; the id is read and parsed twice below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = AppController.getInstance().getPreferences();
        memberController = AppController.getInstance().getMemberController();
        // memberInfo is dereferenced later without a null check, so getMember has to find the
        // signed-in user.
        memberInfo = memberController.getMember(Integer.parseInt(userSession.getUserId()));
        deviceManager = AppController.getInstance().getDataProvider();
        sessionInfo = deviceManager.getMemberSetting(Integer.parseInt(userSession.getUserId()));

        View view = inflater.inflate(Layout.fragment_dashboard, container, false);

        loadingFrame = view.findViewById(ViewIds.framelayout_loading);
        swipeRefresh = view.findViewById(ViewIds.swipe_refresh_layout);

        dataStore = AppController.getInstance().getLocationSaver();
        deviceStore = AppController.getInstance().getPlaceManager();
        zoneStore = AppController.getInstance().getArrivalManager();
        settingsStore = AppController.getInstance().getTextLogger();

        editProfileButton = view.findViewById(ViewIds.edit_profile);
        syncButton = view.findViewById(ViewIds.sync_now);
        permissionsButton = view.findViewById(ViewIds.permissions);
        uninstallButton = view.findViewById(ViewIds.uninstall);
        deleteAccountButton = view.findViewById(ViewIds.delete_account);
        avatarView = view.findViewById(ViewIds.img_avatar);
        signOutButton = view.findViewById(ViewIds.sign_out);
        helpButton = view.findViewById(ViewIds.help);
        aboutButton = view.findViewById(ViewIds.about);
        titleText = view.findViewById(ViewIds.txt_member_msg);
        infoText = view.findViewById(ViewIds.user_info);

        Log.d("Alex", memberInfo.getPhoto());
        // The id becomes a string by concatenation, e.g. 42 gives "42"; without a cached bitmap
        // the avatar keeps the image from the layout.
        Bitmap cached = AvatarLoader.getCachedProfileBitmap(""+memberInfo.getId(),memberInfo.getName(), memberInfo.getEmail(), memberInfo.getPhoto());
        if (cached!=null )
        { avatarView.setImageBitmap(cached); }

        members = new ArrayList<>();
        // The family id must parse as an integer too; the size of this list becomes the count in
        // the account text.
        members = memberController.getMembers(Integer.parseInt(userSession.getFamilyId()),false);


        // The lambdas pass the clicked view on to the open methods, which ignore it.
        editProfileButton.setOnClickListener(v -> openProfile(v));
        syncButton.setOnClickListener(v -> openSync(v));
        permissionsButton.setOnClickListener(v -> openPermissions(v));
        uninstallButton.setOnClickListener(v -> openUninstall(v));
        deleteAccountButton.setOnClickListener(v -> openDeleteAccount(v));
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same screen as uninstall and delete account, with the action value "sign_out".
                Intent deleteIntent = new Intent(requireContext(), ProtectedActivity.class);
                deleteIntent.putExtra("action", "sign_out");
                startActivity(deleteIntent);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The report goes to the report URL with the user id, the setting's value and the
                // member's score before the browser is opened, and it needs sessionInfo to be
                // non-null.
                ApiRequests.sendReport(requireContext(), userSession.getUserId(),sessionInfo.getValue(), memberInfo.getScore(), ApiUrls.reportAbuseUrl);
                // ACTION_VIEW with a web address hands the request form to whatever app handles
                // such links.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://helpdesk.example/hc/en-us/requests/new"));

                startActivity(i);
                Log.d("Alex",String.valueOf(memberInfo.getScore()));
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent aboutIntent = new Intent(requireContext(), AboutActivity.class);
                startActivity(aboutIntent);

            }
        });

        // family_title is a format string that is given the member's name.
        titleText.setText(getString(StringIds.family_title, memberInfo.getName()));

        SpannableString ss;

        // Only premium 0 together with trial 0 gives the basic text; any other value in either,
        // e.g. premium 0 and trial 1, gives the premium text, and both get the count as a string,
        // e.g. "3".
        if (userSession.getPremium() == 0 && userSession.getTrial() == 0)
            ss = new SpannableString(getString(StringIds.basic_account, String.valueOf(members.size())));
        else
            ss = new SpannableString(getString(StringIds.premium_account, String.valueOf(members.size())));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        };
        Log.e("ololo", "onCreateView: " + ss.length());
        // Both spans run from 0 to the full length, so the whole line is underlined and treated as
        // one link.
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        infoText.setText(ss);
        // LinkMovementMethod is what routes taps on the text to the clickable span.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());


        // The count shown above was taken from the local list before this request is made.
        ApiRequests.requestMembers(getActivity(), ApiUrls.familyMembersUrl,userSession.getUserId(),userSession.getFamilyId());


        Log.e("activity_called", "fragment_called");


        return view;
    }

    /**
     * Declares no methods; onAttach uses it only to accept or reject the host.
     */
    public interface InteractionListener {

    }
}
