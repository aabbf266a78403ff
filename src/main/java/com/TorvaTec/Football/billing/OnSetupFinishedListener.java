package com.TorvaTec.Football.billing;

/**
 * Told whether the billing service connected and supports subscriptions.
 */
public interface OnSetupFinishedListener
{
	/**
	 * May be called more than once, on each connect of the service.
	 */
	void onSetupFinished(BillingResult result);
}
