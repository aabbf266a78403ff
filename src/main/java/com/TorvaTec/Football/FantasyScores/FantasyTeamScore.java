/*
 * Holds one team, its opponent through team.getOpponent(), the scoring settings, both totals, a
 * per-matchup cache of player texts, and the locked, dirty and scoreChanged flags.
 */
package com.TorvaTec.Football.FantasyScores;

import java.util.HashMap;
import java.util.Map;

import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Scoring.ScoringSettings;
import com.TorvaTec.Football.Team.Team;

/**
 * Tracks the scores for a team matchup
 */
public class FantasyTeamScore {
    public Team team;
    // the opponent team comes from team.getOpponent()

    private double visitingScore;
    private double homeScore;
    public ScoringSettings scoring;

    public boolean locked;
    public boolean dirty; //player state changed, regardless of score change
    public boolean scoreChanged;

    public FantasyTeamScore(Team t) {
        this.team = t;
        this.scoring = t.scoring;
    }

    public double getScore(boolean home) {
        // The same flag selects the same field here and in setScore: true reads visitingScore,
        // false reads homeScore.
        return home ? visitingScore : homeScore;
    }

    public Team getTeam() {
        return team.getOpponent();
    }

    public void setScore(double score, boolean home) {
        if (home) this.visitingScore = score;
        else homeScore = score;
    }

    public Map<String, ScoreCacheEntry> cachedScores = new HashMap<String, ScoreCacheEntry>();

    // key built from this team's id and the opponent's id
    public String getMatchupKey() {
        // Example: team 12 against team 7 gives "12-7"; the opponent is looked up again on each
        // call.
        return String.valueOf(team.teamId) + "-" + String.valueOf(getTeam().teamId);
    }

    /**
     * Zeros both totals, sets dirty and scoreChanged so the matchup is redrawn, and resets the
     * profile of every player on both sides.
     */
    public void reset(boolean locked) {
        dirty = true;
        this.scoreChanged = true;
        this.locked = locked;
        homeScore = 0;
        visitingScore = 0;
        for(ScoredPlayer p:team.players.values()) {
            p.resetProfile();
        }
        for(ScoredPlayer p:team.getOpponent().players.values()) {
            p.resetProfile();
        }
    }
}
