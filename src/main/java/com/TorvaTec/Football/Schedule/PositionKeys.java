/*
 * Keeps two week-keyed maps for the season in CommonUtils.releaseYear: the description used as a
 * heading and the start date used to work out the current week. reloadWeekDescriptions only
 * rewrites the table, so loadWeekDescriptions must run afterwards to refresh the maps. Each
 * instance holds one selected week, which nextWeek and previousWeek move only onto weeks that have
 * a description.
 */
package com.TorvaTec.Football.Schedule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The weeks of the season (WeekDescriptions of CommonUtils.releaseYear) and one selected week.
 * weekstart and weekend are dates written MM/dd/yyyy.
 */
public class PositionKeys
{
	/**
	 * TreeMap keeps the weeks in ascending order, and currentWeek relies on that order when it
	 * walks the start dates.
	 */
	private static Map<Integer, String> weekDescriptions = new TreeMap<Integer, String>();
	private static Map<Integer, String> weekStarts = new TreeMap<Integer, String>();

	private int week = 1;

	/**
	 * Replaces the WeekDescriptions table with the CRLF lines
	 * year\tweek\tdescription\tweekstart\tweekend.
	 */
	public static void reloadWeekDescriptions(String weekText)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		db.beginTransaction();
		try
		{
			db.delete("WeekDescriptions", null, null);

			for (String line : weekText.split("\r\n"))
			{
				String[] values = line.split("\t");

				// Short lines, such as a trailing empty one, are skipped. A year or week that is
				// not a number throws NumberFormatException, and because setTransactionSuccessful
				// is never reached, the delete and inserts are rolled back.
				if (values.length < 5)
				{
					continue;
				}

				ContentValues row = new ContentValues();
				row.put("year", Integer.valueOf(values[0].trim()));
				row.put("week", Integer.valueOf(values[1].trim()));
				row.put("description", values[2]);
				row.put("weekstart", values[3].trim());
				row.put("weekend", values[4].trim());
				// On a constraint conflict the existing row is replaced rather than the insert
				// failing.
				db.insertWithOnConflict("WeekDescriptions", null, row, SQLiteDatabase.CONFLICT_REPLACE);
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	public static void loadWeekDescriptions()
	{
		Map<Integer, String> descriptions = new TreeMap<Integer, String>();
		Map<Integer, String> starts = new TreeMap<Integer, String>();
		SQLiteDatabase db = DatabaseAccess.getWritableDb();

		Cursor cursor = db.query("WeekDescriptions", new String[] {"week", "description", "weekstart"}, "year=?",
				new String[] {String.valueOf(CommonUtils.releaseYear)}, null, null, "week");

		while (cursor.moveToNext())
		{
			descriptions.put(cursor.getInt(0), cursor.getString(1));
			starts.put(cursor.getInt(0), cursor.getString(2));
		}

		cursor.close();
		// The maps are filled as locals and then swapped in, so a reader sees either the old map
		// or the new one, never one being filled.
		weekDescriptions = descriptions;
		weekStarts = starts;
	}

	/**
	 * The last week that has started by today; before the season the first week, 1 if none is
	 * loaded.
	 */
	public static int currentWeek()
	{
		int current = 1;
		boolean found = false;
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

		for (Map.Entry<Integer, String> entry : weekStarts.entrySet())
		{
			try
			{
				// The first parsable week is always taken, and a later week replaces it only if
				// its start is not after now. With starts 09/08, 09/15 and 09/22 and today 09/17,
				// week 1 is taken, week 2 replaces it and week 3 lies ahead, giving 2. A date that
				// fails to parse is skipped.
				if (!found || !format.parse(entry.getValue()).after(now))
				{
					current = entry.getKey();
					found = true;
				}
			}
			catch (Exception e)
			{
			}
		}

		return current;
	}

	public void loadCurrentWeek()
	{
		week = currentWeek();
	}

	public int getWeek()
	{
		return week;
	}

	/**
	 * The description of the selected week, shown as the page heading.
	 */
	public String getWeekKey()
	{
		// Gives null when the selected week has no loaded description.
		return weekDescriptions.get(week);
	}

	public void nextWeek()
	{
		// Steps only onto weeks present in the descriptions, so the week never moves past the
		// first or last loaded week; a gap in the numbering stops it too.
		if (weekDescriptions.containsKey(week + 1))
		{
			week++;
		}
	}

	public void previousWeek()
	{
		if (weekDescriptions.containsKey(week - 1))
		{
			week--;
		}
	}
}
