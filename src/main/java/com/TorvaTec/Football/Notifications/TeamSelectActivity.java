/*
 * Shows team names as a multiple-choice list. The initial checks come from selectedTeams, a
 * comma-separated list whose pieces CommonUtils.toTeamName turns into names. On back, it returns
 * the checked teams as abbreviations in the 'teams' result extra.
 */
package com.TorvaTec.Football.Notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SelectionAdapter;

import java.util.List;

public class TeamSelectActivity extends Activity {

    SelectionAdapter adapter;
    ListView listView;
    List teams;
    String selectedTeams = "";

    private void restoreSelection() {

        if (selectedTeams == null || selectedTeams.length() == 0)
            return;

        // Empty pieces, such as the first one in ',A', are skipped.
        String[] aTeams = selectedTeams.split(",");

        for(int i=0;i<aTeams.length;i++) {
            String curTeam = aTeams[i];
            if (curTeam.length() == 0)
                continue;

            curTeam = CommonUtils.toTeamName(curTeam);

            // Every position whose name matches is checked, not just the first.
            for(int o=0;o<teams.size();o++) {
                if (curTeam.equals(teams.get(o))) {
                    listView.setItemChecked(o, true);
                }
            }
        }
    }

    void setupList() {

        teams = CommonUtils.getTeamNames();
        adapter = new SelectionAdapter(this, teams);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        restoreSelection();
    }

    @Override
    public void onBackPressed() {
        StringBuilder ret = new StringBuilder();

        // The array can also hold positions that were unchecked, so only entries whose value is
        // true are returned.
        SparseBooleanArray checked = listView.getCheckedItemPositions();

        int size = checked.size(); // number of name-value pairs in the array
        for (int i = 0; i < size; i++) {
            int key = checked.keyAt(i);
            if (checked.valueAt(i)) {
                // Each abbreviation is followed by a comma, so checking 'A' and 'B' gives 'A,B,'.
                ret.append(CommonUtils.toTeamAbbreviation((String) teams.get(key))).append(",");
            }
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("teams", ret.toString());

        setResult(Activity.RESULT_OK,returnIntent);
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
