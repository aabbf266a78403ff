/*
 * Builds an explicit intent for activitySubscriptionManagement_ once, at construction. Each launch
 * call starts that same intent from the held context.
 */
package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.content.Intent;

public class SubscriptionManagementLauncher
{
	private Context context;
	private final Intent launchIntent;

	public SubscriptionManagementLauncher(Context context)
	{
		this.context = context;
		launchIntent = new Intent(context, activitySubscriptionManagement_.class);
	}

	public void launch()
	{
		context.startActivity(launchIntent);
	}
}
