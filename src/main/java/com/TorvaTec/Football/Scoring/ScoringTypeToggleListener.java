/*
 * Dialog button handler that flips the app's input mode and then reapplies input types in the
 * setup activity.
 */
package com.TorvaTec.Football.Scoring;

import android.content.DialogInterface;

class ScoringTypeToggleListener 
implements DialogInterface.OnClickListener 
{
	final activityScoringSetup activity;

	ScoringTypeToggleListener(activityScoringSetup activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// toggle the input mode between its two values
		if (activity.app.inputMode == 0)
			activity.app.inputMode = 1;
		else			
			activity.app.inputMode = 0;
		
		// Must follow the flip so the fields pick up the new mode.
		activity.applyInputTypes();
	}
}
