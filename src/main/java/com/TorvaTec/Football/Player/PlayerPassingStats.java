/*
 * Holds one player's passing totals and fills them from a single tab-separated line, reading each
 * integer column by position and the last column as a list of touchdown yardages.
 */
package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

public class PlayerPassingStats
{
	public int attempts;
	public int completions;
	public int yards;
	public int touchdowns;
	public int interceptions;
	public int twoPointConversions;
	public int unusedColumn;
	/**
	 * Starts empty and is swapped for parseList's result on each non-empty parse.
	 */
	public List touchdownYardages = new ArrayList();

	public void parseLine(String line)
	{
		// An empty line changes nothing, so earlier values stay.
		if (line.length() > 0)
		{
			// Column order is fixed: attempts, completions, yards, touchdowns, interceptions,
			// two-point conversions, a column nothing reads, then the touchdowns' yardages.
			String[] fields = line.split("\t");

			attempts = CommonUtils.parseIntAt(fields, 0);
			completions = CommonUtils.parseIntAt(fields, 1);
			yards = CommonUtils.parseIntAt(fields, 2);
			touchdowns = CommonUtils.parseIntAt(fields, 3);
			interceptions = CommonUtils.parseIntAt(fields, 4);
			twoPointConversions = CommonUtils.parseIntAt(fields, 5);
			unusedColumn = CommonUtils.parseIntAt(fields, 6);
			touchdownYardages = PlayerProfile.parseList(fields, 7);
		}
	}
}
