package com.TorvaTec.Football.Team;

import android.content.Context;
import android.content.Intent;

/**
 * Wraps an intent for activityTeamSelect_ so callers start the subclass.
 */
public class TeamSelectLauncher 
{
	
	private final Intent intent;
	private Context context;

	public TeamSelectLauncher(Context c)
	{
		context = c;
		intent = (new Intent(context, activityTeamSelect_.class));
	}
	
	/**
	 * A non-activity context needs FLAG_ACTIVITY_NEW_TASK on the intent to start it.
	 */
	public void start()
	{
		context.startActivity(intent);
	}
	
}
