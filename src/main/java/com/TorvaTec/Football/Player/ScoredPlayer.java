/*
 * Extends a player record with display flags, bench flags and a map of score states keyed by
 * scoring type. resetProfile restores the defaults and replaces the map before the base reset
 * runs. writeRoster creates a state for a scoring type the first time it is requested, then
 * returns that same object on every later call.
 */
package com.TorvaTec.Football.Player;

import com.TorvaTec.Football.FantasyScores.PlayerScoreState;

import java.util.HashMap;
import java.util.Map;

public class ScoredPlayer extends PlayerRecord2 {

	public String notes;
	public boolean enabled;
	
	public boolean pinned;
	public boolean visible;
	public String status;
	public boolean showStats;
	public boolean collapsed;
	public boolean showProjections;
	public boolean benched;
	public boolean firstBenched;
	/**
	 * Maps a scoring-type key string to its PlayerScoreState.
	 */
	private Map scoresByType = new HashMap();

	public ScoredPlayer()
	{
		super();
	}
	
	public ScoredPlayer(PlayerRecord2 source)
	{
		super(source);
	}

	/**
	 * Copies only the benched and firstBenched flags from activeGame; all other per-game state is left
	 * at its defaults.
	 */
	public ScoredPlayer(PlayerRecord2 source, ScoredPlayer activeGame)
	{
		
		super(source);

		benched = activeGame.benched;
		firstBenched = activeGame.firstBenched;
		
	}
	
	@Override
	public void resetProfile()
	{
		notes = "";
		enabled = true;
		pinned = false;
		visible = true;
		status = "";
		showStats = true;
		collapsed = false;
		showProjections = true;
		// A fresh map drops every stored score state.
		scoresByType = new HashMap();
		
		super.resetProfile();
	}
	
	/**
	 * For example, the first call with "PPR" stores a new state. Later "PPR" calls return that
	 * object, so points written to it persist until resetProfile.
	 */
	public PlayerScoreState writeRoster(String scoreType)
	{
		if (scoresByType.containsKey(scoreType) == false)
		{				
			scoresByType.put(scoreType, new PlayerScoreState());
		}
		
		return (PlayerScoreState)scoresByType.get(scoreType);
	}
}
