package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

public class PlayerReceivingStats
{
	public int playerId;
	public int teamId;
	public int attempts;
	public int netYards;
	public int grossYards;
	public List gameLog = new ArrayList();

	public void parseLine(String line)
	{
		if (line.length() > 0)
		{
			String[] fields = line.split("\t");

			playerId = CommonUtils.parseIntAt(fields, 0);
			teamId = CommonUtils.parseIntAt(fields, 1);
			attempts = CommonUtils.parseIntAt(fields, 2);
			grossYards = CommonUtils.parseIntAt(fields, 3);
			// Net yards are gross yards minus attempts, e.g. 120 gross over 10 attempts gives 110.
			netYards = grossYards - attempts;
			// Column 4 holds the nested game log; an empty line leaves it as an empty list.
			gameLog = PlayerProfile.parseList(fields, 4);
		}
	}
}
