package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

/**
 * Holds one player's season record; every field is overwritten only when parseLine receives a
 * non-empty line, otherwise the defaults remain.
 */
public class PlayerRecord
{
	public int playerId;
	public int teamId;
	public float rating;
	public int games;
	public int yards;
	public int touchdowns;
	public int attempts;
	public int completions;
	/**
	 * Starts at -1000 so a record that was never parsed is distinguishable from one with a parsed
	 * key of zero.
	 */
	public int sortKey = -1000;
	public int fumbles;
	public int firstDowns;
	public int longest;
	public int sacks;
	public int interceptions;

	public List rushingRows = new ArrayList();
	public List receivingRows = new ArrayList();
	public List passingRows = new ArrayList();
	public List kickingRows = new ArrayList();
	public List defenseRows = new ArrayList();
	public List returnRows = new ArrayList();

	// Reads one tab-separated record; the trailing columns hold nested lists.
	public void parseLine(String line)
	{
		// An empty line leaves all fields and lists at their defaults instead of splitting into a
		// single empty field.
		if(line.length() > 0)
		{
			String[] fields = line.split("\t");

			playerId = CommonUtils.parseIntAt(fields, 0);
			teamId = CommonUtils.parseIntAt(fields, 1);
			rating = CommonUtils.parseFloatAt(fields, 2);
			games = CommonUtils.parseIntAt(fields, 3);
			yards = CommonUtils.parseIntAt(fields, 4);
			touchdowns = CommonUtils.parseIntAt(fields, 5);
			attempts = CommonUtils.parseIntAt(fields, 6);
			completions = CommonUtils.parseIntAt(fields, 7);
			sortKey = CommonUtils.parseIntAt(fields, 8);
			fumbles = CommonUtils.parseIntAt(fields, 9);
			firstDowns = CommonUtils.parseIntAt(fields, 10);
			longest = CommonUtils.parseIntAt(fields, 11);
			sacks = CommonUtils.parseIntAt(fields, 12);
			interceptions = CommonUtils.parseIntAt(fields, 13);
			// Columns 14 to 19 are nested lists in a fixed order; inserting a scalar column before
			// them shifts every list index.
			rushingRows = PlayerProfile.parseList(fields, 14);
			receivingRows = PlayerProfile.parseList(fields, 15);
			passingRows = PlayerProfile.parseList(fields, 16);
			kickingRows = PlayerProfile.parseList(fields, 17);
			defenseRows = PlayerProfile.parseList(fields, 18);
			returnRows = PlayerProfile.parseList(fields, 19);
		}
	}
}
