// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView): does nothing.
package com.google.android.gms.ads;

public class AdView
{
	public void destroy() {}

	public void pause() {}

	public void resume() {}
}
