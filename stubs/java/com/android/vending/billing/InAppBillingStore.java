// Stand-in for the Play store behind IInAppBillingService: no purchases, buying unavailable; only addPurchase adds one.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An account that owns nothing and cannot buy: every buy request answers BILLING_UNAVAILABLE. A
 * test may give the account a subscription with addPurchase.
 */
public class InAppBillingStore extends IInAppBillingService.Stub
{
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;

	private final ArrayList<String> ownedSkus = new ArrayList<String>();
	private final ArrayList<String> purchaseData = new ArrayList<String>();

	/**
	 * Adds an owned subscription, listed by getPurchases for type "subs" from then on.
	 */
	public void addPurchase(String sku, String orderId, String developerPayload, long purchaseTime)
	{
		ownedSkus.add(sku);
		purchaseData.add("{\"orderId\":" + JSONObject.quote(orderId) + ",\"productId\":" + JSONObject.quote(sku)
				+ ",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"developerPayload\":"
				+ JSONObject.quote(developerPayload) + "}");
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		boolean subs = "subs".equals(type);
		ArrayList<String> signatures = new ArrayList<String>();
		for (int i = 0; subs && i < ownedSkus.size(); i++)
		{
			// Each signature is empty, where Play signs the purchase data.
			signatures.add("");
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		// One page only: continuationToken is ignored and none is returned.
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", subs ? new ArrayList<String>(ownedSkus) : new ArrayList<String>());
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", subs ? new ArrayList<String>(purchaseData) : new ArrayList<String>());
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}
}
