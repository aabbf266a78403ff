/*
 * Runnable that captures an activity and two VersionInfo values at construction and, each time it
 * runs, passes all three unchanged to activityMain_.invokeSuperCheckForUpdate.
 */
package com.TorvaTec.Football.Activities;

import com.TorvaTec.Football.Common.VersionInfo;

class MainDisplayRunnable
    implements Runnable
{

    MainDisplayRunnable(activityMain_ inactivityMain, VersionInfo inFirstInfo, VersionInfo inSecondInfo)
    {
        activity = inactivityMain;
        firstInfo = inFirstInfo;
        secondInfo = inSecondInfo;
    }

    public void run()
    {
        activityMain_.invokeSuperCheckForUpdate(activity, firstInfo, secondInfo);
    }

    final activityMain_ activity;
    final VersionInfo firstInfo;
    final VersionInfo secondInfo;
}
