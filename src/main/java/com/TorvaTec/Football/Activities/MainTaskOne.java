package com.TorvaTec.Football.Activities;

import a.a.a.b;

/**
 * Runs an activity callback with the id, delay and serial passed to the superclass.
 */
class MainTaskOne
    extends b
{

    MainTaskOne(activityMain_ inactivityMain, String inId, int inDelay, String inSerial)
    {
        super(inId, inDelay, inSerial);
        activity = inactivityMain;
    }

    @Override
    public void a()
    {
        // Any Throwable is sent to the default uncaught handler for the current thread instead of
        // being thrown out of a().
        try
        {
            activityMain_.access$700(activity);
        }
        catch (Throwable t)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    final activityMain_ activity;
}
