/*
 * Forwards any click on the view it is attached to to showNewsMenu() on the held main activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickNewsMenu
    implements View.OnClickListener
{

    MainClickNewsMenu(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
    	activity.showNewsMenu();
    }

    final activityMain_ activity;
}
