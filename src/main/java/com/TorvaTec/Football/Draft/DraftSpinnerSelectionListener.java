/*
 * Stores the spinner's selected index on the rank screen and passes it to the draft model as the
 * status filter; clearing the selection changes nothing.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.AdapterView;

class DraftSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final DraftRankActivity owner;
	
	DraftSpinnerSelectionListener(DraftRankActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedPosition = position;
		owner.draftModel.setStatusFilter(owner.selectedPosition);
    }

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
