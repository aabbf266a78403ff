package com.TorvaTec.Football.Common;

import android.app.Activity;

public class AdFactory
{
	// Ads are disabled; no ad view is ever created.
	public static com.google.android.gms.ads.AdView createAdView(Activity activity)
	{
		com.google.android.gms.ads.AdView adView = null;
		
		// Always null here. Callers check for null before pause, resume or destroy.
		return adView;
	}
}
