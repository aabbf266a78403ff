/*
 * Turns a spinner choice on the player projections screen into a filter on that screen's player
 * adapter, then redraws the list.
 */
package com.TorvaTec.Football.PlayerClasses;

import android.view.View;
import android.widget.AdapterView;

import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Team.Team;

class ProjectionSelectListener implements AdapterView.OnItemSelectedListener {
	final activityPlayerProjections projections;

	ProjectionSelectListener(activityPlayerProjections p) {
		this.projections = p;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		SoundManager.playSound(1, 0);
		// Position 0 clears the team filter, and positions 1 to teams.size() pick teams[position -
		// 1]. With 32 teams, position 33 and above are read as name strings from the spinner
		// itself.
		if (position == 0) {
			this.projections.playerAdapter.setTeamFilter(null);
		} else if (position <= this.projections.teams.size()) {
			this.projections.playerAdapter.setTeamFilter((Team) this.projections.teams.get(position - 1));
		} else {
			String selection = (String) parent.getItemAtPosition(position);
			this.projections.playerAdapter.setTeamNameFilter(selection);
		}
		this.projections.playerAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
