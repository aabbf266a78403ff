// Stand-in for the Google Mobile Ads interstitial (obfuscated com.google.android.gms.ads.d = InterstitialAd): does nothing.
package com.google.android.gms.ads;

public class d
{
	// setAdListener
	public void a(Object adListener) {}
}
