// Stand-in for the Google Mobile Ads banner view (obfuscated com.google.android.gms.ads.c = AdView): does nothing.
package com.google.android.gms.ads;

public class c
{
	// destroy
	public void a() {}

	// pause
	public void b() {}

	// resume
	public void c() {}
}
