/*
 * Enumerates twenty-one scoring categories, each named by a position prefix (Passing, Rushing,
 * Receiving, Kicking or Defense) and the stat or range it covers. It holds no values or methods.
 */
package com.TorvaTec.Football.Scoring;

public enum ScoringCategory {
	Passing_CompletionPercent,
	Passing_PPR,
	Passing_Touchdown_Yardage,
	Passing_Yard,
	Rushing_PPA,
	Rushing_Touchdown_Yardage,
	Rushing_Yard,
	Rushing_YardsPerAttempt,
	Receiving_Touchdown_Yardage,
	Receiving_Yard,
	Receiving_YardsPerReception,
	Kicking_Yard,
	Defense_DefenseTouchdown_Yardage_Ranges,
	Defense_SpecialTeamsTouchdown_Yardage_Ranges,
	Defense_PointsAllowed_Ranges,
	Defense_YardsAllowed_Ranges,
	Defense_InterceptionReturnYards_Ranges,
	Receiving_Reception_Ranges,
	Passing_Touchdowns,
	Receiving_Touchdowns,
	Rushing_Touchdowns
}
