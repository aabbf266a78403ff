package com.TorvaTec.Football.Draft;

/**
 * Background task that calls initDraftRank; any throwable goes to the default uncaught handler.
 */
class DraftRankTask extends a.a.a.b {
	final activityDraftRank_ owner;	
	
	DraftRankTask(activityDraftRank_ adraftrank_, String s1, int i, String s2) {
		super(s1, i, s2);
		owner = adraftrank_;
	}

	@Override
	public void a() {
		try {
			activityDraftRank_.initDraftRank(owner);
		} catch (Throwable throwable) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), throwable);
		}
	}
}
