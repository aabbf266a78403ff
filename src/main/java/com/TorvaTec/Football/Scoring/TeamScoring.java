/*
 * Computes a team's fantasy points from one PlayerRankRow, using the weights and bonus range lists
 * held in this object's fields. calculatePoints sums linear terms for scoreThree, scoreFour and
 * scoreOne and unit points from scoreTwo. It then adds range bonuses looked up through
 * ScoringSettings.rangeBonus for value, count, ratio, checked entries and total. isConfigured
 * reports whether the weights and list sizes sum to non-zero.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerRankRow;
import com.TorvaTec.Football.Player.PlayerSelection;

import java.util.ArrayList;
import java.util.List;

public class TeamScoring 
{
	public float pointsPerFirstStat; 
	public float pointsPerSecondStat;
	public float unitDivisor;  // converts the raw value into scoring units
	public boolean fractionalUnits;
	public float pointsPerThirdStat;
	public float ratioMinimum;
	public float detailMultiplier;
		
    public List valueBonuses = new ArrayList();
    public List countBonuses = new ArrayList();
    public List ratioBonuses = new ArrayList();    
    public List detailBonuses = new ArrayList();    
    public List totalBonuses = new ArrayList(); 
    

	public double calculatePoints(PlayerRankRow currentStats)
    {
    	double productCount = 0.0;
    	double valueAdded = 0.0;
    	double bonusAdded = 0.0;
    	
    	productCount += pointsPerFirstStat * currentStats.scoreThree;
		productCount += pointsPerSecondStat * currentStats.scoreFour;
			
		// A positive divisor is needed both to enable units and to avoid dividing by zero;
		// fractional mode keeps the rounded quotient, otherwise 57 over 10 adds only 5.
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
				productCount += (int)(currentStats.scoreTwo / unitDivisor);
			}			
		}

		productCount += (pointsPerThirdStat * currentStats.scoreOne);
		
		if (currentStats.scoreTwo != 0)
		{
			bonusAdded = ScoringSettings.rangeBonus(valueBonuses, (float)currentStats.scoreTwo);
			productCount += bonusAdded;
		}
		
		// Unlike the ratio check below, the count bonus needs only a positive scoreOne and is
		// looked up even when countBonuses is empty.
		if (currentStats.scoreOne > 0)
		{
			bonusAdded = ScoringSettings.rangeBonus(countBonuses, (float)currentStats.scoreOne);
			productCount += bonusAdded;
		}
		
		if (currentStats.scoreOne > 0 && currentStats.scoreOne >= ratioMinimum)
		{
			// With scoreTwo 57 and scoreOne 4, the ratio band is looked up for 14.25; the
			// ratioMinimum test skips rows whose scoreOne is below it.
			float ratioValue = ((float) currentStats.scoreTwo / currentStats.scoreOne);
			bonusAdded = ScoringSettings.rangeBonus(ratioBonuses, ratioValue);
			productCount += bonusAdded;
		}

		if (detailBonuses.size() > 0 || detailMultiplier != 0)
		{
			double units = 0;
			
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
    	    countBonuses.size()+
    	    ratioBonuses.size()+    
    	    detailBonuses.size()+
    	    totalBonuses.size()   
		) != 0;
	}
}
