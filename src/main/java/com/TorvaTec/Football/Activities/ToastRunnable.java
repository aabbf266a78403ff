package com.TorvaTec.Football.Activities;

/**
 * Passes its message to the base showInitError when it runs; it shows no toast itself.
 */
class ToastRunnable implements Runnable
{

	final activityMain_ mainActivity;
	final String message;

	ToastRunnable(activityMain_ activitymain_, String message)
	{
		super();
		mainActivity = activitymain_;
		this.message = message;
	}

	public void run()
	{
		activityMain_.invokeSuperShowInitError(mainActivity, message);
	}
}
