/*
 * Builds an explicit intent for activityImportSettings_ once, at construction. Each launch call
 * starts that same intent from the held context.
 */
package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.content.Intent;

public class ImportSettingsLauncher
{
	private Context context;
	private final Intent launchIntent;

	public ImportSettingsLauncher(Context context)
	{
		this.context = context;
		launchIntent = new Intent(context, activityImportSettings_.class);
	}

	public void launch()
	{
		context.startActivity(launchIntent);
	}
}
