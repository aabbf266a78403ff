/*
 * Click listener that forwards any click on its view to the activity's openStatistics method; the
 * view is not read.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class StatisticsClickListener implements android.view.View.OnClickListener
{

	final activityMain_ mainActivity;

	StatisticsClickListener(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void onClick(View view)
	{
		mainActivity.openStatistics();
	}
}
