/*
 * Forwards a button click to the draft-select screen's showHint, which toasts that drafts are
 * deleted by long-pressing.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;

class DeleteHintClickListener implements android.view.View.OnClickListener {
	final activityDraftSelect_ owner;
	
	DeleteHintClickListener(activityDraftSelect_ adraftselect_) {
		owner = adraftselect_;
	}

	public void onClick(View view) {
		owner.showHint();
	}
}
