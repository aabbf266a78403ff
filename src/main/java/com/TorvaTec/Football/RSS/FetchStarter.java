/*
 * Runnable that starts a new FetchThread each time it runs, so every post starts a separate fetch.
 */
package com.TorvaTec.Football.RSS;

class FetchStarter implements Runnable {
	final activityRSSReader activity;

	FetchStarter(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void run() {		
		FetchThread fetchThread = new FetchThread(this);
		fetchThread.start();		
	}	
}
