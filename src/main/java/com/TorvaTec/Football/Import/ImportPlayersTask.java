/*
 * Runs the second import step. In the background it loads the chosen team's players and any
 * opponent players through the session's importer, then clears, refills, re-sorts and saves
 * activity.team. When opponent players exist, it does the same for an opponent team and saves the
 * matchup. Players returned by CommonUtils.matchPlayers are gathered in importedPlayers. On
 * success, showResult lists their names in an alert whose button finishes the activity, or
 * finishes the activity at once when the list is empty.
 */
package com.TorvaTec.Football.Import;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ImportPlayersTask extends AsyncTask<ImportSession, Void, String> {

    final activityImportSelect activity;

    /**
     * Filled in the background and read in showResult on the UI thread; its elements are
     * PlayerRecord2 and are cast when read.
     */
    List importedPlayers = new ArrayList();

    ImportPlayersTask(activityImportSelect act) {
        activity = act;
    }

    protected String importPlayers(ImportSession... req) {

        // Stays 'NoPlayers' when loadPlayers yields nothing or when any exception is thrown, so
        // both cases show the no-players alert.
        String status = "NoPlayers";

        try {

            ImportSession request = req[0];

            ArrayList<PlayerRecord2> players = new ArrayList<PlayerRecord2>();
            ArrayList<PlayerRecord2> opponentPlayers = new ArrayList<PlayerRecord2>();

            request.importer.loadPlayers(request, request.url, players, opponentPlayers);


            if (players.size() == 0) {
                status = "NoPlayers";
            } else {
                // The current roster is emptied before matchPlayers is given the team.
                activity.team.players.clear();
                importedPlayers.addAll(CommonUtils.matchPlayers(activity.team, players));
                activity.team.resortPlayers();
                Team.save(activity.team);

                if (opponentPlayers.size() > 0) {
                    // A fresh opponent named request.opponent is the default. It is replaced by a
                    // saved opponent with exactly that name unless the name is the literal 'New
                    // Opponent'; for example, 'Rivals' with a saved 'Rivals' reuses the saved
                    // team.
                    Team opponent = null;
                    Team newOpponent = new Team(false);
                    newOpponent.isOpponent = true;
                    newOpponent.name = request.opponent;
                    opponent = newOpponent;

                    if (!request.opponent.equals("New Opponent")) {
                        for (Team team : Team.getOpponents()) {
                            if (team.name.equals(request.opponent)) {
                                opponent = team;
                                break;
                            }

                        }
                    }

                    // A matched opponent was taken from this list, so only a newly built one gets
                    // added.
                    if (!Team.getOpponents().contains(opponent)) {
                        Team.getOpponents().add(opponent);
                    }
                    activity.team.setOpponent(opponent);

                    activity.team.getOpponent().players.clear();
                    importedPlayers.addAll(CommonUtils.matchPlayers(activity.team.getOpponent(), opponentPlayers));
                    activity.team.getOpponent().resortPlayers();
                    Team.save(activity.team.getOpponent());
                    // The matchup is saved last, after both teams have their new rosters.
                    Team.saveMatchup(activity.team, activity.team.getOpponent());

                }

                CommonUtils.dismissDialog(activity.progressDialog);

                status = "success";
            }
        } catch (Exception ex) {
        }
        return status;
    }

    protected void showResult(String result) {

        CommonUtils.dismissDialog(activity.progressDialog);

        if (result.equals("success")) {
            if (importedPlayers.size() > 0) {

                Iterator iter = importedPlayers.iterator();
                String names = "";
                while (iter.hasNext()) {
                    PlayerRecord2 pr = (PlayerRecord2) iter.next();
                    names += pr.name + ", ";
                }

                // Drops the trailing separator, so 'A, B, ' becomes 'A, B'.
                names = names.replaceAll(", $", "");

                // The activity is finished with RESULT_OK only when the alert's button is clicked.
                ImportDismissListener listener = new ImportDismissListener(this);
                CommonUtils.showAlert(activity, activity.getString(R.string.import_successExclusions), activity.getString(R.string.import_successExclusions_part1) + activity.getString(R.string.import_successExclusions_part2) + activity.getString(R.string.import_successExclusions_part3) + names, listener);
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
        if (result.equals("NoPlayers")) {
            CommonUtils.showAlert(activity, activity.getString(R.string.noPlayersFound), activity.getString(R.string.import_NoPlayersForTeam));
        }
    }

    protected void reportProgress(Void... progress) {

    }

    @Override
    protected String doInBackground(ImportSession[] params) {
        return importPlayers(params);
    }

    @Override
    protected void onPostExecute(String param) {
        showResult(param);
    }

    @Override
    protected void onPreExecute() {
        // Closes the login dialog left open by ImportLoginTask before showing this step's dialog
        // in its place.
        CommonUtils.dismissDialog(activity.progressDialog);
        activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.import_GathingPlayers), activity.getString(R.string.PleaseWait));

    }

    @Override
    protected void onProgressUpdate(Void[] p) {
        reportProgress(p);
    }
}
