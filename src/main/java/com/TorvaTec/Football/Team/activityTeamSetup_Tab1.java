/*
 * Team Setup tab for one of the user's teams, covering its name, a scoring summary and the team
 * defense or IDP choice. onCreate finds the team by the teamId extra and closes when none matches,
 * then renders team.scoring.toHtml() into a WebView. The modify button opens activityScoringSetup
 * with request code 1. The back key saves the name; onPause also copies the defense radio choice
 * and saves when GdmApp.shouldSave allows. onResume redraws the scoring HTML so changes made on
 * the scoring screen show.
 */
package com.TorvaTec.Football.Team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.activityScoringSetup;

import java.util.List;

public class activityTeamSetup_Tab1 
							extends Activity
							implements View.OnClickListener{

   WebView scoringWebView;
   EditText nameInput;
   Team team;
   
   private void saveTeam() {
		Team.save(this.team);
	}

   @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
      super.onActivityResult(requestCode, resultCode, data); 
      // Request code 1 returns from the scoring screen; team.visit runs whatever the result code
      // is.
      switch(requestCode) {
      
      case (1) :
    	  	team.visit();
    	  	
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
		// Opens the scoring screen for this team only, keyed by its teamId.
		Intent intent = new Intent(this, activityScoringSetup.class);
		intent.putExtra("teamId", team.teamId);
		this.startActivityForResult(intent,1);
	}
	    
	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Called when the activity is first created.
	//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.teamsetup_tab1);
	    CommonUtils.applyScreenOrientation(this, 4);
	    
	    //Get the current list of teams and our team from the intent that was passed
	    List teams = Team.getTeams();
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras();    
	    int teamId = extras.getInt("teamId");
	    
	    team = CommonUtils.findTeamById(teams, teamId);
	    // finish only schedules the close, so onCreate carries on, and the try blocks below absorb
	    // the failures that a null team causes.
	    if (team == null) {
	    	finish();
	    }
	    
    	//Now setup the window
	    try {
	    	nameInput = (EditText) findViewById(R.id.ts_teamname);
	    	nameInput.setText(team.name);
	    	
	    	scoringWebView = (WebView) findViewById(R.id.ts_scoring_webview);
			// The page is built from the team's scoring rules, with an empty base URL.
			scoringWebView.loadDataWithBaseURL("", team.scoring.toHtml(),
					"text/html", "utf-8", "");
	    	
	    	((Button) findViewById(R.id.ts_modifyscoring)).setOnClickListener(this);
	    }
	    catch(Exception e)
	    {
	    	
	    }
	    
	    try {
	    	// true checks the team defense radio and false checks IDP; onPause maps the choice
	    	// back.
	    	if (team.defense) {
		    	((RadioButton) findViewById(R.id.ts_TeamDefense)).setChecked(true);
		    }
		    else {
		    	((RadioButton) findViewById(R.id.ts_IDP)).setChecked(true);
		    }
	    }
    	catch(Exception e)
	    {
	    	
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
			// The back key stores only the name; the defense choice is stored in onPause.
			team.name = nameInput.getText().toString();
			saveTeam();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		team.name = nameInput.getText().toString();
		if (((RadioButton) findViewById(R.id.ts_TeamDefense)).isChecked())
			team.defense = true;
		else
			team.defense = false;
		// Both fields are copied to the team first, and storing them depends on GdmApp.shouldSave.
		if (GdmApp.shouldSave(this)) 
			saveTeam();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Skipped when setup failed or no team was found.
		if (scoringWebView != null && team != null)
			scoringWebView.loadDataWithBaseURL("", team.scoring.toHtml(),
					"text/html", "utf-8", "");
		super.onResume();
	}


}
