/*
 * Runs one refresh pass on the timer thread, creating the shared downloader on first use. Clients
 * are grouped by year and week so that each pair downloads once, using the first client's server
 * URL, but every client still receives an update message.
 */
package com.TorvaTec.Football.Services;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

class StatisticsTask 
extends TimerTask 
{
	final StatisticsService service;
	
	StatisticsTask(StatisticsService service)
	{
		super();
		this.service = service;
	}
	
	@Override 
	public void run()
	{
		if (StatisticsService.downloader == null)
			StatisticsService.downloader = new StatisticsDownloader();
		
		Map weeks = new HashMap();
		
		for (Object o: StatisticsService.registeredActivities.values())
		{
			ClientRegistration curClient = (ClientRegistration)o;
			
			String key = String.valueOf(curClient.year)+"-"+String.valueOf(curClient.week);
			
			if (!weeks.containsKey(key))
			{
				weeks.put(key, key);
				StatisticsService.downloader.refreshStatistics(curClient.serverUrl, curClient.year, curClient.week);
			}

			service.sendUpdate(curClient);
		}
	}

}
