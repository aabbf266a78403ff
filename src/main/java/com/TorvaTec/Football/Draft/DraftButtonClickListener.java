/*
 * Applies a position filter when a filter button is tapped. It plays a click sound, uses the
 * button's label as the position and refreshes the status text, but only once the owner's player
 * adapter exists.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.Button;

import com.TorvaTec.Football.Common.SoundManager;

class DraftButtonClickListener implements View.OnClickListener {
	final DraftRankActivity owner;
	
	DraftButtonClickListener(DraftRankActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View clkView) {
		SoundManager.playSound(1, 0.0F);
	    Button button = (Button)clkView;
		if(owner.playerAdapter != null) {
			try {
			  // A missing button or label becomes an empty position string.
			  String pos = button != null ? (button.getText() != null ? button.getText().toString() : "") : "";
			  owner.draftModel.setPositionFilter(pos);
			  DraftRankActivity.updateStatusText(owner);
			} catch(Exception ex) {
			  ex.printStackTrace();	
			}
		}
	}
}
