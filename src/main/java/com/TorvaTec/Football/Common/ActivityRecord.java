/*
 * Holds one ActivityState row: activity key, element key, value and row id.
 */
package com.TorvaTec.Football.Common;

public class ActivityRecord
{
	public String activityKey;
	public String elementKey;
	public String elementValue;
	public int rowId;
}
