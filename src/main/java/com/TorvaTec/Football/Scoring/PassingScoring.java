package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerRecord;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class PassingScoring {
	
	public float passYardPoints;
	public float passTouchdownPoints;
	public float passCompletionPoints;
	public float passInterceptionPoints;
	public float rushAttemptPoints;
	public float rushYardPoints;
	public float rushTouchdownPoints;
	public float receptionPoints;
	public float receivingYardPoints;
	public float receivingTouchdownPoints;
	public float fumblePoints;
	public float bonusPerUnit;
	public float rangeMultiplier;
	public float kickingPoints;
	public float defensePoints;
	
	public List passYardRanges       = new ArrayList();
	public List completionRanges     = new ArrayList();
	public List attemptRanges        = new ArrayList();
	public List interceptionRanges   = new ArrayList();
	public List touchdownYardRanges  = new ArrayList();
	
	
	/**
	 * bonusPerUnit and passYardRanges count a slot only when the entry is checked. fumblePoints
	 * and touchdownYardRanges apply to every entry.
	 */
	private float playerBonusPoints(List group) {
		float totalScore = 0;
		
		for (Object entry : group) {
    		PlayerSelection player = (PlayerSelection)entry;
    		
			if (player.checked) {
    			totalScore += bonusPerUnit * player.slot;
    			if (passYardRanges.size() > 0) {
    				totalScore += ScoringSettings.rangeBonus(passYardRanges, player.slot);
    			}
    		}
			
			totalScore += fumblePoints * player.slot;
			    			    		
			if (touchdownYardRanges.size() > 0) {
				totalScore += ScoringSettings.rangeBonus(touchdownYardRanges, player.slot);
			}
		}

		return totalScore;
	}
	
	private float rangePoints(List selectedRanges, List source, float rangeMultiplier) {
		return rangePointsFor(selectedRanges, source, rangeMultiplier, false);
	}
	
	/**
	 * With includeUnselected true, every row counts. The non-short-circuit | gives the same result
	 * as || for these booleans. An empty selectedRanges skips the range lookup.
	 */
	private float rangePointsFor(List selectedRanges, List source, float rangeMultiplier, boolean includeUnselected) {
		float totalScore = 0f;
    	int index;
    	
    	for (index = 0; index < source.size(); index++) {
    		Object item = source.get(index);
    		PlayerSelection player = (PlayerSelection)item;
    		
    		if (player.checked | includeUnselected) {
    			totalScore += player.slot * rangeMultiplier;
    		}
    		
            if (selectedRanges.size() > 0 && player.checked | includeUnselected) {
            	totalScore += ScoringSettings.rangeBonus(selectedRanges, player.slot);
            }
    	}
    	
    	return totalScore;
	}
	
    /**
     * Each rate multiplies the PlayerRecord field it is paired with in the lines below.
     */
    public float calculatePoints(PlayerRecord player) {
    	float totalScore = 0f;

    	totalScore += passCompletionPoints * player.teamId   + passCompletionPoints * player.firstDowns;
    	totalScore += passYardPoints       * player.playerId + passYardPoints       * player.fumbles;
    	totalScore += passTouchdownPoints  * player.rating;
    	totalScore += passInterceptionPoints  * player.attempts;

    	totalScore += rushAttemptPoints * player.touchdowns    + rushAttemptPoints * player.interceptions;
    	totalScore += rushYardPoints * player.fumbles;
    	totalScore += rushTouchdownPoints * player.firstDowns;
    	
    	totalScore += receptionPoints * player.interceptions;
    	totalScore += receivingYardPoints * player.longest;
    	totalScore += receivingTouchdownPoints * player.sacks;
    	
    	totalScore += kickingPoints * player.yards;
    	totalScore += defensePoints * player.games;
    	
    	totalScore += ScoringSettings.rangeBonus(interceptionRanges, (float)player.sortKey);
    	totalScore += ScoringSettings.rangeBonus(attemptRanges, (float)player.completions);
    	totalScore += rangePoints(passYardRanges, player.rushingRows, bonusPerUnit);
    	totalScore += rangePoints(completionRanges, player.defenseRows, rangeMultiplier);
    	
    	totalScore += rangePoints(completionRanges, player.passingRows, rangeMultiplier);
    	totalScore += rangePoints(completionRanges, player.kickingRows, rangeMultiplier);

    	totalScore += playerBonusPoints(player.receivingRows);

    	// Return rows count whether checked or not, and fumblePoints is their per-slot rate.
    	totalScore += rangePointsFor(touchdownYardRanges, player.returnRows, fumblePoints, true);
    	
    	return totalScore;    	
    }
    
    
	/**
	 * True when any rate or range count is nonzero. Rates that cancel, e.g. 2 and -2 with no
	 * ranges, report unconfigured.
	 */
	public boolean isConfigured() {
		return passCompletionPoints + passYardPoints + passTouchdownPoints + passInterceptionPoints + rushAttemptPoints + rushYardPoints + rushTouchdownPoints + receptionPoints + receivingYardPoints + receivingTouchdownPoints + fumblePoints + bonusPerUnit + rangeMultiplier + kickingPoints + defensePoints + passYardRanges.size() + completionRanges.size() + attemptRanges.size() + interceptionRanges.size() + touchdownYardRanges.size() != 0;
	}

}
