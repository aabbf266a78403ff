/*
 * Runnable that asks the activity's interstitial loader to load an ad for that activity.
 */
package com.TorvaTec.Football.RSS;

class AdLoadTask implements Runnable {
	final activityRSSReader activity;

	AdLoadTask(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void run() {
		this.activity.adLoader.loadAd(this.activity);		
	}
}
