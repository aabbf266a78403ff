package com.TorvaTec.Football.Team;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

/**
 * Tab host holding the team setup and players tabs, each a separate activity given the same
 * teamId.
 */
public class activityTeamSetup extends TabActivity {

	///////////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE: Activity - Called when the activity is first created.
	//
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.teamsetup);
	    CommonUtils.applyScreenOrientation(this, 4);

	    // Create the tabs that will be shown when you are editing each confiuration
	    // group.  Each of these tabs is a seperate activity.
	    Resources res = getResources(); // Resource object to get Drawables
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab
	    Bundle extras = this.getIntent().getExtras();
	    // extras must be present; a launch without a teamId extra throws here.
	    int teamId = extras.getInt("teamId");

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, activityTeamSetup_Tab1.class);
	    intent.putExtra("teamId",teamId);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("TeamSetup").setIndicator("Team Setup",
	                      res.getDrawable(R.drawable.helmet_tab))
	                  .setContent(intent);
	    tabHost.addTab(spec);

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, activityTeamSetup_Tab2.class);
	    intent.putExtra("teamId",teamId);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("PlayersSetup").setIndicator("Players",
	                      res.getDrawable(R.drawable.team))
	                  .setContent(intent);
	    tabHost.addTab(spec);
	    tabHost.setCurrentTab(0);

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
			// Finishing before the base handler makes back close the whole tab host, not just the
			// current tab.
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}


}
