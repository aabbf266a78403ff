package com.TorvaTec.Football.Draft;

/**
 * Holds a player's rating, score and projection in one draft.
 */
public class DraftPickCounts {  
	int rating;
	int score;
	int projection;
}
