/*
 * Holds one row of StatsAdapter's list; the empty-results placeholder row sets only name.
 */
package com.TorvaTec.Football.Activities;

public class PlayerStat
{
	public String name;
	public String teamCode;
	public String team;
	public String position;
	public String statsText;
	public String playerId;
	public double sortValue;
}
