/*
 * Handles the No button of CopyDraftTask's reset prompt. It shows a good-luck toast, saves the
 * draft through DraftBoardActivity.saveDraft without resetting it, and closes the activity.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;
import android.widget.Toast;

import com.TorvaTec.Football.Pro.R;

class SeasonResetListener implements DialogInterface.OnClickListener {

    SeasonResetListener(CopyDraftTask copyTask)
    {
        this.copyTask = copyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        Toast.makeText(this.copyTask.draftActivity, this.copyTask.draftActivity.getString(R.string.draft_goodLuckOnSeason), Toast.LENGTH_LONG).show();
        DraftBoardActivity.saveDraft(this.copyTask.draftActivity);
        this.copyTask.draftActivity.finish();
    }

    final CopyDraftTask copyTask;
}
