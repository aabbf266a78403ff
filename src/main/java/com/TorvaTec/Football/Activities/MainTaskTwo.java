/*
 * Background executor task that hands its id, delay and serial to the superclass and, when
 * executed, calls activityMain_.invokeSuperLoadData on the held activity. Any Throwable is passed
 * to the default uncaught handler instead of leaving execute().
 */
package com.TorvaTec.Football.Activities;

import org.androidannotations.api.BackgroundExecutor;

class MainTaskTwo
    extends BackgroundExecutor.Task
{

    MainTaskTwo(activityMain_ inactivityMain, String inId, int inDelay, String inSerial)
    {
        super(inId, inDelay, inSerial);
        activity = inactivityMain;
    }

    @Override
    public void execute()
    {
        try
        {
            activityMain_.invokeSuperLoadData(activity);
        }
        catch (Throwable t)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    final activityMain_ activity;
}
