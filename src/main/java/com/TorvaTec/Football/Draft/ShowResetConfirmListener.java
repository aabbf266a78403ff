/*
 * Confirm handler of the exclusions alert; it opens CopyDraftTask's reset prompt through the
 * static confirmReset method.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;

class ShowResetConfirmListener implements DialogInterface.OnClickListener {

    ShowResetConfirmListener(CopyDraftTask copyTask)
    {
        this.copyTask = copyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        CopyDraftTask.confirmReset(this.copyTask);
    }

    final CopyDraftTask copyTask;
}
