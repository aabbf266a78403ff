/*
 * Connects the bound StatisticsService to the activity: on connection it stores the service on the
 * activity and registers it. Disconnection does nothing, so statisticsService stays set until
 * unbindStatistics clears it.
 */
package com.TorvaTec.Football.FantasyScores;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Services.LocalBinder;

class StatisticsServiceConnection
    implements ServiceConnection
{

    final FantasyScoresBaseActivity activity;

    StatisticsServiceConnection(FantasyScoresBaseActivity fantasyscoresbaseactivity)
    {
        activity = fantasyscoresbaseactivity;
    }

    @Override
    public void onServiceConnected(ComponentName classname, IBinder service)
    {
        LocalBinder localbinder = (LocalBinder)service;
        activity.statisticsService = localbinder.getService();
        // Registration passes a Messenger around messageHandler, a feed address, the value 15000,
        // the release year and dataLoader's current week.
        activity.statisticsService.registerActivity(activity, new Messenger(activity.messageHandler), "http://data.scorefeed.example/", 15000, CommonUtils.releaseYear, activity.dataLoader.getWeek());
    }

    @Override
    public void onServiceDisconnected(ComponentName classname)
    {
    }
}
