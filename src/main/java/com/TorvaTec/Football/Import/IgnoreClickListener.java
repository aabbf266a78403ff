/*
 * Dialog button handler whose click does nothing, leaving the import-select activity running in
 * its current state.
 */
package com.TorvaTec.Football.Import;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{
	final activityImportSelect activity;

	IgnoreClickListener(activityImportSelect activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
	}
}
