/*
 * Runnable that calls activityDraftRank_.showDraftRankQuickly on the owner captured at
 * construction.
 */
package com.TorvaTec.Football.Draft;

class DraftRankRefresher implements Runnable {
	final activityDraftRank_ owner;
	
	DraftRankRefresher(activityDraftRank_ adraftrank_) {
		owner = adraftrank_;
	}

	public void run() {
		activityDraftRank_.showDraftRankQuickly(owner);
	}
}
