package com.TorvaTec.Football.Activities;

/**
 * Carries a title and message so they can be shown later through the activity's accessor.
 */
class ImportSettingsRunnable implements Runnable
{
	final activityImportSettings_ activity;
	final String title;
	final String message;

	ImportSettingsRunnable(activityImportSettings_ settings_, String s, String s1)
	{
		activity = settings_;
		title = s;
		message = s1;
	}

	@Override
	public void run()
	{
		activityImportSettings_.invokeSuperShowMessage(activity, title, message);
	}
}
