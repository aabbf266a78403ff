/*
 * Background service that keeps downloaded statistics current for registered activities and
 * signals them when a refresh reaches them. Registrations live in a static map keyed by activity
 * class name, so one registration is kept per class and a repeat replaces it. Each registration
 * lowers the shared interval to the smallest requested and restarts a static Timer. That Timer
 * runs a StatisticsTask, which downloads data and calls sendUpdate for each client.
 */
package com.TorvaTec.Football.Services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class StatisticsService 
extends Service 
{
	static Map registeredActivities = new HashMap();
	private static Timer refreshTimer;
	/**
	 * Starting value; registerActivity lowers it to any smaller client interval.
	 */
	private static int refreshIntervalMillis = 1000000000;
	static StatisticsDownloader downloader;
	
	private static void scheduleRefresh(StatisticsTask returnTask)
	{
		refreshTimer = new Timer();
		// A delay of 0 runs a refresh at once, then repeats it with a fixed delay of the current
		// interval.
		refreshTimer.schedule(returnTask, 0, refreshIntervalMillis);		
	}
	
	void sendUpdate(ClientRegistration curReg)
	{
		if (curReg.replyMessenger == null)
		{
			return;
		}
		
		Message reply = Message.obtain();
		// The message carries no data beyond arg1 set to 0; it only signals that a refresh pass
		// reached this client.
		reply.arg1 = 0;
		
		try 
		{
			curReg.replyMessenger.send(reply);
		} 
		catch (RemoteException e) 
		{
			Log.w(this.getClass().getName(), "Exception sending message", e);
		}		 
	}
	
	private static void cancelRefresh()
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
	private final IBinder binder = new LocalBinder(this);
	
	/**
	 * The shared timer stops with the service; the next registration starts it again.
	 */
	@Override
	public void onDestroy()
	{
		cancelRefresh();
		super.onDestroy();
	}
	
	public void unregisterActivity(Activity activity)
	{
		if (registeredActivities.containsKey(activity.getClass().getName()))
			registeredActivities.remove(activity.getClass().getName());
	}
	
	public void registerActivity(
			Activity activity,
			Messenger replyMessenger,
			String serverUrl, 
			int refreshIntervalMillis,
			int year,
			int week)
	{
					
		ClientRegistration reg = new ClientRegistration();
		reg.replyMessenger = replyMessenger;
		reg.activityName = activity.getClass().getName();
		reg.serverUrl = serverUrl;
		reg.refreshIntervalMillis = refreshIntervalMillis;
		reg.year = year;
		reg.week = week;
				
		if (registeredActivities.containsKey(reg.activityName))
			registeredActivities.remove(reg.activityName);
		
		registeredActivities.put(reg.activityName, reg);

		// reset the refresh interval to be the smallest interval among the registered clients		
		for (Object o: registeredActivities.values())
		{
			ClientRegistration curReg = (ClientRegistration)o;
			
			if (curReg.refreshIntervalMillis < StatisticsService.refreshIntervalMillis)
				StatisticsService.refreshIntervalMillis = curReg.refreshIntervalMillis;
		}
		
		cancelRefresh();
		// A cancelled Timer and an already scheduled TimerTask cannot be reused, so both are
		// created fresh.
		scheduleRefresh(new StatisticsTask(this));
	}
	
}
