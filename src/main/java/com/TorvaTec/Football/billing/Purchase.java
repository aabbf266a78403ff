/*
 * Parses one purchase from the store's JSON into an order id, a sku taken from productId, and a
 * developer payload; malformed JSON throws JSONException from the constructor.
 */
package com.TorvaTec.Football.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's INAPP_PURCHASE_DATA JSON.
 */
public class Purchase
{
	final String orderId;
	final String sku;
	final String developerPayload;

	public Purchase(String purchaseData) throws JSONException
	{
		JSONObject json = new JSONObject(purchaseData);
		// For a missing key, optString gives an empty string, not null.
		orderId = json.optString("orderId");
		sku = json.optString("productId");
		developerPayload = json.optString("developerPayload");
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getSku()
	{
		return sku;
	}

	public String getDeveloperPayload()
	{
		return developerPayload;
	}
}
