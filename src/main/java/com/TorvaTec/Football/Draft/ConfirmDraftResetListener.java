/*
 * Handles the Yes button of the reset prompt that CopyDraftTask builds. It resets the current
 * draft through the activity's manager and saves it, then shows a good-luck toast and closes the
 * draft board activity.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;
import android.widget.Toast;

import com.TorvaTec.Football.Pro.R;

class ConfirmDraftResetListener implements DialogInterface.OnClickListener {

    ConfirmDraftResetListener(CopyDraftTask copyTask)
    {
        this.copyTask = copyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        try
        {
            this.copyTask.draftActivity.manager.resetDraft();
            DraftBoardActivity.saveDraft(this.copyTask.draftActivity);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // This runs even when the reset or save threw, so the activity closes either way.
        Toast.makeText(this.copyTask.draftActivity, this.copyTask.draftActivity.getString(R.string.draft_goodLuck), Toast.LENGTH_LONG).show();
        this.copyTask.draftActivity.finish();

    }

    final CopyDraftTask copyTask;
}
