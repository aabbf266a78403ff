/*
 * The Cancel handler for the rankings reset prompt in DraftRankActivity; it does nothing, so the
 * rankings stay as they are and the dialog closes.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class NoOpDialogListener3 implements DialogInterface.OnClickListener {

    NoOpDialogListener3(DraftRankActivity rankActivity)
    {
        this.rankActivity = rankActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Nothing to do; the dialog just closes.
    }
    final DraftRankActivity rankActivity;
}
