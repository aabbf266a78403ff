/*
 * Lets the user pick which players belong to one team from a checkable list of every known player.
 * onCreate finds the team by the teamId and isOpponent extras, lists the players and pre-checks
 * those already on the team. OK rebuilds the team's player map from the checked positions, reusing
 * existing ScoredPlayer entries by id and wrapping the rest, then resorts it; Cancel finishes with
 * RESULT_CANCELED and Clear unchecks all without closing.
 */
package com.TorvaTec.Football.Player;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class activityPlayerSelect extends ListActivity implements View.OnClickListener
{
	Team team;

	private ListView list;
	private List players = null;
	private PlayerSelectionAdapter adapter;

	/**
	 * Returns checked positions in ascending order; if getCheckedItemPositions gives null, as it
	 * does when the list has no choice mode, the result is an empty array.
	 */
	private int[] getCheckedPositions()
	{
		int[] checked = new int[0];
		SparseBooleanArray checkList = list.getCheckedItemPositions();

		if (checkList != null)
		{
			ArrayList arrayList = new ArrayList();

			for (int i = 0; i < list.getCount(); i++)
			{
				if (checkList.get(i, false))
				{
					arrayList.add(i);
				}
			}

			checked = toIntArray(arrayList);
		}

		return checked;
	}

	/**
	 * Every element must be an Integer, since each is cast and unboxed.
	 */
	private int[] toIntArray(List list)
	{
		int[] ret = new int[list.size()];
		Iterator it = list.iterator();
		int i = 0;

		while (it.hasNext())
		{
			ret[i] = ((Integer) it.next()).intValue();
			i++;
		}

		return ret;
	}

	@Override
	public void onClick(View view)
	{
		SoundManager.playSound(1, 0);

		if (view.getId() == R.id.ps_cancel)
		{
			setResult(RESULT_CANCELED);
		} else if (view.getId() == R.id.ps_ok)
		{
			int[] selected = getCheckedPositions();

			// The values are copied before clear, because clear would also empty the map's live
			// values view and lose the entries to reuse.
			List current = new ArrayList(team.players.values());
			team.players.clear();

			// Rebuild the team's players, reusing existing entries so their state is kept.
			for (int i : selected)
			{
				// Wrapping the checked record supplies the id to match; the wrapper is stored only
				// when no current entry has that id. Players left unchecked are not put back, so
				// they leave the team.
				ScoredPlayer selectedPlayer = new ScoredPlayer((PlayerRecord2) players.get(i));
				Iterator<ScoredPlayer> it = current.iterator();
				boolean existingPlayer = false;

				while (it.hasNext())
				{
					ScoredPlayer scoredPlayer = it.next();

					if (scoredPlayer.id.equals(selectedPlayer.id))
					{
						team.players.put(scoredPlayer.id, scoredPlayer);
						existingPlayer = true;
						break;
					}
				}

				if (!existingPlayer)
				{
					team.players.put(selectedPlayer.id, selectedPlayer);
				}
			}

			team.resortPlayers();
			setResult(RESULT_OK);
		} else if (view.getId() == R.id.ps_clear)
		{
			list.clearChoices();
			adapter.notifyDataSetChanged();
			// Returning skips finish, so the screen stays open after clearing.
			return;
		}

		// Cancel and OK both reach here and close the screen.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listactivitycontainer);
		int teamId = 0;
		boolean showOpponents = false;
		List teams = null;
		CommonUtils.applyScreenOrientation(this, 4);
		final Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			if (!extras.containsKey("teamId") || !extras.containsKey("isOpponent"))
			{
				Toast.makeText(this, getString(R.string.playerSelect_error), 1).show();
				finish();
			}

			showOpponents = extras.getBoolean("isOpponent");
			teamId = extras.getInt("teamId");

			// isOpponent chooses whether teamId is looked up among opponents or regular teams.
			if (showOpponents)
			{
				teams = Team.getOpponents();
			} else
			{
				teams = Team.getTeams();
			}

			team = CommonUtils.findTeamById(teams, teamId);

			if (team == null)
			{
				Toast.makeText(this, getString(R.string.playerSelect_error), 1).show();
				finish();
				return;
			}

			Map allPlayersMap = PlayerRecord2.getPlayers();

			if (allPlayersMap.size() == 0)
			{
				Toast.makeText(this, getString(R.string.playerSelect_noPlayers), 1).show();
				finish();
			}

			players = new ArrayList(allPlayersMap.values());

			if (players.size() == 0)
			{
				Toast.makeText(this, getString(R.string.playerSelect_noPlayers), 1).show();
				finish();
			}

			// Adapter positions match indices in players, which getCheckedPositions and onClick
			// rely on.
			adapter = new PlayerSelectionAdapter(this, this, R.layout.playerselectionitem, players);
			setListAdapter(adapter);
			list = (ListView) findViewById(android.R.id.list);
			Button cancel = (Button) findViewById(R.id.ps_cancel);
			cancel.setOnClickListener(this);
			Button ok = (Button) findViewById(R.id.ps_ok);
			ok.setOnClickListener(this);
			Button clear = (Button) findViewById(R.id.ps_clear);
			clear.setOnClickListener(this);
			Iterator teamPlayers = team.players.values().iterator();

			// Pre-check the players already on the team.
			while (teamPlayers.hasNext())
			{
				PlayerRecord2 scoredPlayer = (PlayerRecord2) teamPlayers.next();

				// Each team member is matched by id against every listed player, checking each
				// position that matches.
				for (int i = 0; i < players.size(); i++)
				{
					if (scoredPlayer.id.equals(((PlayerRecord2) players.get(i)).id))
					{
						list.setItemChecked(i, true);
					}
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		return;
	}
}
