/*
 * Sets a team's scoring either to one of three preset scorings from CommonUtils or to a copy of
 * another team's scoring. onCreate finds the team by the "teamId" extra and lists every team's
 * name in the same order as teams, so a list position is also a teams index. Tapping a name
 * records that index and checks the copy option. OK then applies the checked radio choice, sets
 * RESULT_OK and finishes, while Cancel sets RESULT_CANCELED. copyScoringFrom builds new section
 * objects for the target and fills their range lists with new ScoringRange instances through
 * copyRanges.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Team.Team;

import java.util.Iterator;
import java.util.List;

public class activityScoringInitialization extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	/**
	 * Team whose scoring is replaced, taken from the same teams list that the displayed names come
	 * from.
	 */
	com.TorvaTec.Football.Team.Team team;
	ListView teamList;
	/**
	 * All teams in list order; each index here matches a row of teamList.
	 */
	List teams;
	/**
	 * Row last tapped in teamList. -1 means none, which OK rejects when the copy option is
	 * checked.
	 */
	int selectedIndex = -1;
	
	/**
	 * Keeps the target's scoring object but gives it a new object for each section. Each source
	 * section is read into a local before the target's section is replaced, so copying a team onto
	 * itself still reads its old values.
	 */
	private void copyScoringFrom(Team sourceTeam){
		team.scoring.scoringType = sourceTeam.scoring.scoringType;
		team.scoring.fumble = sourceTeam.scoring.fumble;
		ReceivingScoring passingSource = sourceTeam.scoring.passing;
		
		// 'Receiving' area
		team.scoring.passing = new ReceivingScoring();
		// Scalars are copied one by one, so a field added to ReceivingScoring must also be added
		// here, or the copy leaves it at whatever new ReceivingScoring() gives it.
		team.scoring.passing.interceptionPoints = passingSource.interceptionPoints;
		team.scoring.passing.completionPoints = passingSource.completionPoints;
		team.scoring.passing.touchdownPoints = passingSource.touchdownPoints;
		team.scoring.passing.touchdownYardPoints = passingSource.touchdownYardPoints;
		team.scoring.passing.twoPointPoints = passingSource.twoPointPoints;
		team.scoring.passing.yardsPerPoint = passingSource.yardsPerPoint;
		team.scoring.passing.fractionalPoints = passingSource.fractionalPoints;
		team.scoring.passing.minimumCompletions = passingSource.minimumCompletions;
		copyRanges(passingSource.completionPercentRanges, team.scoring.passing.completionPercentRanges);
		copyRanges(passingSource.completionRanges, team.scoring.passing.completionRanges);
		copyRanges(passingSource.touchdownYardageRanges, team.scoring.passing.touchdownYardageRanges);
		copyRanges(passingSource.yardageRanges, team.scoring.passing.yardageRanges);
		copyRanges(passingSource.touchdownRanges, team.scoring.passing.touchdownRanges);
		
		// 'Team' area
		TeamScoring receivingSource = sourceTeam.scoring.receiving;
		team.scoring.receiving = new TeamScoring();
		team.scoring.receiving.pointsPerThirdStat = receivingSource.pointsPerThirdStat;
		team.scoring.receiving.pointsPerFirstStat = receivingSource.pointsPerFirstStat;
		team.scoring.receiving.detailMultiplier = receivingSource.detailMultiplier;
		team.scoring.receiving.pointsPerSecondStat = receivingSource.pointsPerSecondStat;
		team.scoring.receiving.unitDivisor = receivingSource.unitDivisor;
		team.scoring.receiving.fractionalUnits = receivingSource.fractionalUnits;
		team.scoring.receiving.ratioMinimum = receivingSource.ratioMinimum;
		// The team and player sections copy their five bonus lists in different orders. Each list
		// is copied on its own, so the order has no effect.
		copyRanges(receivingSource.ratioBonuses, team.scoring.receiving.ratioBonuses);
		copyRanges(receivingSource.countBonuses, team.scoring.receiving.countBonuses);
		copyRanges(receivingSource.detailBonuses, team.scoring.receiving.detailBonuses);
		copyRanges(receivingSource.valueBonuses, team.scoring.receiving.valueBonuses);
		copyRanges(receivingSource.totalBonuses, team.scoring.receiving.totalBonuses);
		
		// 'Player' area
		PlayerScoring rushingSource = sourceTeam.scoring.rushing;
		team.scoring.rushing = new PlayerScoring();
		team.scoring.rushing.pointsPerThirdStat = rushingSource.pointsPerThirdStat;
		team.scoring.rushing.pointsPerFirstStat = rushingSource.pointsPerFirstStat;
		team.scoring.rushing.detailMultiplier = rushingSource.detailMultiplier;
		team.scoring.rushing.pointsPerSecondStat = rushingSource.pointsPerSecondStat;
		team.scoring.rushing.unitDivisor = rushingSource.unitDivisor;
		team.scoring.rushing.fractionalUnits = rushingSource.fractionalUnits;
		team.scoring.rushing.ratioMinimum = rushingSource.ratioMinimum;
		copyRanges(rushingSource.ratioBonuses, team.scoring.rushing.ratioBonuses);
		copyRanges(rushingSource.detailBonuses, team.scoring.rushing.detailBonuses);
		copyRanges(rushingSource.valueBonuses, team.scoring.rushing.valueBonuses);
		copyRanges(rushingSource.countBonuses, team.scoring.rushing.countBonuses);
		copyRanges(rushingSource.totalBonuses, team.scoring.rushing.totalBonuses);
		
		// 'Rushing' area
		RushingScoring kickingSource = sourceTeam.scoring.kicking;
		team.scoring.kicking = new RushingScoring();
		team.scoring.kicking.extraPointMadePoints = kickingSource.extraPointMadePoints;
		team.scoring.kicking.extraPointMissedPoints = kickingSource.extraPointMissedPoints;
		team.scoring.kicking.fieldGoalMadePoints = kickingSource.fieldGoalMadePoints;
		team.scoring.kicking.fieldGoalMissedPoints = kickingSource.fieldGoalMissedPoints;
		team.scoring.kicking.fieldGoalYardPoints = kickingSource.fieldGoalYardPoints;
		copyRanges(kickingSource.yardageRanges, team.scoring.kicking.yardageRanges);
		
		// 'Passing' area
		PassingScoring defenseSource = sourceTeam.scoring.defense;
		team.scoring.defense = new PassingScoring();
		team.scoring.defense.blockedKickPoints = defenseSource.blockedKickPoints;
		team.scoring.defense.blockedKickTouchdownPoints = defenseSource.blockedKickTouchdownPoints;
		team.scoring.defense.defenseTouchdownYardPoints = defenseSource.defenseTouchdownYardPoints;
		team.scoring.defense.fumbleRecoveryPoints = defenseSource.fumbleRecoveryPoints;
		team.scoring.defense.fumbleTouchdownPoints = defenseSource.fumbleTouchdownPoints;
		team.scoring.defense.interceptionPoints = defenseSource.interceptionPoints;
		team.scoring.defense.interceptionTouchdownPoints = defenseSource.interceptionTouchdownPoints;
		team.scoring.defense.interceptionReturnYardPoints = defenseSource.interceptionReturnYardPoints;
		team.scoring.defense.kickoffTouchdownPoints = defenseSource.kickoffTouchdownPoints;
		team.scoring.defense.puntTouchdownPoints = defenseSource.puntTouchdownPoints;
		team.scoring.defense.sackPoints = defenseSource.sackPoints;
		team.scoring.defense.safetyPoints = defenseSource.safetyPoints;
		team.scoring.defense.specialTeamsTouchdownYardPoints = defenseSource.specialTeamsTouchdownYardPoints;
		team.scoring.defense.tacklePoints = defenseSource.tacklePoints;
		team.scoring.defense.assistedTacklePoints = defenseSource.assistedTacklePoints;
		copyRanges(defenseSource.defenseTouchdownYardRanges, team.scoring.defense.defenseTouchdownYardRanges);
		copyRanges(defenseSource.interceptionReturnYardRanges, team.scoring.defense.interceptionReturnYardRanges);
		copyRanges(defenseSource.pointsAllowedRanges, team.scoring.defense.pointsAllowedRanges);
		copyRanges(defenseSource.specialTeamsTouchdownYardRanges, team.scoring.defense.specialTeamsTouchdownYardRanges);
		copyRanges(defenseSource.yardsAllowedRanges, team.scoring.defense.yardsAllowedRanges);
		
	}
	
	/**
	 * Appends one new ScoringRange with the same from, to, points and label for each source entry,
	 * after whatever targetRanges already holds. Range objects are not shared between the teams,
	 * and an empty source adds nothing.
	 */
	private void copyRanges(List sourceRanges, List targetRanges){
		Iterator iterator = sourceRanges.iterator();
		ScoringRange range;
		while(iterator.hasNext()){
			range = (ScoringRange)iterator.next();
			targetRanges.add(new ScoringRange(range.from, range.to, range.points, range.label));
		}
	}
	
	/**
	 * Only OK and Cancel have this listener, so every click other than OK ends with
	 * RESULT_CANCELED and leaves the team unchanged.
	 */
	public void onClick(View v) {
		if(v.getId() == com.TorvaTec.Football.Pro.R.id.initializescoring_ok){
			SoundManager.playSound(1, 0.0F);
			RadioGroup radio = (RadioGroup)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_radiogroup);
			int selectedId = radio.getCheckedRadioButtonId();
			// The three presets replace team.scoring with a new object, while the copy option
			// keeps the existing object and overwrites its sections.
			if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_StandardLeagueScoring)
				team.scoring = CommonUtils.createStandardScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_StandardPPRLeagueScoring)
				team.scoring = CommonUtils.createPprScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_WAFFLScoring)
				team.scoring = CommonUtils.createDefensiveScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_CopyFromExistingTeam){
				// Covers both the case where no row has been tapped (-1) and an out-of-range
				// index. The alert shows and the activity stays open so a team can still be
				// picked.
				if((selectedIndex < 0) || (selectedIndex >= teams.size())){
					CommonUtils.showAlert(this, getString(com.TorvaTec.Football.Pro.R.string.scoring_noTeam), getString(com.TorvaTec.Football.Pro.R.string.scoring_copyTeam));
					return;
				}
				copyScoringFrom((Team)teams.get(selectedIndex));
			}
			// Also reached when no radio button is checked; then the scoring is unchanged but the
			// result is still RESULT_OK.
			setResult(Activity.RESULT_OK);
		}
		else setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(com.TorvaTec.Football.Pro.R.layout.scoring_initialize);
		CommonUtils.applyScreenOrientation(this, 4);
		
		teams = Team.getTeams();
		int teamId = getIntent().getExtras().getInt("teamId");
		team = CommonUtils.findTeamById(teams, teamId);
		
		// One slot per team, filled in iteration order, so names[i] is the name of teams.get(i).
		String[] names = new String[teams.size()];
		
		Team temp;
		Iterator iterator = teams.iterator();
		int i = 0;
		while(iterator.hasNext()){
			temp = (Team)iterator.next();
			names[i++] = temp.name;
		}
		
		teamList = (ListView)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_teams);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, names);
		teamList.setAdapter(adapter);
		teamList.setOnItemClickListener(this);
		
		Button ok = (Button)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_ok);
		ok.setOnClickListener(this);
		
		Button cancel = (Button)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_cancel);
		cancel.setOnClickListener(this);
	}

	/**
	 * Relabels the copy option with the tapped team's name, for example Copy from "Team A", and
	 * checks it, so OK copies from that team.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0.0F);
		selectedIndex = position;
		RadioButton copyExisting = (RadioButton)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_CopyFromExistingTeam);
		copyExisting.setText("Copy from \"" + ((Team)teams.get(selectedIndex)).name + "\"");
		copyExisting.setChecked(true);
	}
}
