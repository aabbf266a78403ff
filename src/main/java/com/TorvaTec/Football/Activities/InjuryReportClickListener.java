/*
 * Click listener that forwards any click on its view to the activity's openInjuryReport method;
 * the view is not read.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class InjuryReportClickListener implements android.view.View.OnClickListener
{

	final activityMain_ mainActivity;

	InjuryReportClickListener(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void onClick(View view)
	{
		mainActivity.openInjuryReport();
	}
}
