/*
 * Orders ScoringRange objects by ascending start value; because the Comparator is raw, both
 * arguments are cast, so any other element type throws ClassCastException.
 */
package com.TorvaTec.Football.Scoring;

import java.util.Comparator;

class RangeStartComparator 
implements Comparator
{
	final activityRangeSelect activity;

	RangeStartComparator(activityRangeSelect activity)
	{
		super();
		this.activity = activity;
	}

	public int compareStarts(final ScoringRange a, final ScoringRange b)
	{
		return a.from < b.from ? -1 : a.from > b.from ? 1 : 0;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return compareStarts((ScoringRange)a, (ScoringRange)b);
	}
}
