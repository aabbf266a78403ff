/*
 * Shows every known player with projected points and lets the user switch scoring, filter by team
 * or position, and open per-player actions. onCreate connects the list to a PlayerListAdapter,
 * sorts it with the first team's scoring when teams exist, and fills two spinners. The scoring
 * spinner holds team names plus standard and PPR entries and is handled by ScoringSpinnerListener.
 * The filter spinner holds "All Players", the user's teams and a fixed list of team names, and is
 * handled by ProjectionSelectListener. Tapping a row opens the same context menu as a long press.
 * The ad view is paused, resumed and destroyed along with the activity.
 */
package com.TorvaTec.Football.PlayerClasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.TorvaTec.Football.Common.AdFactory;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class activityPlayerProjections extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	com.google.android.gms.ads.AdView adView;
	/**
	 * The order of this list sets the scoring spinner positions that ScoringSpinnerListener relies
	 * on.
	 */
	List teams;
	PlayerListAdapter playerAdapter;
	
	@Override
	public void onClick(View v)
	{
		SoundManager.playSound(1, 0.0f);
		
		// ImageButton does not extend Button, so at most one of these two branches runs for a
		// view.
		if (v instanceof Button)
		{
			// Note: The text has to match the enum...which is a bit messy
			String filterResult = (((Button) v).getText()).toString();
			// The button's text becomes the position filter. The adapter compares it with each
			// player's position, and "ALL" or "" clears it.
			playerAdapter.setPositionFilter(filterResult);
			playerAdapter.notifyDataSetChanged();
		}
		
		if (v instanceof ImageButton)
		{
			toggleFilters();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		SoundManager.playSound(1, 0.0f);
		boolean result = false;
		try
		{
			// info.position indexes the adapter's visible list, so it resolves the player in the
			// row the menu was opened on.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			
			PlayerRecord2 player = playerAdapter.getPlayer(info.position);
			
			switch (item.getItemId())
			{				
				case R.id.teamplayermenu_viewstatistics:
					result = true;
					Intent intent = new Intent(this, activityPlayerProfile.class);
					// The profile screen receives the player id under the "playerID" extra.
					intent.putExtra("playerID",player.id);
					startActivity(intent);
					break;
				case R.id.teamplayermenu_teamdepthchart:
					result = true;					
					CommonUtils.openDepthChart(this, player);
					break;	
				case R.id.teamplayermenu_google:
					result = true;					
					CommonUtils.openGoogleSearch(this, player);
					break;					
				default:
					// Menu items not handled here go to the base activity.
					result = super.onContextItemSelected(item);					
					break;
			}			
		}
		catch (Exception ex)
		{
			// Any failure, such as a missing menu info, is logged and the selection reported as
			// not handled.
			result = false;
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_projections);
		
		CommonUtils.applyScreenOrientation(this, 4);
		
		teams = Team.getTeams();
		
		ListView playerList = (ListView)findViewById(R.id.projections_playerlist);
		Map players = PlayerRecord2.getPlayers();
		playerAdapter = new PlayerListAdapter(players, this);
		playerList.setAdapter(playerAdapter);
		playerList.setOnItemClickListener(this);
		registerForContextMenu(playerList);
		
		// With no teams the initial sort is skipped, so the default scoring and the null sort key
		// stay in place.
		if (teams.size() > 0)
		{
			playerAdapter.sortBy(String.valueOf(((Team)teams.get(0)).teamId), ((Team)teams.get(0)).scoring);
		}
		
		
		// Team names come first, then standard, then PPR, so index teams.size() is standard and
		// the next one is PPR.
		ArrayList scoringTypes = new ArrayList();
		
		for (Iterator iterator = teams.iterator(); iterator.hasNext();) {
			Team team = (Team) iterator.next();
			scoringTypes.add(team.name);
			
		}
		
		scoringTypes.add(getString(R.string.playerProjections_standard));
		scoringTypes.add(getString(R.string.playerProjections_PPR));
		
		
		Spinner scoring = (Spinner) findViewById(R.id.projections_scoring);
		ArrayAdapter<String> scoringAdapter = new ArrayAdapter<String>(this, R.layout.spinner, scoringTypes);
		scoringAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scoring.setAdapter(scoringAdapter);
		scoring.setOnItemSelectedListener(new ScoringSpinnerListener(this));
		
		
		// Filter entries are "All Players" at index 0, then the user's teams, then the fixed team
		// names.
		ArrayList playerFilter = new ArrayList();
		
		playerFilter.add("All Players");
		
		for (Iterator iterator = teams.iterator(); iterator.hasNext();) {
			Team team = (Team) iterator.next();
			playerFilter.add(team.name);
			
		}
		
		addTeamNames(playerFilter);
		
		Spinner filterSpin = (Spinner) findViewById(R.id.projections_playerfilter);
		ArrayAdapter<String> teamAdapt = new ArrayAdapter<String>(this, R.layout.spinner, playerFilter);
		teamAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filterSpin.setAdapter(teamAdapt);
		filterSpin.setOnItemSelectedListener(new ProjectionSelectListener(this));
		
		
		
		// All seven position buttons share onClick, which reads each button's text as the filter.
		Button allBtn = (Button)findViewById(R.id.projections_all);
		allBtn.setOnClickListener(this);
		Button qbBtn = (Button)findViewById(R.id.projections_QB);
		qbBtn.setOnClickListener(this);
		Button rbBtn = (Button)findViewById(R.id.projections_RB);
		rbBtn.setOnClickListener(this);
		Button wrBtn = (Button)findViewById(R.id.projections_WR);
		wrBtn.setOnClickListener(this);
		Button teBtn = (Button)findViewById(R.id.projections_TE);
		teBtn.setOnClickListener(this);
		Button kBtn = (Button)findViewById(R.id.projections_K);
		kBtn.setOnClickListener(this);
		Button defBtn = (Button)findViewById(R.id.projections_Defense);
		defBtn.setOnClickListener(this);
		
		
		// The image button toggles the filter section through onClick.
		ImageButton move = (ImageButton)findViewById(R.id.projections_showmorebutton);
		move.setOnClickListener(this);		
		

		adView = AdFactory.createAdView(this);
	}

	/**
	 * Switches the filter section between GONE and VISIBLE and swaps the icon to subtract when
	 * shown and add when hidden.
	 */
	private void toggleFilters()
	{	
		ImageButton button = (ImageButton)findViewById(R.id.projections_showmorebutton);
		LinearLayout filtersSection = (LinearLayout)findViewById(R.id.projections_filtersection);
		
		if (filtersSection.getVisibility() == View.GONE)
		{
			filtersSection.setVisibility(View.VISIBLE);
			button.setImageDrawable(getResources().getDrawable(R.drawable.subtract));
		}
		else
		{
			filtersSection.setVisibility(View.GONE);
			button.setImageDrawable(getResources().getDrawable(R.drawable.add));			
		}
		
		LinearLayout formButtons = (LinearLayout)findViewById(R.id.projections_filters);
		formButtons.invalidate();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_teamplayer, menu);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;	
		
		// Both sides of the non-short-circuit & are evaluated; info is null when the menu was not
		// opened from an adapter row.
		if(info != null & playerAdapter != null)
		{
			PlayerRecord2 playerRow = playerAdapter.getPlayer(info.position);
			menu.setHeaderTitle(playerRow.name);
			
			// For a player row, the move-to-lineup and move-to-bench entries are hidden.
			menu.findItem(R.id.teamplayermenu_moveToLineup).setVisible(false);
			menu.findItem(R.id.teamplayermenu_moveToBench).setVisible(false);
		}
		else
		{
			menu.setHeaderTitle("Available Actions");
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// adView is null-checked before each lifecycle call.
		if (adView != null) 
		{
			adView.destroy();
		}
		
		super.onDestroy();
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SoundManager.playSound(1, 0.0f);
		
		// Tapping a row opens the same context menu as a long press.
		openContextMenu(view);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity, and the key event still goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		if (adView != null) 
		{
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		if (adView != null) 
		{
			adView.resume();
		}
		super.onResume();
	}
	
	/**
	 * Appends 32 fixed team names after the user's own teams.
	 */
	private void addTeamNames(ArrayList teamsList)
	{
		teamsList.add("Arizona Cardinals");
		teamsList.add("Atlanta Falcons");
		teamsList.add("Baltimore Ravens");
		teamsList.add("Buffalo Bills");
		teamsList.add("Carolina Panthers");
		teamsList.add("Chicago Bears");
		teamsList.add("Cincinnati Bengals");
		teamsList.add("Cleveland Browns");
		teamsList.add("Dallas Cowboys");
		teamsList.add("Denver Broncos");
		teamsList.add("Detroit Lions");
		teamsList.add("Green Bay Packers");
		teamsList.add("Houston Texans");
		teamsList.add("Indianapolis Colts");
		teamsList.add("Jacksonville Jaguars");
		teamsList.add("Kansas City Chiefs");
		teamsList.add("Los Angeles Rams");
		teamsList.add("Miami Dolphins");
		teamsList.add("Minnesota Vikings");
		teamsList.add("New England Patriots");
		teamsList.add("New Orleans Saints");
		teamsList.add("New York Giants");
		teamsList.add("New York Jets");
		teamsList.add("Oakland Raiders");
		teamsList.add("Philadelphia Eagles");
		teamsList.add("Pittsburgh Steelers");
		teamsList.add("San Diego Chargers");
		teamsList.add("Seattle Seahawks");
		teamsList.add("San Francisco 49ers");
		teamsList.add("Tampa Bay Buccaneers");
		teamsList.add("Tennessee Titans");
		teamsList.add("Washington Redskins");
		

		
	}
	
}
