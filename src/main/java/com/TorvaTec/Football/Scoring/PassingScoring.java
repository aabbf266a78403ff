/*
 * Scores one player's defensive record. Each counted event in a PlayerRecord is multiplied by its
 * configured rate. Allowed-yards and allowed-points totals add a range bonus. Several lists of
 * PlayerSelection entries add per-slot points plus range bonuses. calculatePoints does the scoring
 * and calls the two private list helpers. Every setting is a public field, so callers must fill
 * the rates and range lists before scoring. isConfigured reports whether any rate or range list
 * has been set. All range lookups go through ScoringSettings.rangeBonus, which takes a list and a
 * numeric value.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerRecord;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class PassingScoring {
	
	/**
	 * Per-event rates; calculatePoints multiplies each one by the matching count in the record.
	 */
	public float fumbleRecoveryPoints;
	public float sackPoints;
	public float interceptionPoints;
	public float safetyPoints;
	public float blockedKickPoints;
	public float fumbleTouchdownPoints;
	public float interceptionTouchdownPoints;
	public float blockedKickTouchdownPoints;
	public float kickoffTouchdownPoints;
	public float puntTouchdownPoints;
	/**
	 * Per-slot rates; each is multiplied by an entry's slot value rather than by a count.
	 */
	public float interceptionReturnYardPoints;
	public float defenseTouchdownYardPoints;
	public float specialTeamsTouchdownYardPoints;
	public float tacklePoints;
	public float assistedTacklePoints;
	
	/**
	 * Range lists passed to ScoringSettings.rangeBonus. The per-entry helpers skip the bonus when
	 * a list is empty, but the allowed-yards and allowed-points lists are passed to rangeBonus
	 * even when empty.
	 */
	public List defenseTouchdownYardRanges       = new ArrayList();
	public List specialTeamsTouchdownYardRanges     = new ArrayList();
	public List pointsAllowedRanges        = new ArrayList();
	public List yardsAllowedRanges   = new ArrayList();
	public List interceptionReturnYardRanges  = new ArrayList();
	
	
	/**
	 * defenseTouchdownYardPoints and defenseTouchdownYardRanges count a slot only when the entry is
	 * checked. interceptionReturnYardPoints and interceptionReturnYardRanges apply to every entry.
	 */
	private float playerBonusPoints(List group) {
		float totalScore = 0;
		
		for (Object entry : group) {
    		PlayerSelection player = (PlayerSelection)entry;
    		
			if (player.checked) {
    			// Example: a checked entry with slot 40 and defenseTouchdownYardPoints 0.1 adds
    			// 4.0 here. An unchecked entry adds nothing from this block.
    			totalScore += defenseTouchdownYardPoints * player.slot;
    			if (defenseTouchdownYardRanges.size() > 0) {
    				totalScore += ScoringSettings.rangeBonus(defenseTouchdownYardRanges, player.slot);
    			}
    		}
			
			totalScore += interceptionReturnYardPoints * player.slot;
			    			    		
			if (interceptionReturnYardRanges.size() > 0) {
				totalScore += ScoringSettings.rangeBonus(interceptionReturnYardRanges, player.slot);
			}
		}

		return totalScore;
	}
	
	/**
	 * Scores only the checked entries of source: each adds slot × pointsPerYard plus the range
	 * bonus for its slot.
	 */
	private float rangePoints(List selectedRanges, List source, float pointsPerYard) {
		return rangePointsFor(selectedRanges, source, pointsPerYard, false);
	}
	
	private float rangePointsFor(List selectedRanges, List source, float pointsPerYard, boolean includeUnselected) {
		float totalScore = 0f;
    	int index;
    	
    	for (index = 0; index < source.size(); index++) {
    		Object item = source.get(index);
    		PlayerSelection player = (PlayerSelection)item;
    		
    		// With includeUnselected true, every entry counts. Example: slot 30 at 0.2 per yard
    		// adds 6.0.
    		if (player.checked | includeUnselected) {
    			totalScore += player.slot * pointsPerYard;
    		}
    		
            // The | operator binds tighter than &&, so this reads size > 0 && (checked |
            // includeUnselected). That is the same entry test as above, with the empty-list check
            // added.
            if (selectedRanges.size() > 0 && player.checked | includeUnselected) {
            	totalScore += ScoringSettings.rangeBonus(selectedRanges, player.slot);
            }
    	}
    	
    	return totalScore;
	}
	
    public float calculatePoints(PlayerRecord player) {
    	float totalScore = 0f;

    	// An interception touchdown earns interceptionPoints here and interceptionTouchdownPoints
    	// again below. Example: with rates 2 and 6, no plain interceptions and one touchdown, the
    	// total is 2 + 6 = 8. Fumble and blocked-kick touchdowns pair with their touchdown rates
    	// the same way.
    	totalScore += interceptionPoints * player.interceptions   + interceptionPoints * player.interceptionTouchdowns;
    	totalScore += fumbleRecoveryPoints       * player.fumbleRecoveries + fumbleRecoveryPoints       * player.fumbleTouchdowns;
    	totalScore += sackPoints  * player.sacks;
    	totalScore += safetyPoints  * player.safeties;

    	totalScore += blockedKickPoints * player.blockedKicks    + blockedKickPoints * player.blockedKickTouchdowns;
    	totalScore += fumbleTouchdownPoints * player.fumbleTouchdowns;
    	totalScore += interceptionTouchdownPoints * player.interceptionTouchdowns;
    	
    	totalScore += blockedKickTouchdownPoints * player.blockedKickTouchdowns;
    	totalScore += kickoffTouchdownPoints * player.kickoffReturnTouchdowns;
    	totalScore += puntTouchdownPoints * player.puntReturnTouchdowns;
    	
    	totalScore += tacklePoints * player.tackles;
    	totalScore += assistedTacklePoints * player.assistedTackles;
    	
    	// Allowed yards and allowed points are cast to float and go straight to rangeBonus, with
    	// no per-unit rate.
    	totalScore += ScoringSettings.rangeBonus(yardsAllowedRanges, (float)player.yardsAllowed);
    	totalScore += ScoringSettings.rangeBonus(pointsAllowedRanges, (float)player.pointsAllowed);
    	// Fumble returns use the defense-touchdown yard rate and ranges. The blocked-kick, kickoff
    	// and punt returns below all share the special-teams rate and ranges. Only checked entries
    	// count in these four calls.
    	totalScore += rangePoints(defenseTouchdownYardRanges, player.fumbleReturns, defenseTouchdownYardPoints);
    	totalScore += rangePoints(specialTeamsTouchdownYardRanges, player.blockedKickReturns, specialTeamsTouchdownYardPoints);
    	
    	totalScore += rangePoints(specialTeamsTouchdownYardRanges, player.kickoffReturns, specialTeamsTouchdownYardPoints);
    	totalScore += rangePoints(specialTeamsTouchdownYardRanges, player.puntReturns, specialTeamsTouchdownYardPoints);

    	// Interception returns go through playerBonusPoints, which applies two rate-and-range
    	// pairs to each entry.
    	totalScore += playerBonusPoints(player.interceptionReturns);

    	// Return rows count whether checked or not, and interceptionReturnYardPoints is their
    	// per-slot rate.
    	totalScore += rangePointsFor(interceptionReturnYardRanges, player.otherReturns, interceptionReturnYardPoints, true);
    	
    	return totalScore;    	
    }
    
    
	/**
	 * True when the sum of all fifteen rates and the five range-list sizes is not exactly zero.
	 * With every rate at 0 and every list empty, it returns false.
	 */
	public boolean isConfigured() {
		return interceptionPoints + fumbleRecoveryPoints + sackPoints + safetyPoints + blockedKickPoints + fumbleTouchdownPoints + interceptionTouchdownPoints + blockedKickTouchdownPoints + kickoffTouchdownPoints + puntTouchdownPoints + interceptionReturnYardPoints + defenseTouchdownYardPoints + specialTeamsTouchdownYardPoints + tacklePoints + assistedTacklePoints + defenseTouchdownYardRanges.size() + specialTeamsTouchdownYardRanges.size() + pointsAllowedRanges.size() + yardsAllowedRanges.size() + interceptionReturnYardRanges.size() != 0;
	}

}
