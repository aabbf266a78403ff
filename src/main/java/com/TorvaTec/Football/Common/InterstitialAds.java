/*
 * Tracks interstitial ad state: loading and showing do nothing, and release detaches the listener
 * before it drops the ad and clears the loaded flag.
 */
package com.TorvaTec.Football.Common;

import android.app.Activity;

public class InterstitialAds
{
	private boolean loaded = false;
	private boolean shown = false;
	private boolean requested = false;

	private com.google.android.gms.ads.InterstitialAd interstitial;
	
	public InterstitialAds ()
	{
	}
	
	public void release ()
	{
		if (interstitial != null)
		{
			interstitial.setAdListener(null);
		}
		interstitial = null;
		loaded = false;
	}
	
	public void loadAd(Activity activity)
	{
	}

	// Ads are disabled, so nothing is ever loaded to show.
	public void show(Activity activity)
	{
	}
}
