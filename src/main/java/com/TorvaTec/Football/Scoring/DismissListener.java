/*
 * Closes the given dialog when a view is clicked, swallowing any exception from dismiss so a click
 * never surfaces an error.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Dialog;
import android.view.View;

class DismissListener 
implements View.OnClickListener 
{
	final activityRangeSelect activity;
	final Dialog dialog;

	DismissListener (
			activityRangeSelect activity,
			Dialog dialog) 
	{
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		try 
		{
			dialog.dismiss();
		} 
		catch (Exception ex) {}
	}
}
