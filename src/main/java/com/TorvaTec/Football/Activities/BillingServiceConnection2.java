/*
 * Connects MainActivity to the in-app billing service. On connect it wraps the binder as
 * IInAppBillingService, stores it on the activity and calls verifyLicense. On disconnect it clears
 * the stored service.
 */
package com.TorvaTec.Football.Activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection2 implements ServiceConnection
{
	final MainActivity mainActivity;

	BillingServiceConnection2(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		mainActivity.billingService = IInAppBillingService.Stub.asInterface(ibinder);
		mainActivity.verifyLicense();
	}

	public void onServiceDisconnected(ComponentName componentname)
	{
		mainActivity.billingService = null;
	}
}
