/*
 * Any message arriving on this handler, including through the Messenger handed to the statistics
 * service, makes the activity recompute scores.
 */
package com.TorvaTec.Football.FantasyScores;

import android.os.Handler;
import android.os.Message;

class ScoreRefreshHandler extends Handler
{

	final FantasyScoresBaseActivity activity;

	ScoreRefreshHandler(FantasyScoresBaseActivity fantasyscoresactivity)
	{
		activity = fantasyscoresactivity;
	}

	// wake up to recompute scores
	@Override
	public void handleMessage(Message msg)
	{
		activity.recomputeScores();
	}
}
