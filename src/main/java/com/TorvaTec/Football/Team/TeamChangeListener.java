package com.TorvaTec.Football.Team;

/**
 * Registered on the team by the players tab; a change made elsewhere (the scoring editor)
 * re-sorts and redraws its player list.
 */
class TeamChangeListener implements TeamNode {
	final activityTeamSetup_Tab2 activity;

	TeamChangeListener(activityTeamSetup_Tab2 activity) {
		this.activity = activity;
	}

	/**
	 * The visitor is ignored; any visit just re-sorts and redraws the adapter.
	 */
	@Override
	public void accept(TeamVisitor visitor) {
		activity.playerAdapter.refresh();
	}
}
