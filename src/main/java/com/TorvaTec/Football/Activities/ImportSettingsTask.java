/*
 * Runs activityImportSettings_.invokeSuperRequestBackup as an AndroidAnnotations
 * BackgroundExecutor task; the id, delay and serial arguments go unchanged to the Task
 * constructor.
 */
package com.TorvaTec.Football.Activities;

class ImportSettingsTask extends org.androidannotations.api.BackgroundExecutor.Task
{
	final activityImportSettings_ activity;

	ImportSettingsTask(activityImportSettings_ settings_, String id, int delay, String serial)
	{
		super(id, delay, serial);
		activity = settings_;
	}

	@Override
	public void execute()
	{
		try
		{
			activityImportSettings_.invokeSuperRequestBackup(activity);
		}
		catch (Throwable throwable)
		{
			// Any Throwable is passed to the default uncaught-exception handler along with the
			// current thread.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
