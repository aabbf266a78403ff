/*
 * Runs as a service that, on each start command, loads or creates a UUID token kept in the
 * database. It then schedules ScoringEventsTask on a Timer to run at once and then every minute.
 * stopNotifications cancels the timer, stops the speaker and clears the static running flag;
 * onDestroy calls it.
 */
package com.TorvaTec.Football.Notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.TorvaTec.Football.Common.ActivityRecord;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.TextToSpeaker;

import java.util.Timer;
import java.util.UUID;

public class NotificationService extends Service {

    int retries = 0;
    Timer timer;
    public static boolean running = false;
    private boolean stopped = false;
    long lastRunTime;
    private final IBinder binder = new NotificationBinder(this);
    TextToSpeaker monitor;
    UUID token;

    /**
     * Saves a new random token under Notifications/Token. On any failure, including the save, it
     * returns null, so token stays null.
     */
    private UUID createToken() {

        UUID myToken = null;

        try {
            myToken = UUID.randomUUID();

            DatabaseAccess.saveActivityElement("Notifications", "Token", myToken.toString());

        } catch (Exception ex) {
            myToken = null;
        }
        return myToken;
    }

    public void stopNotifications() {
        try {

            stopped = true;
            running = false;

            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
            if (monitor != null) {
                monitor.stopSpeaking();
                monitor = null;
            }
            Log.d("Notification", "Notification Service STOPPING");
        } catch (Exception ex) {
            CommonUtils.reportError(ex, "Stop Notifications");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onDestroy() {

        // A destroyed service polls no more; a new start command starts the timer again.
        stopNotifications();
        stopped = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // A missing record and an unparsable stored value both lead to a fresh token.
            ActivityRecord ar = DatabaseAccess.getActivityState("Notifications", "Token");

            if (ar == null) {
                token = createToken();
            } else {
                try {
                    token = UUID.fromString(ar.elementValue);
                } catch (Exception ex) {
                    token = createToken();
                }
            }

            // Each start command creates a new Timer; an earlier one is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            // A delay of 0 and a period of 60 * 1000 = 60000 ms make the first check run
            // immediately and then once a minute.
            timer.schedule(new ScoringEventsTask(this), 0, 60 * 1000);
            running = true;

            return super.onStartCommand(intent, flags, startId);

        } catch (Exception ex) {
            CommonUtils.reportError(ex, "onStartCommand");
        }
        // Reached only after an exception; 0 is Service.START_STICKY_COMPATIBILITY.
        return 0;
    }
}
