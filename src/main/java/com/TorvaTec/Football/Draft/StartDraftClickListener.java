/*
 * Forwards a button click to the owning draft detail screen's openDraftBoard.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;

class StartDraftClickListener implements android.view.View.OnClickListener {
	final activityDraft_ owner;
	
	StartDraftClickListener(activityDraft_ adraft_) {
		owner = adraft_;
	}

	public void onClick(View view) {
		owner.openDraftBoard();
	}
}
