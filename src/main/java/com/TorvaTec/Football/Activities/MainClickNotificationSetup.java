/*
 * Forwards any click on the view it is attached to to openNotificationSetup() on the held main
 * activity.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class MainClickNotificationSetup
    implements View.OnClickListener
{

    MainClickNotificationSetup(activityMain_ inactivityMain)
    {
        activity = inactivityMain;
    }

    public void onClick(View v)
    {
        activity.openNotificationSetup();
    }

    final activityMain_ activity;
}
