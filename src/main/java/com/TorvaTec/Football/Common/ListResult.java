/*
 * Carries one list fetch's content, availability, failure flag and version timestamps.
 */
package com.TorvaTec.Football.Common;

public class ListResult 
{
	public boolean available;
	public boolean fetchFailed;
	public long defaultVersion;
	public long version;
	public String content;
}
