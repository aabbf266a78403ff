/*
 * Positive-button handler for the delete confirmation dialog: it deletes the draft captured at
 * construction through the DraftManager singleton, then tells the list adapter to redraw.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final DraftListActivity activity;
	final Draft draft;
	
	ConfirmDeleteListener(DraftListActivity draftlistactivity, Draft draft) {
		activity = draftlistactivity;
		this.draft = draft;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		DraftManager.getInstance().deleteDraft(draft);
		activity.draftAdapter.notifyDataSetChanged();
	}
}
