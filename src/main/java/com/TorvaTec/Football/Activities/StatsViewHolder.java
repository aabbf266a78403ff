/*
 * Caches the five TextViews of one statistics row, so getView can refill a recycled view without
 * looking them up again.
 */
package com.TorvaTec.Football.Activities;

import android.widget.TextView;

class StatsViewHolder
{
	final StatsAdapter adapter;
	
	StatsViewHolder(StatsAdapter adapter)
	{
		this.adapter = adapter;
	}

	public TextView rank;
	public TextView team;
	public TextView name;
	public TextView position;
	public TextView stats;
}
