/*
 * Forwards any click on the view it is attached to to openMore() on the main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickMore
    implements View.OnClickListener
{

    MainClickMore(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
    	activity.openMore();
    }

    final activityMain_ activity;
}
