/*
 * Holds every draft loaded from the Drafts table, the current draft, the downloaded player pool,
 * and the filtered, sorted list the board shows. Drafts are loaded in the constructor, reached
 * through the lazily created singleton. prepareData fetches the pool once and loads it into the
 * current draft; each filter, view or player action then changes state and calls updateView, which
 * rebuilds displayedPlayers and notifies the adapter on the main thread. The player actions,
 * prepareData and updateStats dereference currentDraft, so a draft must be selected first.
 */
package com.TorvaTec.Football.Draft;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Schedule.GameSchedule;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DraftManager {

	// Member variables
	public static DraftManager instance = null;
	public Draft currentDraft;
	public HashMap drafts = new HashMap();
	/**
	 * Pool keyed by DraftPlayer.getKey; null or empty until a download succeeds.
	 */
	private HashMap players;
	public boolean playersLoaded;
	public DraftPlayerAdapter adapter;
	/**
	 * List the board shows; updateView either replaces it or refills it in place.
	 */
	public ArrayList<DraftPlayer> displayedPlayers;
	/**
	 * Empty or ALL means no position filtering.
	 */
	private String positionFilter = "";
	/**
	 * Index of the list passed to Draft.mapForList; getFilterTitle labels 0 as undrafted.
	 */
	public int viewMode = 0;
	/**
	 * -1 shows all; 0 keeps players with no stored score in this draft, 1 those with one.
	 */
	private int statusFilter = -1;

	// Methods

	public static DraftManager getInstance() {
		if (instance == null) {
			instance = new DraftManager();
		}
		return instance;
	}

	public DraftManager() {
		loadDrafts();
	}

	private void prepareData() {
		// A failed download leaves playersLoaded false, so the next call tries again.
		if (!playersLoaded) {
			playersLoaded = loadPlayers();
		}
		currentDraft.load(players);
	}

	private void updateView() {
		try {
			// Takes the view's map, filters by position, then by status, then sorts.
			HashMap map = currentDraft.mapForList(viewMode);

			if (positionFilter == null || positionFilter.length() == 0
					|| positionFilter.equals("ALL")) {
				displayedPlayers = new ArrayList(map.values());
			} else {
				// This branch refills the existing list; if displayedPlayers is still null the
				// clear throws and the catch below falls back to the unfiltered list.
				displayedPlayers.clear();
				DraftPlayer player;
				for (Object o : map.values()) {
					player = (DraftPlayer) o;
					if (player.position.equals(positionFilter)) {
						displayedPlayers.add(player);
					}
				}
			}

			if (statusFilter == 0 || statusFilter == 1) {
				ArrayList compList = new ArrayList(displayedPlayers);
				displayedPlayers.clear();
				for (Object o : compList) {
					DraftPlayer p = (DraftPlayer) o;
					// gdmRank true reads only the stored score, with no fallback to the list rank.
					if (this.statusFilter == 0
							&& p.getScore(currentDraft.draftId, true) == 0) {
						// This player has no value in the current ranking
						// position and the
						// user has asked for players that are not ranked
						this.displayedPlayers.add(p);
					}
					if (this.statusFilter == 1
							&& p.getScore(currentDraft.draftId, true) != 0) {
						// This player has a value in the current ranking
						// position and the
						// user has asked for players that are ranked
						this.displayedPlayers.add(p);
					}
				}

			}

			// The order comes from DraftPlayerComparator for the current draft's key.
			Collections.sort(this.displayedPlayers, new DraftPlayerComparator(
					currentDraft.getDraftIdString()));
		} catch (Exception ex) {
			CommonUtils.reportError(ex, "Draft Manager - Update View", true);

			if (this.currentDraft != null
					&& this.currentDraft.mapForList(this.viewMode) != null) {
				this.displayedPlayers = new ArrayList(
						this.currentDraft.mapForList(this.viewMode).values());
			}
		} finally {
			try {
				// The adapter is notified only on the main thread; a call from another thread
				// rebuilds the list without notifying.
				if (Looper.getMainLooper().getThread() == Thread
						.currentThread()) {
					if (this.adapter != null) {
						this.adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				CommonUtils.reportError(ex,
						"Draft Manager - Update View Adapter", true);
			}
		}
	}

	private void loadDrafts() {
		Cursor c = null;

		// All five names go in one string; SQLiteDatabase joins it into the SELECT list, so cursor
		// columns 0 to 4 follow this order.
		String query = "_id, Description, DraftDate, ScoringTeamId, LastRankPosition";
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		c = db.query("Drafts", new String[] { query }, null, null, null, null,
				"_id ASC");

		int numRows = c.getCount();
		// An empty table gets one new draft, which becomes current.
		if (numRows <= 0) {
			currentDraft = createDraft();
		} else {
			c.moveToFirst();
			int id;
			for (int i = 0; i < numRows; i++) {
				id = c.getInt(0);
				Draft draft = new Draft(id);
				draft.description = c.getString(1);
				draft.draftDate = c.getString(2);
				draft.scoringTeamId = c.getInt(3);
				draft.lastRankPosition = c.getInt(4);
				drafts.put(String.valueOf(id), draft);
				c.moveToNext();
			}

			if (drafts.size() > 0) {
				// The current draft is whichever entry the HashMap yields first; the map does not
				// keep the query's _id order.
				Map.Entry<String, Draft> entry = (Map.Entry<String, Draft>) drafts
						.entrySet().iterator().next();
				currentDraft = entry.getValue();
			}
		}

		c.close();
	}

	private boolean isPlayersEmpty() {
		return this.players == null || this.players.size() == 0;
	}

	@SuppressWarnings("unchecked")
	private boolean loadPlayers() {

		if (!isPlayersEmpty()) {
			return true;
		}

		String result;
		// Replaced before the fetch, so a failed fetch leaves an empty map and isPlayersEmpty
		// keeps allowing retries.
		this.players = new HashMap();

		try {
			result = CommonUtils
					.httpGet(
							"http://data.fantasy-stats.example/ListServer/DraftPlayers/0",
							7000);
		} catch (Exception ex) {
			return false;
		}

		DraftPlayer player;
		PlayerRecord2 profile;
		int counter = 0;
		// Each line is tab-separated: rank, name, position, team, opponent, notes, id; lines
		// without exactly seven fields are skipped and do not advance order.
		String[] lines = result.split("\n");

		for (String line : lines) {
			String[] fields = line.split("\t");

			if (fields.length == 7) {
				counter++;
				player = new DraftPlayer();
				player.rank = fields[0];
				player.name = fields[1];
				// D/ST is stored as D, the value a position filter must use.
				player.position = fields[2].replace("D/ST", "D");
				player.team = fields[3];
				player.opponent = fields[4];
				player.notes = fields[5];
				player.playerId = fields[6].trim();
				player.order = counter;

				player.name = CommonUtils.toTeamName(player.name);

				try {
					player.photoName = (String) GameSchedule.byeWeeks()
							.get(CommonUtils.toTeamAbbreviation(player.name));
				} catch (Exception ex) {
				}

				profile = CommonUtils.findPlayerByName(
						player.playerId, player.name, player.position);
				player.profile = profile;

				// Players with the same id, position and name overwrite one another.
				this.players.put(player.getKey(), player);
			}
		}

		return true;
	}

	public Draft selectDraft(String draftKey) {

		if (this.drafts.containsKey(draftKey)) {
			this.currentDraft = (Draft) this.drafts.get(draftKey);
		} else {
			// An unknown key clears the current draft and returns null.
			this.currentDraft = null;
		}
		return this.currentDraft;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		this.positionFilter = "ALL";
		updateView();
	}

	public void deleteDraft(Draft draft) {
		this.drafts.remove(draft.getDraftIdString());
		draft.delete();
	}

	public void draftPlayer(DraftPlayer player) {
		this.currentDraft.moveToQueued(player);
		updateView();
	}

	public void updateStats() {
		prepareData();

		DraftPickCounts ps;
		DraftPlayer p;

		String key = currentDraft.getDraftIdString();

		for (final Object o : players.values()) {
			p = (DraftPlayer) o;
			if (!p.stats.containsKey(key)) {
				ps = new DraftPickCounts();
				p.stats.put(key, ps);
			} else {
				ps = (DraftPickCounts) p.stats.get(key);
			}

			// getScore(key) falls back to the list rank when no score is stored. With
			// lastRankPosition 150, a stored score of 180 gives projection 180, and the score is
			// reset to 0.
			ps.projection = p.getScore(key);

			if (ps.projection > currentDraft.lastRankPosition) {
				ps.score = 0;
			}
		}

		// Ends by switching to view mode 4, which also resets the position filter.
		setViewMode(4);
	}

	public void setStatusFilter(int filter) {
		this.statusFilter = filter;
		updateView();
	}

	public void markAsDrafted(DraftPlayer player) {
		this.currentDraft.moveToSkipped(player);
		updateView();
	}

	public void setPositionFilter(String position) {
		this.positionFilter = position;
		updateView();
	}

	public void resetView() {
		prepareData();
		statusFilter = -1;
		setViewMode(0);
	}

	public void undoDraft(DraftPlayer player) {
		this.currentDraft.restorePlayer(player);
		updateView();
	}

	public void resetDraft() {
		this.currentDraft.clearInterest();
		updateView();
	}

	public void saveDraft() {
		this.currentDraft.resetRanks();
		updateView();
	}

	public ArrayList getSortedDrafts() {
		ArrayList retval = new ArrayList(this.drafts.values());
		Collections.sort(retval, new DraftOrderComparator());
		return retval;
	}

	public String getFilterTitle() {
		String retVal = "";
		String pos = "";
		try {
			// A null filter is reset to ALL, but the title shows the none string.
			if (this.positionFilter == null) {
				this.positionFilter = "ALL";
				pos = GdmApp.appContext.getString(R.string.none);
			} else {
				pos = this.positionFilter;
			}

			// Modes other than 0 to 2 add no label; filter QB in mode 1 gives the filter string,
			// QB, then the drafted-players string.
			switch (this.viewMode) {
				case 0 :
					retVal = GdmApp.appContext
							.getString(R.string.draftManager_Undrafted);
					break;
				case 1 :
					retVal = GdmApp.appContext
							.getString(R.string.draftManager_DraftedPlayers);
					break;
				case 2 :
					retVal = GdmApp.appContext
							.getString(R.string.draftManager_opponents);
					break;
				default :
					break;
			}

		} catch (Exception ex) {

		}
		return GdmApp.appContext.getString(R.string.filter) + pos + retVal;
	}

	public Draft createDraft() {
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		ContentValues values = new ContentValues();
		values.put("Description", "New Draft");
		values.put("DraftDate", "");
		values.put("ScoringTeamId", 0);
		// db.insert returns the new rowid, or -1 on failure, and that value becomes the draft id
		// and the map key.
		int id = (int) db.insert("Drafts", null, values);

		Draft retval = new Draft(id);
		retval.description = "New Draft";
		this.drafts.put(String.valueOf(id), retval);
		retval.updateDraftInfo();

		return retval;
	}
}
