/*
 * Holds one player's defensive and return statistics and fills them from a single tab-separated
 * line. Columns 0 to 13 are scalar counts read by position, with column 2 read as a float, and
 * columns 14 to 19 each become a list through PlayerProfile.parseList.
 */
package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

public class PlayerRecord
{
	public int fumbleRecoveries;
	public int interceptions;
	public float sacks;
	public int assistedTackles;
	public int tackles;
	public int blockedKicks;
	public int safeties;
	public int pointsAllowed;
	/**
	 * Keeps its -1000 initial value until a non-empty line is parsed; every other counter starts
	 * at 0.
	 */
	public int yardsAllowed = -1000;
	public int fumbleTouchdowns;
	public int interceptionTouchdowns;
	public int kickoffReturnTouchdowns;
	public int puntReturnTouchdowns;
	public int blockedKickTouchdowns;

	/**
	 * Each return list starts empty and is swapped for parseList's result on every non-empty
	 * parse.
	 */
	public List fumbleReturns = new ArrayList();
	public List interceptionReturns = new ArrayList();
	public List kickoffReturns = new ArrayList();
	public List puntReturns = new ArrayList();
	public List blockedKickReturns = new ArrayList();
	public List otherReturns = new ArrayList();

	// Reads one tab-separated record; the trailing columns hold nested lists.
	public void parseLine(String line)
	{
		if(line.length() > 0)
		{
			String[] fields = line.split("\t");

			fumbleRecoveries = CommonUtils.parseIntAt(fields, 0);
			interceptions = CommonUtils.parseIntAt(fields, 1);
			// Sacks is the only float field, so this column alone goes through parseFloatAt.
			sacks = CommonUtils.parseFloatAt(fields, 2);
			assistedTackles = CommonUtils.parseIntAt(fields, 3);
			tackles = CommonUtils.parseIntAt(fields, 4);
			blockedKicks = CommonUtils.parseIntAt(fields, 5);
			safeties = CommonUtils.parseIntAt(fields, 6);
			pointsAllowed = CommonUtils.parseIntAt(fields, 7);
			yardsAllowed = CommonUtils.parseIntAt(fields, 8);
			fumbleTouchdowns = CommonUtils.parseIntAt(fields, 9);
			interceptionTouchdowns = CommonUtils.parseIntAt(fields, 10);
			kickoffReturnTouchdowns = CommonUtils.parseIntAt(fields, 11);
			puntReturnTouchdowns = CommonUtils.parseIntAt(fields, 12);
			blockedKickTouchdowns = CommonUtils.parseIntAt(fields, 13);
			// Columns 14 to 19 map in order to fumble, interception, kickoff, punt, blocked-kick
			// and other returns.
			fumbleReturns = PlayerProfile.parseList(fields, 14);
			interceptionReturns = PlayerProfile.parseList(fields, 15);
			kickoffReturns = PlayerProfile.parseList(fields, 16);
			puntReturns = PlayerProfile.parseList(fields, 17);
			blockedKickReturns = PlayerProfile.parseList(fields, 18);
			otherReturns = PlayerProfile.parseList(fields, 19);
		}
	}
}
