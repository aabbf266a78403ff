package com.TorvaTec.Football.Draft;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that calls initDraftRank; any throwable goes to the default uncaught handler.
 */
class DraftRankTask extends BackgroundExecutor.Task {
	final activityDraftRank_ owner;	
	
	DraftRankTask(activityDraftRank_ adraftrank_, String s1, int i, String s2) {
		super(s1, i, s2);
		owner = adraftrank_;
	}

	@Override
	public void execute() {
		try {
			activityDraftRank_.initDraftRank(owner);
		} catch (Throwable throwable) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), throwable);
		}
	}
}
