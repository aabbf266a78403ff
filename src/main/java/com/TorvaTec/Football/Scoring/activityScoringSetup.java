/*
 * Hosts the scoring setup for one team as five tabs: Passing, Rushing, Receiving, Kicking and
 * Defense. Each tab is an activity started with the same "teamId" extra. The options menu either
 * starts activityScoringInitialization or opens a dialog about switching the keyboard mode.
 * applyInputTypes applies GdmApp's inputMode to the input fields of the current tab. On each
 * resume, if the team's scoring is not configured, an alert tells the user how to initialize it.
 */
package com.TorvaTec.Football.Scoring;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

public class activityScoringSetup extends TabActivity {
	/**
	 * The shared app object. Its inputMode chooses the keyboard type here and the wording of the
	 * switch dialog.
	 */
	GdmApp app = GdmApp.instance;
	TabHost tabHost;
	private Team team;
	
	/**
	 * Input ids from all five tab layouts. applyInputTypes looks each one up in the current tab
	 * only, so ids from other tabs come back null and are skipped.
	 */
	final int[] scoringFieldIds = new int[] {
		R.id.scoring_rushing_td,
		R.id.scoring_rushing_2pt,
		R.id.scoring_rushing_fumble,
		R.id.scoring_rushing_yards,
		R.id.scoring_rushing_ppr,
		R.id.scoring_rushing_tdbonusyards,

		R.id.scoring_receiving_td,
		R.id.scoring_receiving_2pt,
		R.id.scoring_receiving_ppr,
		R.id.scoring_receiving_yards,
		R.id.scoring_receiving_tdbonusyards,
		
		R.id.scoring_passing_td,
		R.id.scoring_passing_2pt,
		R.id.scoring_passing_int,
		R.id.scoring_passing_yards,
		R.id.scoring_passing_ppr,
		R.id.scoring_passing_tdbonusyards,
		
		R.id.scoring_kicking_extrapoint_made,
		R.id.scoring_kicking_extrapoint_missed,
		R.id.scoring_kicking_fieldgoal_made,
		R.id.scoring_kicking_fieldgoal_missed,
		R.id.scoring_kicking_tdbonusyards,
		
		R.id.Scoring_Defense_Interception,
		R.id.Scoring_Defense_FumbleRecovery,
		R.id.Scoring_Defense_Sack,
		R.id.Scoring_Defense_Safety,
		R.id.Scoring_Defense_BlockedKick,
		R.id.Scoring_Defense_FumbleTD,
		R.id.Scoring_Defense_InterceptionTD,
		R.id.Scoring_Defense_BlockedKickTD,
		R.id.Scoring_Defense_KickOffTD,
		R.id.Scoring_Defense_PuntTD,
		R.id.Scoring_Defense_InterceptionReturnYards_Points,
		R.id.Scoring_Defense_DefenseTD_Yards,
		R.id.Scoring_Defense_SpecialTeamsTD_Yards
	};

	/**
	 * inputMode 1 gives a plain text keyboard. Any other value gives a signed decimal number
	 * keyboard.
	 */
	final void applyInputTypes() {
		View tabId = tabHost.getCurrentView();
		
		for (int index = 0; index < scoringFieldIds.length; index++) {
			try {
				// Any exception while handling one id, such as a ClassCastException when the id
				// names a view that is not an EditText, skips that id only; the loop goes on.
				EditText inputField = (EditText)tabId.findViewById(scoringFieldIds[index]);
	
				if (inputField != null) {
					if (app.inputMode == 1) {
						inputField.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
					}
				}
				
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scoring_setup);
		
		CommonUtils.applyScreenOrientation(this, 4);

		Resources resources = getResources();
		tabHost = getTabHost(); 
		tabHost.setOnTabChangedListener(new ScoringTabListener(this));
		
		final Bundle arguments = getIntent().getExtras();
		// The "teamId" extra is required, and the same id is passed to every tab's activity.
		final int teamId = arguments.getInt("teamId");
		team = CommonUtils.findTeamById(Team.getTeams(), teamId);
			
		// Passing
		final Intent intentScoringPassing = new Intent().setClass(this, activityScoringPassing.class);
		intentScoringPassing.putExtra("teamId", teamId);
		TabSpec scoringPassing = tabHost.newTabSpec("PassingSetup").setIndicator("Passing", resources.getDrawable(R.drawable.passing)).setContent(intentScoringPassing);
		tabHost.addTab(scoringPassing);

		// Rushing
		Intent intentScoringRushing = new Intent().setClass(this, activityScoringRushing.class);
		intentScoringRushing.putExtra("teamId", teamId);
		TabSpec scoringRushing = tabHost.newTabSpec("RushingSetup").setIndicator("Rushing", resources.getDrawable(R.drawable.rushing)).setContent(intentScoringRushing);
		tabHost.addTab(scoringRushing);

		// Receiving
		Intent intentScoringRecieving = new Intent().setClass(this, activityScoringReceiving.class);
		intentScoringRecieving.putExtra("teamId", teamId);
		TabSpec scoringReceiving = tabHost.newTabSpec("ReceivingSetup").setIndicator("Receiving", resources.getDrawable(R.drawable.receiving)).setContent(intentScoringRecieving);
		tabHost.addTab(scoringReceiving);

		// Kicking
		Intent intentScoringKicking = new Intent().setClass(this, activityScoringKicking.class);
		intentScoringKicking.putExtra("teamId", teamId);
		TabSpec scoringKicking = tabHost.newTabSpec("KickingSetup").setIndicator("Kicking", resources.getDrawable(R.drawable.kicking)).setContent(intentScoringKicking);
		tabHost.addTab(scoringKicking);

		// Defense
		Intent intentScoringDefense = new Intent().setClass(this, activityScoringDefense.class);
		intentScoringDefense.putExtra("teamId", teamId);
		TabSpec scoringDefense = tabHost.newTabSpec("DefenseSetup").setIndicator("Defense", resources.getDrawable(R.drawable.defense)).setContent(intentScoringDefense);
		tabHost.addTab(scoringDefense); 
		
		// Opens on the Passing tab, the first one added.
		tabHost.setCurrentTab(0);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Initialize Scoring").setIcon(R.drawable.menusettings);
		menu.add(0, 2, 0, "Switch Keyboard").setIcon(R.drawable.menukeyboard);
		
		// Build.VERSION.SDK is the API level as a string. From Honeycomb on, both items go to the
		// action bar when there is room. setShowAsAction exists only from that level, hence the
		// check and the NewApi suppression.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			for (int index = 0; index < menu.size(); index++) {
				MenuItem menuItem = menu.getItem(index);
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
			case KeyEvent.KEYCODE_BACK:
				// Back closes the whole tab screen, then the key still goes to the default
				// handling, whose result is returned.
				finish();
				break;
		}
		return super.onKeyDown(keycode, e);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch(item.getItemId()) {
			case 1:
				Intent initializeScoringSettings = new Intent(this, activityScoringInitialization.class);
				// The initialization screen receives the team id and is started with request code
				// 1.
				initializeScoringSettings.putExtra("teamId", team.teamId);
				startActivityForResult(initializeScoringSettings, 1);
				break;
				
			case 2:
				// With inputMode 0 the message names 'Text'; otherwise it names 'Signed Numeric'.
				// Since applyInputTypes treats 1 as text, for modes 0 and 1 the message names the
				// layout the switch moves to.
				String cKeyboardString = (app.inputMode == 0 ? "'Text'" : "'Signed Numeric'");
				AlertDialog.Builder alertSwitchKeyboard = new AlertDialog.Builder(this);
				alertSwitchKeyboard.setTitle(getString(R.string.scoirng_switchKeyboards));
				alertSwitchKeyboard.setMessage(getString(R.string.scoring_keyboardLayout) + cKeyboardString + getString(R.string.scoring_keyboardLayout_long));
				// ScoringTypeToggleListener receives this activity and runs only on OK. Cancel has
				// no listener and just closes the dialog.
				alertSwitchKeyboard.setPositiveButton("OK", new ScoringTypeToggleListener(this));
				alertSwitchKeyboard.setNegativeButton("Cancel", null);
				alertSwitchKeyboard.create().show();
				// falls through to default
				
			default:				
				// Case 2 also reaches this line, so the keyboard item returns false after its
				// dialog is shown. Only item 1 returns true.
				isHandled = false;
		}
		return isHandled;
	}
	
	@Override
    public void onResume() {
		// Checked on every resume, so the alert reappears each time this screen returns while the
		// team's scoring is still unconfigured.
		boolean cIsConfigured = team.scoring.isConfigured();
		
		if (!cIsConfigured) {
			String cInitializeToStandard = getString(R.string.scoring_initializeToStandardScoring);
			String cPressMenu;
			// From Honeycomb on, the menu items can sit in the action bar, so the text points to
			// the Initialize item rather than the menu key.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				cPressMenu = getString(R.string.scoring_pressInitialize) + cInitializeToStandard;
			} else {
				cPressMenu = getString(R.string.scoring_pressMenu) + cInitializeToStandard;
			}
			CommonUtils.showAlert(this, getString(R.string.scoring_initScoring), cPressMenu);
		}
		super.onResume();
	}	
}
