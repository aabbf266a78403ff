/*
 * Loads one player's profile in the background for the profile screen. onPreExecute shows a
 * progress dialog. doInBackground runs loadProfile, which looks up the player by id, stores it in
 * the activity's player field, loads its details and fills the tables, then returns a status
 * string. onPostExecute passes that string to showResult, which dismisses the dialog and then
 * either shows an alert or copies the player's fields into the header views. The activity's player
 * field is written in the background and read afterwards.
 */
package com.TorvaTec.Football.Player;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.TorvaTec.Football.Common.CommonUtils;

import java.util.Map;

class PlayerProfileLoader extends AsyncTask<String, Void, String> {

	final activityPlayerProfile activity;
    ProgressDialog progressDialog;
    
    PlayerProfileLoader(activityPlayerProfile playerProfile)
    {
    	activity = playerProfile;
    }
    
	@Override
	protected void onPostExecute(String result)
	{
		showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(activity, "Gathering Statistics", "Please wait...");	
	}

	@Override
	protected void onProgressUpdate(Void... values)
	{
		reportProgress(values);		
	}

	protected String loadProfile(String... params) {
		// The first parameter must be the player id; executing the task with no arguments makes
		// this index throw.
		String playerId = params[0];
		String result;
		
		Map knownPlayers = PlayerRecord2.getPlayers();
		activity.player = (PlayerRecord2)knownPlayers.get(playerId);

		if(activity.player != null)
		{
			// The result starts as "error", so an exception from loadDetailsOnce or populateTables
			// leaves that value for showResult.
			result = "error";
			try
			{
				//Load player details
				activity.player.loadDetailsOnce(activity.app);
				activity.populateTables();
				result = "success";
			}
			catch(Exception ex)
			{
				// result stays "error"
			}
		}
		else
		{
			// No player with that id exists in the shared player map.
			result = "NoPlayerPresent";
		}
		
		return result;
	}

	protected void reportProgress(Void[] values) {
		
		
	}

	protected void showResult(String result) {
		CommonUtils.dismissDialog(progressDialog);
		
		// loadProfile returns only these three strings, so exactly one branch below runs.
		if (result.equals("NoPlayerPresent"))
		{
			CommonUtils.showAlert(activity, "No Player Profile", "We were unable to find the profile for the selected player." );
		}
		
		if (result.equals("error"))
		{
			CommonUtils.showAlert(activity, "No Player Profile", "There was a problem loading the the profile for the selected player." );
		}
			
		if (result.equals("success"))
		{
			//Populate the profile header
			activity.playerName.setText(activity.player.name);
			activity.playerNumber.setText(activity.player.number);
			activity.teamName.setText(activity.player.team);
			activity.position.setText(activity.player.position);
			activity.height.setText(activity.player.height);
			activity.weight.setText(activity.player.weight);		
			activity.highSchool.setText(activity.player.highSchool);
			activity.college.setText(activity.player.college);
			activity.born.setText(activity.player.born);
						
			// The header is filled before the stat tables are added and refreshed.
			activity.addStatTables();
			activity.refreshTables();
		}
	}


	@Override
	protected String doInBackground(String... params) {
		return loadProfile(params);
	}

}
