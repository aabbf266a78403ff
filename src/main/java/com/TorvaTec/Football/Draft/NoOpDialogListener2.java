/*
 * A second do-nothing button handler for DraftBoardActivity dialogs; pressing the button just
 * closes the dialog, and the activity field is never used.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    NoOpDialogListener2(DraftBoardActivity draftActivity)
    {
        this.draftActivity = draftActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Nothing to do; the dialog just closes.
    }
    final DraftBoardActivity draftActivity;
}
