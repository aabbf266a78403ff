/*
 * Computes a player's fantasy points from one PlayerStatsRow, using the weights and bonus range
 * lists held in this object's fields. calculatePoints adds linear terms for three stats and unit
 * points from scoreTwo. It then adds range bonuses looked up through ScoringSettings.rangeBonus
 * for the value, ratio, checked detail entries, count and total. isConfigured reports whether the
 * weights and list sizes sum to non-zero. The fields are public and are read at call time, so a
 * change takes effect on the next calculation.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerSelection;
import com.TorvaTec.Football.Player.PlayerStatsRow;

import java.util.ArrayList;
import java.util.List;

public class PlayerScoring 
{
	public float pointsPerFirstStat; 
	public float pointsPerSecondStat;
	public float pointsPerThirdStat;
	public float unitDivisor;  // converts the raw value into scoring units
	public boolean fractionalUnits;
	public float ratioMinimum;
	public float detailMultiplier;
    
    public List valueBonuses = new ArrayList();
    public List ratioBonuses = new ArrayList();
    public List detailBonuses = new ArrayList();    
    public List countBonuses = new ArrayList();   
    public List totalBonuses = new ArrayList(); 
   		

    /**
     * Sums linear points, scaled units and range bonuses; bonus lists hold ranges passed to
     * rangeBonus and may be empty.
     */
    public double calculatePoints(PlayerStatsRow currentStats)
    {
    	double productCount = 0.0;
    	double valueAdded = 0.0;
    	double bonusAdded = 0.0;
    	
    	productCount += pointsPerFirstStat * currentStats.scoreThree;
		productCount += pointsPerSecondStat * currentStats.scoreFour;
		productCount += pointsPerThirdStat * currentStats.scoreOne;
			
		// Units count only for a positive divisor, which also keeps the division below away from
		// zero.
		if (unitDivisor > 0)
		{
			if (fractionalUnits)
			{
				valueAdded = currentStats.scoreTwo;
				valueAdded = (float) valueAdded / unitDivisor;
				valueAdded = CommonUtils.roundDouble(valueAdded, 1, 4);
				productCount += valueAdded;
			}	
			else
			{
				// Whole units only: the float quotient is truncated, so scoreTwo 57 with divisor
				// 10 gives 5.7 and adds 5.
				productCount += (int)(currentStats.scoreTwo / unitDivisor);
			}
		}

		if (currentStats.scoreTwo != 0)
			productCount += ScoringSettings.rangeBonus(valueBonuses, (float)currentStats.scoreTwo);

		if (currentStats.scoreOne > 0 && currentStats.scoreOne >= ratioMinimum)
		{
			// The float cast keeps the fraction: scoreTwo 57 over scoreOne 4 gives 14.25, which is
			// the value used to select the ratio band.
			float ratioValue = ((float) currentStats.scoreTwo / currentStats.scoreOne);
			bonusAdded = ScoringSettings.rangeBonus(ratioBonuses, ratioValue);
			productCount += bonusAdded;
		}
		
		if (detailBonuses.size() > 0 || detailMultiplier != 0)
		{
			double units = 0;
			
			// Each checked entry adds detailMultiplier times its slot, plus the detail range bonus
			// for that slot; unchecked entries add nothing.
			for (PlayerSelection ps: (List<PlayerSelection>) currentStats.entries)
			{
				if (ps.checked)
				{
					units = detailMultiplier * ps.slot;
					productCount += units;
					bonusAdded = ScoringSettings.rangeBonus(detailBonuses, (float) ps.slot);
					productCount += bonusAdded;
				}
			}
		}
    	
		if (countBonuses.size() > 0)
		{
			bonusAdded = ScoringSettings.rangeBonus(countBonuses, (float) currentStats.scoreOne);
			productCount += bonusAdded;
		}
		
		if (totalBonuses.size() > 0)
		{
			bonusAdded = ScoringSettings.rangeBonus(totalBonuses, (float) currentStats.scoreThree);
			productCount += bonusAdded;
		}
		
    	return productCount;
    }
    
    public boolean isConfigured()
    {
    	return (
    		pointsPerFirstStat+
    		pointsPerSecondStat+
    		unitDivisor+
    		pointsPerThirdStat+
    		ratioMinimum+
    		detailMultiplier+
    		valueBonuses.size()+
    	    ratioBonuses.size()+    
    	    countBonuses.size()+      
    	    detailBonuses.size()+
    	    totalBonuses.size()) != 0;
    }
}
