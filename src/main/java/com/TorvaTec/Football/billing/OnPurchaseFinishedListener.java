package com.TorvaTec.Football.billing;

/**
 * Told the outcome of a purchase flow; purchase is null unless the result is a success.
 */
public interface OnPurchaseFinishedListener
{
	/**
	 * Called from launchPurchaseFlow when the store refuses, or from handleActivityResult.
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
