/*
 * Handles the Yes button of the rankings reset prompt. It calls the draft model's saveDraft,
 * returns the rank spinner to its first entry and shows a rankings-reset toast.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;
import android.widget.Toast;

import com.TorvaTec.Football.Pro.R;

class ResetRankingsListener implements DialogInterface.OnClickListener {

    ResetRankingsListener(DraftRankActivity rankActivity)
    {
        this.rankActivity = rankActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        ((DraftRankActivity)this.rankActivity).draftModel.saveDraft();
        this.rankActivity.draftSpinner.setSelection(0);
        Toast.makeText(this.rankActivity, this.rankActivity.getString(R.string.rank_draftRankingsReset), Toast.LENGTH_LONG).show();
    }

    final DraftRankActivity rankActivity;
}
