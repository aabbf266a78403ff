/*
 * Forwards a click on its view to goBack on the activityGoPro_ given at construction.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class GoProBackClickListener implements View.OnClickListener
{
	final activityGoPro_ activity;
	
	GoProBackClickListener(activityGoPro_ goPro)
	{
		activity = goPro;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.goBack();
	}
}
