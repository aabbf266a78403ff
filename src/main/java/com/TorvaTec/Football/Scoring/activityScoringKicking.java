/*
 * Edits a team's kicking scoring values. onCreate looks up the team from the teamId extra and
 * fills the fields, onPause copies the text fields back into team.scoring.kicking and saves when
 * GdmApp.shouldSave allows, and onResume refills them. The field-goal yardage bonus ranges are
 * edited in activityRangeSelect, which is started for a result with the layout's view id as
 * request code; onActivityResult matches that id, stores the returned ranges and redraws their
 * summary label.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.List;

public class activityScoringKicking extends Activity implements View.OnClickListener {
	
	/**
	 * Team being edited, set once in onCreate and read by the save, display, click and result
	 * methods, so all of them need onCreate to have run first.
	 */
	Team team;

	EditText extraPointMade;
	EditText extraPointMissed;
	EditText fieldGoalMade;
	EditText fieldGoalMissed;
	EditText tdBonusYards;
	LinearLayout yardageBonusLayout;
	TextView yardageBonusRanges;


	/**
	 * Turns field text into a float and returns 0 for blank or non-numeric text instead of
	 * throwing, so "3.5" gives 3.5 while "3,5" gives 0.
	 */
	private float parseFloat(String value) {
		float rc = 0;
		try {
			rc = Float.valueOf(value);
		} catch (Exception e) {
			rc = 0;

		}
		return rc;
	}

	/**
	 * Copies the five text fields into the kicking settings; the range list isn't touched here
	 * because onActivityResult stores it directly.
	 */
	private void saveFields() {
		team.scoring.kicking.extraPointMadePoints = parseFloat(extraPointMade.getEditableText().toString());
		team.scoring.kicking.extraPointMissedPoints = parseFloat(extraPointMissed.getEditableText().toString());
		team.scoring.kicking.fieldGoalMadePoints = parseFloat(fieldGoalMade.getEditableText().toString());
		team.scoring.kicking.fieldGoalMissedPoints = parseFloat(fieldGoalMissed.getEditableText().toString());
		team.scoring.kicking.fieldGoalYardPoints = parseFloat(tdBonusYards.getEditableText().toString());

	}
	
	/**
	 * Sends the ranges flattened by ScoringRange.toFloats, a unit label and a title; requestCode
	 * comes back in onActivityResult to say which range list the result belongs to.
	 */
	private void openRangeSelect(List<ScoringRange> ranges, String unitOfMeasure, int requestCode, String title) {
		
		SoundManager.playSound(1, 0.0F);

		Intent intent = new Intent(this, activityRangeSelect.class);
		intent.putExtra("UOM", unitOfMeasure);
		float[] floats = ScoringRange.toFloats(ranges);
		intent.putExtra("RangeValues",floats);
		intent.putExtra("Title",title);
		startActivityForResult(intent, requestCode);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ScoringRange> ranges = null;
		
		// The layout's view id doubles as request code, so it must match the one onClick passes;
		// fromFloats gets the same "Yards" unit that was sent with the request.
		if (requestCode == R.id.scoring_kicking_fieldgoal_yardagebonus_layout) { 
			
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned,"Yards");
			team.scoring.kicking.yardageRanges = ranges;
			
			yardageBonusRanges.setText(ScoringSettings.formatLabel((String)yardageBonusRanges.getTag(), ranges));
			
		}
			
	}
	
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.scoring_kicking_fieldgoal_yardagebonus_layout) { 
			openRangeSelect(team.scoring.kicking.yardageRanges, "Yards", R.id.scoring_kicking_fieldgoal_yardagebonus_layout,getString(R.string.scoring_yardageScoring));
		}
		
	}

	/**
	 * Writes the model back into every view; the range label is built from the tag text stored in
	 * onCreate, so the tag must be set before this first runs.
	 */
	private void updateViews() {
		extraPointMade.setText(String.valueOf(team.scoring.kicking.extraPointMadePoints));
		extraPointMissed.setText(String.valueOf(team.scoring.kicking.extraPointMissedPoints));
		fieldGoalMade.setText(String.valueOf(team.scoring.kicking.fieldGoalMadePoints));
		fieldGoalMissed.setText(String.valueOf(team.scoring.kicking.fieldGoalMissedPoints));
		tdBonusYards.setText(String.valueOf(team.scoring.kicking.fieldGoalYardPoints));
		yardageBonusRanges.setText(ScoringSettings.formatLabel((String)yardageBonusRanges.getTag(), team.scoring.kicking.yardageRanges));
	}

	private void saveTeam() {
		Team.save(team);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoring_kicking);
		CommonUtils.applyScreenOrientation(this, 4);
		
		extraPointMade = (EditText) findViewById(R.id.scoring_kicking_extrapoint_made);
		extraPointMissed = (EditText) findViewById(R.id.scoring_kicking_extrapoint_missed);
		fieldGoalMade = (EditText) findViewById(R.id.scoring_kicking_fieldgoal_made);
		fieldGoalMissed = (EditText) findViewById(R.id.scoring_kicking_fieldgoal_missed);
		tdBonusYards = (EditText) findViewById(R.id.scoring_kicking_tdbonusyards);
		yardageBonusLayout = (LinearLayout) findViewById(R.id.scoring_kicking_fieldgoal_yardagebonus_layout);
		yardageBonusRanges = (TextView) findViewById(R.id.scoring_kicking_fieldgoal_yardagebonus_ranges);
		
		yardageBonusLayout.setOnClickListener(this);
		// the original label text is kept as the prefix for the range summary
		yardageBonusRanges.setTag(yardageBonusRanges.getText().toString());
		
		// The launching intent must carry an int teamId extra; getInt gives 0 when the key is
		// absent.
		Bundle bundle = getIntent().getExtras();	
		int teamId = bundle.getInt("teamId");
		team = CommonUtils.findTeamById(Team.getTeams(), teamId);

		updateViews();

	}

	@Override
	public void onPause() {
		// Fields go into the team before the save check, so the team object holds the edits even
		// when shouldSave is false. Opening the range editor also pauses this screen, so typed
		// values are kept before onResume refills the fields.
		saveFields();
		if (GdmApp.shouldSave(this)) {
			saveTeam();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Also runs after onActivityResult on return from the range editor, so the fields show the
		// values saveFields stored in onPause.
		updateViews();
		super.onResume();
	}
}
