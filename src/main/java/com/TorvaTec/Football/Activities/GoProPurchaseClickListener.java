/*
 * Forwards a click on its view to purchase on the activityGoPro_ given at construction.
 */
package com.TorvaTec.Football.Activities;

import android.view.View;

class GoProPurchaseClickListener implements View.OnClickListener
{
	final activityGoPro_ activity;
	
	GoProPurchaseClickListener(activityGoPro_ goPro)
	{
		activity = goPro;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.purchase();
    }
}
