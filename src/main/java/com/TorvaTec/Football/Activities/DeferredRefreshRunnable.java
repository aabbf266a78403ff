package com.TorvaTec.Football.Activities;

/**
 * Runs the base showNewMessagesDialog of activityMain_ when it is posted.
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
		activityMain_.invokeSuperShowNewMessagesDialog(mainActivity);
	}
}
