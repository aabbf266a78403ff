/*
 * Shows the user's subscription state and drives a purchase through the Google Play in-app billing
 * service. onCreate binds the service; BillingServiceConnection then builds the
 * SubscriptionManager and calls refreshSubscription, which updates the labels, buttons and alerts.
 * A purchase runs requestPurchase, the email dialog, EmailConfirmListener, then
 * purchaseSubscription. Its result returns to onActivityResult, which lets the manager handle it
 * and refreshes again. The view fields must be set before the first refresh, because the status
 * code uses them without null checks.
 */
package com.TorvaTec.Football.Activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TorvaTec.Football.Common.AppUtils;
import com.TorvaTec.Football.Common.SubscriptionManager;
import com.TorvaTec.Football.Common.PurchaseStatus;
import com.TorvaTec.Football.Pro.R;
import com.android.vending.billing.IInAppBillingService;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscriptionActivity extends Activity
{	
	TextView statusView;
	TextView emailView;
	TextView endDateView;
	TextView startDateView;
	TextView loadingView;
	Button purchaseButton;
	Button manageButton;
	
	ProgressBar progressBar;
	
	IInAppBillingService billingService;
	SubscriptionManager billingManager;
	EditText emailInput;
	
	/**
	 * Set by the first refresh so that onResume does not repeat it; billingConnected is set by the
	 * service connection.
	 */
	private boolean subscriptionChecked = false;
	boolean billingConnected = false;
	
	/**
	 * The same connection object is passed to both bindService and unbindService, which Android
	 * requires to match.
	 */
	ServiceConnection billingConnection = new BillingServiceConnection(this);
	
	final void showEmailDialog(String defaultValue, String extraMessage)
	{
		if(extraMessage == null)
		{
			extraMessage = "";
		}
		
		// Each dialog gets a fresh field, stored in emailInput, where EmailConfirmListener reads
		// the entered text.
		emailInput = new EditText(this);
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		if(defaultValue == null || defaultValue.length() <= 0)
		{
			//If we don't have a pre-existing email address, fill with the first google account.
			AccountManager man = (AccountManager) this.getSystemService(ACCOUNT_SERVICE);
			Account[] accounts = man.getAccounts();
			// Only the first account of type com.google is used; with none, the field stays empty.
			for(Account a : accounts)
			{
				if(a.type.equalsIgnoreCase("com.google"))
				{
					emailInput.setText(a.name);
					break;
				}
			}
		}
		
		//Otherwise, populate the field with the given address.
		else
		{
			emailInput.setText(defaultValue);
		}
		
		new AlertDialog.Builder(this)
		.setTitle("Enter Purchase Email")
		.setMessage("A valid email address is required for the purchase." +
				"\n\n" + 
				extraMessage + 
				" Please provide your email address.")
		
		.setView(emailInput)
		.setPositiveButton("Ok", new EmailConfirmListener(this))
		.setNegativeButton("Cancel", new CancelPurchaseListener(this))
		.show();		
	}

	final boolean isValidEmail(String email)
	{
		// The local part is dot-separated runs of letters, digits, '_' and '-'. The domain needs
		// at least one dot and must end in a label of two or more letters. So a '+' before the
		// '@', a hyphen in the domain, no dot after the '@', or a one-letter last label all fail.
		String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		
		return matcher.matches();
	}
	
	private void promptEmail(String email)
	{
		showEmailDialog(email, null);
	}

	private void updateSubscriptionInfo()
	{
		Date startDate = billingManager.getExpirationDate();
		if(startDate != null)
		{
			startDateView.setText(billingManager.dateFormat.format(startDate));
		}
		else
		{
			startDateView.setText("Unknown");
		}
		
		Date endDate = billingManager.getPurchaseDate();
		if(endDate != null)
		{
			endDateView.setText(billingManager.dateFormat.format(endDate));
		}
		else
		{
			endDateView.setText("Unknown");
		}
		
		String email = billingManager.getEmail();
		if(email != null)
		{
			emailView.setText(email);
		}
		else
		{
			emailView.setText("Unknown");
		}
	}

	private void showLoading()
	{
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading()
	{
		loadingView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	void refreshSubscription()
	{
		// The flag is set before the check, so onResume skips a second check even when this one
		// ends in ERROR.
		subscriptionChecked = true;
		showLoading();
		// The check runs on the calling thread and updates views, so this must be called on the UI
		// thread.
		checkSubscription();
	}

	void showSubscriptionStatus(PurchaseStatus status)
	{
		hideLoading();
		
		// EXPIRED and INVALID keep purchasing open and show an alert. ERROR disables purchasing.
		// VALID disables purchasing and reveals the manage button. Any other status only hides the
		// loading views and refreshes the details.
		if(status.equals(PurchaseStatus.EXPIRED))
		{
			statusView.setText("Expired");
			statusView.setTextColor(getResources().getColor(com.TorvaTec.Football.Pro.R.color.Red));
			purchaseButton.setEnabled(true);
			
			AppUtils.showAlert(this, "Subscription Expired", "Your subscription has expired." +
					"\n\n" + "To continue to use the Game Day Monitor Pro, please purchase a subscription.");
		}
		
		else if(status.equals(PurchaseStatus.INVALID))
		{
			statusView.setText("No Subscription");
			statusView.setTextColor(getResources().getColor(com.TorvaTec.Football.Pro.R.color.Red));
			purchaseButton.setEnabled(true);
			
			AppUtils.showAlert(this, "No Subscription",
					"You do not currently have a subscription to the Game Day Monitor Pro." +
		"\n\n" + "To continue, please purchase a subscription.");
		}
		
		else if(status.equals(PurchaseStatus.ERROR))
		{
			statusView.setText("ERROR");
			statusView.setTextColor(getResources().getColor(com.TorvaTec.Football.Pro.R.color.Red));
			purchaseButton.setEnabled(false);
			
			AppUtils.showAlert(this, "Error Retrieving Subscription",
					"There was an error retrieving your subscription information." +
		"\n\n" + "Please press back to try again later.");
		}
		
		else if(status.equals(PurchaseStatus.VALID))
		{
			statusView.setText("Valid Subscription");
			statusView.setTextColor(getResources().getColor(com.TorvaTec.Football.Pro.R.color.DarkGreen));
			purchaseButton.setEnabled(false);
			manageButton.setVisibility(View.VISIBLE);
			manageButton.setEnabled(true);
		}
		
		// Runs for every status, so the dates and email are redrawn even after ERROR.
		updateSubscriptionInfo();
	}

	void purchaseSubscription(String email)
	{
		billingManager.startPurchase(this, email);
	}
	
	void checkSubscription()
	{
		try
		{
			// An exception from checkStatus, or from showing its result, is shown as ERROR
			// instead.
			showSubscriptionStatus(billingManager.checkStatus());
		}
		catch(Exception ex)
		{
			showSubscriptionStatus(PurchaseStatus.ERROR);
		}
	}

	void requestPurchase()
	{
		// A stored email pre-fills the dialog; a null one makes the dialog fall back to the first
		// Google account.
		promptEmail(billingManager.getEmail());
	}

	void returnToMain()
	{
		// Starts activityMain_ and finishes this screen, so pressing back does not return here.
		activityMain_.create(this)
		.start();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 1004 is the only request code handled here. resultCode 0 is RESULT_CANCELED, and any
		// result other than that and RESULT_OK is ignored.
		if(requestCode == 1004)
		{
			if(resultCode == 0)
				AppUtils.showAlert(this, "Cancelled", "Cancelled");

			else if(resultCode == Activity.RESULT_OK)
			{
				// The manager handles the returned data first, so the refresh runs after it has
				// processed the purchase.
				billingManager.onActivityResult(requestCode, resultCode, data);
				refreshSubscription();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// setPackage makes the intent explicit, which Android requires for bindService;
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), billingConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			// Unbinding is tried only while billingService is set; onServiceDisconnected clears
			// it.
			if (billingService != null)
			{
				unbindService(billingConnection);
			}
		}
		catch (Exception ex)
		{
			//If it fails, oh well, not the end of the world.
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshes only when billing is connected and no check has run yet. The non-short-circuit
		// & gives the same result here because both operands are plain fields.
		if(!subscriptionChecked & billingConnected)
			refreshSubscription();
	}
}
