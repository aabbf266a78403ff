/*
 * Raw AsyncTask that reloads the player statistics shown by an activityStatistics. onPreExecute
 * dismisses any open progress dialog and shows a new one. doInBackground calls loadPlayers with
 * the activity's stat type, year, sort position and a flag for layoutMode 1, and keeps the rows in
 * loaded. onPostExecute passes those rows to the adapter, refreshes it and then always dismisses
 * the dialog. Every stage checks the activity's resumed flag, so a paused activity skips the
 * dialog, the load and the UI update.
 */
package com.TorvaTec.Football.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.List;

class StatisticsLoadTask extends AsyncTask
{
    final activityStatistics activity;
    List loaded;

    StatisticsLoadTask(activityStatistics activity)
    {
        super();
        this.activity = activity;
    }

    protected String loadStats(String... args)
    {
    	if(activity.resumed)
            loaded = activity.playerAdapter.loadPlayers(activity.statTypeIndex, activity.currentYear, activity.defaultSortPosition, activity.layoutMode == 1);
        // showStats never reads this return value.
        return "";
    }

    protected void showStats(String result)
    {
    	if(activity.resumed)
    	{
	        //Update the header stat
	        if((activity.layoutMode == 2) && (activity.statHeader != null))
	            activity.statHeader.setText(activity.playerAdapter.headers[activity.statTypeIndex]);
	
	        //Give the Array Adapter the loaded rows and a kick to update itself
	        if(loaded != null)
	            activity.playerAdapter.players = loaded;
	        // This runs even when loaded is null, so the adapter redraws its previous rows.
	        activity.playerAdapter.notifyDataSetChanged();
    	}

        CommonUtils.dismissDialog(activity.progressDialog);
    }

    protected void updateProgress(String... args)
    {
    }

    protected Object doInBackground(Object aobj[])
    {
        return loadStats((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showStats((String)obj);
    }

    protected void onPreExecute()
    {
        CommonUtils.dismissDialog(activity.progressDialog);
        if(activity.resumed)
        	activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.stats_loadingStats), activity.getString(R.string.PleaseWait), true);
    }

    protected void onProgressUpdate(Object aobj[])
    {
        updateProgress((String[])aobj);
    }
}
