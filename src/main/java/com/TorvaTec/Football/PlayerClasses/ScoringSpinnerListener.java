/*
 * Turns the scoring spinner's selected position into a scoring key and settings, and has the
 * projections adapter recompute and re-sort by them. Spinner positions follow the order onCreate
 * uses: each team, then standard, then PPR.
 */
package com.TorvaTec.Football.PlayerClasses;

import android.view.View;
import android.widget.AdapterView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Team.Team;

class ScoringSpinnerListener implements AdapterView.OnItemSelectedListener {
	final activityPlayerProjections screen;

	ScoringSpinnerListener(activityPlayerProjections activityPlayerProjections)
	{
		screen = activityPlayerProjections;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
    	SoundManager.playSound(1, 0.0f);
    	
    	// The two entries after the teams are the standard and PPR scoring options
    	if (pos == screen.teams.size())
    	{
    		screen.playerAdapter.sortBy("SS", CommonUtils.createStandardScoring());
    	}
    	else
    	{
    		// With 3 teams, position 3 gives "SS" with standard scoring, 4 gives "PPR", and 0 to 2
    		// give that team's id with its own scoring.
    		if (pos == screen.teams.size() + 1)
    		{
    			screen.playerAdapter.sortBy("PPR", CommonUtils.createPprScoring());
    		}
    		else
    		{
    	    	// A team's id, as a string, is its sort key. This matches the initial sort
    	    	// onCreate applies for the first team.
    	    	screen.playerAdapter.sortBy(String.valueOf(((Team)screen.teams.get(pos)).teamId), ((Team)screen.teams.get(pos)).scoring);
    		}
    	}

    	// sortBy already notifies the adapter; this asks for one more redraw.
    	screen.playerAdapter.notifyDataSetChanged();							 
    	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
