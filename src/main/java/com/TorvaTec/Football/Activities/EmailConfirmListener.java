/*
 * Runs when Ok is pressed in the purchase email dialog and reads the text in the activity's
 * current email field. If isValidEmail accepts the address, the purchase starts; otherwise the
 * dialog reopens with the entry kept and an error line added.
 */
package com.TorvaTec.Football.Activities;

import android.content.DialogInterface;
import android.text.Editable;

class EmailConfirmListener implements DialogInterface.OnClickListener
{
	final SubscriptionActivity activity;
	
	EmailConfirmListener(SubscriptionActivity subscriptionActivity)
	{
		activity = subscriptionActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Editable emailText = activity.emailInput.getText();
		if(emailText != null)				
		{
			if(activity.isValidEmail(emailText.toString()))
			{
				activity.purchaseSubscription(emailText.toString());
			}
			else
			{
				// The reopened dialog creates a new emailInput, so the next Ok click reads that
				// new field.
				activity.showEmailDialog(emailText.toString(), "'" + emailText + "' does not appear to be a valid email address.\n\n");
			}
		}
		else
		{
			activity.showEmailDialog("", "You have provided a blank email address.\n\n");
		}
	}
}
