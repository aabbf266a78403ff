/*
 * Carries an activity and a PurchaseStatus so that a later run() can pass them to
 * activitySubscriptionManagement_.invokeSuperShowSubscriptionStatus on whichever thread runs it.
 */
package com.TorvaTec.Football.Activities;

import com.TorvaTec.Football.Common.PurchaseStatus;

class StatusUpdateRunnable implements Runnable
{
	final activitySubscriptionManagement_ activity;
	final PurchaseStatus status;
	
	StatusUpdateRunnable(activitySubscriptionManagement_ management_, PurchaseStatus status1)
	{
		activity = management_;
		status = status1;
	}
	
	@Override
	public void run()
	{
		activitySubscriptionManagement_.invokeSuperShowSubscriptionStatus(activity, status);
	}
}
