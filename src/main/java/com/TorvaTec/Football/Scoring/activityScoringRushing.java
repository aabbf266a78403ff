/*
 * Edits the rushing scoring settings of one team. onCreate finds the team from the "teamId" extra
 * and binds the input views. loadInputs copies team.scoring.rushing into the views, and saveInputs
 * copies them back on every pause. Each of the five range rows opens activityRangeSelect with its
 * list flattened to floats, using the row's layout id as the request code. onActivityResult
 * rebuilds the matching list from the returned floats and refreshes that row's summary.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.List;

public class activityScoringRushing extends Activity implements View.OnClickListener {
	EditText tdPoints;
	EditText twoPointPoints;
	EditText fumblePoints;
	EditText yardsPerPoint;
	CheckBox allowFractional;
	TextView yardageRangeText;
	RelativeLayout yardageRangeLayout;
	EditText pprPoints;
	RelativeLayout pprRangeLayout;
	TextView pprRangeText;
	LinearLayout yardsPerAttemptLayout;
	TextView yardsPerAttemptText;
	EditText minimumAttempts;
	EditText tdBonusYards;
	LinearLayout tdBonusYardRangeLayout;
	TextView tdBonusYardRangeText;
	LinearLayout tdBonusRangeLayout;
	TextView tdBonusRangeText;
	
	/**
	 * The team whose settings this screen edits. It is set in onCreate before loadInputs first
	 * runs.
	 */
	Team team;
	
	/**
	 * Converts text to a float and returns 0 when parsing throws for any reason. So input such as
	 * "abc" stores 0 instead of breaking the save.
	 */
	private float parseFloatOrZero(String value) {
		float result = 0;
		try {
			result = Float.valueOf(value);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Fumble points are written to team.scoring.fumble, not to the rushing object. Range
	 * lists are not touched here; they are replaced when the selector returns.
	 */
	private void saveInputs() {
		team.scoring.rushing.pointsPerFirstStat          = parseFloatOrZero(tdPoints.getEditableText().toString());
		team.scoring.rushing.pointsPerSecondStat    = parseFloatOrZero(twoPointPoints.getEditableText().toString());
		team.scoring.fumble                    = parseFloatOrZero(fumblePoints.getEditableText().toString());
		team.scoring.rushing.unitDivisor     = parseFloatOrZero(yardsPerPoint.getEditableText().toString());
		team.scoring.rushing.pointsPerThirdStat         = parseFloatOrZero(pprPoints.getEditableText().toString());
		team.scoring.rushing.detailMultiplier      = parseFloatOrZero(tdBonusYards.getEditableText().toString());
		team.scoring.rushing.fractionalUnits   = allowFractional.isChecked();
		team.scoring.rushing.ratioMinimum   = parseFloatOrZero(minimumAttempts.getEditableText().toString());
	}

	/**
	 * Plays a sound, then starts activityRangeSelect with the unit, the ranges as from/to/points
	 * triples, and the title. The request code is the clicked row's layout id; onActivityResult
	 * matches it to pick the list to replace. Labels are not sent, so the returned list is
	 * relabeled there.
	 */
	private void openRangeSelector(List ranges, String UOM, int id, String title) {
		SoundManager.playSound(1, 0);
		
		Intent rangeIntent = new Intent(this, activityRangeSelect.class);
		rangeIntent.putExtra("UOM", UOM);
		rangeIntent.putExtra("RangeValues", ScoringRange.toFloats(ranges));
		rangeIntent.putExtra("Title", title);
		
		startActivityForResult(rangeIntent, id);
	}
	
	/**
	 * yardsPerPoint and minimumAttempts are shown cut to an int, so 12.7 appears as
	 * "12". The next saveInputs then stores 12.
	 */
	private void loadInputs() {
		tdPoints.setText(String.valueOf(team.scoring.rushing.pointsPerFirstStat));
		twoPointPoints.setText(String.valueOf(team.scoring.rushing.pointsPerSecondStat));
		fumblePoints.setText(String.valueOf(team.scoring.fumble));
		yardsPerPoint.setText(String.valueOf((int)team.scoring.rushing.unitDivisor));
		pprPoints.setText(String.valueOf(team.scoring.rushing.pointsPerThirdStat));
		tdBonusYards.setText(String.valueOf(team.scoring.rushing.detailMultiplier));
	    allowFractional.setChecked(team.scoring.rushing.fractionalUnits);
	    minimumAttempts.setText(String.valueOf((int)team.scoring.rushing.ratioMinimum));
		
		// formatLabel starts from the tag, which holds the row's original layout text saved in
		// onCreate. Each refresh therefore begins from the same base text rather than from the
		// previous summary.
		yardageRangeText.setText(ScoringSettings.formatLabel((String)yardageRangeText.getTag(), team.scoring.rushing.valueBonuses));
		yardsPerAttemptText.setText(ScoringSettings.formatLabel((String)yardsPerAttemptText.getTag(), team.scoring.rushing.ratioBonuses));
		pprRangeText.setText(ScoringSettings.formatLabel((String)pprRangeText.getTag(), team.scoring.rushing.countBonuses));
		tdBonusYardRangeText.setText(ScoringSettings.formatLabel((String)tdBonusYardRangeText.getTag(), team.scoring.rushing.detailBonuses));
		tdBonusRangeText.setText(ScoringSettings.formatLabel((String)tdBonusRangeText.getTag(), team.scoring.rushing.totalBonuses));
	}

	private void saveTeam() {
	    Team.save(team);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.id.scoring_rushing_yardagerange_layout) {
			team.scoring.rushing.valueBonuses = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
			yardageRangeText.setText(ScoringSettings.formatLabel((String)yardageRangeText.getTag(), team.scoring.rushing.valueBonuses));
		} else if (requestCode == R.id.scoring_rushing_pprrange_layout) {
			team.scoring.rushing.countBonuses = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Attempts");
			pprRangeText.setText(ScoringSettings.formatLabel((String)pprRangeText.getTag(), team.scoring.rushing.countBonuses));
		} else if (requestCode == R.id.scoring_rushing_yardsperattempt_layout) {
			team.scoring.rushing.ratioBonuses = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yds/Att");
			yardsPerAttemptText.setText(ScoringSettings.formatLabel((String)yardsPerAttemptText.getTag(), team.scoring.rushing.ratioBonuses));
		} else if (requestCode == R.id.scoring_rushing_tdbonusyardrange_layout) {
			team.scoring.rushing.detailBonuses = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
			tdBonusYardRangeText.setText(ScoringSettings.formatLabel((String)tdBonusYardRangeText.getTag(), team.scoring.rushing.detailBonuses));
		} else if (requestCode == R.id.scoring_rushing_tdbonusrange_layout) {
			team.scoring.rushing.totalBonuses = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "TDs");
			tdBonusRangeText.setText(ScoringSettings.formatLabel((String)tdBonusRangeText.getTag(), team.scoring.rushing.totalBonuses));
		}
	}
	
	@Override
	public void onClick(View v) {
		// The view id doubles as the request code passed to openRangeSelector, which ties each row
		// to its branch in onActivityResult.
		final int id = v.getId();
		
		if (id == R.id.scoring_rushing_yardagerange_layout) {
			openRangeSelector(team.scoring.rushing.valueBonuses, "Yards", R.id.scoring_rushing_yardagerange_layout, getString(R.string.scoring_yardageScoring));
		} else if (id == R.id.scoring_rushing_pprrange_layout) {
			openRangeSelector(team.scoring.rushing.countBonuses, "Attempts", R.id.scoring_rushing_pprrange_layout, getString(R.string.scoring_rusingAttempts));
		} else if (id == R.id.scoring_rushing_yardsperattempt_layout) {
			openRangeSelector(team.scoring.rushing.ratioBonuses, "Yds/Att", R.id.scoring_rushing_yardsperattempt_layout, getString(R.string.scoring_rushingyardsperattempt));
		} else if (id == R.id.scoring_rushing_tdbonusyardrange_layout) {
			openRangeSelector(team.scoring.rushing.detailBonuses, "Yards", R.id.scoring_rushing_tdbonusyardrange_layout, getString(R.string.scoring_rushingtdbonusyards));
		} else if (id == R.id.scoring_rushing_tdbonusrange_layout) {
			openRangeSelector(team.scoring.rushing.totalBonuses, "TDs", R.id.scoring_rushing_tdbonusrange_layout, getString(R.string.scoring_rushingTDScoringRanges));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scoring_rushing);
		
		CommonUtils.applyScreenOrientation(this, 4);

		tdPoints = (EditText)findViewById(R.id.scoring_rushing_td);
		twoPointPoints = (EditText)findViewById(R.id.scoring_rushing_2pt);
		fumblePoints = (EditText)findViewById(R.id.scoring_rushing_fumble);
		yardsPerPoint = (EditText)findViewById(R.id.scoring_rushing_yards);
		yardageRangeLayout = (RelativeLayout)findViewById(R.id.scoring_rushing_yardagerange_layout);
		yardageRangeText = (TextView)findViewById(R.id.scoring_rushing_yardagerange);
		allowFractional = (CheckBox)findViewById(R.id.scoring_rushing_allowFractional);
		pprPoints = (EditText)findViewById(R.id.scoring_rushing_ppr);
		pprRangeLayout = (RelativeLayout)findViewById(R.id.scoring_rushing_pprrange_layout);
		pprRangeText = (TextView)findViewById(R.id.scoring_rushing_pprrange);
		yardsPerAttemptLayout = (LinearLayout)findViewById(R.id.scoring_rushing_yardsperattempt_layout);
		yardsPerAttemptText = (TextView)findViewById(R.id.scoring_rushing_yardsperattempt);
		minimumAttempts = (EditText)findViewById(R.id.scoring_rushing_minimum);
		tdBonusYards = (EditText)findViewById(R.id.scoring_rushing_tdbonusyards);
		tdBonusYardRangeLayout = (LinearLayout)findViewById(R.id.scoring_rushing_tdbonusyardrange_layout);
		tdBonusYardRangeText = (TextView)findViewById(R.id.scoring_rushing_tdbonusyardsrange);
		tdBonusRangeLayout = (LinearLayout)findViewById(R.id.scoring_rushing_tdbonusrange_layout);
		tdBonusRangeText = (TextView)findViewById(R.id.scoring_rushing_tdbonusrange);
		
		yardageRangeLayout.setOnClickListener(this);
		pprRangeLayout.setOnClickListener(this);
		yardsPerAttemptLayout.setOnClickListener(this);
		tdBonusYardRangeLayout.setOnClickListener(this);
		tdBonusRangeLayout.setOnClickListener(this);

		// The tags keep each row's original layout text as the base for formatLabel. They must be
		// set before loadInputs reads them.
		tdBonusYardRangeText.setTag(tdBonusYardRangeText.getText().toString());
		tdBonusRangeText.setTag(tdBonusRangeText.getText().toString());
		yardsPerAttemptText.setTag(yardsPerAttemptText.getText().toString());
		pprRangeText.setTag(pprRangeText.getText().toString());
		yardageRangeText.setTag(yardageRangeText.getText().toString());
		
		// The screen must be started with a "teamId" int extra, as activityScoringSetup does for
		// each of its tabs.
		final Bundle arguments = getIntent().getExtras();
		final int teamId = arguments.getInt("teamId");
		team = CommonUtils.findTeamById(Team.getTeams(), teamId);

		// Fills the fields from the team. onResume repeats this each time the screen returns.
		loadInputs();
	} // end onCreate
	
	/**
	 * Inputs are always copied into the in-memory team. They are persisted only when
	 * GdmApp.shouldSave is true.
	 */
	@Override
    public void onPause() {
    	// Fields are copied into the team before saveTeam so that the saved team carries the
    	// latest edits.
    	saveInputs();
        if (GdmApp.shouldSave(this)) {
        	saveTeam();
        }
    	super.onPause();
    }
    
    @Override
	public void onResume() {
		// Reloads the fields from the team, picking up anything changed while paused, such as a
		// list replaced in onActivityResult.
		loadInputs();
		super.onResume();
	}	

} // end class
