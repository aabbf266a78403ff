/*
 * Orders draft players by their stored score for one draft key: scored players (above 0) come
 * first in ascending order, and two unscored players are ordered by ascending projection. Scores 3
 * and 7 sort 3 first; 0 against 5 puts 5 first.
 */
package com.TorvaTec.Football.Draft;

import java.util.Comparator;

public class DraftPlayerComparator implements Comparator {

	private String draftKey;

	public DraftPlayerComparator(String key) {
		this.draftKey = key;
	}

	public int comparePlayers(DraftPlayer obj1, DraftPlayer obj2) {
		int retval = 0;

		Integer score1, score2;

		score1 = 0;
		score2 = 0;

		// An empty key leaves both scores at 0, so only the projections decide.
		if (!draftKey.isEmpty()) {
			score1 = obj1.getScore(this.draftKey, true);
			score2 = obj2.getScore(this.draftKey, true);
		}

		if (score1 > 0 & score2 > 0) {
			// Both players have a score, so just use that for sorting.
			retval = score1.compareTo(score2);
		} else if (score1 == 0 & score2 > 0) {
			retval = 1;
		} else if (score1 > 0 & score2 == 0) {
			retval = -1;
		} else if (score1 == 0 & score2 == 0) {
			// Neither player is scored, so check for projections
			retval = Integer.valueOf(obj1.getProjection(this.draftKey))
					.compareTo(Integer.valueOf(obj2.getProjection(this.draftKey)));
		} else {
			// Reached when a score is negative; the scores are compared directly.
			retval = score1.compareTo(score2);
		}
		return retval;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return comparePlayers((DraftPlayer) object1, (DraftPlayer) object2);
	}

}
