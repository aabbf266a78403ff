/*
 * Dialog button listener that finishes its activity whichever button is pressed; the no-teams
 * alert uses it to close the screen.
 */
package com.TorvaTec.Football.FantasyScores;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogFinishListener
    implements android.content.DialogInterface.OnClickListener
{

    final Activity activity;

    public DialogFinishListener(Activity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
