package com.TorvaTec.Football.Draft;

import android.widget.TextView;

/**
 * Caches a draft-select row's name and date views; it is stored in the row's tag for reuse.
 */
class DraftSelectRowHolder {
	TextView nameView;
	TextView dateView;	
	final DraftSelectAdapter adapter;
	
	DraftSelectRowHolder(DraftSelectAdapter draftselectadapter) {
		adapter = draftselectadapter;
	}
}
