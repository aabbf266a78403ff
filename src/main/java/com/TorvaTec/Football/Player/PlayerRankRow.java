/*
 * Parses one tab-separated line. Fields 0 to 6 become the seven integer scores, and the fields
 * from index 7 onward go through PlayerProfile.parseList into entries. An empty line leaves the
 * zero scores and the empty list unchanged.
 */
package com.TorvaTec.Football.Player;

import com.TorvaTec.Football.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerRankRow {
	public int scoreOne;
	public int scoreTwo;
	public int scoreThree;
	public int scoreFour;
	public int scoreFive;
	public int scoreSix;
	public int scoreSeven;
	
	public List entries = new ArrayList();
	
	public PlayerRankRow()
	{
		
	}
	
	public void parse(String fromLine)
	{
		// Empty input is skipped, because splitting "" still yields one empty field.
		if(fromLine.length() > 0)
		{
		String[] parts = fromLine.split("\t");
		
		scoreOne = CommonUtils.parseIntAt(parts, 0);
		scoreTwo = CommonUtils.parseIntAt(parts, 1);
		scoreThree = CommonUtils.parseIntAt(parts, 2);
		scoreFour = CommonUtils.parseIntAt(parts, 3);
		scoreFive = CommonUtils.parseIntAt(parts, 4);
		scoreSix = CommonUtils.parseIntAt(parts, 5);
		scoreSeven = CommonUtils.parseIntAt(parts, 6);
		entries = PlayerProfile.parseList(parts, 7);
		}
	}
}
