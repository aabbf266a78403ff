/*
 * Builds message-server URLs from the MessageManager LastChecked timestamp written as UTC minutes,
 * and asks the Check endpoint whether it answers YES for that timestamp.
 */
package com.TorvaTec.Football.Common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class MessageChecker 
{
	private static String formatTimestamp(long timestamp)
	{
		// A new formatter per call avoids sharing SimpleDateFormat across threads; timestamp 0
		// formats as 197001010000.
		SimpleDateFormat sdf	= new SimpleDateFormat("yyyyMMddHHmm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// get time in UTC
		return sdf.format(new Date(timestamp));
	}
	
	public static String getMessageUrl(boolean storeTimestamp)
	{
		// Read before getLastChecked runs, and that call's result is discarded, so the URL carries
		// the value as it was on entry.
		long defaultTimestamp = getDefaultLastChecked();
		
		if (storeTimestamp == true)
		{
			getLastChecked();
		}
		
		return "http://data.sportsfeed.example/Message/Get/" + formatTimestamp(defaultTimestamp);		
	}
	
	
	public static boolean checkMessages()
	{
		boolean messageFound = false;
		
		long defaultTimestamp = getDefaultLastChecked();
	
		try
		{
			String messageExists = CommonUtils.httpGet("http://data.sportsfeed.example/Message/Check/" + formatTimestamp(defaultTimestamp), 7000);
			// Only an exact YES counts; a network error or any other reply gives false.
			if ( (messageExists != null) && (messageExists.equals("YES") == true) )
			{
				messageFound = true;
			}
		}
		catch (Exception e)
		{
		}	
		return messageFound;
	}
	
	
	public static long getLastChecked()
	{
		return CommonUtils.storeTimestamp("MessageManager", "LastChecked");
	}
	
	public static long getDefaultLastChecked()
	{
		return CommonUtils.getTimestamp("MessageManager", "LastChecked");
	}
	
}
