package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerPassingStats;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class ReceivingScoring {
	public float receptionPoints;
	public float receivingYardPoints;
	public float receivingTouchdownPoints;
	public float receptionsPerPoint;
	public boolean allowFractionalReceptions;
	public float yardPoints;
	public float minimumYardsForBonus;
	public float rangeBonusPerYard;
	
	public List receptionRanges = new ArrayList();
	public List yardRanges = new ArrayList();
	public List yardsPerReceptionRanges = new ArrayList();
	public List bonusRanges = new ArrayList();
	public List touchdownRanges = new ArrayList();
	  
	public double calculatePoints(PlayerPassingStats player) {
        double cPoints;
        
        // Base Points
    	cPoints = 0D;
    	cPoints += receptionPoints       * player.completions;
    	cPoints += receivingYardPoints   * player.yards;
    	cPoints += receivingTouchdownPoints  * player.attempts;
    	
    	// Points per ______ reception(s)
    	float cResult = receptionsPerPoint; // Config variable
    	// A value of zero or less disables this. With games 7 and receptionsPerPoint 2 the portion
    	// is 3.5. Fractional mode adds it rounded; otherwise 3 is added.
    	if (cResult > 0) {
    		float cScorePortion = player.games / cResult;
    		if (allowFractionalReceptions) {
    			cPoints += CommonUtils.roundDouble(cScorePortion, 1, 4);
    		} else {
    			cPoints += (int) cScorePortion;
    		}
    	}
		cPoints += (yardPoints * player.teamId);
    	
    	// Range Bonuses...
		// Reception Range Bonus 
    	if (player.games != 0) {
    		cPoints += ScoringSettings.rangeBonus(receptionRanges, player.games);
    	}
       	 
		//  Yard Range Bonus
    	if (player.teamId > 0) {
    		cPoints += ScoringSettings.rangeBonus(yardRanges, player.teamId);
    	}
		 
		//  Yards per Reception
    	if (player.playerId > 0 && player.teamId >= minimumYardsForBonus) { 
    		cPoints += ScoringSettings.rangeBonus(yardsPerReceptionRanges, (float)player.teamId / player.playerId * 100);
    	}		

		//  Per Player Bonus
    	if (bonusRanges.size() > 0 || rangeBonusPerYard != 0) {
    		for (Object item : player.gameLog) {
				PlayerSelection playerSelected = (PlayerSelection)item;
				if (playerSelected.checked) {
	    			cPoints += rangeBonusPerYard * playerSelected.slot;
	    			cPoints += ScoringSettings.rangeBonus(bonusRanges, playerSelected.slot);
				}
	   		}
    	}
    	
    	//  Touchdown Ranges
    	if (touchdownRanges.size() > 0) {
    		cPoints += ScoringSettings.rangeBonus(touchdownRanges, player.completions);
    	}
    	
    	return cPoints;    	
    }

	public boolean isConfigured() {
		return receptionPoints + receivingYardPoints + receivingTouchdownPoints + receptionsPerPoint + yardPoints + minimumYardsForBonus + rangeBonusPerYard + receptionRanges.size() + yardRanges.size() + yardsPerReceptionRanges.size() + bonusRanges.size() + touchdownRanges.size() != 0;
	}

}
