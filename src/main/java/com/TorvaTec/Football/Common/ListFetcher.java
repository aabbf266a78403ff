/*
 * Downloads a named list from the list server, with the list's default timestamp in the URL, and
 * packs the outcome into a ListResult.
 */
package com.TorvaTec.Football.Common;

public class ListFetcher 
{

	public static ListResult fetchList(String listName)
	{
		
		ListResult listResult = new ListResult();
		listResult.defaultVersion = getDefaultListTime(listName);
		listResult.version = listResult.defaultVersion;
		
		// Makes up to five attempts with the same URL and a 7000 timeout, stopping at the first
		// success; fetchFailed describes only the last attempt.
		for (int retry=0; retry<5; retry++)
		{
			try
			{
				listResult.content = CommonUtils.httpGet("http://data.sportsfeed.example/ListServer/" + listName + "/" + listResult.version, 7000);
				listResult.fetchFailed = false;
				break;
				
			}
			catch (Exception e)
			{
				listResult.fetchFailed = true;
			}
		}

		// A null body or the literal NONE counts as no list, and content is then set to empty, so
		// callers never receive null content.
		if ( (listResult.content != null) && (listResult.content.equals("NONE") == false) )
		{
			listResult.available = true;

			// record the update time
			listResult.version = getStoredListTime(listName);
		}
		else
		{
			listResult.available = false;
			listResult.content = "";
		}	
		return listResult;
	}
	
	
	public static long getStoredListTime(String listName)
	{
		return CommonUtils.storeTimestamp("ListManager", listName);
	}
	
	public static long getDefaultListTime(String listName)
	{
		return CommonUtils.getTimestamp("ListManager", listName);
	}
	
}
