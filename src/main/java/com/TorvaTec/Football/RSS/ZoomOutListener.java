/*
 * Zoom-out handler: it shrinks all three text sizes by one and redraws, stopping once the title is
 * back at 14. From the defaults, content and meta bottom out at 12 and 9.
 */
package com.TorvaTec.Football.RSS;

import android.view.View;

class ZoomOutListener implements View.OnClickListener {
	final activityRSSReader activity;

	ZoomOutListener(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		if (this.activity.adapter.titleTextSize != 14) {
			this.activity.adapter.titleTextSize--;
			this.activity.adapter.contentTextSize--;
			this.activity.adapter.metaTextSize--;
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
