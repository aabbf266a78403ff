/*
 * Dialog button handler that reports a cancelled result to the caller of the import-select
 * activity and then closes that activity.
 */
package com.TorvaTec.Football.Import;

import android.app.Activity;
import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final activityImportSelect activity;

	CancelClickListener(activityImportSelect activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
