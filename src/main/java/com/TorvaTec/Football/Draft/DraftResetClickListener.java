/*
 * Forwards a click on the reset control to the rank screen's reset dialog.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;

class DraftResetClickListener implements View.OnClickListener {
	final activityDraftRank_ owner;
	
	DraftResetClickListener(activityDraftRank_ owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View clickedView) {
		owner.showResetDialog();
	}
}
