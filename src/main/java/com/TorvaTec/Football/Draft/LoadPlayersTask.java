/*
 * Loads the draft board's players on a worker thread, then wires the result into
 * DraftBoardActivity. The worker selects the activity's draftKey in the DraftManager instance,
 * resets its view, and reports "success" or "failure" from playersLoaded. The UI step closes the
 * loading dialog, then either binds a non-ranking DraftPlayerAdapter to the player list or shows a
 * no-players alert.
 */
package com.TorvaTec.Football.Draft;

import android.os.AsyncTask;
import android.widget.ListView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

class LoadPlayersTask extends AsyncTask<String, Void, String> {

    LoadPlayersTask(DraftBoardActivity draftActivity)
    {
        this.draftActivity = draftActivity;

    }
    final DraftBoardActivity draftActivity;

    protected String loadPlayers(String... params)
    {
        // The manager is assigned here on the worker thread, and onLoadResult reads it later on
        // the UI thread.
        this.draftActivity.manager = DraftManager.getInstance();
        this.draftActivity.manager.selectDraft(this.draftActivity.draftKey);
        this.draftActivity.manager.resetView();
        return this.draftActivity.manager.playersLoaded ? "success" : "failure";
    }

    protected void onLoadResult(String result)
    {
        CommonUtils.dismissDialog(this.draftActivity.loadingDialog);

        // Only the two exact strings that loadPlayers returns are handled.
        if (result.equals(("success")))
        {
            ListView draftListView = (ListView) this.draftActivity.findViewById(R.id.draft_playerlist);
            this.draftActivity.adapter = new DraftPlayerAdapter(this.draftActivity.manager, this.draftActivity, false);
            this.draftActivity.manager.adapter = this.draftActivity.adapter;
            draftListView.setAdapter((DraftPlayerAdapter) this.draftActivity.adapter);
            // The activity itself handles taps on items and supplies the list's context menu.
            draftListView.setOnItemClickListener(this.draftActivity);
            this.draftActivity.registerForContextMenu(draftListView);
            // This list uses view mode 0, while the ranking screen uses mode 4.
            this.draftActivity.manager.setViewMode(0);
        }

        if (result.equals(("failure")))
        {
            String message = this.draftActivity.getString(R.string.draft_noPlayers_long);
            CommonUtils.showAlert(this.draftActivity, this.draftActivity.getString(R.string.draft_noPlayers), message);
        }
    }

    protected void updateLoadProgress(Void... params)
    {
    }

    @Override
    protected String doInBackground(String... params) {
        return loadPlayers(params);
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected void onPostExecute(String result) {
        onLoadResult(result);
    }

    @Override
    protected void onProgressUpdate(Void... progress)
    {
        updateLoadProgress(progress);
    }

}
