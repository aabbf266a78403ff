/*
 * Starts the licensed main screen, whose sync stored the historical statistics, adds one short
 * passing row of its own, and opens the statistics screen. It then changes the year, sort and
 * stat-type spinners and reads the player names from the screen's adapter after each change,
 * checking both which rows are kept and their order. The select helper picks a spinner entry by
 * its text and settles 400 ms, so the reload has finished before names reads the adapter.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Pro.R;

/** The statistics screen over the historical statistics the start-up sync stored. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
	@Test
	public void typeYearAndSortSpinnersChooseTheRows()
	{
		activityMain_ main = MainScreen.start();
		// a stored row that ends before the yards and completion % columns: listed, sorted last
		ContentValues shortRow = new ContentValues();
		shortRow.put("ID", "P31");
		shortRow.put("LineKey", "PASS");
		shortRow.put("Year", "2025");
		shortRow.put("Statistics", "P31\tPASS\t2025\tCHI\t16\t30\t20");
		// The row is inserted after the sync and before the screen opens, so the screen's first
		// read of the table already includes it.
		DatabaseAccess.getWritableDb().insert("PlayerStatistics", null, shortRow);
		main.findViewById(R.id.main_statistics).performClick();
		Intent opened = MainScreen.nextStarted();
		activityStatistics stats = MainScreen.open(activityStatistics.class, opened);
		// The half-second settle lets the screen's first load fill the spinners and adapter before
		// anything is read.
		Host.settle(500);
		// the sync stored the 2024 and 2025 seasons; the first year listed is the current season
		assertEquals(String.valueOf(CommonUtils.releaseYear), ((Spinner) stats.findViewById(R.id.statistics_year)).getSelectedItem());

		select(stats, R.id.statistics_year, String.valueOf(2025));
		// passing, sorted by yards
		assertEquals("[Cole Whitaker, Ben Larkin, Jake Holloway, Ryan Castillo, Evan Marsh]", names(stats));

		select(stats, R.id.statistics_sort, "Completion %");
		assertEquals("[Ben Larkin, Cole Whitaker, Jake Holloway, Ryan Castillo, Evan Marsh]", names(stats));

		select(stats, R.id.statistics_stattype, "Rushing");
		// Changing the stat type resets the sort spinner to Yards, even though Completion % was
		// chosen just before.
		assertEquals("Yards", ((Spinner) stats.findViewById(R.id.statistics_sort)).getSelectedItem());
		assertEquals("[Marcus Trent, Jake Holloway]", names(stats));

		select(stats, R.id.statistics_year, String.valueOf(2024));
		assertEquals("[Marcus Trent]", names(stats));

		select(stats, R.id.statistics_stattype, "Kicking");
		// With no rows for the year, the adapter holds one placeholder entry whose name is the
		// message, so names returns it as the only element.
		assertEquals("[Currently there are no kicking stats for 2024.]", names(stats));
	}

	private static void select(activityStatistics stats, int spinnerId, String item)
	{
		Spinner spinner = (Spinner) stats.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++)
		{
			// Entries are matched with equals against a String, so a spinner whose items are not
			// Strings never matches and the test fails with "not offered".
			if (item.equals(spinner.getItemAtPosition(i)))
			{
				spinner.setSelection(i);
				Host.settle(400);
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	private static String names(activityStatistics stats)
	{
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Reads the activity's playerAdapter field rather than the list view, so the names come in
		// the adapter's sorted order.
		for (int i = 0; i < stats.playerAdapter.getCount(); i++)
		{
			names.add(stats.playerAdapter.getPlayer(i).name);
		}
		return names.toString();
	}
}
