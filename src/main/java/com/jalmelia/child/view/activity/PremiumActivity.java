/*
 * Shows the premium features as a list with a buy button, and opens a billing connection when the
 * screen starts. onCreate shows a progress dialog, sets isBusy and calls startConnection with
 * billingCallback. Its onBillingSetupFinished queries purchases into purchaseListener, which
 * stores them in products, clears isBusy and dismisses the dialog. The buy button shows a
 * subscription notice to users flagged premium or trial, and otherwise opens the pricing page in a
 * browser.
 */
package com.jalmelia.child.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ProductAdapter;
import app.resources.DrawableIds;
import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.geo.AppHelper;
import app.geo.AppPreferences;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.view.widget.AlertDialogHelper;

import billing.BillingCallback;
import billing.BillingClient;
import billing.BillingListener;

import java.util.List;

public class PremiumActivity extends AppCompatActivity {

	public Toolbar toolbar;
	public Button buyButton;
	public ProductAdapter productAdapter;
	public ListView productList;
	/**
	 * True from the billing start in onCreate until purchaseListener receives purchases.
	 */
	public boolean isBusy = false;
	/**
	 * Null until purchaseListener receives purchases.
	 */
	public List products = null;
	public ProgressDialog progressDialog;
	public AppPreferences  currentUser = null;
	
	public void showSubscriptionAlert(){
		AlertDialogHelper alertHelper = new AlertDialogHelper(this, 0);
		alertHelper.showMessage(getString(StringIds.SubscriptionAlert), getString(StringIds.PremiumAccMsg));
	}
	
	/**
	 * Dismissing the dialog assumes progressDialog holds whatever showProgressIfActive returned in
	 * onCreate.
	 */
	public BillingListener purchaseListener = new BillingListener(){
		@Override
		public void onPurchasesUpdated(List purchases) {
			products = purchases;
			isBusy = false;
			progressDialog.dismiss();
		}
	};
	
	
	/**
	 * Once setup finishes, queries purchases and sends the result to purchaseListener.
	 */
	public BillingCallback billingCallback = new  BillingCallback(){
		@Override
		public void onBillingSetupFinished(BillingClient client) {
			client.queryPurchases(purchaseListener);
		}
	};
								
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layout.activity_premium);

		toolbar = (Toolbar) findViewById(ViewIds.messenger_toolbar_actionbar);
		setSupportActionBar(toolbar);

		productList = (ListView) findViewById(ViewIds.listview_product);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(getResources().getDrawable(DrawableIds.app_icon));
		getSupportActionBar().setTitle("  " + getString(StringIds.SubscribeNow));
		currentUser = AppController.getInstance().getAppPreferences();
		buyButton = (Button) findViewById(ViewIds.btn_buy);
		
		productAdapter = new ProductAdapter(this);
		productAdapter.addItem(getString(StringIds.LocationHistory));
		productAdapter.addItem(getString(StringIds.MonitorPhotos));
		productAdapter.addItem(getString(StringIds.MonitorAddressBook));
		productAdapter.addItem(getString(StringIds.monitor_phone_activity));
		productAdapter.addItem(getString(StringIds.monitor_data_usage));
		productAdapter.addItem(getString(StringIds.monitor_events));
		productAdapter.addItem(getString(StringIds.moreFamilyMember));
		
		productList.setAdapter(productAdapter);
		// The dialog and busy flag are set before startConnection, so the listener has both to
		// clear.
		progressDialog = AppHelper.showProgressIfActive(PremiumActivity.this);
		isBusy = true;
		new BillingClient().startConnection(billingCallback);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Users whose premium or trial flag equals 1 see the subscription notice instead
				// of the pricing page.
				if(currentUser.getPremium() == 1||currentUser.getTrial() == 1){
					showSubscriptionAlert();
				}else{

					// Everyone else is sent to the pricing page with an ACTION_VIEW intent, opened
					// by whichever app handles web links.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/pricing.php"));
					startActivity(intent);
				}
				
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The home arrow closes the screen directly, and every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return true;
		}
	}

}
