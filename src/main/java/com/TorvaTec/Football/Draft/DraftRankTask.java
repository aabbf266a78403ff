/*
 * BackgroundExecutor task that runs activityDraftRank_.initDraftRank for its owner and passes any
 * Throwable to the thread's default uncaught-exception handler.
 */
package com.TorvaTec.Football.Draft;

import org.androidannotations.api.BackgroundExecutor;

class DraftRankTask extends BackgroundExecutor.Task {
	final activityDraftRank_ owner;	
	
	DraftRankTask(activityDraftRank_ adraftrank_, String id, int delay, String serial) {
		super(id, delay, serial);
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
