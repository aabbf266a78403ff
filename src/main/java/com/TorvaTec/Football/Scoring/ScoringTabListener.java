/*
 * Reapplies the setup activity's input types on every tab switch, so the newly shown fields follow
 * the current input mode.
 */
package com.TorvaTec.Football.Scoring;

import android.widget.TabHost;

class ScoringTabListener 
implements TabHost.OnTabChangeListener 
{
	final activityScoringSetup activity;
	
	ScoringTabListener(activityScoringSetup activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) 
	{
    	activity.applyInputTypes();
	}

}
