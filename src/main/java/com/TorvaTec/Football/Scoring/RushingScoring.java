package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerReceivingStats;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class RushingScoring {

	public float rushYardPoints;
	public float rushTouchdownPoints;
	public float rushAttemptPoints;
	public float rushFumblePoints;
	public float bonusPointsPerRush;
	
	public List yardageRanges = new ArrayList();
	
	public float calculatePoints(PlayerReceivingStats player) {
    	float totalScore = 0f;
    	double cPoints;
    	
    	totalScore += rushYardPoints       * player.attempts;
    	totalScore += rushTouchdownPoints  * player.netYards;
    	totalScore += rushAttemptPoints    * player.playerId;
    	totalScore += rushFumblePoints     * player.teamId;
		
		//  Per Player Bonus
		boolean cScoringRanges = yardageRanges.size() > 0;
		boolean cScoringBonus = bonusPointsPerRush > 0;
		// The loop runs if ranges exist or the bonus is positive. A negative bonus with no ranges
		// adds nothing. Every gameLog entry counts, checked or not.
		boolean cBonusPerRush = cScoringRanges | cScoringBonus;
    	if (cBonusPerRush) {
    		for (Object item : player.gameLog) {
    			PlayerSelection playerSelected = (PlayerSelection)item;
    			// Each step sums in double and is narrowed back to float, so the rounding matches
    			// accumulating in float.
    			cPoints = totalScore + (bonusPointsPerRush * playerSelected.slot);
    			cPoints += ScoringSettings.rangeBonus(yardageRanges, playerSelected.slot); 
    			totalScore = (float)cPoints;
    			
    		}
    	}

    	return totalScore;    	
    }
    
	public boolean isConfigured() {
		// Rates that cancel to zero with no ranges report unconfigured.
		return rushYardPoints + rushTouchdownPoints + rushAttemptPoints + rushFumblePoints + bonusPointsPerRush + yardageRanges.size() != 0;
	}

}
