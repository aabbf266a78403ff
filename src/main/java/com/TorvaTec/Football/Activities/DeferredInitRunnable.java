package com.TorvaTec.Football.Activities;

/**
 * Runs deferredInit on activityMain_ when posted.
 */
class DeferredInitRunnable implements Runnable
{

	final activityMain_ mainActivity;

	DeferredInitRunnable(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void run()
	{
		mainActivity.deferredInit();
	}
}
