package com.TorvaTec.Football.RSS;

/**
 * Posted to the UI handler to redraw the list after new articles arrive.
 */
class AdapterRefreshTask implements Runnable {
	final activityRSSReader activity;

	AdapterRefreshTask(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void run() {		
		this.activity.adapter.notifyDataSetChanged();
	}
}
