package com.TorvaTec.Football.RSS;

import java.util.List;

/**
 * Posted to the UI handler to show the articles fetched so far and redraw the list.
 */
class AdapterRefreshTask implements Runnable {
	final activityRSSReader activity;
	final List articles;

	AdapterRefreshTask(activityRSSReader a, List articles) {
		this.activity = a;
		this.articles = articles;
	}
	
	@Override
	public void run() {		
		this.activity.adapter.articles = this.articles;
		this.activity.adapter.notifyDataSetChanged();
	}
}
