/*
 * Handles the Yes button of a draft reset on DraftBoardActivity. It resets the draft only when
 * both the manager and the adapter exist, then always refreshes the filter text, moves the view
 * spinner back to its first entry and shows a confirmation toast.
 */
package com.TorvaTec.Football.Draft;

import android.content.DialogInterface;
import android.widget.Toast;

import com.TorvaTec.Football.Pro.R;

class DraftResetListener implements DialogInterface.OnClickListener {

    DraftResetListener(DraftBoardActivity draftActivity)
    {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (this.draftActivity.manager != null && draftActivity.adapter != null)
        {
            this.draftActivity.manager.resetDraft();
        }

        this.draftActivity.updateFilterText();
        this.draftActivity.viewSpinner.setSelection(0);
        String draftResetText = this.draftActivity.getString(R.string.draft_draftReset);
        Toast.makeText(this.draftActivity, draftResetText, Toast.LENGTH_LONG).show();
    }

    final DraftBoardActivity draftActivity;
}
