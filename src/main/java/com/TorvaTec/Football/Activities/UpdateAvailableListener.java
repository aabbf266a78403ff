/*
 * Handles the optional update alert. Only the positive button, value -1, opens the Play Store
 * through CommonUtils; any other button does nothing here.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;

import com.TorvaTec.Football.Common.CommonUtils;

class UpdateAvailableListener implements DialogInterface.OnClickListener
{

	final MainActivity mainActivity;

	UpdateAvailableListener(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (i == -1)
		{
			CommonUtils.openPlayStore(mainActivity);
		}
	}
}
