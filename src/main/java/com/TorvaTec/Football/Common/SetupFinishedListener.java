/*
 * Continues a subscription purchase once billing setup completes. On success it launches the
 * purchase flow for the yearly SKU with the manager's listener and payload; on failure it marks
 * the manager's status as ERROR.
 */
package com.TorvaTec.Football.Common;

import android.app.Activity;
import android.util.Log;

import com.TorvaTec.Football.billing.BillingException;
import com.TorvaTec.Football.billing.BillingResult;
import com.TorvaTec.Football.billing.OnSetupFinishedListener;

class SetupFinishedListener implements OnSetupFinishedListener {
	final SubscriptionManager manager;
	final Activity activity;
	
	SetupFinishedListener(SubscriptionManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}
	
    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("In App Billing Problem", "Problem setting up In-app Billing: " + result);
            manager.status = PurchaseStatus.ERROR;
        } else {
        	// Launch the purchase flow
        	try {
        		// The listener and payload passed here are what PurchaseFinishedListener later
        		// receives and compares. The flow's activity result comes back through
        		// SubscriptionManager.onActivityResult.
        		manager.billingHelper.launchPurchaseFlow(activity, "year.subscription", 1004, manager.purchaseListener, manager.developerPayload);
        	} catch(BillingException e) {
    			
        	}
        }
    }
}
