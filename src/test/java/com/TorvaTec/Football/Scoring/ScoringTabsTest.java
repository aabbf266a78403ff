/*
 * Types one value and adds one range on each of the five scoring tabs of a new team, pausing each
 * tab to store its edits. It then reloads the teams and checks that every tab shows both edits
 * again. It also checks that the team's calculator scores a matching stat line with exactly those
 * edits. EDITS, LINES and POINTS are parallel arrays indexed by tab.
 */
package com.TorvaTec.Football.Scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.PlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

/** The five scoring tabs, reached from a team's setup, behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class ScoringTabsTest
{
	// tab, value field, value typed, range layout, range from, to, points, unit
	private static final Object[][] EDITS = {
		{0, R.id.scoring_passing_td, "5", R.id.scoring_passing_yardagerange_layout, 300f, 399f, 3f, "Yards"},
		{1, R.id.scoring_rushing_td, "7", R.id.scoring_rushing_yardagerange_layout, 100f, 199f, 2f, "Yards"},
		{2, R.id.scoring_receiving_ppr, "0.5", R.id.scoring_receiving_receptionranges_layout, 5f, 9f, 1.5f, "Recs"},
		{3, R.id.scoring_kicking_fieldgoal_made, "4", R.id.scoring_kicking_fieldgoal_yardagebonus_layout, 40f, 49f, 1f, "Yards"},
		{4, R.id.Scoring_Defense_Sack, "1.5", R.id.Scoring_Defense_PointsAllowed_Layout, 0f, 6f, 8f, "Points"},
	};

	// a stat line for each tab's calculator, and its points from that tab's edits alone
	private static final String[] LINES = {
		"QB\n14\n35\t22\t320\t2\t1\t0\t0\t|\n",
		"RB\n14\n\n20\t150\t1\t0\t0\t0\t0\t|\n",
		"WR\n14\n\n\n6\t80\t0\t0\t0\t0\t0\t|\n",
		"K\n14\n\n\n\n3\t0\t2\t2\t45|30|\n",
		"D\n14\n\n\n\n\n0\t1\t3\t0\t0\t0\t0\t3\t250\t0\t0\t0\t0\t0\t|\t|\t|\t|\t|\t|\n",
	};
	/**
	 * Worked example for passing: 2 touchdowns at 5 points each plus 3 for 320 yards in the
	 * 300–399 range gives 13. Defense: 3 sacks at 1.5 plus 8 for points allowed in 0–6 gives 12.5.
	 */
	private static final double[] POINTS = {2 * 5 + 3, 7 + 2, 6 * 0.5 + 1.5, 2 * 4 + 1, 3 * 1.5 + 8};

	@Test
	public void eachTabsEditsAreWhatItsCalculatorScoresAndAreKept() throws Exception
	{
		Host.startLicensed();
		ScoringScreens.forgetTeams();
		Intent open = Host.addTeam();
		ActivityController<activityScoringSetup> scoring = ScoringScreens.openScoring(ScoringScreens.openTeam(open));
		for (Object[] edit : EDITS)
		{
			ActivityController<Activity> tab = ScoringScreens.tab(scoring.get(), (Integer) edit[0]);
			ScoringScreens.type(tab.get(), (Integer) edit[1], (String) edit[2]);
			ScoringScreens.addRangeOnTab(tab, (Integer) edit[3], (Float) edit[4], (Float) edit[5], (Float) edit[6]);
			// The pause stores this tab's edits before the next tab is built.
			tab.pause();
		}

		// leave, and open the team again in a new process
		ScoringScreens.forgetTeams();
		scoring = ScoringScreens.openScoring(ScoringScreens.openTeam(open));
		// Read after the reload, so this is the instance loaded from the database.
		Team team = com.TorvaTec.Football.Common.CommonUtils.findTeamById(Team.getTeams(), open.getIntExtra("teamId", -1));
		for (int i = 0; i < EDITS.length; i++)
		{
			Activity tab = ScoringScreens.tab(scoring.get(), (Integer) EDITS[i][0]).get();
			// Compared as floats, so a typed "5" matches a shown "5.0".
			assertEquals(Float.parseFloat((String) EDITS[i][2]), Float.parseFloat(ScoringScreens.text(tab, (Integer) EDITS[i][1])), 0);
			// describe() builds the text a range row is expected to contain on the tab.
			String range = new ScoringRange((Float) EDITS[i][4], (Float) EDITS[i][5], (Float) EDITS[i][6], (String) EDITS[i][7]).describe();
			assertTrue(Host.screenText(tab), Host.screenText(tab).contains(range));
			PlayerProfile profile = new PlayerProfile();
			profile.parseSections(LINES[i]);
			// The stat line is the assertion message, which identifies the failing tab.
			assertEquals(LINES[i], POINTS[i], team.scoring.calculatePoints(null, profile), 0.001);
		}
	}
}
