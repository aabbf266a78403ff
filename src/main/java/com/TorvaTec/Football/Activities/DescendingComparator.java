/*
 * Sorts PlayerStat entries by sortValue from highest to lowest. The raw Comparator entry point
 * casts both arguments and passes them through compareEntries to compareByScore.
 */
package com.TorvaTec.Football.Activities;

import java.util.Comparator;

/**
 * Orders PlayerStat entries by their sort value, highest first.
 */
public class DescendingComparator implements Comparator{

    public int compareEntries(PlayerStat e1, PlayerStat e2) {
        return compareByScore(e1, e2);
    }

    public int compareByScore(PlayerStat e1, PlayerStat e2) {
        // A larger e1 returns -1, so it sorts first. For example, 12 against 8 gives -1, and equal
        // values give 0.
        if (e1.sortValue > e2.sortValue) {
            return -1;
        } else if (e1.sortValue < e2.sortValue) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((PlayerStat)o1, (PlayerStat)o2);
    }
}
