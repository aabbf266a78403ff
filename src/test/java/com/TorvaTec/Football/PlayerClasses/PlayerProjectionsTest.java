/*
 * Tests the projections screen reached from the main screen's button. The first test runs with no
 * teams. It checks the default scoring, the descending sort by points, the rise in points when
 * another preset is chosen, the position and NFL team filters, and a row's menu opening the web
 * viewer. The second test first builds a team of three players, whose entry then leads both
 * spinners. The helpers read rows by asking the adapter to draw each position afresh, so every row
 * is read, not only those laid out on screen.
 */
package com.TorvaTec.Football.PlayerClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.Screens;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.activityTeamSetup_Tab2;

/** Projections, opened from the main screen's player projections button. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProjectionsTest
{
	@Test
	public void projectionsSortByChosenScoringFilterAndOpenRowActions()
	{
		Activity main = Host.startLicensed();
		main.findViewById(R.id.main_playerprojections).performClick();
		Intent intent = Screens.nextStarted();
		assertEquals(activityPlayerProjections.class.getName(), intent.getComponent().getClassName());
		activityPlayerProjections screen = Robolectric.buildActivity(activityPlayerProjections.class, intent).setup().get();
		// Lets the list fill before rows are read.
		Host.settle(200);
		ListView list = (ListView) screen.findViewById(R.id.projections_playerlist);
		Spinner scoring = (Spinner) screen.findViewById(R.id.projections_scoring);

		// no teams yet: standard scoring, highest projection first
		assertEquals("Standard Scoring", scoring.getSelectedItem());
		// Without a filter every player is listed.
		assertEquals(42, list.getCount());
		assertDescending(points(list));
		double standard = pointsOf(list, "Devon Pryor");
		assertTrue(standard > 0);
		// Entry 1 follows standard scoring. The +6 check below shows that it gives a point for
		// each of the player's six receptions.
		scoring.setSelection(1);
		Host.settle(200);
		assertDescending(points(list));
		assertEquals(standard + 6, pointsOf(list, "Devon Pryor"), 0.001); // six receptions

		// filters: position buttons and NFL team names
		screen.findViewById(R.id.projections_showmorebutton).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.projections_filtersection).getVisibility());
		screen.findViewById(R.id.projections_WR).performClick();
		select((Spinner) screen.findViewById(R.id.projections_playerfilter), "Denver Broncos");
		// Only the team's wide receivers remain, in order of points.
		assertEquals("[Devon Pryor WR Denver Broncos, Eli Santos WR Denver Broncos]", rows(list).toString());
		screen.findViewById(R.id.projections_all).performClick();
		// The count stays under the full list, so the team filter still holds after the position
		// filter is reset.
		assertEquals(7, list.getCount());

		// a row's menu: depth chart and web search in the web page viewer
		Screens.tapRow(list, 0);
		Screens.chooseMenuItem("Team Depth Chart");
		Intent page = Screens.nextStarted();
		assertEquals(activityWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://data.scoreboard.example/DepthChart/Get", page.getStringExtra("URL"));
		// The top row's name is read first, so the search check can look for it.
		String first = ((PlayerRecord2) list.getItemAtPosition(0)).name;
		Screens.tapRow(list, 0);
		Screens.chooseMenuItem("Search the Web");
		String search = Screens.nextStarted().getStringExtra("URL");
		// The name's spaces appear as %20 in the search query.
		assertTrue(search, search.startsWith("http://www.google.com/search?q=") && search.contains(first.replace(" ", "%20")));
	}

	@Test
	public void teamEntriesScoreByTheTeamAndFilterToItsPlayers()
	{
		// The main screen is kept so its button can be clicked after the team is set up.
		Activity main = Host.startLicensed();
		activityTeamSetup_Tab2 tab = Screens.newTeamPlayersTab();
		Screens.selectPlayers(tab, "Jake Holloway", "Marcus Trent", "Devon Pryor");
		main.findViewById(R.id.main_playerprojections).performClick();
		activityPlayerProjections screen = Robolectric.buildActivity(activityPlayerProjections.class, Screens.nextStarted()).setup().get();
		Host.settle(200);
		ListView list = (ListView) screen.findViewById(R.id.projections_playerlist);
		Spinner scoring = (Spinner) screen.findViewById(R.id.projections_scoring);

		// the team comes first in both spinners; its (blank) scoring projects nothing
		assertEquals("New Team", scoring.getSelectedItem());
		assertEquals(0, pointsOf(list, "Devon Pryor"), 0);
		// The team filter narrows the list to the three players just selected.
		select((Spinner) screen.findViewById(R.id.projections_playerfilter), "New Team");
		assertEquals(3, list.getCount());
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.contains("Jake Holloway QB Denver Broncos") && rows.contains("Devon Pryor WR Denver Broncos"));
		// the team's rows are sorted by the points of the scoring chosen, standard and then PPR
		for (int choice = 1; choice <= 2; choice++)
		{
			// After the team's entry, choices 1 and 2 are standard and then PPR. A positive top
			// row shows that the chosen scoring is applied.
			scoring.setSelection(choice);
			Host.settle(200);
			assertTrue(points(list).get(0) > 0);
			assertDescending(points(list));
		}
		// Selecting All Players brings back the full list.
		select((Spinner) screen.findViewById(R.id.projections_playerfilter), "All Players");
		assertEquals(42, list.getCount());
	}

	private static void select(Spinner spinner, String entry)
	{
		for (int i = 0; i < spinner.getCount(); i++)
		{
			// An entry is matched by equals on the spinner's item. Each change is settled so its
			// reload runs, and a missing entry fails the test.
			if (entry.equals(spinner.getItemAtPosition(i)))
			{
				spinner.setSelection(i);
				Host.settle(200);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/** The points each row shows, top to bottom. */
	private static List<Double> points(ListView list)
	{
		List<Double> points = new ArrayList<Double>();
		for (int i = 0; i < list.getCount(); i++)
			points.add(Double.valueOf(text(list, i, R.id.pd_fantasypoints)));
		return points;
	}

	private static double pointsOf(ListView list, String name)
	{
		return Double.parseDouble(text(list, Screens.indexOf(list, name), R.id.pd_fantasypoints));
	}

	private static List<String> rows(ListView list)
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(text(list, i, R.id.pd_name) + " " + text(list, i, R.id.pd_position) + " " + text(list, i, R.id.pd_team));
		return rows;
	}

	/** A text of the row the list's adapter draws at this position. */
	private static String text(ListView list, int position, int id)
	{
		// A null convertView makes the adapter inflate a new row, so this works for rows off
		// screen too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertDescending(List<Double> points)
	{
		for (int i = 1; i < points.size(); i++)
			assertTrue(points.toString(), points.get(i - 1) >= points.get(i));
	}
}
