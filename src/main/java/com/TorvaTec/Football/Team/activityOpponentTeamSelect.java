/*
 * Lists the stored opponent teams and lets the user pick one as the home team's opponent, edit it,
 * add a new one, or delete one or all of them. A tap on a row opens the same context menu as a
 * long press. Building that menu stores the row's team in selectedTeam, and the menu actions and
 * the delete confirmation then act on it. Editing and adding both go through launch, which opens
 * the opponent setup screen for a result; onActivityResult records the request code and onResume
 * refreshes the list once for it. awayTeam is the opponent shown in the header, and homeTeam is
 * the team whose matchup is saved when an opponent is chosen.
 */
package com.TorvaTec.Football.Team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

import java.util.Iterator;
import java.util.List;

public class activityOpponentTeamSelect 
							extends Activity
							implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Holds the list from Team.getTeams(), which is separate from Team.getOpponents() behind the
	 * adapter; removeTeam walks it to reset the opponent of each team whose opponent was deleted.
	 */
	List teams;
	/**
	 * Shows Team.getOpponents(), so it must be notified after that shared list is changed.
	 */
	private TeamListAdapter teamAdapter;
	/**
	 * Set by onActivityResult and read by onResume, which refreshes the list and resets it to 0 so
	 * each return triggers one refresh.
	 */
	private int lastRequestCode=0;
	/**
	 * selectedTeam is the team under the last opened context menu, or null to mean delete all;
	 * homeTeam and awayTeam come from the launch extras and stay null without them.
	 */
	private Team selectedTeam, homeTeam, awayTeam;
	TextView selectedTeamView;
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
      // Both request codes are handled alike: the code is kept for onResume, and the header is
      // redrawn when the edited team is the current opponent, since its name may have changed.
      switch(requestCode) {
      case 1 :
    	  lastRequestCode = 1;
	      if (awayTeam == this.selectedTeam) {
	    	  this.showTeam(this.selectedTeam);
	      }
	      break;
	  case 2 :
		  lastRequestCode = 2;
	      if (awayTeam == this.selectedTeam) {
	    	  this.showTeam(this.selectedTeam);
	      }
	      break;
      }
      super.onActivityResult(requestCode, resultCode, data); 
    }
	
	/**
	 * Opens activityOpponentTeamSetup, not this class, with request code 1; that screen reads only
	 * awayTeamId, so callers here pass 0 for homeTeamId, e.g. editing team 7 sends homeTeamId 0
	 * and awayTeamId 7.
	 */
	public static void launch(Activity requestor,int homeTeamId, int awayTeamId) {
		Intent intent = new Intent(requestor, activityOpponentTeamSetup.class);
	    intent.putExtra("homeTeamId", homeTeamId);
	    intent.putExtra("awayTeamId", awayTeamId);
	    requestor.startActivityForResult(intent,1);
	}

	/**
	 * A null team means no opponent is set, and the header shows the teamSelect_noOpponent text
	 * instead.
	 */
	private void showTeam(final Team team) {
		if (team != null)
			selectedTeamView.setText(team.name);
		else
			selectedTeamView.setText(this.getString(R.string.teamSelect_noOpponent));
	}
	
	/**
	 * Persists the new opponent under a placeholder name and appends it to the shared opponents
	 * list; the caller must notify the adapter afterwards.
	 */
	private Team addTeam() {
		Team team = new Team(false);
		team.name = "New Opponent";
		team.isOpponent = true;
		Team.save(team);
		Team.getOpponents().add(team);
		return team;
	}
	
	/**
	 * A null team deletes every opponent through Team.clearAll(true) and empties the list;
	 * otherwise only that team is deleted and removed.
	 */
	private void removeTeam(final Team team) {
			if (team == null) {
				Team.clearAll(true);
				Team.getOpponents().clear();
			}
			else {
				Team.deleteTeam(team);
				Team.getOpponents().remove(team);
			}
			// Every listed team whose opponent has the deleted teamId, or every team on
			// delete-all, gets initOpponent so it no longer refers to a removed opponent.
			for (Iterator iterator = teams.iterator(); iterator.hasNext();) {
				Team listedTeam = (Team) iterator.next();
				if (team == null || listedTeam.getOpponent().teamId == team.teamId) {
					listedTeam.initOpponent();
				}
			}
			// The opponent shown here goes too when it was deleted.
			if (team == null || team == awayTeam) {
				awayTeam = null;
				this.showTeam(awayTeam);
			}
			teamAdapter.notifyDataSetChanged();
	}

	/**
	 * The message is the delete-team text followed by the team name, or the delete-all text when
	 * selectedTeam is null; both buttons report to this activity's onClick.
	 */
	public void confirmDelete() {
		String confirmText;
		if (selectedTeam != null) {
			confirmText = this.getString(R.string.teamSelect_deleteTeam)+this.selectedTeam.name;
		}
		else {
			confirmText = this.getString(R.string.teamSelect_deleteAll);
		}
		new AlertDialog.Builder(this)
		.setMessage(confirmText)  
		.setPositiveButton("Yes", this)  
		.setNegativeButton("No", this)  
		.show();	
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which){  
        case DialogInterface.BUTTON_POSITIVE:  
        	// Reads selectedTeam at the time Yes is pressed, so the null set by the delete-all
        	// menu item deletes everything.
        	removeTeam(selectedTeam);
            break;  

        case DialogInterface.BUTTON_NEGATIVE:  
            break;  
		}  
	}

	@Override
	public void finishActivity(int requestCode) {
		this.setResult(requestCode);
		this.finish();
	}
	
	
	@Override
	public void onBackPressed() {
		// Sets RESULT_OK and finishes before the default back handling runs.
		this.finishActivity(RESULT_OK);
		super.onBackPressed();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Called when the activity is first created.
	//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opponent_team_select);
		CommonUtils.applyScreenOrientation(this, 4);
		
	    this.teams = Team.getTeams();
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    // homeTeam is looked up among the user's teams and awayTeam among the opponents; without
	    // extras both stay null, the header shows no opponent and choosing one only shows a toast.
	    if (extras != null) {
	    	this.homeTeam = CommonUtils.findTeamById(Team.getTeams(),extras.getInt("homeTeamId"));	    	
	    	this.awayTeam = CommonUtils.findTeamById(Team.getOpponents(),extras.getInt("awayTeamId"));
	    }
	    
	    selectedTeamView = (TextView) findViewById(R.id.selectedteam);
	    
	    //Now build the teams list
	    ListView playerList = (ListView) this.findViewById(R.id.ts_teamlist);
	    teamAdapter  =  new TeamListAdapter(Team.getOpponents(), this);
	    playerList.setAdapter(teamAdapter);
	    playerList.setOnItemClickListener(this);
	    // Long press opens the context menu; onItemClick opens it on a plain tap too.
	    registerForContextMenu(playerList);
	    this.showTeam(awayTeam);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0f);
		// A tap opens the same menu as a long press, so every action goes through
		// onCreateContextMenu, which sets selectedTeam.
		this.openContextMenu(v);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Context Menu Item Selected
	//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	SoundManager.playSound(1, 0f);
        int menuId = item.getItemId();
        // Each branch acts on selectedTeam as set when this menu was built.
        if (menuId == R.id.opponentmenu_deleteteam) {
        	this.confirmDelete();
        }
        else if (menuId == R.id.opponentmenu_editteam) {
        	// Edits the selected opponent on the setup screen, passing 0 as homeTeamId.
        	activityOpponentTeamSelect.launch(this,0, this.selectedTeam.teamId);	        
        }
        else if (menuId == R.id.opponentmenu_selectnewteam) {
        	// Choosing an opponent needs a home team: it links the two, saves the matchup and
        	// updates the header; in either case the screen then closes with RESULT_OK.
        	if (homeTeam != null) {
        		awayTeam = this.selectedTeam;
        		homeTeam.setOpponent(awayTeam);
        		Team.saveMatchup(homeTeam,awayTeam);
        		this.showTeam(awayTeam);
        	}
        	else {
        		Toast.makeText(this,this.getString(R.string.teamSelect_teamNotAssociated), Toast.LENGTH_LONG).show();
        	}
        	this.finishActivity(RESULT_OK);
        }
        else {
	    	// Any other item id falls back to the default handling and its return value.
	    	return super.onContextItemSelected(item);
        }
        return true;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_opponent, menu);
        // The pressed row's position selects the adapter's team; a null team leaves the generic
        // header title.
        int menuPosition = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		this.selectedTeam = teamAdapter.getTeam(menuPosition);
		if (selectedTeam != null) {
			menu.setHeaderTitle(selectedTeam.name);
		}
		else {
			menu.setHeaderTitle(this.getString(R.string.availableActions));
		}		
    }
    

	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Menu Created
	//
	//////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	int i = 0;
        menu.add(0, 1 , 0, "Add Team").setIcon(R.drawable.menuadd);
        menu.add(0, 21 , 0, "Delete All Teams").setIcon(R.drawable.menudeleteall);
        // setShowAsAction exists only from Honeycomb on, hence the version check and the NewApi
        // suppression.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	for (i = 0 ; i < menu.size(); i++ ) {
        		menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        	}
        }
        return true;
    }
    	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Menu Item Selected
	//
	//////////////////////////////////////////////////////////////////////////////////
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	SoundManager.playSound(1, 0f);

        Team team;

        // Id 1 adds a team and opens its setup; id 21 asks to delete all opponents.
        switch (item.getItemId() ) {
        case 2: Toast.makeText(getBaseContext(),this.getString(R.string.teamSelect_pressAndHold), Toast.LENGTH_SHORT).show();
                                return true;
        case 1:
                                // The new team is already in the opponents list, so the adapter is
                                // notified before its setup screen opens with its id.
                                team = addTeam();
                                teamAdapter.notifyDataSetChanged();
                                activityOpponentTeamSelect.launch(this,0, team.teamId);	        
        		                return true;
        case 21:                     
                           // A team chosen earlier from the list is forgotten, so all are deleted.
                           this.selectedTeam = null;
                           this.confirmDelete();
                           return true;
        }
        
        return false;
    }
	
	@Override
	protected void onResume() {
		// Refreshes after returning from the setup screen, then resets the code so later resumes
		// skip the refresh.
		switch (lastRequestCode) {
		case 1:
			teamAdapter.notifyDataSetChanged();
			lastRequestCode = 0;
			break;
		case 2:
			teamAdapter.notifyDataSetChanged();
			lastRequestCode = 0;
			break;
		}
		// The hint toast shows on every resume while no opponents exist.
		if (Team.getOpponents().size() == 0) {
			Toast.makeText(this, this.getString(R.string.teamSelect_PressMenuToAddTeam), Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}	
}
