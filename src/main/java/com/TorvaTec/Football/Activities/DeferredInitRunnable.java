package com.TorvaTec.Football.Activities;

/**
 * Runs the base startInitialization of activityMain_ when posted.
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
		activityMain_.invokeSuperStartInitialization(mainActivity);
	}
}
