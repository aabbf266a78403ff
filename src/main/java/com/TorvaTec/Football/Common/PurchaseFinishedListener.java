/*
 * Handles the result of a subscription purchase. It checks the SKU and the developer payload the
 * manager stored, then asks a remote verify endpoint over HTTP whether the order is genuine, and
 * records the outcome in the manager's purchaseStatus. A VALID outcome persists validity, email,
 * today's purchase date and an expiry one year ahead. Any other outcome persists the subscription
 * as invalid.
 */
package com.TorvaTec.Football.Common;

import android.util.Log;

import com.TorvaTec.Football.billing.BillingResult;
import com.TorvaTec.Football.billing.OnPurchaseFinishedListener;
import com.TorvaTec.Football.billing.Purchase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
	final SubscriptionManager manager;
	
	PurchaseFinishedListener(SubscriptionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info) {
		// A failed billing result is checked first, so the purchase info is never read in that
		// case.
		if (result.isFailure()) {
			Log.d("Purchase Subscription", "Error purchasing: " + result);
			manager.purchaseStatus = PurchaseStatus.ERROR;
		} else if (info.getSku().equals("year.subscription")) {
			// check the developer payload to see if it was from us
			if (info.getDeveloperPayload().equals(manager.developerPayload)) {
				List<NameValuePair> kvPairs = new ArrayList<NameValuePair>();
				kvPairs.add(new BasicNameValuePair("purchaseSKU", "year.subscription"));
				kvPairs.add(new BasicNameValuePair("orderId",info.getOrderId()));
				kvPairs.add(new BasicNameValuePair("purchasePayload", info.getDeveloperPayload()));
				
				try {
			        // This is a blocking request with a timeout value of 7000. A null reply or any
			        // thrown exception gives ERROR, and only an exact SUCCESS reply gives VALID.
			        String response = CommonUtils.httpRequest("https://data.sports-stats.example/Purchase/Verify", 7000, kvPairs);
			        if (response == null) {
			        	manager.purchaseStatus = PurchaseStatus.ERROR;
			        } else {
			        	if (response.equals("SUCCESS")) {
			        		manager.purchaseStatus = PurchaseStatus.VALID;
			        	} else {
			        		manager.purchaseStatus = PurchaseStatus.INVALID;
			        	}
			        }
				} catch(Exception e) {
					manager.purchaseStatus = PurchaseStatus.ERROR;
				}
			} else {
				manager.purchaseStatus = PurchaseStatus.ERROR;
			}
		} else {
			// Any other SKU is treated as INVALID.
			manager.purchaseStatus = PurchaseStatus.INVALID; 
		}
		
		if (manager.purchaseStatus == PurchaseStatus.VALID) {
			Calendar cal = Calendar.getInstance();
			// Expiry is one calendar year from now, so a purchase made today expires on the same
			// day next year.
			cal.add(Calendar.YEAR, 1);
			Date exp = cal.getTime();
			manager.saveValidity(true);
			manager.setEmail(manager.email);
			manager.setPurchaseDate(new Date());
			manager.setExpirationDate(exp);
		} else {
			manager.saveValidity(false);
		}	
    }
}
