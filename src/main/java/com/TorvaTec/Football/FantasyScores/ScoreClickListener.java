/*
 * Click handler that passes both team ids and the request code 1001 to
 * CommonUtils.startOpponentSelect.
 */
package com.TorvaTec.Football.FantasyScores;

import android.view.View;

import com.TorvaTec.Football.Common.CommonUtils;

class ScoreClickListener implements View.OnClickListener {
    final FantasyScoresPagerAdapter pagerAdapter;
    private int teamId;
    private int opponentId;

    public ScoreClickListener(FantasyScoresPagerAdapter adapter, int teamId, int opponentId) {
        this.pagerAdapter = adapter;
        this.teamId = teamId;
        this.opponentId = opponentId;
    }

    @Override
    public void onClick(View v) {
        // The pager adapter is stored only to reach its activity.
        CommonUtils.startOpponentSelect(this.pagerAdapter.activity, 1001, teamId, opponentId);
    }
}
