/*
 * Background thread that sends the pending error logs in one request through
 * CommonUtils.httpRequest and discards any failure.
 */
package com.TorvaTec.Football.Common;

import java.util.List;

final class ErrorLogSender extends Thread
{

    final List pendingLogs;

    ErrorLogSender ( List pendingLogs)
    {
        this.pendingLogs = pendingLogs;
    }


    @Override
    public void run()
    {
        try
        {
            CommonUtils.httpRequest("http://data.app-host.example/Error/Log", 0, pendingLogs);
        }
        catch (Exception ex) {}
    }
}
