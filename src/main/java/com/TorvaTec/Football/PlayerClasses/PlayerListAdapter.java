/*
 * Feeds a ListView with the players from a map, wrapping each in a ScoredPlayer. allPlayers holds
 * every wrapper. visiblePlayers is the filtered, sorted subset that getCount, getView and
 * getPlayer index into. The filter setters store a value and rerun applyFilters, which rebuilds
 * the visible list from allPlayers and sorts it by the current key. sortBy recomputes every
 * player's points under a scoring type and re-sorts the visible list. The team filter and the
 * team-name filter clear each other, while the position filter combines with either.
 */
package com.TorvaTec.Football.PlayerClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.TorvaTec.Football.FantasyScores.PlayerScoreState;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.PlayerRowViews;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.StatComparator;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.ScoringSettings;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class PlayerListAdapter extends BaseAdapter implements ListAdapter {

	final LayoutInflater inflater;
	private ArrayList allPlayers = new ArrayList();
	/**
	 * This starts as the same list object as allPlayers. Sorting and filtering replace it with a
	 * new list, so allPlayers keeps its original order.
	 */
	private ArrayList visiblePlayers;
	/**
	 * The sort key is null until sortBy is first called.
	 */
	private String sortKey;
	private ScoringSettings scoring = new ScoringSettings();
	private String teamNameFilter;
	private Team teamFilter;
	private String positionFilter;
	int highlightColor;
	int textColor;
	
    public PlayerListAdapter(Map players, Activity activity)
    {
        for(Iterator iterator = players.values().iterator(); iterator.hasNext();) {
            PlayerRecord2  player = (PlayerRecord2)iterator.next();        
            // Wrappers are created once, so points stored by sortBy stay on them across later
            // filter changes.
            ScoredPlayer pl = new ScoredPlayer(player);
            allPlayers.add(pl);
        }
       
        visiblePlayers = allPlayers;
        inflater = activity.getLayoutInflater();
		highlightColor = activity.getResources().getColor(R.color.Khaki);
		textColor = activity.getResources().getColor(R.color.White);
       
    }
    
	private void applyFilters()
	{
		ArrayList revised = new ArrayList();
		
		if (teamFilter == null &
			teamNameFilter == null)
		{
			// With neither team filter set, every player passes this stage.
			revised = allPlayers;
		}
		else
		{
			// The team object filter is checked before the name filter. It matches players by id
			// against the team's players map.
			if (teamFilter != null)
			{
				for (Iterator iterator = allPlayers.iterator(); iterator.hasNext();) {
					ScoredPlayer pl = (ScoredPlayer)iterator.next();        
		            if (teamFilter.players.containsKey(pl.id))
		            {
		            	revised.add(pl);
		            }
				}
			}
			else
			{
				if (teamNameFilter != null)
				{
					for (Iterator iterator = allPlayers.iterator(); iterator.hasNext();) {
						ScoredPlayer pl = (ScoredPlayer)iterator.next();        
						// The name filter matches the player's team string exactly.
						if(pl.team.equals(teamNameFilter))
						{
							revised.add(pl);
						}
					}
				}
			}
		}
		
		// A position of null, "ALL" or "" means no position filtering.
		if (positionFilter != null &&
			positionFilter.equals("ALL") == false &&
			positionFilter.equals("") == false)
			{
				ArrayList positionRevised = new ArrayList();
				
				for (Iterator iterator = revised.iterator(); iterator.hasNext();) {					
					ScoredPlayer pl = (ScoredPlayer)iterator.next();
					if(pl.position.equals(positionFilter))
					{
						positionRevised.add(pl);
					}
				}
				
				revised = positionRevised;
			}
		
		// The result is always a sorted copy under the current key and scoring, and the list view
		// is told to redraw.
		visiblePlayers = sortedBy(sortKey, revised);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return getPlayer(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes whenever the filters or sort change.
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		
		PlayerRecord2 curPlayer = (PlayerRecord2) visiblePlayers.get(position);
		itemView = PlayerRowViews.bindRecord(curPlayer, this.scoring, itemView, this.inflater, true, highlightColor, textColor);

		
		return itemView;
	}

	@Override
	public int getCount() {
		return visiblePlayers.size();
	}

    public PlayerRecord2 getPlayer(int position)
    {
    	return (PlayerRecord2) visiblePlayers.get(position);
    }
	
    private ArrayList sortedBy(String prop, ArrayList source)
    {
    	// Sorting a copy keeps the caller's list, often allPlayers, in its original order.
    	ArrayList demo = new ArrayList(source);
    	Collections.sort(demo, new StatComparator(prop, this.scoring));
    	
    	return demo;
    }
    
	public void setTeamFilter(Team teamFilter) {
		this.teamFilter = teamFilter;
		teamNameFilter = null;
		applyFilters();
	}

	public void setPositionFilter(String selectedPosition) {
		this.positionFilter = selectedPosition;
		applyFilters();
	}
	
	/**
	 * Points are computed for all players, including those filtered out. A later filter change
	 * then sorts them on values that already exist.
	 */
	public void sortBy(String scoreType, ScoringSettings scoring) {
		
		sortKey = scoreType;
		this.scoring = scoring;
		
		for (Iterator iterator = allPlayers.iterator(); iterator.hasNext();)
		{
			ScoredPlayer pl = (ScoredPlayer)iterator.next();     
			PlayerScoreState writeRoster = pl.writeRoster(scoreType);
			writeRoster.points = this.scoring.calculatePoints(pl, pl.leagueProfile);
		}
		
		// Re-sorts the current visible list without reapplying the filters.
		visiblePlayers = sortedBy(sortKey, visiblePlayers);
		notifyDataSetChanged();		
	}

	/**
	 * The name filter replaces any team object filter.
	 */
	public void setTeamNameFilter(String nameFilter) {
		teamFilter = null;
		teamNameFilter = nameFilter;
		applyFilters();
	}

}
