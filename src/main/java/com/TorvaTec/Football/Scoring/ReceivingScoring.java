/*
 * Scores one player's passing statistics from PlayerPassingStats and returns a double. Flat rates
 * for touchdowns, two-point conversions, interceptions and completions are added first. Next come
 * yardage points at one point per yardsPerPoint yards. Then range bonuses are added for yards,
 * completions, completion percentage and touchdowns. Finally, checked touchdownYardages entries
 * add per-slot points. isConfigured tells whether any setting differs from zero.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerPassingStats;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class ReceivingScoring {
	public float touchdownPoints;
	public float twoPointPoints;
	public float interceptionPoints;
	public float yardsPerPoint;
	public boolean fractionalPoints;
	public float completionPoints;
	public float minimumCompletions;
	public float touchdownYardPoints;
	
	public List yardageRanges = new ArrayList();
	public List completionRanges = new ArrayList();
	public List completionPercentRanges = new ArrayList();
	public List touchdownYardageRanges = new ArrayList();
	public List touchdownRanges = new ArrayList();
	  
	public double calculatePoints(PlayerPassingStats player) {
        double cPoints;
        
        // Base Points
    	cPoints = 0D;
    	cPoints += touchdownPoints       * player.touchdowns;
    	cPoints += twoPointPoints   * player.twoPointConversions;
    	cPoints += interceptionPoints  * player.interceptions;
    	
    	// Points per ______ yard(s)
    	float cResult = yardsPerPoint; // Config variable
    	// A value of zero or less disables this. With 7 yards and yardsPerPoint 2 the portion
    	// is 3.5. Fractional mode adds it rounded; otherwise 3 is added.
    	if (cResult > 0) {
    		float cScorePortion = player.yards / cResult;
    		if (fractionalPoints) {
    			cPoints += CommonUtils.roundDouble(cScorePortion, 1, 4);
    		} else {
    			// The int cast truncates toward zero, so -7 yards at 2 yards per point gives -3,
    			// not -4.
    			cPoints += (int) cScorePortion;
    		}
    	}
		cPoints += (completionPoints * player.completions);
    	
    	// Range Bonuses...
		// Yardage Range Bonus 
    	if (player.yards != 0) {
    		cPoints += ScoringSettings.rangeBonus(yardageRanges, player.yards);
    	}
       	 
		//  Completion Range Bonus
    	if (player.completions > 0) {
    		cPoints += ScoringSettings.rangeBonus(completionRanges, player.completions);
    	}
		 
		//  Completion Percentage
    	if (player.attempts > 0 && player.completions >= minimumCompletions) { 
    		cPoints += ScoringSettings.rangeBonus(completionPercentRanges, (float)player.completions / player.attempts * 100);
    	}		

		//  Per Player Bonus
    	if (touchdownYardageRanges.size() > 0 || touchdownYardPoints != 0) {
    		for (Object item : player.touchdownYardages) {
				PlayerSelection playerSelected = (PlayerSelection)item;
				if (playerSelected.checked) {
	    			cPoints += touchdownYardPoints * playerSelected.slot;
	    			cPoints += ScoringSettings.rangeBonus(touchdownYardageRanges, playerSelected.slot);
				}
	   		}
    	}
    	
    	//  Touchdown Ranges
    	if (touchdownRanges.size() > 0) {
    		cPoints += ScoringSettings.rangeBonus(touchdownRanges, player.touchdowns);
    	}
    	
    	return cPoints;    	
    }

	/**
	 * minimumCompletions is part of the sum, so setting only a minimum marks these settings as
	 * configured.
	 */
	public boolean isConfigured() {
		return touchdownPoints + twoPointPoints + interceptionPoints + yardsPerPoint + completionPoints + minimumCompletions + touchdownYardPoints + yardageRanges.size() + completionRanges.size() + completionPercentRanges.size() + touchdownYardageRanges.size() + touchdownRanges.size() != 0;
	}

}
