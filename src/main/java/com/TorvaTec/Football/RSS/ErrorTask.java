/*
 * Runnable posted when fetching fails: it shows a short news-unavailable toast, then finishes the
 * reader activity.
 */
package com.TorvaTec.Football.RSS;

import android.widget.Toast;

import com.TorvaTec.Football.Pro.R;

class ErrorTask implements Runnable {
	final activityRSSReader activity;

	ErrorTask(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void run() {						
		Toast.makeText(this.activity, this.activity.getString(R.string.rss_newsUnavailable), Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}
}
