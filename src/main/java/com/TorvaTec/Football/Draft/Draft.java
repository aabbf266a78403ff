/*
 * Holds one draft's player assignments in memory and stores them in the DraftPlayers table. Each
 * player sits in one of three maps, pool, queued or skipped, keyed by player key. The players map
 * holds every known player and seeds the pool. load supplies players and reads saved rows, and
 * clearInterest and resetRanks iterate players, so they need load to have run. The move and
 * restore methods shift players between maps, and save rewrites this draft's rows. Per-draft
 * rating, score and projection are kept on each DraftPlayer, keyed by draft id.
 */
package com.TorvaTec.Football.Draft;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.DatabaseAccess;

import java.util.HashMap;

public class Draft {	
	public int draftId;
	public String description;
	public String draftDate;
	
	public int scoringTeamId;
	/**
	 * updateDraftInfo stores this in the Drafts row, and resetRanks sets it back to 0.
	 */
	public int lastRankPosition;
	
	/**
	 * Raw maps from player key to DraftPlayer. The move and restore methods keep each player in at
	 * most one of pool, queued and skipped.
	 */
	private HashMap pool;
	private HashMap queued;
	private HashMap skipped;
	private HashMap players;
	
	/**
	 * Column indexes are looked up in save and used by writeRow; they hold real values only after
	 * save has set them.
	 */
	int idColumn; 
	int draftIdColumn;
	int listIdColumn;
	int playerIdColumn;
	int interestLevelColumn;
	int customRankColumn;
	
	public Draft(int draftId) {
		this.draftId = draftId;
		resetMaps();
	}
	
    /**
     * Binds one DraftPlayers row with list id 0 for pool, 1 for queued or 2 for skipped, plus this
     * draft's rating and score for the player.
     */
    private void writeRow(DatabaseUtils.InsertHelper writer, String draftKey, int listId, DraftPlayer player) {
    	writer.prepareForInsert();
    	writer.bind(draftIdColumn, draftKey);
    	writer.bind(listIdColumn, listId);
    	writer.bind(playerIdColumn, player.getKey());
    	writer.bind(interestLevelColumn, player.getRating(draftId));
    	writer.bind(customRankColumn, player.getScore(draftId));
    	writer.execute();
    }
	
	private void resetMaps() {
		if(players != null) {
			// The pool starts as a copy of the players map, so removing entries from the pool
			// leaves players intact.
			pool = new HashMap(players);
		} else {
			pool = new HashMap();
		}
		queued = new HashMap();
		skipped = new HashMap();
	}
	
	/**
	 * List 4 returns the full player map; 3 and any unknown id fall back to the pool.
	 */
	public HashMap mapForList(int listId) {
		HashMap selMap;
		switch(listId) {
			case 0:
				selMap = pool;
				break;
			case 1:
				selMap = queued;
				break;
			case 2:
				selMap = skipped;
				break;
			case 4:
				selMap = players;
				break;
			default:
				selMap = pool;
		}    			
		return selMap;
	}
	
	/**
	 * Puts every player back in the pool and zeroes each player's rating for this draft; scores
	 * are left as they are.
	 */
	public void clearInterest() {
		resetMaps();
		for(Object p : players.values()) {
			DraftPlayer pl = (DraftPlayer)p;
			pl.setRating(draftId, 0);
		}
	}
	
	public void moveToQueued(DraftPlayer player) {    			
		// Only a player currently in the pool moves; a player already queued, skipped or unknown
		// stays where it is.
		if(pool.containsKey(player.getKey())) {
			queued.put(player.getKey(), player);
			pool.remove(player.getKey());
		}
	}
	
	public void load(HashMap playerList) {
		players = playerList;
		resetMaps();
		String draftKey = String.valueOf(draftId);
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		// Reads this draft's saved rows. Each row's ListId places the player, and its
		// InterestLevel and CustomRank become the player's rating and score.
		Cursor cursor = db.query("DraftPlayers", 
				new String[] { "ListId, PlayerId, InterestLevel, CustomRank" }, 
				"DraftId = ?", 
				new String[] { draftKey },
				null, null, null);
		int rc = cursor.getCount();
		// With saved rows, every player starts in the pool and is moved per row, so a player
		// without a row stays in the pool.
		if(rc > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < rc; i++) {
				int listId = cursor.getInt(0);
				String playerId = cursor.getString(1);
				// Rows for players not in the supplied list are ignored.
				if(players.containsKey(playerId)) {
    				DraftPlayer pl = (DraftPlayer)players.get(playerId);
    				// Creates this draft's DraftPickCounts entry if absent, ahead of setting the
    				// rating and score.
    				if(!pl.stats.containsKey(draftKey)) {
    					pl.stats.put(draftKey, new DraftPickCounts());
    				}
    				pl.setRating(draftId, cursor.getInt(2));
    				pl.setScore(draftId, cursor.getInt(3));
    				
    				if(listId == 1) {
    					moveToQueued(pl);
    				}
    				if(listId == 2) {
    					moveToSkipped(pl);
    				}
				}					
				cursor.moveToNext();
			}
		} else {
			// no players loaded for this, reset
			for(Object po : players.values()) {
				DraftPlayer pl = (DraftPlayer)po;
				if(!pl.stats.containsKey(draftKey)) {
					pl.stats.put(draftKey, new DraftPickCounts());
				}
				int pr;
				try {
					pr = Integer.parseInt(pl.rank);
				} catch (Exception ex) {
					pr = 0;
				}
				pl.setScore(draftId, pr);
			}
		}
		cursor.close();
	}
	
	/**
	 * Zeroes every player's score for this draft and sets its projection from the numeric rank, or
	 * 0 when the rank does not parse. The rank position restarts at 0.
	 */
	public void resetRanks() {
		for(Object po : players.values()) {
			DraftPlayer pl = (DraftPlayer)po;
			pl.setScore(draftId, 0);
			int pr;
			try {
				pr = Integer.parseInt(pl.rank);
			} catch (Exception ex) {
				pr = 0;
			}
			pl.setProjection(draftId, pr);
		}
		lastRankPosition = 0;
	}

	public void moveToSkipped(DraftPlayer player) {    			
		if(pool.containsKey(player.getKey())) {
			skipped.put(player.getKey(), player);
			pool.remove(player.getKey());
		}
	}
	
	public String getDraftIdString() {
		return String.valueOf(draftId);
	}
	
	/**
	 * Returns a queued or skipped player to the pool; a player in neither map is unchanged.
	 */
	public void restorePlayer(DraftPlayer player) {
		if(queued.containsKey(player.getKey())) {
			pool.put(player.getKey(), player);
			queued.remove(player.getKey());
		}
		if(skipped.containsKey(player.getKey())) {
			pool.put(player.getKey(), player);
			skipped.remove(player.getKey());
		}
	}  
	
	/**
	 * Replaces this draft's rows in one transaction. All existing rows are deleted, then one row
	 * is inserted for each player in pool, queued and skipped.
	 */
	public boolean save() {
		String draftKey = getDraftIdString();
		DatabaseUtils.InsertHelper writer;
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		if(db != null) {
			db.beginTransaction();			
			// delete all existing
			db.delete("DraftPlayers", "DraftId = ?", new String[] { draftKey });
	    	
	    	// open replacements
			writer = new DatabaseUtils.InsertHelper(db, "DraftPlayers");
			idColumn          = writer.getColumnIndex("_id");
			draftIdColumn     = writer.getColumnIndex("DraftId");
			listIdColumn      = writer.getColumnIndex("ListId");
			playerIdColumn    = writer.getColumnIndex("PlayerId");
			interestLevelColumn = writer.getColumnIndex("InterestLevel");
			customRankColumn    = writer.getColumnIndex("CustomRank");
	    	
	    	// If any insert throws, the transaction ends without being marked successful, so the
	    	// delete is rolled back too and false is returned.
	    	try {
				if(pool != null) {
					for(Object p : pool.values()) {
						writeRow(writer, draftKey, 0, (DraftPlayer)p);
					}
				}
	    		if(queued != null) {
					for(Object p : queued.values()) {
						writeRow(writer, draftKey, 1, (DraftPlayer)p);
					}
	    		}
	    		if(skipped != null) {
					for(Object p : skipped.values()) {
						writeRow(writer, draftKey, 2, (DraftPlayer)p);
					}
	    		}
	    	} catch(Exception ex) {
	    		db.endTransaction();
	    		return false;
	    	} finally {
	    		writer.close();
	    	}
			// Marking success before endTransaction commits the delete and the inserts together.
			db.setTransactionSuccessful();
			db.endTransaction();
			return true;
		}
		return true;
	}
	
	/// updates the Draft row with info from memory fields
	public boolean updateDraftInfo() {
		String draftKey = getDraftIdString();
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		ContentValues cv;
		if(db != null) {
			db.beginTransaction();
	    	cv = new ContentValues();
			cv.put("Description", description);
			cv.put("DraftDate", draftDate);
			cv.put("ScoringTeamId", scoringTeamId);
			cv.put("LastRankPosition", lastRankPosition);
			db.update("Drafts", cv, "_id = ?", new String[] { draftKey });
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * Removes the draft's player rows and its Drafts row together in one transaction.
	 */
	public void delete() {
		String draftKey = getDraftIdString();
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		db.beginTransaction();
		db.delete("DraftPlayers", "DraftId = ?", new String[] { draftKey });
		db.delete("Drafts", "_id = ?", new String[] { draftKey });
		db.setTransactionSuccessful();
		db.endTransaction();	
	}
}
