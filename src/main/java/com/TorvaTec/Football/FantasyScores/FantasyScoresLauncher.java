/*
 * Holds an Intent aimed at ActivityFantasyScores_ for the given context; launch starts it with
 * startActivity.
 */
package com.TorvaTec.Football.FantasyScores;

import android.content.Context;
import android.content.Intent;

public class FantasyScoresLauncher 
{
	
	private final Intent intent;
	private Context context;

	public FantasyScoresLauncher(Context c)
	{
		context = c;
		intent = (new Intent(context, ActivityFantasyScores_.class));
	}
	
	public void launch()
	{
		context.startActivity(intent);
	}
	
}
