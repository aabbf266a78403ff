/*
 * Binder returned from onBind so that same-process clients can reach the running service object
 * directly.
 */
package com.TorvaTec.Football.Services;

import android.os.Binder;

public class LocalBinder 
extends Binder 
{
	final StatisticsService service;
	
	public LocalBinder(StatisticsService service)
	{
		super();
		this.service = service;
	}

	public StatisticsService getService()
	{
		return service;
	}

}
