package com.TorvaTec.Football.Team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

import java.util.List;

/**
 * Lists the user's fantasy teams: a tap opens the team's setup, a long press offers to delete it
 * and the menu adds a team. activityTeamSelect_ runs onLoadStart off the main thread and posts
 * onLoadEnd back to it.
 */
public class TeamSelectScreen 
							extends Activity
							implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	List teams;
	ListView teamList;
	TeamListAdapter teamAdapter;
	private Team selectedTeam;
	
	/**
	 * Needs the content view already set, since it looks up ts_teamlist.
	 */
	void onInit() {
		teamList = (ListView) findViewById(R.id.ts_teamlist);
		teamList.setOnItemClickListener(this);
		teamList.setOnItemLongClickListener(this);
		onLoadStart();
	}
	
	void onLoadStart() {
		teams = Team.getTeams();
		onLoadEnd();
	}
	
	/**
	 * Builds a new adapter each time, so a reload shows the current list; an empty list prompts
	 * the user to add a team from the menu.
	 */
	void onLoadEnd() {
		teamAdapter = new TeamListAdapter(teams, this);
		teamList.setAdapter(teamAdapter);
		if (teams.size() == 0) {
			Toast.makeText(this, this.getString(R.string.teamSelect_PressMenuToAddTeam), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The new team is saved and listed before its setup opens, so it stays even if the user
	 * leaves the setup at once.
	 */
	private Team addTeam() {
		Team team = new Team();
		team.name = "New Team";
		Team.getTeams().add(team);
		Team.save(team);
		return team;
	}
	
	private void openTeam(Team team) {
		Intent intent = new Intent(this, activityTeamSetup.class);
		intent.putExtra("teamId", team.teamId);
		this.startActivity(intent);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletes from storage first, then from the shown list; the negative button does nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Team.deleteTeam(selectedTeam);
			teams.remove(selectedTeam);
			teamAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0f);
		openTeam(teamAdapter.getTeam(position));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0f);
		// Kept for the dialog's callback, which gets only the button, not the row.
		selectedTeam = teamAdapter.getTeam(position);
		new AlertDialog.Builder(this)
		.setMessage(this.getString(R.string.teamSelect_deleteTeam)+selectedTeam.name)  
		.setPositiveButton("Yes", this)  
		.setNegativeButton("No", this)  
		.show();
		// True consumes the press, so no ordinary click follows the long press.
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_select);
		CommonUtils.applyScreenOrientation(this, 4);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are matched in onOptionsItemSelected.
		menu.add(0, 1 , 0, "Add Team").setIcon(R.drawable.menuadd);
		menu.add(0, 2 , 0, "Delete Team").setIcon(R.drawable.menudeleteall);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SoundManager.playSound(1, 0f);
		switch (item.getItemId()) {
		case 1: openTeam(addTeam());
				return true;
		// Teams are deleted by long press on a row; this item only tells the user so.
		case 2: Toast.makeText(this, this.getString(R.string.teamSelect_pressAndHold), Toast.LENGTH_SHORT).show();
				return true;
		}
		// Unknown items are left to the system.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return, since the team setup may have renamed a team or reloaded the list.
		if (teamAdapter != null)
			onLoadStart();
	}
}
