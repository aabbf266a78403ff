// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd): does nothing.
package com.google.android.gms.ads;

public class InterstitialAd
{
	/**
	 * Takes any object and never calls it back.
	 */
	public void setAdListener(Object adListener) {}
}
