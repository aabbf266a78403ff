/*
 * Players tab for one of the user's teams. It shows the roster and lets the user add or remove
 * players, import players, move one between bench and lineup, or open a player's profile, depth
 * chart or web search. onCreate finds the team by the teamId extra and binds the player adapter,
 * the fantasy checkbox's TeamToggleListener and a TeamChangeListener added to the team's children;
 * any exception there closes the screen. The team is saved on back, before import, and on pause
 * when GdmApp.shouldSave allows, and onDestroy detaches the change listener.
 */
package com.TorvaTec.Football.Team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Import.activityImportSelect;
import com.TorvaTec.Football.Player.PlayerListAdapter;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;

public class activityTeamSetup_Tab2 
							extends Activity
							implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Team team;
	PlayerListAdapter playerAdapter;
    GdmApp app;
	// Registered on the team in onCreate and removed in onDestroy.
	private TeamChangeListener changeListener;
	
	private void saveTeam() {
		Team.save(this.team);
	}
	
	
	 @Override 
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 	super.onActivityResult(requestCode, resultCode, data);
	        // Results come from the player picker (1000) or import (2); only OK refreshes the
	        // list, and a successful import also shows a toast.
	        if (resultCode == RESULT_OK) {
		        playerAdapter.notifyDataSetChanged();
		        if (requestCode == 2) {
		        	Toast.makeText(this,"Player Import Successful", Toast.LENGTH_LONG).show();
		        }
	        }
	    } 

	    ///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - OnClick Listener
		//
		//////////////////////////////////////////////////////////////////////////////////

		@Override
		public void onClick(View v) {
			SoundManager.playSound(1, 0f);
			int id = v.getId();
			if (id == R.id.add_removePlayers) {
				// Request code 1000; the picker's result returns through onActivityResult.
				CommonUtils.startPlayerSelect(this, 1000, team);
			}
			else if (id == R.id.Import) {
				// Saving first makes the stored team match the edits made here before the import
				// screen opens with only the teamId.
				Team.save(team);
				Intent intent = new Intent(this, activityImportSelect.class);
				intent.putExtra("teamId", team.teamId);
				this.startActivityForResult(intent,2);
			}
		}
		    
		///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - Called when the activity is first created.
		//
		//////////////////////////////////////////////////////////////////////////////////
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		
		    setContentView(R.layout.teamsetup_tab2);
		    CommonUtils.applyScreenOrientation(this, 4);
		
		    //Now setup the window
		    try {                     
		    	app = GdmApp.instance;
			    //Get the current list of teams and our team from the intent that was passed
			    Intent intent = getIntent();
			    Bundle extras = intent.getExtras();    
			    int teamId = extras.getInt("teamId");
			    
			    team = CommonUtils.findTeamById(Team.getTeams(), teamId);
			    // A team missing from Team.getTeams closes the screen, and the adapter and
			    // listeners are never set up.
			    if (team == null)
			    	finish();
			    else {
			    	ListView playerList = (ListView) this.findViewById(R.id.ts_playerlist);
				    playerAdapter  =  new PlayerListAdapter(team, this);
				    playerList.setAdapter(playerAdapter);
				    playerList.setOnItemClickListener(this);
				    registerForContextMenu(playerList);
				    ((Button) findViewById(R.id.add_removePlayers)).setOnClickListener(this);
				    ((Button) findViewById(R.id.Import)).setOnClickListener(this);
				    CheckBox fantasy = (CheckBox) findViewById(R.id.ts_fantasyoption);
				    fantasy.setOnCheckedChangeListener(new TeamToggleListener(this));
				    changeListener = new TeamChangeListener(this);
				    // Holds this activity's listener in team.children until onDestroy removes it.
				    team.addChild(changeListener);
			    }		    	    		    
		    }
		    catch (Exception e) {
		    	// Any setup failure closes the screen rather than leaving it half built.
		    	finish();
		    }
		}
		
		///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - Key Down
		//
		//////////////////////////////////////////////////////////////////////////////////
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Handle Device Button Click
			// If key was "Back"...
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				// Back saves unconditionally, unlike onPause, which depends on GdmApp.shouldSave.
				saveTeam();
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		public void onPause() {
			if (GdmApp.shouldSave(this))
				saveTeam();
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			// team is null when the lookup failed, and nothing was added to its children then.
			if (team != null)
				team.children.remove(changeListener);
			super.onDestroy();
		}
		
		
		///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - OnItemClick Listener
		//
		//////////////////////////////////////////////////////////////////////////////////

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			SoundManager.playSound(1, 0f);
			// A tap opens the same menu as a long press.
			this.openContextMenu(v);
		}

		///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - Context Menu Created
		//
		//////////////////////////////////////////////////////////////////////////////////
		
		@Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_teamplayer, menu);
	        {
	        	AdapterView.AdapterContextMenuInfo info = 
	        			(AdapterView.AdapterContextMenuInfo) menuInfo;
	        	
	        	// Without menu info or an adapter, the header is generic and both move items stay
	        	// as inflated.
	        	if (info != null && playerAdapter != null) {
	        			        		
	        		ScoredPlayer player = playerAdapter.getPlayer(info.position);
	        		menu.setHeaderTitle(player.name);
	        		// Benched players see the lineup item and the others see the bench item.
	        		if (player.benched) {
	        			menu.findItem(R.id.teamplayermenu_moveToLineup).setVisible(true);
	        			menu.findItem(R.id.teamplayermenu_moveToBench).setVisible(false);
	        		}			
	        		else {
	        			menu.findItem(R.id.teamplayermenu_moveToLineup).setVisible(false);
	        			menu.findItem(R.id.teamplayermenu_moveToBench).setVisible(true);
	        		}	        			        			        		
	        	}
	        	else {
		            menu.setHeaderTitle("Available Actions");
	        	}

	        }
	    }
		
		///////////////////////////////////////////////////////////////////////////////////
		//
		// OVERRIDE: Activity - Menu Item Selected
		//
		//////////////////////////////////////////////////////////////////////////////////
		
		@Override
	    public boolean onContextItemSelected(MenuItem item) {
	    	SoundManager.playSound(1, 0f);
	        boolean handled = true;
	        try {
		        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		        // info.position picks the player; an exception in any branch is printed and
		        // reported as not handled.
		        ScoredPlayer player = playerAdapter.getPlayer(info.position);
	        int itemId = item.getItemId();
	        if (itemId == R.id.teamplayermenu_moveToBench) {
	        		// The bench item sets benched, the lineup item clears it.
	        		player.benched = true;
	        		// The adapter reloads so the row shows the player's new bench state.
	        		playerAdapter.refresh();
	        }
	        else if (itemId == R.id.teamplayermenu_moveToLineup) {
        			player.benched = false;
	        		playerAdapter.refresh();
	        }
		    else if (itemId == R.id.teamplayermenu_viewstatistics) {        				
        				Intent intent = new Intent(this, activityPlayerProfile.class);
						// The profile screen receives the player's id under the "playerID" key.
						intent.putExtra("playerID", player.id);
						this.startActivity(intent);
		    }
		    else if (itemId == R.id.teamplayermenu_teamdepthchart) {
        				CommonUtils.openDepthChart(this,player);
		    }
		    else if (itemId == R.id.teamplayermenu_google) {
        				CommonUtils.openGoogleSearch(this,player);
		    }
	        else {
	            // Unknown item ids go to the default handling, and its result is returned.
	            handled = super.onContextItemSelected(item);
	        }
	        }
	        catch (Exception e) {e.printStackTrace();handled = false;}
	        return handled;
	    }

	
}
