/*
 * Edits one opponent team, its name and its players. onCreate looks the team up among the
 * opponents by the awayTeamId extra, fills the name box and binds a player list adapter. The
 * add/remove button opens the shared player picker, and an OK result refreshes the list. On pause
 * the name is written to the team and saved when GdmApp.shouldSave allows. The back key refuses an
 * empty name, otherwise saves and returns awayTeamId with RESULT_OK.
 */
package com.TorvaTec.Football.Team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Player.PlayerListAdapter;
import com.TorvaTec.Football.Pro.R;

import java.util.List;

public class activityOpponentTeamSetup 
							extends Activity
							implements View.OnClickListener{

	/**
	 * Read from the extras and sent back unchanged in the result bundle.
	 */
	int awayTeamId;
	/**
	 * Null when the extras are missing or no opponent has awayTeamId.
	 */
	Team team;
	PlayerListAdapter playerAdapter;
    GdmApp app;
    EditText nameInput;
            
    private void saveTeam() {
		Team.save(this.team);
	}

    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the player picker refreshes the list; other results leave it as
        // it was.
        if (resultCode == RESULT_OK) {
	        playerAdapter.refresh();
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
			// Request code 1000; the picker's result comes back through onActivityResult.
			CommonUtils.startPlayerSelect(this, 1000, team);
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
	    
	    setContentView(R.layout.opponent_team_setup);
	    CommonUtils.applyScreenOrientation(this, 4);
	    
	    this.app = GdmApp.instance;
	    
	    //Get the current list of teams and our team from the intent that was passed
	    List teams = Team.getOpponents();
		// The keyboard stays hidden when the screen opens, even though the name box is editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	    Bundle extras = getIntent().getExtras();
	    // Missing extras leave team null; pausing and the back key then save nothing.
	    try {
	    	awayTeamId = extras.getInt("awayTeamId");
	    	team = CommonUtils.findTeamById(teams, awayTeamId);
	    }
	    catch (Exception e) {
	    }
	    
	    // nameInput is found before team.name is read, so with a null team the name box still
	    // exists while the list, adapter and button setup are skipped by the catch.
	    try {
	    	//Now setup the window
	    	nameInput = (EditText) findViewById(R.id.ts_teamname);
	    	nameInput.setText(team.name);
		
		    ListView playerList = (ListView) this.findViewById(R.id.ts_playerlist);
		    playerAdapter  =  new PlayerListAdapter(team, this);
		    playerList.setAdapter(playerAdapter);
		    registerForContextMenu(playerList);
		    ((Button) findViewById(R.id.add_removePlayers)).setOnClickListener(this);
	    }
	    catch (Exception e) {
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
			//Make sure the user enters a team name.
			String savingName = nameInput.getText().toString();
			// An empty name shows an alert, and returning before super.onKeyDown keeps the screen
			// open.
			if (savingName != null && savingName.length() == 0) {
				CommonUtils.showAlert(this, "Name Required", "An opponent team name is required to continue.  Please specify a team name.");
				return false;
			}
			else if (team != null) {
				team.name = savingName;
				saveTeam();
				Bundle bundle = new Bundle();
			    bundle.putInt("awayTeamId", awayTeamId);
			    Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				// The result carries awayTeamId so the caller can tell which opponent was edited.
				activityOpponentTeamSetup.this.setResult(RESULT_OK, mIntent);
			}
			break;
		}
		// Default back handling then closes the screen.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		String savingName = nameInput.getText().toString();
		// Pausing never blocks: an empty box is saved as "New Opponent", e.g. leaving the app with
		// a cleared name renames the team to it.
		if (savingName != null && savingName.length() == 0) {
			savingName = "New Opponent";
		}
		
		// Without a team (no or unknown id) there is nothing to save.
		if (team != null) {
			team.name = savingName;
			// The name is set on the team either way, but storing it depends on GdmApp.shouldSave.
			if (GdmApp.shouldSave(this))
				saveTeam();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


}
