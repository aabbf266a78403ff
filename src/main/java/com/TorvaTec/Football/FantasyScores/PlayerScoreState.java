/*
 * Per-player score snapshot: points plus highlight and redraw flags the adapter reads.
 */
package com.TorvaTec.Football.FantasyScores;

public class PlayerScoreState {
	public double points;
	public boolean isHighlighted;
	public boolean wasHighlighted;
	public boolean needsRedraw;
}
