/*
 * Click listener that forwards any click on its view to the activity's openDepthCharts method,
 * whatever view was clicked.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class DepthChartsClickListener implements android.view.View.OnClickListener
{

	final activityMain_ mainActivity;

	DepthChartsClickListener(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void onClick(View view)
	{
		mainActivity.openDepthCharts();
	}
}
