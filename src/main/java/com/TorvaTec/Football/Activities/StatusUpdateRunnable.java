package com.TorvaTec.Football.Activities;

import com.TorvaTec.Football.Common.SubscriptionStatus;

/**
 * Carries a status so it can be shown later through the activity's accessor.
 */
class StatusUpdateRunnable implements Runnable
{
	final activitySubscriptionManagement_ activity;
	final SubscriptionStatus status;
	
	StatusUpdateRunnable(activitySubscriptionManagement_ management_, SubscriptionStatus status1)
	{
		activity = management_;
		status = status1;
	}
	
	@Override
	public void run()
	{
		activitySubscriptionManagement_.access$100(activity, status);
	}
}
