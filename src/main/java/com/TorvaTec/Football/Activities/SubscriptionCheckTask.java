/*
 * Runs activitySubscriptionManagement_.invokeSuperCheckSubscription as an AndroidAnnotations
 * BackgroundExecutor task; the id, delay and serial arguments go unchanged to the Task
 * constructor.
 */
package com.TorvaTec.Football.Activities;

class SubscriptionCheckTask extends org.androidannotations.api.BackgroundExecutor.Task
{
	final activitySubscriptionManagement_ activity;
	
	SubscriptionCheckTask(activitySubscriptionManagement_ management_, String s, int i, String s1)
	{
		super(s, i, s1);
		activity = management_;
	}
	
	@Override
	public void execute()
	{
		try
		{
			activitySubscriptionManagement_.invokeSuperCheckSubscription(activity);
			return;
		}
		catch(Throwable throwable)
		{
			// Any Throwable is passed to the default uncaught-exception handler along with the
			// current thread.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
