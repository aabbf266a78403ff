/*
 * Hands the bound billing service to a SubscriptionActivity. On connect it wraps the binder,
 * builds the SubscriptionManager and runs the first status check; on disconnect it clears the
 * service and the connected flag.
 */
package com.TorvaTec.Football.Activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.TorvaTec.Football.Common.SubscriptionManager;
import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection
{
	final SubscriptionActivity activity;
	
	BillingServiceConnection(SubscriptionActivity subscriptionActivity)
	{
		activity = subscriptionActivity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
		// The manager must exist before refreshSubscription, which calls into it straight away.
		activity.billingManager = new SubscriptionManager(activity.billingService, activity.getPackageName());
		
		activity.refreshSubscription();
		// Set after the refresh; refreshSubscription has already set subscriptionChecked, so
		// onResume will not check a second time.
		activity.billingConnected = true;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		activity.billingService = null;
		activity.billingConnected = false;
	}
}
