package com.TorvaTec.Football.FantasyScores;

import android.content.DialogInterface;

/**
 * Finishes the given activity when any dialog button is clicked.
 */
class DialogFinishListener
    implements android.content.DialogInterface.OnClickListener
{

    final FantasyScoresBaseActivity activity;

    DialogFinishListener(FantasyScoresBaseActivity fantasyscoresbaseactivity)
    {
        activity = fantasyscoresbaseactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
