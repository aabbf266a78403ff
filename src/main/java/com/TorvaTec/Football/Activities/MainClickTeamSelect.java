/*
 * Forwards any click on the view it is attached to to openTeamSelect() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickTeamSelect
    implements View.OnClickListener
{

    MainClickTeamSelect(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
    	activity.openTeamSelect();
    }

    final activityMain_ activity;
}
