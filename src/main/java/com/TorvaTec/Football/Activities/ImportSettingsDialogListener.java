/*
 * Restarts the whole app through AppUtils.restartApp when the import-success alert is clicked,
 * whichever button was pressed.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;

import com.TorvaTec.Football.Common.AppUtils;

class ImportSettingsDialogListener implements DialogInterface.OnClickListener
{
	final ImportSettingsBaseActivity activity;

	ImportSettingsDialogListener(ImportSettingsBaseActivity importSettingsBaseActivity)
	{
		activity = importSettingsBaseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppUtils.restartApp();
	}
}
