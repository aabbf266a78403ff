package com.TorvaTec.Football.Common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import java.util.List;

/**
 * Adapter for a list of strings, each shown with a checkbox; the items must be Strings, because
 * getItemText casts them.
 */
public class SelectionAdapter extends BaseAdapter implements ListAdapter
{

	private LayoutInflater inflater;
	private List items;
	
	public SelectionAdapter(Activity context, List items)
	{
		
		this.items = items;
		inflater = context.getLayoutInflater();
	}

	public String getItemText(int position)
	{
		return (String) items.get(position);
	}	

	public int getCount()
  	{
  		return items.size();
  	}

	public Object getItem(int position) 
	{
		return getItemText(position);
	}

	public long getItemId(int position) 
	{
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}
	
  	/** Inflates a view for a checked selection item in a list 
  	 * @param convertView If available, this view is used rather than fetching a new one
  	 * @param position The position in the list to inflate
  	 * 
  	 * @return A view showing the text of the item at the passed position
  	 * */
	public View getView(int position, View convertView, ViewGroup parent)
  	{
  	  	SelectionViewHolder holder ;

  		if (convertView == null) 
  		{
  		  	// The holder caches the found child views in the row's tag, so recycled rows skip
  		  	// findViewById.
  		  	holder = new SelectionViewHolder(this);

      		convertView = inflater.inflate(R.layout.general_checked_selection, null);  		  	

      		holder.label = (TextView) convertView.findViewById(R.id.general_checked_selection_text);
      		holder.checkBox = (CheckBox) convertView.findViewById(R.id.general_checked_selection_checkbox);
    		convertView.setTag(holder);
  		}
  		else
  		{
  		  	holder = (SelectionViewHolder) convertView.getTag();
  		}
  		// The checkbox shows the list's checked state of this position, so a recycled row does
  		// not keep the state of whatever it showed before.
  		holder.label.setText((CharSequence) items.get(position));
  		holder.checkBox.setChecked(((ListView) parent).isItemChecked(position));

    	return convertView;
  	}
	
}
