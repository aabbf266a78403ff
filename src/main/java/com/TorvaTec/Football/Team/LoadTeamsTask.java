/*
 * Loads the teams off the main thread: the BackgroundExecutor runs execute, which calls the
 * activity's load start, while id, delay and serial pass straight to the task.
 */
package com.TorvaTec.Football.Team;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that loads the teams through the activity's accessor.
 */
class LoadTeamsTask extends BackgroundExecutor.Task
{
	final activityTeamSelect_ activity;

	LoadTeamsTask(activityTeamSelect_ select_, String id, int delay, String serial)
	{
		super(id, delay, serial);
		activity = select_;
	}

	@Override
	public void execute()
	{
		try
		{
			activityTeamSelect_.callSuperLoadStart(activity);
		}
		catch (Throwable throwable)
		{
			// Any error goes to the default handler rather than back up to the executor.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
