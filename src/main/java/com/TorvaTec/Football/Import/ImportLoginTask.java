/*
 * Runs the login step of the import in the background. It picks a site importer from the chosen
 * source id, logs in, loads the leagues, and decides whether the user must still pick a team. The
 * resulting status string is handled in onPostExecute, which shows an alert, starts
 * ImportPlayersTask on the same session, or does nothing more once the team picker has been
 * launched. The progress dialog from onPreExecute is kept on the activity so that later steps can
 * dismiss it.
 */
package com.TorvaTec.Football.Import;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.Map;

class ImportLoginTask extends AsyncTask<ImportSession, Void, String> {

    ImportSession request = null;
    final activityImportSelect activity;

    ImportLoginTask(activityImportSelect act) {
        activity = act;
    }

    /**
     * Maps the id of the chosen import source to its importer; any id not matched below also gets
     * EspnFantasyImporter.
     */
    private SiteImporter createImporter(int type) {

        if (type == R.id.import_espnImport) {
            return new EspnFantasyImporter();
        } else if (type == R.id.import_yahooImport) {
            return new YahooLeagueImporter();
        } else if (type == R.id.import_nflImport) {
            return new NflLeagueImporter();
        } else if (type == R.id.import_espnGridIronChallen) {
            return new EspnGridironImporter();
        }
        return new EspnFantasyImporter();
    }

    protected String loginAndFetchTeams(ImportSession... req) {

        // The catch below leaves status untouched, so any exception ends with this value and
        // showResult shows the generic error alert.
        String status = "failed-exception";

        try {

            request = req[0];

            SiteImporter importer = createImporter(request.login.importSource);
            // The importer is kept on the session so ImportPlayersTask calls loadPlayers on the
            // same instance that logged in.
            request.importer = importer;

            boolean ret = importer.login(request);

            if (!ret) {
                status = "Login Failed";
            } else {

                ret = importer.loadLeagues(request);

                if (!ret) {
                    status = "TeamListError";
                } else {

                    if (request.leagues.values().size() == 0) {
                        status = "NoTeams";
                    } else {

                        // The user picks a team unless the saved team is found among the leagues
                        boolean select = true;

                        // Skipping selection needs rememberTeam set and a saved team equal to a
                        // league value. That value then becomes the import url.
                        if (request.login.rememberTeam) {
                            for (Map.Entry<String, String> le : request.leagues.entrySet()) {
                                // With rememberedTeamUrl null no entry can match, so select stays
                                // true and the picker is shown.
                                if (request.login.rememberedTeamUrl != null) {
                                    if (request.login.rememberedTeamUrl.equals(le.getValue())) {
                                        request.url = le.getValue();
                                        select = false;
                                        break;
                                    }
                                }
                            }
                        }

                        if (select) {
                            // The session is published in the static ImportSession.instance before
                            // the picker starts; request code 3 comes back to the activity's
                            // onActivityResult.
                            ImportSession.instance = request;
                            Intent launch = new Intent(activity, activityImportTeamSelect.class);
                            activity.startActivityForResult(launch, 3);
                            // Here 'success' means only that the picker was launched; showResult
                            // just closes the progress dialog for it.
                            status = "success";
                        } else {
                            status = "StartFinishImport";
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
        return status;
    }

    protected void showResult(String status) {

        // The dialog is closed for every status, including 'success', which raises no alert.
        CommonUtils.dismissDialog(activity.progressDialog);

        if (status.equals("Login Failed")) {
            CommonUtils.showAlert(activity, activity.getString(R.string.import_loginFailed), activity.getString(R.string.import_loginFailed_long));
        }

        if (status.equals("TeamListError")) {
            CommonUtils.showAlert(activity, activity.getString(R.string.import_errorFindingTeams), activity.getString(R.string.import_errorFindingTeams_long));
        }

        if (status.equals("NoTeams")) {
            CommonUtils.showAlert(activity, activity.getString(R.string.import_noTeams), activity.getString(R.string.import_noTeams_long));
        }

        if (status.equals("failed-exception")) {
            CommonUtils.showAlert(activity, activity.getString(R.string.anErrorOccurred), activity.getString(R.string.import_fatalError));
        }

        if (status.equals("StartFinishImport")) {
            // The new task reuses this session, whose importer and url were set during the
            // background step.
            new ImportPlayersTask(activity).execute(request);
        }
    }

    protected void reportProgress(Void... progress) {

    }

    @Override
    protected String doInBackground(ImportSession[] params) {
        return loginAndFetchTeams(params);
    }

    @Override
    protected void onPostExecute(String param) {
        showResult(param);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.import_loggingIn), activity.getString(R.string.import_loggingIn_long));
    }

    @Override
    protected void onProgressUpdate(Void[] p) {
        reportProgress(p);
    }
}
