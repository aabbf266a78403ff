package com.TorvaTec.Football.billing;

/**
 * Standard Base64 (padded, no line breaks) for purchase payloads.
 */
public class Base64
{
	/**
	 * NO_WRAP keeps the output on one line; decode uses DEFAULT, which also accepts line breaks.
	 */
	public static String encode(byte[] source)
	{
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] decode(String source)
	{
		return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
	}
}
