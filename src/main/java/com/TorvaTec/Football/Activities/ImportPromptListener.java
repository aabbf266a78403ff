/*
 * Answers the import-settings prompt. The positive button, value -1, launches the import settings
 * screen; any other button records that the prompt was shown and starts initialization.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;

import com.TorvaTec.Football.Common.DatabaseAccess;

class ImportPromptListener implements DialogInterface.OnClickListener
{

	final MainActivity mainActivity;

	ImportPromptListener(MainActivity activity)
	{
		super();
		mainActivity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (i == -1)
		{
			activityImportSettings_.create(mainActivity).launch();
		}
		else
		{
			DatabaseAccess.saveActivityElement("PRO", "ShowedImportMessage", "TRUE");
			mainActivity.startInitialization();
		}
	}
}
