package com.TorvaTec.Football.Team;

import android.widget.CompoundButton;

/**
 * The players tab's check box: shows or hides player projections and byes in the list.
 */
class TeamToggleListener implements CompoundButton.OnCheckedChangeListener {
	final activityTeamSetup_Tab2 activity;

	TeamToggleListener(activityTeamSetup_Tab2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is read only when rows are drawn, so the list must be told to redraw.
		activity.playerAdapter.showProjections = isChecked;
		activity.playerAdapter.notifyDataSetChanged();
	}
}
