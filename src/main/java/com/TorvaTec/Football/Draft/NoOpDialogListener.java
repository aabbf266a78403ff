/*
 * A dialog button handler that does nothing, so pressing the button only lets Android close the
 * dialog; the stored activity is never read.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    NoOpDialogListener(DraftBoardActivity draftActivity)
    {
        this.draftActivity = draftActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Nothing to do; the dialog just closes.
    }
    final DraftBoardActivity draftActivity;
}
