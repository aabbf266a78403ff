package com.TorvaTec.Football.Player;

import java.util.Comparator;

public class ScoredPlayerComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePlayers((ScoredPlayer)lhs, (ScoredPlayer)rhs);
	}

	/**
	 * Players with the same benched flag are ordered by position. A benched player ranks after one
	 * in the line-up (1), and the reverse case gives -1.
	 */
	public int comparePlayers(ScoredPlayer lhs, ScoredPlayer rhs) {
		boolean isChanged = false;
		int result = 0;
		
		
		if(lhs.benched == rhs.benched)
		{
			isChanged = true;
			result = PlayerPositionComparator.comparePositions(lhs, rhs);
		}
		
		if(isChanged == false)
		{
			if(lhs.benched == true & rhs.benched == false)
			{
				isChanged = true;
				result = 1;
			}
		}
		
		if(isChanged == false)
		{
			if(lhs.benched == true | rhs.benched == true)
			{
				isChanged = true;
				result = -1;
			}
		}
				
		return result;
	}
	
}
