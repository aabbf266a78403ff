/*
 * Forwards any click on the view it is attached to to openFantasyNews() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickFantasyNews
    implements View.OnClickListener
{

    MainClickFantasyNews(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
    	activity.openFantasyNews();
    }

    final activityMain_ activity;
}
