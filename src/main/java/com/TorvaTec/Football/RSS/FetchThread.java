package com.TorvaTec.Football.RSS;

import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

/**
 * Fetches every feed in order, appending into the adapter's list from this background thread.
 */
class FetchThread extends Thread {
	final FetchStarter fetchStarter;

	FetchThread(FetchStarter fetchStarter) {
		super();
		this.fetchStarter = fetchStarter;
	}
	
	@Override
	public void run() {							
		
		try {			
			// The list is cleared first so a repeated fetch does not duplicate articles.
			this.fetchStarter.activity.adapter.articles.clear();
			for (Object feed : this.fetchStarter.activity.articles) {
				FeedLink link = ((FeedLink)feed);		
				RssFeedParser parser = new RssFeedParser(link.title, link.link);					
								
				List newList;
				try {
					// getArticles() already returns an empty list on errors, so a bad feed adds
					// nothing and the loop continues.
					newList = parser.getArticles();
				} catch (Exception e) {					
					continue;
				}
				
				this.fetchStarter.activity.adapter.articles.addAll(newList);						
				
				// The dialog is dismissed after the first feed so the list can show while others
				// load.
				CommonUtils.dismissDialog(this.fetchStarter.activity.progressDialog);
				this.fetchStarter.activity.handler.removeCallbacks(this.fetchStarter.activity.notifyTask);
				// The adapter is notified through the handler because notifyDataSetChanged must
				// run on the UI thread.
				this.fetchStarter.activity.handler.postDelayed(this.fetchStarter.activity.notifyTask, 1);
			}
		} catch (Exception e) {
			CommonUtils.dismissDialog(this.fetchStarter.activity.progressDialog);
			this.fetchStarter.activity.handler.removeCallbacks(this.fetchStarter.activity.errorTask);
			// Any other failure shows the error toast and closes the screen.
			this.fetchStarter.activity.handler.postDelayed(this.fetchStarter.activity.errorTask, 100);
			return;
		}
		CommonUtils.dismissDialog(this.fetchStarter.activity.progressDialog);
	}
}
