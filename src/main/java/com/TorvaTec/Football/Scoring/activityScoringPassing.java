/*
 * Edits a team's passing scoring. Points, yards per point, minimum completions and the fractional
 * setting are plain inputs, while five bonus range lists (yardage, completions, completion
 * percent, touchdown yardage, touchdown count) are edited in activityRangeSelect. onCreate finds
 * the team from the teamId extra, keeps each range label's text as its tag and fills the views;
 * onPause copies the inputs into team.scoring.passing and saves when GdmApp.shouldSave allows;
 * onResume refills them. Each range row's view id is both its click id and its request code, so
 * onClick and onActivityResult route the same five cases by one shared id.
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

public class activityScoringPassing extends Activity implements View.OnClickListener {

	/**
	 * Team being edited, set in onCreate and read by every save, display, click and result method.
	 */
	Team team;

	EditText touchdownField;
	EditText twoPointField;
	EditText interceptionField;
	EditText passingYardsField;
	CheckBox allowFractionalCheckBox;
	RelativeLayout yardageRangeLayout;
	TextView yardageRange;
	EditText pprField;
	RelativeLayout pprRangeLayout;
	TextView pprRange;
	LinearLayout percentRangeLayout;
	TextView percentRange;
	EditText minimumField;
	EditText tdBonusYardsField;
	LinearLayout tdBonusYardRangeLayout;
	TextView tdBonusYardsRange;
	LinearLayout tdBonusRangeLayout;
	TextView tdBonusRange;

	/**
	 * Returns 0 when the text can't be parsed, so a cleared field saves as 0 instead of failing
	 * the pause; Float.valueOf accepts forms such as "2", "0.5" or "1e1", which gives 10.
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
	 * Copies the eight plain inputs into team.scoring.passing; yardsPerPoint and
	 * minimumCompletions are stored as typed, even though updateViews shows them as whole numbers.
	 * Range lists are left alone because onActivityResult writes them directly.
	 */
	private void saveFields() {
		team.scoring.passing.touchdownPoints = parseFloat(touchdownField.getEditableText()
				.toString());
		team.scoring.passing.twoPointPoints = parseFloat(twoPointField.getEditableText()
				.toString());
		team.scoring.passing.interceptionPoints = parseFloat(interceptionField
				.getEditableText().toString());
		team.scoring.passing.yardsPerPoint = parseFloat(passingYardsField
				.getEditableText().toString());
		team.scoring.passing.fractionalPoints = allowFractionalCheckBox.isChecked();
		team.scoring.passing.completionPoints = parseFloat(pprField.getEditableText()
				.toString());
		team.scoring.passing.touchdownYardPoints = parseFloat(tdBonusYardsField.getEditableText()
				.toString());
		team.scoring.passing.minimumCompletions = parseFloat(minimumField.getEditableText()
				.toString());

	}

	/**
	 * Shared by all five range rows. The list is flattened with ScoringRange.toFloats under
	 * RangeValues, and the unit label sent here is the same one onActivityResult later gives to
	 * fromFloats for that row.
	 */
	private void openRangeSelect(List<ScoringRange> ranges,
			String unitOfMeasure, int requestCode, String title) {
		SoundManager.playSound(1, 0.0F);

		Intent intent = new Intent(this, activityRangeSelect.class);
		intent.putExtra("UOM", unitOfMeasure);
		float[] floats = ScoringRange.toFloats(ranges);
		intent.putExtra("RangeValues", floats);
		intent.putExtra("Title", title);
		startActivityForResult(intent, requestCode);

	}

	/**
	 * Yards and minimum are shown cast to int, so 10.5 is shown as 10 and saved back
	 * as 10 on the next pause; the other values keep their fraction.
	 */
	private void updateViews() {
		// One try covers every view, so an exception on one line leaves the views after it with
		// their old text.
		try {
		touchdownField.setText(String.valueOf(team.scoring.passing.touchdownPoints));
		twoPointField.setText(String.valueOf(team.scoring.passing.twoPointPoints));
		interceptionField.setText(String.valueOf(team.scoring.passing.interceptionPoints));
		passingYardsField.setText(String.valueOf((int) team.scoring.passing.yardsPerPoint));
		allowFractionalCheckBox.setChecked(team.scoring.passing.fractionalPoints);
		pprField.setText(String.valueOf(team.scoring.passing.completionPoints));
		tdBonusYardsField.setText(String.valueOf(team.scoring.passing.touchdownYardPoints));
		minimumField.setText(String.valueOf((int) team.scoring.passing.minimumCompletions));
		// Each range summary is built from the label text saved as the view's tag in onCreate, so
		// these calls depend on the tags being set first.
		yardageRange.setText(ScoringSettings.formatLabel(
				(String) yardageRange.getTag(), team.scoring.passing.yardageRanges));
		pprRange.setText(ScoringSettings.formatLabel(
				(String) pprRange.getTag(), team.scoring.passing.completionRanges));
		percentRange.setText(ScoringSettings.formatLabel(
				(String) percentRange.getTag(), team.scoring.passing.completionPercentRanges));
		tdBonusYardsRange.setText(ScoringSettings.formatLabel((String) tdBonusYardsRange.getTag(),  team.scoring.passing.touchdownYardageRanges));
		tdBonusRange.setText(ScoringSettings.formatLabel((String)tdBonusRange.getTag(), team.scoring.passing.touchdownRanges));
		} catch (Exception e) { 
			// display errors are ignored
		}
	}
	private void saveTeam() {
		Team.save(team);
	}

	/**
	 * Picks the range list by request code, which is the view id onClick passed. Each branch reads
	 * RangeValues, rebuilds the list with the unit label used to open it, replaces the stored list
	 * and redraws only that summary.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ScoringRange> ranges = null;
		if (requestCode == R.id.scoring_passing_yardagerange_layout) {

			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Yards");
			team.scoring.passing.yardageRanges = ranges;

			yardageRange.setText(ScoringSettings.formatLabel((String)yardageRange.getTag(), ranges));
		} else if (requestCode == R.id.scoring_passing_pprrange_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Comps");
			team.scoring.passing.completionRanges = ranges;

			pprRange.setText(ScoringSettings.formatLabel(
					(String) pprRange.getTag(), ranges));
		} else if (requestCode == R.id.scoring_passing_percentrange_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "%");
			team.scoring.passing.completionPercentRanges = ranges;

			percentRange.setText(ScoringSettings.formatLabel(
					(String) percentRange.getTag(), ranges));
		} else if (requestCode == R.id.scoring_passing_tdbonusyardrange_layout) { 
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Yards");
			team.scoring.passing.touchdownYardageRanges = ranges;
			tdBonusYardsRange.setText(ScoringSettings.formatLabel((String)tdBonusYardsRange.getTag(), ranges));
			
		} else if (requestCode == R.id.scoring_passing_tdbonusrange_layout) { 
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "TDs");
			team.scoring.passing.touchdownRanges = ranges;
			tdBonusRange.setText(ScoringSettings.formatLabel((String)tdBonusRange.getTag(), ranges));
			
		}

	}

	@Override
	public void onClick(View view) {
		// Each branch pairs a range list with its unit label and title; a new row needs a matching
		// branch in onActivityResult with the same id and unit.
		int vid = view.getId();

		if (vid == R.id.scoring_passing_yardagerange_layout) {
			openRangeSelect(team.scoring.passing.yardageRanges, "Yards",
					R.id.scoring_passing_yardagerange_layout, getString(R.string.scoring_yardageScoring));
		} else if (vid == R.id.scoring_passing_pprrange_layout) {

			openRangeSelect(team.scoring.passing.completionRanges, "Comps",
					R.id.scoring_passing_pprrange_layout, getString(R.string.scoring_completion));
		} else if (vid == R.id.scoring_passing_percentrange_layout) {

			openRangeSelect(team.scoring.passing.completionPercentRanges, "%",
					R.id.scoring_passing_percentrange_layout, getString(R.string.scoring_setupPassingPercent));
		} else if (vid == R.id.scoring_passing_tdbonusyardrange_layout) {

			openRangeSelect(team.scoring.passing.touchdownYardageRanges, "Yards",
					R.id.scoring_passing_tdbonusyardrange_layout, getString(R.string.scoring_passingTDBonus));
		} else if (vid == R.id.scoring_passing_tdbonusrange_layout) {

			openRangeSelect(team.scoring.passing.touchdownRanges, "TDs",
					R.id.scoring_passing_tdbonusrange_layout, getString(R.string.scoring_passingTDBonus_range));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoring_passing);
		CommonUtils.applyScreenOrientation(this, 4);
		
		touchdownField = (EditText) findViewById(R.id.scoring_passing_td);
		twoPointField = (EditText) findViewById(R.id.scoring_passing_2pt);
		interceptionField = (EditText) findViewById(R.id.scoring_passing_int);
		passingYardsField = (EditText) findViewById(R.id.scoring_passing_yards);
		allowFractionalCheckBox = (CheckBox) findViewById(R.id.scoring_passing_allowFractional);
		yardageRangeLayout = (RelativeLayout) findViewById(R.id.scoring_passing_yardagerange_layout);
		yardageRange = (TextView) findViewById(R.id.scoring_passing_yardagerange);
		pprField = (EditText) findViewById(R.id.scoring_passing_ppr);
		pprRangeLayout = (RelativeLayout) findViewById(R.id.scoring_passing_pprrange_layout);
		pprRange = (TextView) findViewById(R.id.scoring_passing_pprrange);
		percentRangeLayout = (LinearLayout) findViewById(R.id.scoring_passing_percentrange_layout);
		percentRange = (TextView) findViewById(R.id.scoring_passing_percentrange);
		minimumField = (EditText) findViewById(R.id.scoring_passing_minimum);
		tdBonusYardsField = (EditText) findViewById(R.id.scoring_passing_tdbonusyards);
		tdBonusYardRangeLayout = (LinearLayout) findViewById(R.id.scoring_passing_tdbonusyardrange_layout);
		tdBonusYardsRange = (TextView) findViewById(R.id.scoring_passing_tdbonusyardsrange);
		tdBonusRange = (TextView) findViewById(R.id.scoring_passing_tdbonusrange);
		tdBonusRangeLayout = (LinearLayout) findViewById(R.id.scoring_passing_tdbonusrange_layout);
		
		// The five range rows all send clicks to onClick, which tells them apart by view id.
		yardageRangeLayout.setOnClickListener(this);
		pprRangeLayout.setOnClickListener(this);
		percentRangeLayout.setOnClickListener(this);
		tdBonusYardRangeLayout.setOnClickListener(this);
		tdBonusRangeLayout.setOnClickListener(this);

		// the original label texts are kept as prefixes for the range summaries
		yardageRange.setTag(yardageRange.getText().toString()); 
		pprRange.setTag(pprRange.getText().toString());
		percentRange.setTag(percentRange.getText().toString());
		tdBonusYardsRange.setTag(tdBonusYardsRange.getText().toString());
		tdBonusRange.setTag(tdBonusRange.getText().toString());
		
		// The launching intent must carry an int teamId extra; getInt gives 0 if the key is
		// absent, and findTeamById resolves the id against Team.getTeams().
		Bundle bundle = getIntent().getExtras();
		int teamId = bundle.getInt("teamId");
		team = CommonUtils.findTeamById(Team.getTeams(), teamId);

		// Runs after the tags are set, since updateViews builds the range summaries from them.
		updateViews();
		}	catch (Exception e) { 
			// setup errors are ignored
		}
		
	}

	@Override
	public void onPause() {
		// Also runs when the range editor opens, so typed values are in the team before onResume
		// calls updateViews and rewrites the fields.
		saveFields();
		if (GdmApp.shouldSave(this)) {
			saveTeam();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Also runs right after onActivityResult on return from the range editor, redrawing all
		// fields and summaries from the team.
		updateViews();
		super.onResume();
	}
}
