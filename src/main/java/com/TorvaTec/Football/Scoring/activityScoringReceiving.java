/*
 * Edits a team's receiving scoring. Six text fields and a fractional checkbox map to
 * team.scoring.receiving, and five bonus range lists, labelled by the units Yards, Yds/Rec, Yards,
 * TDs and Recs, are edited in activityRangeSelect. onCreate finds the team from the teamId extra,
 * stores each range label's text as its tag and fills the views; onPause writes the fields back
 * and saves when GdmApp.shouldSave allows; onResume refills them. Each range row's view id serves
 * as both the click id and the request code that routes the edited list back to its setting.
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

public class activityScoringReceiving extends Activity implements
		View.OnClickListener {

	/**
	 * Team being edited, set in onCreate; every save, display, click and result method reads it,
	 * so they need onCreate to have run first.
	 */
	Team team;

	EditText touchdownField;
	EditText twoPointField;
	EditText pprField;
	EditText receivingYardsField;
	CheckBox allowFractionalCheckBox;
	RelativeLayout yardageRangeLayout;
	TextView yardageRange;
	LinearLayout yardsPerReceptionLayout;
	TextView yardsPerReceptionRange;
	EditText minimumField;
	LinearLayout receptionRangesLayout;
	TextView receptionRanges;
	EditText tdBonusYardsField;
	LinearLayout tdBonusRangeLayout;
	TextView tdBonusRange;
	LinearLayout tdRangeBonusLayout;
	TextView tdRangeBonus;

	/**
	 * Text that can't be parsed, such as "abc" or a cleared field, becomes 0, so bad input is
	 * stored as 0 instead of being thrown.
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
	 * Each field maps to the setting updateViews shows in it, e.g. pprField to pointsPerThirdStat
	 * and tdBonusYardsField to detailMultiplier; the pairing must be the same in both methods, or
	 * values move between fields on each pause and resume.
	 */
	private void saveFields() {
		team.scoring.receiving.pointsPerFirstStat = parseFloat(touchdownField
				.getEditableText().toString());
		team.scoring.receiving.pointsPerSecondStat = parseFloat(twoPointField
				.getEditableText().toString());
		team.scoring.receiving.pointsPerThirdStat = parseFloat(pprField.getEditableText()
				.toString());
		team.scoring.receiving.unitDivisor = parseFloat(receivingYardsField
				.getEditableText().toString());
		team.scoring.receiving.detailMultiplier = parseFloat(tdBonusYardsField
				.getEditableText().toString());
		team.scoring.receiving.fractionalUnits = allowFractionalCheckBox.isChecked();
		team.scoring.receiving.ratioMinimum = parseFloat(minimumField.getEditableText()
				.toString());
		
	}

	/**
	 * Same request shape for every row: flattened ranges under RangeValues, a unit label under UOM
	 * and a title. The request code is the clicked row's view id.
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
	 * Called from onCreate and onResume; it only fills views, so any text not yet passed through
	 * saveFields is replaced by the stored value.
	 */
	private void updateViews() {
		touchdownField.setText(
				String.valueOf(team.scoring.receiving.pointsPerFirstStat));
		twoPointField.setText(
				String.valueOf(team.scoring.receiving.pointsPerSecondStat));
		// Yards and minimum are shown cast to int, so 10.5 is shown as 10 and saved
		// back as 10 on the next pause; the other values keep their fraction.
		receivingYardsField.setText(
				String.valueOf((int) team.scoring.receiving.unitDivisor));
		pprField.setText(String.valueOf(team.scoring.receiving.pointsPerThirdStat));
		tdBonusYardsField.setText(
				String.valueOf(team.scoring.receiving.detailMultiplier));
		allowFractionalCheckBox.setChecked(
				team.scoring.receiving.fractionalUnits);
		minimumField.setText(
				String.valueOf((int) team.scoring.receiving.ratioMinimum));
		// Each summary comes from formatLabel, given the tag text stored in onCreate and the
		// current list, so the tags must exist before the first call.
		yardageRange.setText(ScoringSettings.formatLabel(
				(String) yardageRange.getTag(),
				team.scoring.receiving.valueBonuses));
		yardsPerReceptionRange.setText(ScoringSettings.formatLabel(
				(String) yardsPerReceptionRange.getTag(),
				team.scoring.receiving.ratioBonuses));
		tdBonusRange.setText(ScoringSettings.formatLabel(
				(String) tdBonusRange.getTag(),
				team.scoring.receiving.detailBonuses));
		receptionRanges.setText(ScoringSettings.formatLabel(
				(String) receptionRanges.getTag(),
				team.scoring.receiving.countBonuses));
		tdRangeBonus.setText(ScoringSettings.formatLabel(
				(String) tdRangeBonus.getTag(),
				team.scoring.receiving.totalBonuses));
		
	}

	private void saveTeam() {
		Team.save(team);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes by request code only. The yardage row and the touchdown-yardage row both use
		// "Yards", so the id is the only thing that tells their results apart.
		List<ScoringRange> ranges = null;
		if (requestCode == R.id.scoring_receiving_yardagerange_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Yards");
			team.scoring.receiving.valueBonuses = ranges;

			yardageRange.setText(ScoringSettings.formatLabel(
					(String) yardageRange.getTag(), ranges));
		} else if (requestCode == R.id.scoring_receiving_yardsperreception_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Yds/Rec");
			team.scoring.receiving.ratioBonuses = ranges;

			yardsPerReceptionRange.setText(ScoringSettings.formatLabel(
					(String) yardsPerReceptionRange.getTag(), ranges));
		} else if (requestCode == R.id.scoring_receiving_tdbonusrange_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Yards");
			team.scoring.receiving.detailBonuses = ranges;
			tdBonusRange.setText(ScoringSettings.formatLabel(
					(String) tdBonusRange.getTag(), ranges));

		} else if (requestCode == R.id.scoring_receiving_tdrange_bonus_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "TDs");
			team.scoring.receiving.totalBonuses = ranges;
			tdRangeBonus.setText(ScoringSettings.formatLabel(
					(String) tdRangeBonus.getTag(), ranges));

		} else if (requestCode == R.id.scoring_receiving_receptionranges_layout) {
			float[] returned = data.getFloatArrayExtra("RangeValues");
			ranges = ScoringRange.fromFloats(returned, "Recs");
			team.scoring.receiving.countBonuses = ranges;
			receptionRanges.setText(ScoringSettings.formatLabel(
					(String) receptionRanges.getTag(), ranges));
			
		}

	}

	@Override
	public void onClick(View view) {
		// The unit label passed here must match the one the same id's branch in onActivityResult
		// gives to fromFloats, e.g. "Recs" for the reception ranges row.
		int vid = view.getId();

		if (vid == R.id.scoring_receiving_yardagerange_layout) {
			openRangeSelect(team.scoring.receiving.valueBonuses, "Yards",
					R.id.scoring_receiving_yardagerange_layout,
					getString(R.string.scoring_yardageScoring));
		} else if (vid == R.id.scoring_receiving_yardsperreception_layout) {
			openRangeSelect(team.scoring.receiving.ratioBonuses, "Yds/Rec",
					R.id.scoring_receiving_yardsperreception_layout,
					getString(R.string.scoring_receivingYards));
		} else if (vid == R.id.scoring_receiving_tdbonusrange_layout) {
			openRangeSelect(team.scoring.receiving.detailBonuses, "Yards",
					R.id.scoring_receiving_tdbonusrange_layout,
					getString(R.string.scoring_receivingYardsRange));
		} else if (vid == R.id.scoring_receiving_tdrange_bonus_layout) {
			openRangeSelect(team.scoring.receiving.totalBonuses, "TDs",
					R.id.scoring_receiving_tdrange_bonus_layout,
					getString(R.string.scoring_receivingYardsTD));
		} else if (vid == R.id.scoring_receiving_receptionranges_layout) {
			openRangeSelect(team.scoring.receiving.countBonuses, "Recs",
					R.id.scoring_receiving_receptionranges_layout,
					getString(R.string.scoring_receivingReceptions));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoring_receiving);
		CommonUtils.applyScreenOrientation(this, 4);
		
		touchdownField = (EditText) findViewById(R.id.scoring_receiving_td);
		twoPointField = (EditText) findViewById(R.id.scoring_receiving_2pt);
		pprField = (EditText) findViewById(R.id.scoring_receiving_ppr);
		receivingYardsField = (EditText) findViewById(R.id.scoring_receiving_yards);
		allowFractionalCheckBox = (CheckBox) findViewById(R.id.scoring_receiving_allowFractional);
		yardageRangeLayout = (RelativeLayout) findViewById(R.id.scoring_receiving_yardagerange_layout);
		yardageRange = (TextView) findViewById(R.id.scoring_receiving_yardagerange);
		yardsPerReceptionLayout = (LinearLayout) findViewById(R.id.scoring_receiving_yardsperreception_layout);
		yardsPerReceptionRange = (TextView) findViewById(R.id.scoring_receiving_yardsperreception);
		minimumField = (EditText) findViewById(R.id.scoring_receiving_minimum);
		tdBonusYardsField = (EditText) findViewById(R.id.scoring_receiving_tdbonusyards);
		tdBonusRangeLayout = (LinearLayout) findViewById(R.id.scoring_receiving_tdbonusrange_layout);
		tdBonusRange = (TextView) findViewById(R.id.scoring_receiving_tdbonusrange);
		tdRangeBonusLayout = (LinearLayout) findViewById(R.id.scoring_receiving_tdrange_bonus_layout);
		tdRangeBonus = (TextView) findViewById(R.id.scoring_receiving_tdrange_bonus);
		receptionRangesLayout = (LinearLayout) findViewById(R.id.scoring_receiving_receptionranges_layout);
		receptionRanges = (TextView) findViewById(R.id.scoring_receiving_receptionranges);

		// All five range rows share this activity as click listener.
		yardageRangeLayout.setOnClickListener(this);
		yardsPerReceptionLayout.setOnClickListener(this);
		tdBonusRangeLayout.setOnClickListener(this);
		receptionRangesLayout.setOnClickListener(this);
		tdRangeBonusLayout.setOnClickListener(this);

		// the original label texts are kept as prefixes for the range summaries
		yardageRange.setTag(yardageRange.getText().toString());
		yardsPerReceptionRange.setTag(yardsPerReceptionRange.getText()
				.toString());
		tdBonusRange.setTag(tdBonusRange.getText().toString());
		receptionRanges.setTag(receptionRanges.getText().toString());
		tdRangeBonus.setTag(tdRangeBonus.getText().toString());
		// Expects an int teamId extra; getInt reads a missing key as 0 before findTeamById
		// resolves it against Team.getTeams().
		Bundle bundle = getIntent().getExtras();
		int teamId = bundle.getInt("teamId");
		team = CommonUtils.findTeamById(Team.getTeams(), teamId);

		// Runs after the tags are set, since the range labels are built from them.
		updateViews();

	}

	@Override
	public void onPause() {
		// Saving here, before the range editor covers the screen, keeps typed values that onResume
		// would otherwise overwrite from the team.
		saveFields();
		if (GdmApp.shouldSave(this)) {
			saveTeam();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// On return from the range editor this runs after onActivityResult, so the redrawn labels
		// include the newly stored list.
		updateViews();
		super.onResume();
	}
}
