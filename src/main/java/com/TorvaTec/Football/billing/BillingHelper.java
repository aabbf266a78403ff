package com.TorvaTec.Football.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * The app's client of the store's in-app billing service (API 3, subscriptions): startSetup binds
 * the service, launchPurchaseFlow starts the store's buy screen and handleActivityResult reads its
 * answer. Purchases are verified by the app's server (PurchaseFinishedListener), not here.
 */
public class BillingHelper
{
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_SUBS = "subs";

	final Context context;
	/**
	 * The store's public key, as handed in by the caller.
	 */
	final String publicKey;
	boolean debugLog = false;
	IInAppBillingService service;
	ServiceConnection serviceConnection;
	/**
	 * The request code of the flow in progress; handleActivityResult answers only for this code.
	 */
	int requestCode;
	OnPurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey)
	{
		// The application context, so the bound connection does not keep an activity alive.
		this.context = context.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		debugLog = enable;
	}

	void logDebug(String message)
	{
		if (debugLog)
		{
			Log.d("BillingHelper", message);
		}
	}

	/**
	 * Binds the store's billing service; the listener is told once it has connected whether
	 * subscriptions can be bought, or at once if the service cannot be bound.
	 */
	public void startSetup(final OnSetupFinishedListener listener)
	{
		// On success the listener is told from onServiceConnected, not from this call.
		serviceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				service = IInAppBillingService.Stub.asInterface(binder);
				BillingResult result;
				try
				{
					// Asks about subscriptions only; a nonzero code is passed on as the result's
					// response.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
					result = new BillingResult(response, response == BillingResult.RESULT_OK ? "Setup successful." : "Subscriptions not available.");
				}
				catch (RemoteException e)
				{
					result = new BillingResult(BillingResult.RESULT_ERROR, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: " + result);
				listener.onSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// After a drop, launchPurchaseFlow throws until the service connects again.
				service = null;
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Pinned to the store's package; newer platform versions refuse an implicit service
		// intent.
		serviceIntent.setPackage("com.android.vending");
		// False means no service matched; the listener then hears at once, on the calling thread.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE))
		{
			listener.onSetupFinished(new BillingResult(BillingResult.RESULT_ERROR, "Billing service unavailable on device."));
		}
	}

	/**
	 * Asks the store for a buy intent and starts it for result under requestCode; a refusal is
	 * handed to the listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String developerPayload) throws BillingException
	{
		// Also true after a disconnect, not only before setup.
		if (service == null)
		{
			throw new BillingException("Billing service is not set up.");
		}

		try
		{
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS, developerPayload);
			// A missing RESPONSE_CODE reads as 0, which is RESULT_OK.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BillingResult.RESULT_OK)
			{
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
				return;
			}

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only once the buy intent is in hand, so a refused request keeps the previous
			// flow's code and listener.
			this.requestCode = requestCode;
			purchaseListener = listener;
			// The store's answer arrives in the activity's onActivityResult under requestCode, to
			// be passed to handleActivityResult.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			listener.onPurchaseFinished(new BillingResult(BillingResult.RESULT_ERROR, "Failed to send intent."), null);
		}
		catch (RemoteException e)
		{
			listener.onPurchaseFinished(new BillingResult(BillingResult.RESULT_ERROR, "RemoteException while starting purchase flow."), null);
		}
	}

	/**
	 * Reads the store's answer to the purchase flow and tells its listener; false for any other
	 * request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Also false before any flow has started, since no listener is stored yet.
		if (requestCode != this.requestCode || purchaseListener == null)
		{
			return false;
		}

		BillingResult result;
		Purchase purchase = null;
		// Null data is an error whatever the result code.
		if (data == null)
		{
			result = new BillingResult(BillingResult.RESULT_ERROR, "Null data in purchase result.");
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			// Here too a missing RESPONSE_CODE counts as success.
			int response = data.getIntExtra("RESPONSE_CODE", BillingResult.RESULT_OK);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (response != BillingResult.RESULT_OK)
			{
				result = new BillingResult(response, "Problem purchasing item.");
			}
			else if (purchaseData == null)
			{
				result = new BillingResult(BillingResult.RESULT_ERROR, "No purchase data in purchase result.");
			}
			else
			{
				try
				{
					// Fields missing from the JSON become empty strings, not errors.
					purchase = new Purchase(purchaseData);
					result = new BillingResult(BillingResult.RESULT_OK, "Success.");
				}
				catch (JSONException e)
				{
					result = new BillingResult(BillingResult.RESULT_ERROR, "Failed to parse purchase data.");
				}
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			// A cancel that carries data is reported as the user canceling.
			result = new BillingResult(BillingResult.RESULT_USER_CANCELED, "User canceled.");
		}
		else
		{
			result = new BillingResult(BillingResult.RESULT_ERROR, "Unknown purchase response.");
		}

		logDebug("Purchase finished: " + result);
		// The listener stays set, so a later result with the same request code reaches it again.
		purchaseListener.onPurchaseFinished(result, purchase);
		return true;
	}
}
