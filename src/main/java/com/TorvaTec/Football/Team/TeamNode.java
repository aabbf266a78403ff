package com.TorvaTec.Football.Team;

/**
 * A child registered on a Team with addChild; Team.visit passes a visitor to each one.
 */
public interface TeamNode {
	/**
	 * Called by Team.visit for each child; implementations may ignore the visitor.
	 */
	void accept(TeamVisitor visitor);
}
