/*
 * Holds a selection row's label and checkbox views together with the adapter that created it.
 */
package com.TorvaTec.Football.Common;

import android.widget.CheckBox;
import android.widget.TextView;

class SelectionViewHolder 
{
	final SelectionAdapter owner;
	
	TextView label;
	CheckBox checkBox;	
	
	SelectionViewHolder(SelectionAdapter owner)
	{
		this.owner = owner;
	}
	
}
