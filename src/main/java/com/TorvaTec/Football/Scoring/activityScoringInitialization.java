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
	com.TorvaTec.Football.Team.Team team;
	ListView teamList;
	List teams;
	int selectedIndex = -1;
	
	private void copyScoringFrom(Team sourceTeam){
		// Each section gets a new object before any value is copied into it, so the target never
		// shares scoring objects with the source team.
		team.scoring.scoringType = sourceTeam.scoring.scoringType;
		team.scoring.fumble = sourceTeam.scoring.fumble;
		ReceivingScoring receivingSource = sourceTeam.scoring.receiving;
		
		// 'Receiving' area
		team.scoring.receiving = new ReceivingScoring();
		team.scoring.receiving.receivingTouchdownPoints = receivingSource.receivingTouchdownPoints;
		team.scoring.receiving.yardPoints = receivingSource.yardPoints;
		team.scoring.receiving.receptionPoints = receivingSource.receptionPoints;
		team.scoring.receiving.rangeBonusPerYard = receivingSource.rangeBonusPerYard;
		team.scoring.receiving.receivingYardPoints = receivingSource.receivingYardPoints;
		team.scoring.receiving.receptionsPerPoint = receivingSource.receptionsPerPoint;
		team.scoring.receiving.allowFractionalReceptions = receivingSource.allowFractionalReceptions;
		team.scoring.receiving.minimumYardsForBonus = receivingSource.minimumYardsForBonus;
		// copyRanges appends to the target list, which comes from a new ReceivingScoring. Any
		// ranges the constructor already adds would stay in front of the copied ones.
		copyRanges(receivingSource.yardsPerReceptionRanges, team.scoring.receiving.yardsPerReceptionRanges);
		copyRanges(receivingSource.yardRanges, team.scoring.receiving.yardRanges);
		copyRanges(receivingSource.bonusRanges, team.scoring.receiving.bonusRanges);
		copyRanges(receivingSource.receptionRanges, team.scoring.receiving.receptionRanges);
		copyRanges(receivingSource.touchdownRanges, team.scoring.receiving.touchdownRanges);
		
		// 'Team' area
		TeamScoring teamSource = sourceTeam.scoring.teamScoring;
		team.scoring.teamScoring = new TeamScoring();
		team.scoring.teamScoring.pointsPerThirdStat = teamSource.pointsPerThirdStat;
		team.scoring.teamScoring.pointsPerFirstStat = teamSource.pointsPerFirstStat;
		team.scoring.teamScoring.detailMultiplier = teamSource.detailMultiplier;
		team.scoring.teamScoring.pointsPerSecondStat = teamSource.pointsPerSecondStat;
		team.scoring.teamScoring.unitDivisor = teamSource.unitDivisor;
		team.scoring.teamScoring.fractionalUnits = teamSource.fractionalUnits;
		team.scoring.teamScoring.ratioMinimum = teamSource.ratioMinimum;
		// The team and player sections copy their five bonus lists in different orders. Each list
		// is copied on its own, so the order has no effect.
		copyRanges(teamSource.ratioBonuses, team.scoring.teamScoring.ratioBonuses);
		copyRanges(teamSource.countBonuses, team.scoring.teamScoring.countBonuses);
		copyRanges(teamSource.detailBonuses, team.scoring.teamScoring.detailBonuses);
		copyRanges(teamSource.valueBonuses, team.scoring.teamScoring.valueBonuses);
		copyRanges(teamSource.totalBonuses, team.scoring.teamScoring.totalBonuses);
		
		// 'Player' area
		PlayerScoring playerSource = sourceTeam.scoring.playerScoring;
		team.scoring.playerScoring = new PlayerScoring();
		team.scoring.playerScoring.pointsPerThirdStat = playerSource.pointsPerThirdStat;
		team.scoring.playerScoring.pointsPerFirstStat = playerSource.pointsPerFirstStat;
		team.scoring.playerScoring.detailMultiplier = playerSource.detailMultiplier;
		team.scoring.playerScoring.pointsPerSecondStat = playerSource.pointsPerSecondStat;
		team.scoring.playerScoring.unitDivisor = playerSource.unitDivisor;
		team.scoring.playerScoring.fractionalUnits = playerSource.fractionalUnits;
		team.scoring.playerScoring.ratioMinimum = playerSource.ratioMinimum;
		copyRanges(playerSource.ratioBonuses, team.scoring.playerScoring.ratioBonuses);
		copyRanges(playerSource.detailBonuses, team.scoring.playerScoring.detailBonuses);
		copyRanges(playerSource.valueBonuses, team.scoring.playerScoring.valueBonuses);
		copyRanges(playerSource.countBonuses, team.scoring.playerScoring.countBonuses);
		copyRanges(playerSource.totalBonuses, team.scoring.playerScoring.totalBonuses);
		
		// 'Rushing' area
		RushingScoring rushingSource = sourceTeam.scoring.rushing;
		team.scoring.rushing = new RushingScoring();
		team.scoring.rushing.rushAttemptPoints = rushingSource.rushAttemptPoints;
		team.scoring.rushing.rushFumblePoints = rushingSource.rushFumblePoints;
		team.scoring.rushing.rushYardPoints = rushingSource.rushYardPoints;
		team.scoring.rushing.rushTouchdownPoints = rushingSource.rushTouchdownPoints;
		team.scoring.rushing.bonusPointsPerRush = rushingSource.bonusPointsPerRush;
		copyRanges(rushingSource.yardageRanges, team.scoring.rushing.yardageRanges);
		
		// 'Passing' area
		PassingScoring passingSource = sourceTeam.scoring.passing;
		team.scoring.passing = new PassingScoring();
		team.scoring.passing.rushAttemptPoints = passingSource.rushAttemptPoints;
		team.scoring.passing.receptionPoints = passingSource.receptionPoints;
		team.scoring.passing.bonusPerUnit = passingSource.bonusPerUnit;
		team.scoring.passing.passYardPoints = passingSource.passYardPoints;
		team.scoring.passing.rushYardPoints = passingSource.rushYardPoints;
		team.scoring.passing.passCompletionPoints = passingSource.passCompletionPoints;
		team.scoring.passing.rushTouchdownPoints = passingSource.rushTouchdownPoints;
		team.scoring.passing.fumblePoints = passingSource.fumblePoints;
		team.scoring.passing.receivingYardPoints = passingSource.receivingYardPoints;
		team.scoring.passing.receivingTouchdownPoints = passingSource.receivingTouchdownPoints;
		team.scoring.passing.passTouchdownPoints = passingSource.passTouchdownPoints;
		team.scoring.passing.passInterceptionPoints = passingSource.passInterceptionPoints;
		team.scoring.passing.rangeMultiplier = passingSource.rangeMultiplier;
		team.scoring.passing.kickingPoints = passingSource.kickingPoints;
		team.scoring.passing.defensePoints = passingSource.defensePoints;
		copyRanges(passingSource.passYardRanges, team.scoring.passing.passYardRanges);
		copyRanges(passingSource.touchdownYardRanges, team.scoring.passing.touchdownYardRanges);
		copyRanges(passingSource.attemptRanges, team.scoring.passing.attemptRanges);
		copyRanges(passingSource.completionRanges, team.scoring.passing.completionRanges);
		copyRanges(passingSource.interceptionRanges, team.scoring.passing.interceptionRanges);
		
	}
	
	/**
	 * Each source range is copied as a new ScoringRange with the same from, to, points and label,
	 * so later edits to the copy leave the source unchanged. Nothing is removed from targetRanges.
	 * An empty source leaves the target as it was.
	 */
	private void copyRanges(List sourceRanges, List targetRanges){
		Iterator iterator = sourceRanges.iterator();
		ScoringRange range;
		while(iterator.hasNext()){
			range = (ScoringRange)iterator.next();
			targetRanges.add(new ScoringRange(range.from, range.to, range.points, range.label));
		}
	}
	
	public void onClick(View v) {
		if(v.getId() == com.TorvaTec.Football.Pro.R.id.initializescoring_ok){
			SoundManager.playSound(1, 0.0F);
			RadioGroup radio = (RadioGroup)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_radiogroup);
			int selectedId = radio.getCheckedRadioButtonId();
			// The presets replace team.scoring as a whole. Copying instead rebuilds the sections
			// inside the existing scoring object.
			if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_StandardLeagueScoring)
				team.scoring = CommonUtils.createStandardScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_StandardPPRLeagueScoring)
				team.scoring = CommonUtils.createPprScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_WAFFLScoring)
				team.scoring = CommonUtils.createDefensiveScoring();
			else if(selectedId == com.TorvaTec.Football.Pro.R.id.initializescoring_CopyFromExistingTeam){
				// selectedIndex starts at -1 and is set only by a list click. Without a team
				// chosen, an alert is shown and the screen stays open with no result set.
				if((selectedIndex < 0) || (selectedIndex >= teams.size())){
					CommonUtils.showAlert(this, getString(com.TorvaTec.Football.Pro.R.string.scoring_noTeam), getString(com.TorvaTec.Football.Pro.R.string.scoring_copyTeam));
					return;
				}
				copyScoringFrom((Team)teams.get(selectedIndex));
			}
			// Only the OK button reports RESULT_OK. Cancel, or any other clicked view, reports
			// RESULT_CANCELED.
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
		
		// Names are filled in list order, so a row position indexes the same team in teams. The
		// team being edited is listed too and can be chosen as the source.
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

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0.0F);
		selectedIndex = position;
		RadioButton copyExisting = (RadioButton)findViewById(com.TorvaTec.Football.Pro.R.id.initializescoring_CopyFromExistingTeam);
		// Choosing a row also checks the copy option and puts the team name into its label, so one
		// tap picks both the mode and the source.
		copyExisting.setText("Copy from \"" + ((Team)teams.get(selectedIndex)).name + "\"");
		copyExisting.setChecked(true);
	}
}
