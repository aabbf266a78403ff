/*
 * Negative-button handler for the delete confirmation dialog; onClick does nothing, so the dialog
 * just closes and the draft is kept.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final DraftListActivity activity;
	
	CancelDeleteListener(DraftListActivity draftlistactivity) {
		activity = draftlistactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {}
}
