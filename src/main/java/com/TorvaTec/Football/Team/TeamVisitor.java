package com.TorvaTec.Football.Team;

/**
 * Carries the teams of one Team.visit call to each child node.
 */
public class TeamVisitor {
	final Team source;
	final Team team;

	/**
	 * Neither argument is checked for null.
	 */
	public TeamVisitor(Team source, Team team) {
		this.source = source;
		this.team = team;
	}
}
