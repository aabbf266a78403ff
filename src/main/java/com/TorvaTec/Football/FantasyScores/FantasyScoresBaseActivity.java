/*
 * Drives the fantasy scores screen. Each resume reloads by showing a progress dialog, building one
 * FantasyTeamScore row per team into a ViewPager and binding StatisticsService. Messages on
 * messageHandler, whose Messenger is handed to the service on connection, call recomputeScores,
 * which updates both totals of every row. applyScoreUpdates then refreshes the pages and dismisses
 * the dialog, and resetRowFlags clears highlight flags. rows, adapter and dataLoader are shared by
 * all these steps, so setupPager has to run before recompute or apply.
 */
package com.TorvaTec.Football.FantasyScores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.InterstitialAds;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Schedule.PositionKeys;
import com.TorvaTec.Football.Services.StatisticsService;
import com.TorvaTec.Football.Team.Team;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FantasyScoresBaseActivity extends Activity
{
	private ProgressDialog progressDialog;
	private List rows;
	private ViewPager pager;
	/**
	 * Set while the pager is rebuilt so the next resetRowFlags clears every row, not only locked
	 * ones.
	 */
	private boolean updating = false;

	/**
	 * Counts applyScoreUpdates passes toward the next interstitial prompt.
	 */
	private int refreshCount = 0;

	private ServiceConnection serviceConnection = new StatisticsServiceConnection(this);
	StatisticsService statisticsService;
	private FantasyScoresPagerAdapter adapter;
	Handler messageHandler = new ScoreRefreshHandler(this);

	PositionKeys dataLoader;
	private InterstitialAds promptHelper = new InterstitialAds();

	public FantasyScoresBaseActivity()
	{
	}

	/**
	 * true steps dataLoader back a week and false steps it forward; every row is reset with
	 * reset(true) before the reload rebuilds the pager for the new week.
	 */
	private void setRefreshing(boolean refresh)
	{
		if (!refresh)
		{
			dataLoader.nextWeek();
		} else {
			dataLoader.previousWeek();
		}
		
		for (FantasyTeamScore teamScore : (List<FantasyTeamScore>)rows)
		{
			teamScore.reset(true);
		}
		
		reload();
	}
	
	private void reload()
	{
		showProgress();

		checkTeamsAndLoad();
	}
	
	/**
	 * Acts only once a connection has set statisticsService; the field is cleared before
	 * unbindService, so later calls skip it.
	 */
	private void unbindStatistics()
	{
		if (statisticsService != null)
		{
			statisticsService.unregisterActivity(this);
			statisticsService = null;
			
			unbindService(serviceConnection);
		}
	}

	private void bindStatistics()
	{
		// Unbinding first keeps repeated reloads from registering the activity twice.
		unbindStatistics();

		bindService(new Intent(this, StatisticsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void setupPager()
	{
		updating = true;
		rows = FantasyScoresPagerAdapter.wrapTeams(Team.getTeams());
		
		int index = 0;
		
		// On a rebuild the old pager index is kept, so changing week stays on the same page index;
		// the first build starts at page 0.
		if (adapter!= null && pager != null)
		{
			index = pager.getCurrentItem();
		}

		FantasyScoreHelper.fillAllStatus(dataLoader.getWeek(), rows);

		adapter = new FantasyScoresPagerAdapter(this, rows, dataLoader.getWeekKey());
		
		pager.setAdapter(adapter);
		pager.setCurrentItem(index, true);
	}

	private void maybeShowPrompt()
	{
		refreshCount++;

		// Every 16th call shows the prompt: 16 × 15000 = 240000 meets the threshold, and the count
		// starts over. 15000 is the same value passed to registerActivity.
		if (refreshCount * 15000 >= 240000)
		{
			refreshCount = 0;
			promptHelper.show(this);
		}
	}

	public void showProgress()
	{
		CommonUtils.dismissDialog(progressDialog);

		// Any existing dialog is dismissed first so reloads do not stack progress dialogs.
		progressDialog = ProgressDialog.show(this, getString(R.string.initializing), getString(R.string.fantasy_prepare), true);
	}
	
	void handleActivityResult(Intent data)
	{
		// Only a null result triggers a reload; a non-null data intent is ignored here.
		if (data == null)
		{
			reload();
		}
	}

	void checkTeamsAndLoad()
	{
		// With no teams, the dialog closes and an alert is shown whose button finishes the
		// activity; the pager and service are not set up, and rows stays null.
		if (Team.getTeams().isEmpty())
		{
			CommonUtils.dismissDialog(progressDialog);
			CommonUtils.showAlert(
				this, 
				getString(R.string.fantasy_noFantasyTeams), 
				getString(R.string.fantasy_noFantasyTeams_long), 
				new DialogFinishListener(this)
				);
		} else {
			setupPager();
			bindStatistics();
		}
	}
	
	void recomputeScores()
	{
		// Shared by every row's computation within this pass.
		Map playersScored = new HashMap();
		Map stats = DatabaseAccess.getPlayerStatistics(CommonUtils.releaseYear, dataLoader.getWeek());
		Map summaries = DatabaseAccess.getGameSummaries(CommonUtils.releaseYear, dataLoader.getWeek());
		
		for (FantasyTeamScore row : (List<FantasyTeamScore>)rows)
		{
			Map playerList = row.team.players;
			
			// The team side is stored with setScore(score, false) and the getTeam() side with
			// true; scoreChanged is set whenever either total differs from the stored one.
			double score = FantasyScoreHelper.computeTotalScore(dataLoader.getWeek(), playersScored, summaries, row, playerList, stats);

			if (row.getScore(false) != score)
			{
				row.setScore(score, false);
				row.scoreChanged = true;
			}

			playerList = row.getTeam().players;
			
			score = FantasyScoreHelper.computeTotalScore(dataLoader.getWeek(), playersScored, summaries, row, playerList, stats);

			if (row.getScore(true) != score)
			{
				row.setScore(score, true);
				row.scoreChanged = true;
			}
		}
		
		applyScoreUpdates();
	}

	void applyScoreUpdates()
	{
		for (FantasyTeamScore row : (List<FantasyTeamScore>)rows)
		{
			adapter.refreshScores(row);
			row.scoreChanged = false;
			
			// Rows marked dirty get their player lists redrawn and become locked, so resetRowFlags
			// later clears their highlights.
			if (row.dirty)
			{
				adapter.notifyPlayersChanged(row);

				row.dirty = false;
				row.locked = true;
			}
		}
		
		CommonUtils.dismissDialog(progressDialog);
		resetRowFlags();
		maybeShowPrompt();
	}

	void resetRowFlags()
	{
		for (FantasyTeamScore row : (List<FantasyTeamScore>)rows)
		{
			// Clears the six highlight flags on both sides' players, reading score state by the
			// row's matchup key, then redraws the row.
			if (row.locked || updating)
			{
				Collection<ScoredPlayer> players = row.team.players.values();
				
				for (ScoredPlayer player : players)
				{
					PlayerScoreState matchupData = player.writeRoster(row.getMatchupKey()); 

					player.showStats = false;
					matchupData.wasHighlighted = false;
					player.enabled = false;
					player.collapsed = false;
					matchupData.isHighlighted = false;
					player.pinned = false;
				}
	
				players = row.getTeam().players.values();
				
				for (ScoredPlayer player : players)
				{
					PlayerScoreState matchupData = player.writeRoster(row.getMatchupKey()); 

					player.showStats = false;
					matchupData.wasHighlighted = false;
					player.enabled = false;
					player.collapsed = false;
					matchupData.isHighlighted = false;
					player.pinned = false;
				}

				adapter.notifyPlayersChanged(row);
			}
		}

		// Cleared after one pass, so the full reset after a rebuild happens once.
		updating = false;
	}

	void shareScores()
	{
		Display display = getWindowManager().getDefaultDisplay();
		// Shares the page shown now; the adapter must already exist.
		ScoringPage page = (ScoringPage)adapter.pageViews.get(pager.getCurrentItem());
		
		FantasyScoreHelper.shareScores(display, page.view, this, page.playerAdapter);
	}
	
	@Override
	public void onBackPressed()
	{
		unbindStatistics();
		promptHelper.release();
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fantasyscoring);

		CommonUtils.applyScreenOrientation(this, 4);	
		
		pager = (ViewPager)findViewById(R.id.fantasyScorePager);
		
		pager.setOffscreenPageLimit(2); // don't let the pager collapse in memory
		
		// dataLoader is created here because the reload in onResume and the service connection
		// both read its week.
		dataLoader = new PositionKeys();
		dataLoader.loadCurrentWeek();
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 1 to 4 are the cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Share").setIcon(R.drawable.share);
		menu.add(Menu.NONE, 4, Menu.NONE, "Opponent").setIcon(R.drawable.menu_opponent);
		menu.add(Menu.NONE, 2, Menu.NONE, "Previous Week").setIcon(R.drawable.menuprevious);
		menu.add(Menu.NONE, 3, Menu.NONE, "Next Week").setIcon(R.drawable.menunext);
		
    	// On Honeycomb and later, every item is shown in the action bar.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
    		for (int index = 0; index < menu.size(); index++)
    		{
    			MenuItem item = menu.getItem(index);
    			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    		}	
    	}

		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		// rows is still null when no teams existed, hence the check.
		if (rows != null)
		{
			for (FantasyTeamScore row : (List<FantasyTeamScore>)rows)
			{
				row.reset(false);
			}
		}

		super.onDestroy();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

		// Any exception from these actions is swallowed, and the method returns the result set
		// before it, which is false if the throw came first.
		try
		{
			SoundManager.playSound(1, 0.0F);
			
			switch (item.getItemId())
			{
				case 1:
					shareScores();
					result = true;
					break;
					
				case 2:
					// Previous Week passes true, which calls previousWeek.
					setRefreshing(true);
					result = true;
					break;
										
				case 3:
					setRefreshing(false);
					result = true;
					break;
										
				case 4:
					FantasyTeamScore matchup = ((ScoringPage)adapter.pageViews.get(pager.getCurrentItem())).matchup;
					// Request code 1001 brings the result back through onActivityResult to
					// handleActivityResult.
					CommonUtils.startOpponentSelect(
						this, 
						1001,
						matchup.team.teamId,
						matchup.getTeam().teamId);
					
					result = true;
					break;
	
				default:
					result = false;
					break;
			}
		} catch (Exception e)
		{
		}
		
		return result;		
	}
	
	@Override
	protected void onPause() 
	{
		// The service is unbound on pause and bound again by the reload in onResume.
		unbindStatistics();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		reload();
		
		super.onResume();
	}

}
