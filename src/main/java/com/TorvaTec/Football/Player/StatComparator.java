/*
 * Orders ScoredPlayer objects by descending points for one stat key, taking the points from the
 * object that writeRoster returns for that key. compare casts its arguments, so any other type
 * throws ClassCastException.
 */
package com.TorvaTec.Football.Player;

import java.util.Comparator;

import com.TorvaTec.Football.Scoring.ScoringSettings;

public class StatComparator implements Comparator {

    private ScoringSettings scoring;
    private String statKey;

    public StatComparator(String statKey, ScoringSettings scoring) {
        this.scoring = scoring;
        this.statKey = statKey;
    }

    public int compareScored(ScoredPlayer r1, ScoredPlayer r2) {
        return compareByStat(r1, r2);
    }

    public int compareByStat(ScoredPlayer r1, ScoredPlayer r2) {
        double diff = r1.writeRoster(statKey).points - r2.writeRoster(statKey).points;
        // Example: 12.5 against 7.5 gives a difference of 5.0 and returns -1, so the higher scorer
        // sorts first. Equal points return 0.
        return diff > 0.0 ? -1 : diff < 0.0 ? 1 :0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScored((ScoredPlayer) o1, (ScoredPlayer) o2);
    }
}
