/*
 * Keeps the views of one player row together with the page it belongs to, so they can be reached
 * without looking them up again.
 */
package com.TorvaTec.Football.FantasyScores;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayerRowHolder {
    /**
     * Set once in the constructor.
     */
    final ScoringPage pageHolder;
    public PlayerRowHolder(ScoringPage page){
        this.pageHolder = page;
    }

    public View root;
    public LinearLayout container;
    public TextView nameView;
    public TextView positionView;
    public TextView teamView;
    public TextView opponentView;
    public TextView statusView;
    public View divider;
    public LinearLayout scoreContainer;
    public TextView pointsView;
    public TextView projectedView;
    public TextView bonusView;
    public TextView penaltyView;
    public TextView totalView;
}
