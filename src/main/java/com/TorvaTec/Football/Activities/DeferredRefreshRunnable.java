package com.TorvaTec.Football.Activities;

/**
 * Runs deferredRefresh on activityMain_ when it is posted.
 */
class DeferredRefreshRunnable implements Runnable
{

	final activityMain_ mainActivity;

	DeferredRefreshRunnable(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void run()
	{
		mainActivity.deferredRefresh();
	}
}
