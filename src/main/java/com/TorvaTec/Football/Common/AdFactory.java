package com.TorvaTec.Football.Common;

import android.app.Activity;

public class AdFactory
{
	// Ads are disabled; no ad view is ever created.
	public static com.google.android.gms.ads.c createAdView(Activity activity)
	{
		com.google.android.gms.ads.c adView = null;
		
		return adView;
	}
}
