package com.TorvaTec.Football.billing;

/**
 * Thrown when a billing call is made before the helper is set up.
 */
public class BillingException extends Exception
{
	/**
	 * Checked, so callers of launchPurchaseFlow must handle an unset service.
	 */
	public BillingException(String message)
	{
		super(message);
	}
}
