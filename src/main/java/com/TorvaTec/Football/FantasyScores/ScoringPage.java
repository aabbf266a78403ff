/*
 * Views and matchup of one pager page, kept in pageViews so the page can be reattached and updated
 * later.
 */
package com.TorvaTec.Football.FantasyScores;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ScoringPage {
    public View view;
    public FantasyTeamScore matchup;
    public TextView weekHeaderView;
    public TextView homeTeamName;
    public TextView visitingTeamName;
    public TextView homeTeamScore;
    public TextView visitingTeamScore;
    public ListView playerList;
    public LinearLayout adLayout;
    public FantasyPlayerAdapter playerAdapter;
}
