/*
 * Forwards a button click to the owning draft-select screen's refreshDrafts, which creates a draft
 * and redraws the list.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;

class AddDraftClickListener implements android.view.View.OnClickListener {
	final activityDraftSelect_ owner;
	
	AddDraftClickListener(activityDraftSelect_ adraftselect_) {
		owner = adraftselect_;
	}

	public void onClick(View view) {
		owner.refreshDrafts();
	}
}
