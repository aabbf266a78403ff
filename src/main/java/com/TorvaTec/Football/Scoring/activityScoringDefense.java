/*
 * Shows and edits one team's defensive scoring settings. onCreate looks up the team by the
 * "teamId" extra among Team.getTeams(), finds every view, and stores each range label's layout
 * text in its tag. Plain point values sit in EditText fields: loadScoring fills them from
 * team.scoring.defense, saveScoring parses them back, onPause saves them and may persist the team,
 * and onResume reloads them. Five clickable rows instead open activityRangeSelect with their range
 * list, using the row's view id as the request code, and onActivityResult stores the returned list
 * by that id.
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

import java.util.List;

public class activityScoringDefense extends Activity implements View.OnClickListener{
	/**
	 * Team being edited; all loads and saves go through its scoring.defense object.
	 */
	com.TorvaTec.Football.Team.Team team;
	/**
	 * Point fields, each paired with one scalar field of team.scoring.defense.
	 */
	EditText 
		interceptionEdit,
		fumbleRecoveryEdit,
		sackEdit,
		safetyEdit,
		blockedKickEdit,
		fumbleTdEdit,
		interceptionTdEdit,
		blockedKickTdEdit,
		kickOffTdEdit,
		puntTdEdit,
		tacklesEdit,
		assistedTacklesEdit,
		interceptionReturnPointsEdit,
		defenseTdYardsEdit,
		specialTeamsTdYardsEdit;
	/**
	 * Clickable rows whose view ids also serve as the request codes that onActivityResult matches.
	 */
	LinearLayout
		pointsAllowedLayout,
		yardsAllowedLayout,
		interceptionReturnLayout,
		defenseTdLayout,
		specialTeamsTdLayout;
	/**
	 * Labels for the ranged settings. Each tag holds the unformatted layout text that formatLabel
	 * starts from.
	 */
	TextView
		pointsAllowedText,
		yardsAllowedText,
		interceptionReturnText,
		defenseTdText,
		specialTeamsTdText;
		
	/**
	 * Any text that Float.valueOf rejects, such as an empty field or "abc", gives 0; "1.5" gives
	 * 1.5.
	 */
	private float parseScore(String in){
		float result = 0;
		try { result = Float.valueOf(in); } catch (Exception e){}
		return result;
	}
	
	/**
	 * Each edit field writes to one team.scoring.defense field. loadScoring reads the same fields
	 * into the same edits. The two methods must keep identical pairings, or values move between
	 * fields on every pause and resume.
	 */
	private void saveScoring(){
		team.scoring.defense.interceptionPoints	= parseScore(interceptionEdit.getEditableText().toString());
		team.scoring.defense.fumbleRecoveryPoints			= parseScore(fumbleRecoveryEdit.getEditableText().toString());
		team.scoring.defense.sackPoints	= parseScore(sackEdit.getEditableText().toString());
		team.scoring.defense.safetyPoints	= parseScore(safetyEdit.getEditableText().toString());
		team.scoring.defense.blockedKickPoints 		= parseScore(blockedKickEdit.getEditableText().toString());
		team.scoring.defense.fumbleTouchdownPoints 		= parseScore(fumbleTdEdit.getEditableText().toString());
		team.scoring.defense.interceptionTouchdownPoints 	= parseScore(interceptionTdEdit.getEditableText().toString());
		team.scoring.defense.blockedKickTouchdownPoints 		= parseScore(blockedKickTdEdit.getEditableText().toString());
		team.scoring.defense.kickoffTouchdownPoints 	= parseScore(kickOffTdEdit.getEditableText().toString());
		team.scoring.defense.puntTouchdownPoints = parseScore(puntTdEdit.getEditableText().toString());
		team.scoring.defense.defenseTouchdownYardPoints			= parseScore(defenseTdYardsEdit.getEditableText().toString());
		team.scoring.defense.specialTeamsTouchdownYardPoints		= parseScore(specialTeamsTdYardsEdit.getEditableText().toString());
		team.scoring.defense.interceptionReturnYardPoints 			= parseScore(interceptionReturnPointsEdit.getEditableText().toString());
		team.scoring.defense.tacklePoints 			= parseScore(tacklesEdit.getEditableText().toString());
		team.scoring.defense.assistedTacklePoints 			= parseScore(assistedTacklesEdit.getEditableText().toString());
	}
	
	/**
	 * Sends the unit as "UOM", the ranges flattened by ScoringRange.toFloats as "RangeValues" and
	 * the title as "Title", which are the extras activityRangeSelect reads in onCreate. intentId
	 * comes back as requestCode in onActivityResult.
	 */
	private void openRangeEditor(List ranges, String unitOfMeasure, int intentId, String title){
		SoundManager.playSound(1, 0.0F);
		Intent i = new Intent(this, activityRangeSelect.class);
		i.putExtra("UOM", unitOfMeasure);
		i.putExtra("RangeValues", ScoringRange.toFloats(ranges));
		i.putExtra("Title", title);
		this.startActivityForResult(i, intentId);
	}
	
	/**
	 * Writes every scalar value back into its edit, then rebuilds all five range labels from the
	 * current lists.
	 */
	private void loadScoring(){
		interceptionEdit.setText(String.valueOf(team.scoring.defense.interceptionPoints));
		fumbleRecoveryEdit.setText(String.valueOf(team.scoring.defense.fumbleRecoveryPoints));
		sackEdit.setText(String.valueOf(team.scoring.defense.sackPoints));
		safetyEdit.setText(String.valueOf(team.scoring.defense.safetyPoints));
		blockedKickEdit.setText(String.valueOf(team.scoring.defense.blockedKickPoints));
		fumbleTdEdit.setText(String.valueOf(team.scoring.defense.fumbleTouchdownPoints));
		interceptionTdEdit.setText(String.valueOf(team.scoring.defense.interceptionTouchdownPoints));
		blockedKickTdEdit.setText(String.valueOf(team.scoring.defense.blockedKickTouchdownPoints));
		kickOffTdEdit.setText(String.valueOf(team.scoring.defense.kickoffTouchdownPoints));
		puntTdEdit.setText(String.valueOf(team.scoring.defense.puntTouchdownPoints));
		defenseTdYardsEdit.setText(String.valueOf(team.scoring.defense.defenseTouchdownYardPoints));
		specialTeamsTdYardsEdit.setText(String.valueOf(team.scoring.defense.specialTeamsTouchdownYardPoints));
		interceptionReturnPointsEdit.setText(String.valueOf(team.scoring.defense.interceptionReturnYardPoints));
		tacklesEdit.setText(String.valueOf(team.scoring.defense.tacklePoints));
		assistedTacklesEdit.setText(String.valueOf(team.scoring.defense.assistedTacklePoints));
		// Each label's tag holds its original layout text, stored in onCreate. formatLabel
		// therefore always starts from that text and never appends to an earlier result.
		specialTeamsTdText.setText(ScoringSettings.formatLabel((String)specialTeamsTdText.getTag(), team.scoring.defense.specialTeamsTouchdownYardRanges));
		defenseTdText.setText(ScoringSettings.formatLabel((String)defenseTdText.getTag(), team.scoring.defense.defenseTouchdownYardRanges));
		yardsAllowedText.setText(ScoringSettings.formatLabel((String)yardsAllowedText.getTag(), team.scoring.defense.yardsAllowedRanges));
		pointsAllowedText.setText(ScoringSettings.formatLabel((String)pointsAllowedText.getTag(), team.scoring.defense.pointsAllowedRanges));
		interceptionReturnText.setText(ScoringSettings.formatLabel((String)interceptionReturnText.getTag(), team.scoring.defense.interceptionReturnYardRanges));
	}
	
	/**
	 * Persists the whole team through Team.save.
	 */
	private void saveTeam(){
		com.TorvaTec.Football.Team.Team.save(team);
	}
	
	/**
	 * Each branch decodes the returned "RangeValues" with the same unit onClick sent for that row,
	 * and replaces the team's list with the new one. Android calls this before onResume, so
	 * loadScoring in onResume then refreshes every label and refills the edits from the values
	 * onPause stored.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		if(requestCode == R.id.Scoring_Defense_SpecialTeamsTD_Layout){
			team.scoring.defense.specialTeamsTouchdownYardRanges = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
			specialTeamsTdText.setText(ScoringSettings.formatLabel((String)specialTeamsTdText.getTag(), team.scoring.defense.specialTeamsTouchdownYardRanges));
		}
		else if(requestCode == R.id.Scoring_Defense_DefenseTD_Layout){
			team.scoring.defense.defenseTouchdownYardRanges = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
			defenseTdText.setText(ScoringSettings.formatLabel((String)defenseTdText.getTag(), team.scoring.defense.defenseTouchdownYardRanges));
		}
		else if(requestCode == R.id.Scoring_Defense_YardsAllowed_Layout){
			team.scoring.defense.yardsAllowedRanges = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
			yardsAllowedText.setText(ScoringSettings.formatLabel((String)yardsAllowedText.getTag(), team.scoring.defense.yardsAllowedRanges));
		}
		else if(requestCode == R.id.Scoring_Defense_PointsAllowed_Layout){
			team.scoring.defense.pointsAllowedRanges = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Points");
			pointsAllowedText.setText(ScoringSettings.formatLabel((String)pointsAllowedText.getTag(), team.scoring.defense.pointsAllowedRanges));
		}
		else if(requestCode == R.id.Scoring_Defense_InterceptionReturnYards_Layout){
			team.scoring.defense.interceptionReturnYardRanges = ScoringRange.fromFloats(data.getFloatArrayExtra("RangeValues"), "Yards");
		}
	}
	
	/**
	 * Matches the clicked row's id and opens the range editor with that row's list, unit and
	 * title. The same id is passed again as the request code.
	 */
	public void onClick(View v) {
		int i = v.getId();
		if(i == com.TorvaTec.Football.Pro.R.id.Scoring_Defense_SpecialTeamsTD_Layout)
			openRangeEditor(team.scoring.defense.specialTeamsTouchdownYardRanges, "Yards", com.TorvaTec.Football.Pro.R.id.Scoring_Defense_SpecialTeamsTD_Layout, getString(com.TorvaTec.Football.Pro.R.string.scoring_yardageScoring));
		else if(i == com.TorvaTec.Football.Pro.R.id.Scoring_Defense_DefenseTD_Layout)
			openRangeEditor(team.scoring.defense.defenseTouchdownYardRanges, "Yards", com.TorvaTec.Football.Pro.R.id.Scoring_Defense_DefenseTD_Layout, getString(com.TorvaTec.Football.Pro.R.string.scoring_yardageScoring));
		else if(i == com.TorvaTec.Football.Pro.R.id.Scoring_Defense_YardsAllowed_Layout)
			openRangeEditor(team.scoring.defense.yardsAllowedRanges, "Yards", com.TorvaTec.Football.Pro.R.id.Scoring_Defense_YardsAllowed_Layout, getString(com.TorvaTec.Football.Pro.R.string.scoring_yardAllowed));
		else if(i == com.TorvaTec.Football.Pro.R.id.Scoring_Defense_PointsAllowed_Layout)
			openRangeEditor(team.scoring.defense.pointsAllowedRanges, "Points", com.TorvaTec.Football.Pro.R.id.Scoring_Defense_PointsAllowed_Layout, getString(com.TorvaTec.Football.Pro.R.string.scoring_PointsAllowed));
		else if(i == com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionReturnYards_Layout)
			openRangeEditor(team.scoring.defense.interceptionReturnYardRanges, "Yards", com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionReturnYards_Layout, getString(com.TorvaTec.Football.Pro.R.string.scoring_setupINTRetirn));
	}

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.TorvaTec.Football.Pro.R.layout.scoring_defense);
		com.TorvaTec.Football.Common.CommonUtils.applyScreenOrientation(this, 4);
		
		try {
			interceptionEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_Interception);
			fumbleRecoveryEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_FumbleRecovery);
			sackEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_Sack);
			safetyEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_Safety);
			blockedKickEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_BlockedKick);
			fumbleTdEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_FumbleTD);
			interceptionTdEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionTD);
			blockedKickTdEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_BlockedKickTD);
			kickOffTdEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_KickOffTD);
			puntTdEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_PuntTD);
			tacklesEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_Tackles);
			assistedTacklesEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_Assisted_Tackles);
			pointsAllowedLayout = (LinearLayout) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_PointsAllowed_Layout);
			pointsAllowedText = (TextView) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_PointsAllowed);
			yardsAllowedLayout = (LinearLayout) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_YardsAllowed_Layout);
			yardsAllowedText = (TextView) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_YardsAllowed);
			interceptionReturnLayout = (LinearLayout) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionReturnYards_Layout);
			interceptionReturnText = (TextView) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionReturnYards);
			interceptionReturnPointsEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_InterceptionReturnYards_Points);
			defenseTdLayout = (LinearLayout) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_DefenseTD_Layout);
			defenseTdText = (TextView) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_DefenseTD);
			defenseTdYardsEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_DefenseTD_Yards);
			specialTeamsTdLayout = (LinearLayout) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_SpecialTeamsTD_Layout);
			specialTeamsTdText = (TextView) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_SpecialTeamsTD);
			specialTeamsTdYardsEdit = (EditText) findViewById(com.TorvaTec.Football.Pro.R.id.Scoring_Defense_SpecialTeamsTD_Yards);
			
			pointsAllowedLayout.setOnClickListener(this);
			yardsAllowedLayout.setOnClickListener(this);
			interceptionReturnLayout.setOnClickListener(this);
			defenseTdLayout.setOnClickListener(this);
			specialTeamsTdLayout.setOnClickListener(this);
			
			// These tags must be set before loadScoring below replaces the visible text for the
			// first time, or the template would be lost.
			pointsAllowedText.setTag(pointsAllowedText.getText().toString());
			yardsAllowedText.setTag(yardsAllowedText.getText().toString());
			interceptionReturnText.setTag(interceptionReturnText.getText().toString());
			defenseTdText.setTag(defenseTdText.getText().toString());
			specialTeamsTdText.setTag(specialTeamsTdText.getText().toString());
			
			// The team is found by id among all the teams that Team.getTeams() returns.
			int teamId = getIntent().getExtras().getInt("teamId");
			List teams = com.TorvaTec.Football.Team.Team.getTeams();
			team = CommonUtils.findTeamById(teams, teamId);
			
			// First fill of the fields; onResume fills them again when the activity first appears.
			loadScoring();
		} catch (Exception e){}
	}

	public void onPause(){
		// The fields are always copied into the team, but the team is only saved when
		// shouldSave allows it.
		saveScoring();
		if(GdmApp.shouldSave(this)){
			saveTeam();
		}
		super.onPause();
	}
			
	/**
	 * Reloads from the team, which picks up ranges set in onActivityResult and the values that
	 * onPause copied in before the range editor opened.
	 */
	public void onResume(){
		loadScoring();
		super.onResume();
	}
}
