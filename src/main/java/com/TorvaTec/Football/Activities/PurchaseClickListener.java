/*
 * Forwards a click on its view to requestPurchase on the activitySubscriptionManagement_ given at
 * construction.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener
{
	final activitySubscriptionManagement_ activity;
	
	PurchaseClickListener(activitySubscriptionManagement_ management_)
	{
		activity = management_;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.requestPurchase();
	}
}
