/*
 * Forwards any click on the view it is attached to to openSchedules() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickSchedules
    implements View.OnClickListener
{

    MainClickSchedules(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
        activity.openSchedules();
    }

    final activityMain_ activity;
}
