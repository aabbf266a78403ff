/*
 * Handles the Cancel button of the purchase email dialog. onClick does nothing, so the dialog just
 * closes and no purchase is started.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;

class CancelPurchaseListener implements DialogInterface.OnClickListener
{
	final SubscriptionActivity activity;
	
	CancelPurchaseListener(SubscriptionActivity subscriptionActivity)
	{
		activity = subscriptionActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
