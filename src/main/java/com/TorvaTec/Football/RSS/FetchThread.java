package com.TorvaTec.Football.RSS;

import java.util.ArrayList;
import java.util.List;

import com.TorvaTec.Football.Common.CommonUtils;

/**
 * Fetches every feed in order into its own list; the adapter takes a copy on the UI thread.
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
			// A new list each fetch, so a repeated fetch does not duplicate articles.
			List fetched = new ArrayList();
			for (Object feed : this.fetchStarter.activity.feeds) {
				FeedLink link = (FeedLink)feed;		
				RssFeedParser parser = new RssFeedParser(link.url, link.sourceName);					
								
				List newList;
				try {
					// getArticles() already returns an empty list on errors, so a bad feed adds
					// nothing and the loop continues.
					newList = parser.getArticles();
				} catch (Exception e) {					
					continue;
				}
				
				fetched.addAll(newList);						
				
				// The dialog is dismissed after the first feed so the list can show while others
				// load.
				CommonUtils.dismissDialog(this.fetchStarter.activity.progressDialog);
				this.fetchStarter.activity.handler.removeCallbacks(this.fetchStarter.activity.notifyTask);
				// The adapter gets the articles through the handler because the list and
				// notifyDataSetChanged belong to the UI thread.
				this.fetchStarter.activity.notifyTask = new AdapterRefreshTask(this.fetchStarter.activity, new ArrayList(fetched));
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
