/*
 * Holds one pool player's fields and per-draft numbers; the int and String overloads all reach the
 * same stats key through String.valueOf. Writers create the DraftPickCounts entry on first use,
 * and score reads can fall back to the downloaded list rank.
 */
package com.TorvaTec.Football.Draft;

import com.TorvaTec.Football.Player.PlayerRecord2;

import java.util.HashMap;

/**
 * One row of the draft pool. stats maps a draft id string to that player's DraftPickCounts: its
 * rating, its score or rank, and its projection.
 */
public class DraftPlayer {

	String uid = "";
	String playerId = "";
	String position = "";
	String name = "";
	String team = "";
	/**
	 * List rank as downloaded text; findScore parses it as a fallback.
	 */
	String rank = "";
	String opponent = "";
	String notes = "";
	String photoName = "";
	PlayerRecord2 profile = null;
	HashMap stats = new HashMap();
	/**
	 * 1-based place of the player's line among the accepted lines of the download.
	 */
	int order = 0;

	private int findScore(String key, boolean gdmRank) {
		int retval = 0;

		if (this.stats.containsKey(key)) {
			retval = ((DraftPickCounts) this.stats.get(key)).score;
		}
		// With gdmRank false, a missing or zero score falls back to the parsed list rank: score 0
		// with rank 12 gives 12, but 0 with gdmRank true. An unparsable rank gives 0.
		if (!gdmRank && retval == 0) {
			// Just in case the value hasnt actually been set for this
			// ranking position, fall back to the list rank
			retval = 0;
			try {
				retval = Integer.parseInt(rank);
			} catch (Exception ex) {
			}
		}

		return retval;
	}

	private void storeScore(String key, int value) {
		// A first write creates the entry and leaves its other fields at their defaults.
		DraftPickCounts pickCounts;
		if (this.stats.containsKey(key)) {
			pickCounts = (DraftPickCounts) this.stats.get(key);
			pickCounts.score = value;
		} else {
			pickCounts = new DraftPickCounts();
			pickCounts.score = value;
			this.stats.put(key, pickCounts);
		}
	}

	private void setProjection(String key, int value) {
		DraftPickCounts pickCounts;
		if (this.stats.containsKey(key)) {
			pickCounts = (DraftPickCounts) this.stats.get(key);
			pickCounts.projection = value;
		} else {
			pickCounts = new DraftPickCounts();
			pickCounts.projection = value;
			this.stats.put(key, pickCounts);
		}
	}

	public int getRating(int draftId) {
		String key = String.valueOf(draftId);
		int retval = 0;

		if (this.stats.containsKey(key)) {
			retval = ((DraftPickCounts) this.stats.get(key)).rating;
		}

		return retval;
	}

	public int getScore(int draftId, boolean gdmRank) {
		return findScore(String.valueOf(draftId), gdmRank);
	}

	public int getScore(String key) {
		return findScore(key, false);
	}

	public int getScore(String key, boolean gdmRank) {
		return findScore(key, gdmRank);
	}

	/**
	 * id|position|name| is the pool map key, so these three fields identify a player.
	 */
	public String getKey() {
		return playerId + "|" + this.position + "|" + this.name + "|";
	}

	public void setRating(int draftId, int value) {

		String key = String.valueOf(draftId);

		DraftPickCounts pickCounts;
		if (this.stats.containsKey(key)) {
			pickCounts = (DraftPickCounts) this.stats.get(key);
			pickCounts.rating = value;
		} else {
			pickCounts = new DraftPickCounts();
			pickCounts.rating = value;
			this.stats.put(key, pickCounts);
		}
	}

	public void setScore(String key, int value) {
		storeScore(key, value);
	}

	public int getProjection(String key) {
		int retval = 0;
		if (this.stats.containsKey(key)) {
			retval = ((DraftPickCounts) this.stats.get(key)).projection;
		}
		return retval;
	}

	public int getScore(int draftId) {
		return findScore(String.valueOf(draftId), false);
	}

	public void setScore(int draftId, int value) {
		storeScore(String.valueOf(draftId), value);
	}

	public void setProjection(int draftId, int value) {
		setProjection(String.valueOf(draftId), value);
	}
}
