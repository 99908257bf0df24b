/*
 * Builds the navigation drawer's header and menu list for the signed-in account and forwards row
 * taps to the host activity. onAttach keeps the activity as the DrawerItemListener. onCreateView
 * fills the header from the stored preferences and member records, builds a list whose rows depend
 * on whether the account type is parent, and then re-selects the saved position. Each selection
 * closes the drawer if one is set, notifies the activity and highlights the row in the adapter.
 * The position survives recreation through the instance bundle written in onSaveInstanceState and
 * read in onCreate.
 */
package com.jalmelia.child.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DrawerItem;
import app.adapter.DrawerItemListener;
import app.adapter.DrawerRowAdapter;
import app.database.DataProvider;
import app.geo.AppPreferences;
import app.geo.Logger;
import app.model.Contact;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.widget.CircularImageView;
import com.jalmelia.child.view.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements DrawerItemListener {

	public RecyclerView drawerList;
	
	public Bundle state;
	
	public DrawerItemListener callbacks;
	
	public ActionBarDrawerToggle drawerToggle;
	
	public DrawerLayout drawerLayout;
	
	public View drawerView;
	
	/**
	 * Boolean.valueOf yields true only when the stored string equals "true", ignoring case. A
	 * missing key falls back to "false".
	 */
	public boolean drawerLearned;
	
	/**
	 * Set only when onCreate receives a saved bundle.
	 */
	public boolean fromSavedState;
	
	/**
	 * Index into the list from buildDrawerItems, with header rows counted. It stays 0, the first
	 * header, unless restored from saved state.
	 */
	public int selectedPosition;
	
	public TextView userNameView;
	public TextView userEmailView;
	public TextView totalMembersView;
	public TextView userTypeView;
	
	public CircularImageView userImageView;
	public RelativeLayout headerLayout;
	
	public Contact profile;
	
	public MemberController familyController;
	public List members;
	public TextView premiumView;
	public AppPreferences account;
	public float elevation = 0;
	public DataProvider appSettings;
	/**
	 * Reads from the private my_app_settings preferences file and returns deFaultVal when the key
	 * is absent.
	 */
	public static String getPreference(Context context, String key, String deFaultVal) {
		SharedPreferences preferences = context.getSharedPreferences("my_app_settings",
				Context.MODE_PRIVATE);
		return preferences.getString(key, deFaultVal);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement DrawerItemListener makes the cast fail here with a
			// clear message, rather than leaving callbacks unusable later.
			callbacks = (DrawerItemListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so selectItem, which checks for null, stops calling into an activity
		// that is gone.
		callbacks = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawerLearned = Boolean.valueOf(getPreference(getActivity(),
				"navigation_drawer_learned", "false"));
		if (savedInstanceState != null) {
			// getInt returns 0 when the key is missing, so such a bundle restores position 0.
			selectedPosition = savedInstanceState.getInt(
					"selected_navigation_drawer_position");
			fromSavedState = true;
		}
	}
	
	/**
	 * selectItem reads the adapter back from drawerList rather than from this field.
	 */
	public DrawerRowAdapter adapter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View layout = inflater.inflate(Layout.fragment_navigation_google, container, false);
		userNameView = layout.findViewById(ViewIds.tv_userName);
		userEmailView = layout.findViewById(ViewIds.tv_userEmail);
		totalMembersView = layout.findViewById(ViewIds.tv_totalMembers);
		userTypeView = layout.findViewById(ViewIds.tv_userType);
		userImageView = layout.findViewById(ViewIds.im_userImage);
		headerLayout = layout.findViewById(ViewIds.navigationHeader);
		premiumView = layout.findViewById(ViewIds.tv_premium);
		state = new Bundle();
		appSettings = AppController.getInstance().getDataProvider();
		account = AppController.getInstance().getAppPreferences();
		familyController = AppController.getInstance().getMemberController();
		// The user id is stored as a string. Integer.parseInt throws NumberFormatException on an
		// empty or non-numeric value, so this needs a signed-in account.
		profile = familyController.getMember(Integer.parseInt(account.getUserId()));
		
		headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		members = familyController.getFamilyMembers(Integer.parseInt(new AppPreferences(getActivity()).getFamilyId()), false);
		// A count of 1 takes the singular Member string and any other count the plural, so 3
		// members gives "3 " followed by the Members text. A null list leaves the text as laid
		// out.
		if (members != null) {
			if (members.size() == 1) {
				totalMembersView.setText(members.size() + " " + getString(StringIds.Member));
			} else {
				totalMembersView.setText(members.size() + " " + getString(StringIds.Members));
			}
		}
		userNameView.setText(account.getFirstname() + "'s " + getString(StringIds.Family));
		userEmailView.setText(account.getEmailId());
		// When the stored email is empty or a single space, the line shows the contact record's
		// name and email instead.
		if (account.getEmailId().equals("") || account.getEmailId().equals(" ")) {
			userEmailView.setText(profile.getName() + " " + profile.getEmail());
		}
		// An account type other than parent or child leaves the type text as laid out.
		if (account.getAccountType().equals("parent")) {
			userTypeView.setText(getString(StringIds.Adult));
		} else if (account.getAccountType().equals(
				"child")) {
			userTypeView.setText(getString(StringIds.Child));
		}
		
		Contact contact = familyController.getMember(Integer.parseInt(account.getUserId()));
		Logger.debug("msg",account.getUserId() + "%%%%%%%" + contact.getPhone() + "," + contact.getPhoto() + "," + contact.getName());
		
		// The avatar is looked up by the contact id as a string, with name, email and photo passed
		// along.
		Bitmap bmp = AvatarLoader.getCachedProfileBitmap("" + contact.getId(), contact.getName(), contact.getEmail(), contact.getPhoto());
		userImageView.setImageBitmap(bmp);
		
		// Premium 1 with trial 1 shows the trial label. Premium 1 with any other trial value shows
		// the premium label. Any premium value other than 1 shows the basic label.
		if (account.getPremium() == 1) {
			if (account.getTrial() == 1) {
				premiumView.setText(getString(StringIds.TrialAccount));
			} else {
				premiumView.setText(getString(StringIds.PremiumAccount));
			}
		} else {
			premiumView.setText(getString(StringIds.BasicAccount));
		}
		drawerList = layout.findViewById(ViewIds.drawerList);
		
		drawerList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		
		drawerList.setLayoutManager(layoutManager);
		// Fixed size tells the RecyclerView that item changes do not alter its own size, so it can
		// skip a full relayout.
		drawerList.setHasFixedSize(true);
		final List drawerItems = buildDrawerItems();
		adapter = new DrawerRowAdapter(getActivity(), drawerItems);
		// Row taps come back through onItemClick into selectItem, which forwards them to the
		// activity.
		adapter.setListener(this);
		drawerList.setAdapter(adapter);
		// Restores the highlight and notifies the activity. No drawerLayout is assigned at this
		// point, so the close step is skipped.
		selectItem(selectedPosition);
		boolean showD = this.getActivity() instanceof HomeActivity;
		
		return layout;
	}
	
	/**
	 * Returns 13 entries for a parent and 11 for any other type, which lacks Premium and Chat.
	 * Positions after the Settings header therefore differ by account type. For example, GeoFence
	 * is index 7 for a parent and 6 otherwise, so code that maps positions to screens must take
	 * the type into account.
	 */
	public List buildDrawerItems() {
		List drawerItems = new ArrayList<>();
		// item type 1 is a section header, 0 a selectable row
		if (account.getAccountType().equals(
				"parent")) {
			drawerItems.add(new DrawerItem(getString(StringIds.Activity), null, 1));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Dashboard),
							getResources().getDrawable(DrawableIds.icon_home), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Gallery),
							getResources().getDrawable(DrawableIds.icon_gallary), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Locate),
							getResources().getDrawable(DrawableIds.icon_locate), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Messenger),
							getResources().getDrawable(DrawableIds.icon_messenger), 0));
			drawerItems.add(new DrawerItem(getString(StringIds.Settings),
					null, 1));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Premium),
							getResources().getDrawable(DrawableIds.iconpremium), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.GeoFence),
							getResources().getDrawable(DrawableIds.icon_geofence), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.SpeedAlert),
							getResources().getDrawable(DrawableIds.icon_speedalert), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Chat),
							getResources().getDrawable(DrawableIds.icon_messenger), 0));
			
			drawerItems
					.add(new DrawerItem(getString(StringIds.AccountSettings), getResources()
							.getDrawable(DrawableIds.icon_settings), 0));
			
			drawerItems
					.add(new DrawerItem(getString(StringIds.Help), getResources().getDrawable(
							DrawableIds.icon_help), 0));
			drawerItems
					.add(new DrawerItem(getString(StringIds.About), getResources().getDrawable(
							DrawableIds.icon_about), 0));
		} else {
			// Any account type other than parent, including child or an unexpected value, gets
			// this shorter list.
			drawerItems.add(new DrawerItem(getString(StringIds.Activity), null, 1));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Dashboard),
							getResources().getDrawable(DrawableIds.icon_home), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Gallery),
							getResources().getDrawable(DrawableIds.icon_gallary), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Locate),
							getResources().getDrawable(DrawableIds.icon_locate), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.Messenger),
							getResources().getDrawable(DrawableIds.icon_messenger), 0));
			
			drawerItems.add(new DrawerItem(getString(StringIds.Settings),
					null, 1));
			
			drawerItems.add(
					new DrawerItem(getString(StringIds.GeoFence),
							getResources().getDrawable(DrawableIds.icon_geofence), 0));
			drawerItems.add(
					new DrawerItem(getString(StringIds.SpeedAlert),
							getResources().getDrawable(DrawableIds.icon_speedalert), 0));
			drawerItems
					.add(new DrawerItem(getString(StringIds.AccountSettings), getResources()
							.getDrawable(DrawableIds.icon_settings), 0));
			
			drawerItems
					.add(new DrawerItem(getString(StringIds.Help), getResources().getDrawable(
							DrawableIds.icon_help), 0));
			drawerItems
					.add(new DrawerItem(getString(StringIds.About), getResources().getDrawable(
							DrawableIds.icon_about), 0));
			
		}
		return drawerItems;
	}
	
	@Override
	public void onItemClick(int position) {
		selectItem(position);
	}
	
	/**
	 * Runs for both restored and tapped positions. It records the index, closes the drawer when
	 * both a layout and a drawer view are set, notifies the host, then moves the adapter's
	 * highlight.
	 */
	public void selectItem(int position) {
		selectedPosition = position;
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		
		if (callbacks != null) {
			callbacks.onItemClick(position);
		}
		// The adapter is read back from drawerList, so this must run after setAdapter in
		// onCreateView.
		DrawerRowAdapter adapter = (DrawerRowAdapter) drawerList.getAdapter();
		adapter.setSelectedPosition(position);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads back.
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Looks the member up again on each resume so a photo changed while the fragment was
		// paused appears in the header.
		Contact contact = familyController.getMember(Integer.parseInt(account.getUserId()));
		
		Bitmap bmp = AvatarLoader.getCachedProfileBitmap("" + contact.getId(), contact.getName(), contact.getEmail(), contact.getPhoto());
		userImageView.setImageBitmap(bmp);
	}
}
