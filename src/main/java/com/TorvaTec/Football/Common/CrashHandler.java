/*
 * Handles uncaught exceptions for a GdmApp: each one is reported through CommonUtils with the
 * thread name, then handed to the app's saved defaultHandler unless its stack trace matches one of
 * two text filters.
 */
package com.TorvaTec.Football.Common;

class CrashHandler implements Thread.UncaughtExceptionHandler
{

    final GdmApp app;
    CrashHandler ( GdmApp gdmApp )
    {
        this.app = gdmApp;
    }


    @Override
    public void uncaughtException ( Thread thread, Throwable ex )
    {

        // The exception is always logged, but errors coming from the ad library
        // are not passed on to the default handler.
        Boolean isAdError = false;
        // Stays empty if building the trace throws, so neither filter below can match and the
        // crash reaches the default handler.
        String stackTraceString = "";
        try
        {
            stackTraceString = CommonUtils.stackTraceToString(ex);

            CommonUtils.reportError(ex,
                    "Uncaught Exception - Thread: " + thread.getName(),
                    false);
        }
        catch (Exception ex1)
        {
            CommonUtils.reportError(ex, "Uncaught Exception - Thread CRASH", false);
        }

        if (stackTraceString.contains("com.google.android.gms.internal")) {
            isAdError = true;
        }

        if (!isAdError & !( stackTraceString.contains("zo.a(SourceFile:172)") ) )
        {
            app.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
