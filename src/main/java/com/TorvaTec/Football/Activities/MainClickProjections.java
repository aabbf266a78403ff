/*
 * Forwards any click on the view it is attached to to openProjections() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickProjections
    implements View.OnClickListener
{

    MainClickProjections(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
        activity.openProjections();
    }

    final activityMain_ activity;
}
