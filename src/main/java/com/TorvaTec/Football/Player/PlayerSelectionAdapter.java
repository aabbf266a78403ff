/*
 * Binds a list of PlayerRecord2 objects to rows inflated from playerselectionitem, showing each
 * player's position, team and name. The constructor passes the list to the ArrayAdapter base and
 * also keeps it in players. getView reads entries from that field by position.
 */
package com.TorvaTec.Football.Player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import java.util.List;

class PlayerSelectionAdapter extends ArrayAdapter {

	private List players;
	final activityPlayerSelect activity;
	
	public PlayerSelectionAdapter(activityPlayerSelect playerSelect, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    	activity = playerSelect;
       players = objects;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
			View v = convertView;
	        
	        // A recycled row is reused; a new row is inflated only when none is given.
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.playerselectionitem, null);
	        }
	        
	        PlayerRecord2 o = (PlayerRecord2)players.get(position);
	        
	        // A null entry returns the view unchanged, so a recycled row keeps the text of the
	        // player it showed before.
	        if (o != null && v != null) {
	                TextView positionLbl = (TextView) v.findViewById(R.id.ps_position);
	                TextView teamLbl = (TextView) v.findViewById(R.id.ps_team);
	                TextView nameLbl = (TextView) v.findViewById(R.id.ps_name);

	                // Each label is null-checked, so a layout without one of these ids still binds
	                // the others.
	                if (positionLbl != null) {
	                	positionLbl.setText(o.position);
	                }
	                
	                if (teamLbl != null) {
	                	teamLbl.setText(o.team);
	                }
	                
	                if (nameLbl != null) {
	                	nameLbl.setText(o.name);
	                }
	        }

	        
	        return v;
		
	}	
}
