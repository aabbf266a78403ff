package com.TorvaTec.Football.Activities;

import a.a.a.b;

/**
 * Same pattern as MainTaskOne, but it calls a different activity callback.
 */
class MainTaskTwo
    extends b
{

    MainTaskTwo(activityMain_ inactivityMain, String inId, int inDelay, String inSerial)
    {
        super(inId, inDelay, inSerial);
        activity = inactivityMain;
    }

    @Override
    public void a()
    {
        // Failures are routed to the default uncaught handler on the current thread instead of
        // propagating.
        try
        {
            activityMain_.access$800(activity);
        }
        catch (Throwable t)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    final activityMain_ activity;
}
