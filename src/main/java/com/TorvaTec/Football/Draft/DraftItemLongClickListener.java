/*
 * Long-press handler that asks the owner to confirm deleting the pressed draft; returning true
 * tells the list that the long press was consumed.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.AdapterView;

class DraftItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final activityDraftSelect_ owner;
	
	DraftItemLongClickListener(activityDraftSelect_ adraftselect_) {
		owner = adraftselect_;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view, int i,
			long l) {
		owner.confirmDelete((Draft) adapterview.getAdapter().getItem(i));
		return true;
	}
}
