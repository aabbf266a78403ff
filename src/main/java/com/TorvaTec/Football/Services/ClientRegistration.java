/*
 * Holds one client's reply messenger, server URL, refresh interval, year and week.
 */
package com.TorvaTec.Football.Services;

import android.os.Messenger;

public class ClientRegistration 
{
	public Messenger replyMessenger;
	public String activityName;
	public String serverUrl;
	public int refreshIntervalMillis;
	public int year;
	public int week;
}
