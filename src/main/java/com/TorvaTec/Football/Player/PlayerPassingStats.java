package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

public class PlayerPassingStats
{
	public int playerId;
	public int teamId;
	public int games;
	public int completions;
	public int attempts;
	public int yards;
	public int touchdowns;
	public List gameLog = new ArrayList();

	public void parseLine(String line)
	{
		if (line.length() > 0)
		{
			// Column order is fixed: id, team, games, completions, attempts, yards, touchdowns,
			// then the game log.
			String[] fields = line.split("\t");

			playerId = CommonUtils.parseIntAt(fields, 0);
			teamId = CommonUtils.parseIntAt(fields, 1);
			games = CommonUtils.parseIntAt(fields, 2);
			completions = CommonUtils.parseIntAt(fields, 3);
			attempts = CommonUtils.parseIntAt(fields, 4);
			yards = CommonUtils.parseIntAt(fields, 5);
			touchdowns = CommonUtils.parseIntAt(fields, 6);
			gameLog = PlayerProfile.parseList(fields, 7);
		}
	}
}
