package com.TorvaTec.Football.Player;

import java.util.Comparator;

public class ScoredPlayerComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePlayers((ScoredPlayer)lhs, (ScoredPlayer)rhs);
	}

	/**
	 * Players with the same starter flag are ordered by position. A starter ranks after a
	 * non-starter (1), and the reverse case gives -1.
	 */
	public int comparePlayers(ScoredPlayer lhs, ScoredPlayer rhs) {
		boolean isChanged = false;
		int result = 0;
		
		
		if(lhs.starter == rhs.starter)
		{
			isChanged = true;
			result = PlayerPositionComparator.comparePositions(lhs, rhs);
		}
		
		if(isChanged == false)
		{
			if(lhs.starter == true & rhs.starter == false)
			{
				isChanged = true;
				result = 1;
			}
		}
		
		if(isChanged == false)
		{
			if(lhs.starter == true | rhs.starter == true)
			{
				isChanged = true;
				result = -1;
			}
		}
				
		return result;
	}
	
}
