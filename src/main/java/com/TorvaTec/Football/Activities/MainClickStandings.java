/*
 * Forwards any click on the view it is attached to to openStandings() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickStandings
    implements View.OnClickListener
{

    MainClickStandings(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
        activity.openStandings();
    }

    final activityMain_ activity;
}
