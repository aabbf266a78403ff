/*
 * Captures an activity, a title and a message so that a later run() can pass them to
 * activityImportSettings_.invokeSuperShowMessage on whichever thread runs it.
 */
package com.TorvaTec.Football.Activities;

class ImportSettingsRunnable implements Runnable
{
	final activityImportSettings_ activity;
	final String title;
	final String message;

	ImportSettingsRunnable(activityImportSettings_ settings_, String title, String message)
	{
		activity = settings_;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		activityImportSettings_.invokeSuperShowMessage(activity, title, message);
	}
}
