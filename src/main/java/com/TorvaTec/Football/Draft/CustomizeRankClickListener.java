/*
 * Forwards a button click to the owning draft detail screen's openDraftRank.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;

class CustomizeRankClickListener implements android.view.View.OnClickListener {
	final activityDraft_ owner;

	CustomizeRankClickListener(activityDraft_ adraft_) {
		owner = adraft_;
	}

	public void onClick(View view) {
		owner.openDraftRank();
	}
}
