package com.TorvaTec.Football.FantasyScores;

//Caches a player's status and score description and whether each has changed
class ScoreCacheEntry {
    String playerId;
    String statusText;
    boolean statusChanged;
    String scoreText;
    boolean scoreChanged;
}
