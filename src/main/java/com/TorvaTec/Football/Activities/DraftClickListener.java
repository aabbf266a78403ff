/*
 * Click listener that forwards any click on its view to the activity's openDraft method; the view
 * is not read.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class DraftClickListener implements android.view.View.OnClickListener
{

	final activityMain_ mainActivity;

	DraftClickListener(activityMain_ activitymain_)
	{
		super();
		mainActivity = activitymain_;
	}

	public void onClick(View view)
	{
		mainActivity.openDraft();
	}
}
