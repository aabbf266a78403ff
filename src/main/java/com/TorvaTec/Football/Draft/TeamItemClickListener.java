/*
 * Records the tapped team row in the activity, so that FinishDraftListener passes that team to
 * CopyDraftTask.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.AdapterView;

class TeamItemClickListener implements AdapterView.OnItemClickListener {

	final DraftBoardActivity ac;

	TeamItemClickListener(DraftBoardActivity a) {
		this.ac = a;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int index, long id) {
		ac.selectedTeamIndex = index;
	}

}
