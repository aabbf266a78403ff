package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

public class PlayerReceivingStats
{
	public int extraPointsMade;
	public int extraPointsMissed;
	public int fieldGoalsMade;
	public int fieldGoalsMissed;
	public int fieldGoalAttempts;
	public List fieldGoalYardages = new ArrayList();

	public void parseLine(String line)
	{
		if (line.length() > 0)
		{
			String[] fields = line.split("\t");

			extraPointsMade = CommonUtils.parseIntAt(fields, 0);
			extraPointsMissed = CommonUtils.parseIntAt(fields, 1);
			fieldGoalsMade = CommonUtils.parseIntAt(fields, 2);
			fieldGoalAttempts = CommonUtils.parseIntAt(fields, 3);
			// Misses are attempts minus made field goals, e.g. 3 attempts with 2 made gives 1.
			fieldGoalsMissed = fieldGoalAttempts - fieldGoalsMade;
			// Column 4 holds the made field goals' yardages; an empty line leaves it as an empty list.
			fieldGoalYardages = PlayerProfile.parseList(fields, 4);
		}
	}
}
