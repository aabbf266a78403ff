/*
 * Orders drafts by ascending draftId by subtracting the ids; compare casts both arguments to Draft
 * first.
 */
package com.TorvaTec.Football.Draft;

import java.util.Comparator;

public class DraftOrderComparator implements Comparator {

	public DraftOrderComparator() {}

	public int compareById(Draft draft1, Draft draft2) {
		return draft1.draftId - draft2.draftId;
	}
	
	public int compare(Object obj1, Object obj2) {
		return compareById((Draft)obj1, (Draft)obj2);
	}
}
