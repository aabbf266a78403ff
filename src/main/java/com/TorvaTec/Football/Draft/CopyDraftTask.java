/*
 * Copies drafted players into a team on a worker thread, then asks whether to reset the draft.
 * onPreExecute opens a progress dialog and stores it on the activity. The worker builds
 * ScoredPlayer entries from draft list 1, collects whatever CommonUtils.matchPlayers returns into
 * excludedPlayers, and saves the team. onPostExecute dismisses the dialog. If any players were
 * excluded, it lists their names in an alert whose confirm button leads on to the reset prompt;
 * otherwise it opens that prompt directly, and the prompt's Yes and No buttons go to
 * ConfirmDraftResetListener and SeasonResetListener.
 */
package com.TorvaTec.Football.Draft;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CopyDraftTask extends AsyncTask<Team, String, String> {

    CopyDraftTask(DraftBoardActivity draftActivity)
    {
        this.draftActivity = draftActivity;

    }
    final DraftBoardActivity draftActivity;
    /**
     * The worker thread fills this list and onPostExecute reads it; the names of these players
     * appear in the exclusions alert.
     */
    List<PlayerRecord2> excludedPlayers = new ArrayList<PlayerRecord2>();

    private void showResetConfirmation()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.draftActivity);
        alert.setTitle(this.draftActivity.getString(R.string.draft_reset));
        alert.setMessage(this.draftActivity.getString(R.string.draft_finish));
        DialogInterface.OnClickListener yesListener = new ConfirmDraftResetListener(this);
        String positiveButtonText = this.draftActivity.getString(R.string.draft_resetDraft_);
        alert.setPositiveButton(positiveButtonText, yesListener);

        DialogInterface.OnClickListener noListener = new SeasonResetListener(this);
        String negativeButtonText = "No";
        alert.setNegativeButton(negativeButtonText, noListener);

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Static entry point that ShowResetConfirmListener uses to reach the private dialog method.
     */
    static void confirmReset(CopyDraftTask copyTask)
    {
        copyTask.showResetConfirmation();
    }

    protected String copyTeamInBackground(Team... params)
    {
        // Only the first team is used, so params must hold at least one.
        Team team = params[0];

        List<ScoredPlayer> players = new ArrayList<ScoredPlayer>();
        // Copies each entry of the draft's list 1 into a ScoredPlayer, with playerId going into
        // name and name going into team, for CommonUtils.matchPlayers to compare against the team.
        Map<String, DraftPlayer> map = this.draftActivity.manager.currentDraft.mapForList(1);
        for (DraftPlayer player : map.values())
        {
            ScoredPlayer scoredPlayer = new ScoredPlayer();
            scoredPlayer.name = player.playerId;
            scoredPlayer.position = player.position;
            scoredPlayer.team = player.name;
            players.add(scoredPlayer);
        }

        excludedPlayers.addAll(CommonUtils.matchPlayers(team, players));

        // This is called on the worker thread, and the new title reaches the dialog through
        // onProgressUpdate on the UI thread.
        publishProgress(draftActivity.getString(R.string.draft_savingTeam));
        Team.save(team);
        // The empty result goes to onPostExecute, which does not use it.
        return "";
    }

    protected void showExclusionsDialog(String result)
    {
        // Closes the progress dialog from onPreExecute before any follow-up dialog appears.
        CommonUtils.dismissDialog(this.draftActivity.loadingDialog);

        if (excludedPlayers.size() > 0)
        {
            String removedPlayersText = "";
            for (PlayerRecord2 defender : excludedPlayers)
            {
                removedPlayersText += defender.name + ", ";
            }

            // Removes the trailing separator, so "A, B, " becomes "A, B".
            removedPlayersText = removedPlayersText.replaceAll(", $", "");

            DialogInterface.OnClickListener onConfirmListener = new ShowResetConfirmListener(this);
            String dialogTitle = this.draftActivity.getString(R.string.draft_setupWithExclusions);
            String dialogMessage = this.draftActivity.getString(R.string.draft_exclusions_part1) +
                    this.draftActivity.getString(R.string.draft_exclusions_part2)+
                    this.draftActivity.getString(R.string.draft_exclusions_part3) +
                    removedPlayersText;
            // Confirming this alert leads to the same reset prompt that the no-exclusions branch
            // opens.
            CommonUtils.showAlert(this.draftActivity, dialogTitle, dialogMessage, onConfirmListener);
        }
        else {
            showResetConfirmation();
        }
    }

    protected void updateCopyProgress(String... progress)
    {
        // The dialog may still be unset here, and any failure while retitling it is ignored.
        if (this.draftActivity.loadingDialog != null)
        {
            try
            {
                this.draftActivity.loadingDialog.setTitle(progress[0]);
                this.draftActivity.loadingDialog.show();
            }
            catch (Exception ex)
            {
                // NO-OP
            }
        }
    }

    @Override
    protected String doInBackground(Team... params) {
        return copyTeamInBackground(params);
    }

    @Override
    protected void onPreExecute()
    {
        String copyTitle = this.draftActivity.getString(R.string.draft_copying);
        String copyMessage = this.draftActivity.getString(R.string.PleaseWait);
        // Stored on the activity so that showExclusionsDialog and updateCopyProgress can reach it.
        this.draftActivity.loadingDialog = ProgressDialog.show(this.draftActivity, copyTitle, copyMessage);
    }

    @Override
    protected void onPostExecute(String result) {
        showExclusionsDialog(result);
    }

    @Override
    protected void onProgressUpdate(String... progress)
    {
        updateCopyProgress(progress);
    }

}
