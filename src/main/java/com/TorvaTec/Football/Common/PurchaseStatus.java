/*
 * Lists the states a purchase check can be in.
 */
package com.TorvaTec.Football.Common;

public enum PurchaseStatus
{
	NO_PURCHASE,
	UNCHECKED,
	STILL_CHECKING,
	VALID,
	INVALID,
	EXPIRED,
	ERROR;
}
