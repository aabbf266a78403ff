/*
 * Forwards a click on its view to returnToMain on the activitySubscriptionManagement_ given at
 * construction.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainReturnClickListener implements View.OnClickListener
{
	final activitySubscriptionManagement_ activity;
	
	MainReturnClickListener(activitySubscriptionManagement_ management_)
	{
		activity = management_;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.returnToMain();
	}
}
