/*
 * Pairs a billing response code with a readable message; success means exactly code 0, so any
 * other code, including user cancel or error, counts as failure.
 */
package com.TorvaTec.Football.billing;

/**
 * A billing response code with a message; code 0 (RESULT_OK) is success.
 */
public class BillingResult
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;

	final int response;
	final String message;

	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return response == RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		// This text is what the helper writes to its debug log.
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
