/*
 * Orders PlayerRecord2 objects by position group (QB, RB, WR, TE, K, D, then any other position)
 * and breaks ties by name. compare casts both arguments, so any other type throws
 * ClassCastException.
 */
package com.TorvaTec.Football.Player;

import java.util.Comparator;

public class PlayerPositionComparator implements Comparator {
    /**
     * Example: "WR" ranks 2 and "FB" ranks 6. A null position throws NullPointerException.
     */
    private static int positionRank(String position) {
        return position.equals("QB") ? 0 :
                position.equals("RB") ? 1 :
                        position.equals("WR") ? 2 :
                                position.equals("TE") ? 3 :
                                        position.equals("K") ? 4 :
                                                position.equals("D") ? 5 : 6;
    }

    /**
     * Example: a WR (2) against an RB (1) returns 1, so the RB sorts first. Two TEs are ordered by
     * String.compareTo on their names.
     */
    public static int comparePositions(PlayerRecord2 r1, PlayerRecord2 r2) {
        return positionRank(r1.position) < positionRank(r2.position) ? -1 :
                positionRank(r1.position) > positionRank(r2.position) ? 1 :
                        positionRank(r1.position) == positionRank(r2.position) ? r1.name.compareTo(r2.name) : 0;
    }

    public int compareRecords(PlayerRecord2 r1, PlayerRecord2 r2) {
        return comparePositions(r1, r2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRecords((PlayerRecord2) o1, (PlayerRecord2) o2);
    }
}
