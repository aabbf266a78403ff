/*
 * Handles the required-update alert by opening the Play Store through CommonUtils whichever button
 * is pressed, since the button index is ignored.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;

import com.TorvaTec.Football.Common.CommonUtils;

class UpdateRequiredListener implements DialogInterface.OnClickListener
{

	final MainActivity mainActivity;

	UpdateRequiredListener(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		CommonUtils.openPlayStore(mainActivity);
	}
}
