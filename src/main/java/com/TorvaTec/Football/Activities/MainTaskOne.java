package com.TorvaTec.Football.Activities;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs an activity callback with the id, delay and serial passed to the superclass.
 */
class MainTaskOne
    extends BackgroundExecutor.Task
{

    MainTaskOne(activityMain_ inactivityMain, String inId, int inDelay, String inSerial)
    {
        super(inId, inDelay, inSerial);
        activity = inactivityMain;
    }

    @Override
    public void execute()
    {
        // Any Throwable is sent to the default uncaught handler for the current thread instead of
        // being thrown out of execute().
        try
        {
            activityMain_.invokeSuperLoadProjectionsAndSchedules(activity);
        }
        catch (Throwable t)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    final activityMain_ activity;
}
