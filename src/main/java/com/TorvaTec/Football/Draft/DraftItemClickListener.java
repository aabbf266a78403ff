/*
 * Opens a tapped draft: the adapter's item at the clicked position is cast to Draft and passed to
 * the owner's openDraft, which launches the detail screen.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.AdapterView;

class DraftItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final activityDraftSelect_ owner;
	
	DraftItemClickListener(activityDraftSelect_ adraftselect_) {
		owner = adraftselect_;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		owner.openDraft((Draft) adapterview.getAdapter().getItem(i));
	}
}
