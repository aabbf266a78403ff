/*
 * When the finish dialog's OK is pressed, runs CopyDraftTask with the team at the activity's
 * selectedTeamIndex in its teams list.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

import com.TorvaTec.Football.Team.Team;

class FinishDraftListener implements DialogInterface.OnClickListener {

	final DraftBoardActivity ac;

	FinishDraftListener(DraftBoardActivity a) {
		this.ac = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Team team = (Team) ac.teams.get(ac.selectedTeamIndex);
		new CopyDraftTask(ac).execute(team);
	}
}
