package com.TorvaTec.Football.Team;

/**
 * Shows the loaded teams on the UI thread through the activity's accessor.
 */
class LoadTeamsRunnable implements Runnable
{
	final activityTeamSelect_ activity;

	LoadTeamsRunnable(activityTeamSelect_ select_)
	{
		activity = select_;
	}

	/**
	 * Posted back to the UI thread, since onLoadEnd sets the adapter on the list view.
	 */
	@Override
	public void run()
	{
		activityTeamSelect_.callSuperLoadEnd(activity);
	}
}
