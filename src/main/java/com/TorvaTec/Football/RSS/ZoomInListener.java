/*
 * Zoom-in handler: it grows all three article text sizes by one and redraws, until the title size
 * reaches 50. From the defaults 14/12/9, that takes 36 clicks to reach 50/48/45.
 */
package com.TorvaTec.Football.RSS;

import android.view.View;

class ZoomInListener implements View.OnClickListener {
	final activityRSSReader activity;

	ZoomInListener(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		if (this.activity.adapter.titleTextSize != 50) {
			this.activity.adapter.titleTextSize++;
			this.activity.adapter.contentTextSize++;
			this.activity.adapter.metaTextSize++;
			this.activity.adapter.notifyDataSetChanged();
		}
			
	}
	
}
