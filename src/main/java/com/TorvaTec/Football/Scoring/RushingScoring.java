/*
 * Scores a kicker from PlayerReceivingStats. Made and missed field goals and extra points are
 * multiplied by their rates. Then each fieldGoalYardages entry can add slot × fieldGoalYardPoints
 * plus a range bonus on its slot. isConfigured reports whether any rate or the range list is set.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerReceivingStats;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class RushingScoring {

	public float fieldGoalMadePoints;
	public float fieldGoalMissedPoints;
	public float extraPointMadePoints;
	public float extraPointMissedPoints;
	public float fieldGoalYardPoints;
	
	public List yardageRanges = new ArrayList();
	
	public float calculatePoints(PlayerReceivingStats player) {
    	float totalScore = 0f;
    	double cPoints;
    	
    	totalScore += fieldGoalMadePoints       * player.fieldGoalsMade;
    	totalScore += fieldGoalMissedPoints  * player.fieldGoalsMissed;
    	totalScore += extraPointMadePoints    * player.extraPointsMade;
    	totalScore += extraPointMissedPoints     * player.extraPointsMissed;
		
		//  Per Player Bonus
		boolean cScoringRanges = yardageRanges.size() > 0;
		boolean cScoringBonus = fieldGoalYardPoints > 0;
		// The loop runs if ranges exist or the bonus is positive. A negative bonus with no ranges
		// adds nothing. Every fieldGoalYardages entry counts, checked or not.
		boolean cBonusPerFieldGoal = cScoringRanges | cScoringBonus;
    	if (cBonusPerFieldGoal) {
    		for (Object item : player.fieldGoalYardages) {
    			PlayerSelection playerSelected = (PlayerSelection)item;
    			// The running sum is carried in a double and cast back to float on each pass.
    			// Example: slot 45 at 0.1 adds 4.5 before the range bonus.
    			cPoints = totalScore + (fieldGoalYardPoints * playerSelected.slot);
    			cPoints += ScoringSettings.rangeBonus(yardageRanges, playerSelected.slot); 
    			totalScore = (float)cPoints;
    			
    		}
    	}

    	return totalScore;    	
    }
    
	/**
	 * False only when the five rates plus the range-list size sum to exactly zero.
	 */
	public boolean isConfigured() {
		return fieldGoalMadePoints + fieldGoalMissedPoints + extraPointMadePoints + extraPointMissedPoints + fieldGoalYardPoints + yardageRanges.size() != 0;
	}

}
