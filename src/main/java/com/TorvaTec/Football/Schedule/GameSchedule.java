package com.TorvaTec.Football.Schedule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * One NFL game of the schedule. The loaded games are kept under buildKey(week, team code) for both
 * teams; the bye weeks are kept as team code → week.
 */
public class GameSchedule
{
	/**
	 * Replaced by a new map on each load, so a map fetched earlier stays complete but goes stale.
	 */
	private static Map<String, GameSchedule> schedules = new HashMap<String, GameSchedule>();
	private static Map<String, String> byeWeeks = new HashMap<String, String>();

	public int week;
	public String date;
	public String time;
	public String homeTeam;
	public String awayTeam;
	public String description;

	public static Map<String, GameSchedule> getSchedules()
	{
		return schedules;
	}

	public static Map<String, String> byeWeeks()
	{
		return byeWeeks;
	}

	/**
	 * Week 3 and "DAL" give "3:DAL"; pass the code, since loaded keys are abbreviations.
	 */
	public static String buildKey(int week, String teamCode)
	{
		return week + ":" + teamCode;
	}

	/**
	 * Replaces the Schedules table with the CRLF lines week\tdate\ttime\thome\taway\tdescription,
	 * then loads it.
	 */
	public static void importSchedule(String scheduleText)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		db.beginTransaction();
		try
		{
			db.delete("Schedules", null, null);

			for (String line : scheduleText.split("\r\n"))
			{
				String[] values = line.split("\t");

				// Short lines, such as an empty one after the last CRLF, are skipped; extra
				// columns are ignored.
				if (values.length < 6)
				{
					continue;
				}

				ContentValues row = new ContentValues();
				// A non-numeric week throws, so the transaction ends unsuccessful and the old rows
				// remain.
				row.put("Week", Integer.valueOf(values[0].trim()));
				row.put("Date", values[1]);
				row.put("Time", values[2]);
				row.put("HomeTeam", values[3]);
				row.put("AwayTeam", values[4]);
				row.put("Description", values[5]);
				db.insert("Schedules", null, row);
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		// Reached only after a successful import; an exception skips the reload.
		loadSchedule();
	}

	public static void loadSchedule()
	{
		Map<String, GameSchedule> result = new HashMap<String, GameSchedule>();
		SQLiteDatabase db = DatabaseAccess.getWritableDb();

		Cursor cursor = db.query("Schedules", new String[] {"Week", "Date", "Time", "HomeTeam", "AwayTeam", "Description"}, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			GameSchedule game = new GameSchedule();
			game.week = cursor.getInt(0);
			game.date = cursor.getString(1);
			game.time = cursor.getString(2);
			game.homeTeam = cursor.getString(3);
			game.awayTeam = cursor.getString(4);
			game.description = cursor.getString(5);

			// Filed under both teams; a second game for the same team and week replaces the first.
			result.put(buildKey(game.week, CommonUtils.toTeamAbbreviation(game.homeTeam)), game);
			result.put(buildKey(game.week, CommonUtils.toTeamAbbreviation(game.awayTeam)), game);
		}

		cursor.close();
		schedules = result;
	}

	/**
	 * Replaces the ByeWeeks table with the CRLF lines week\tteamCode, then loads it.
	 */
	public static void importByeWeeks(String byeWeekText)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		db.beginTransaction();
		try
		{
			db.delete("ByeWeeks", null, null);

			for (String line : byeWeekText.split("\r\n"))
			{
				String[] values = line.split("\t");

				if (values.length < 2)
				{
					continue;
				}

				ContentValues row = new ContentValues();
				row.put("Week", values[0].trim());
				row.put("Team", values[1].trim());
				db.insert("ByeWeeks", null, row);
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		loadByeWeeks();
	}

	public static void loadByeWeeks()
	{
		Map<String, String> result = new HashMap<String, String>();
		SQLiteDatabase db = DatabaseAccess.getWritableDb();

		Cursor cursor = db.query("ByeWeeks", new String[] {"Week", "Team"}, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			// A team listed twice keeps the last week read; the week stays text.
			result.put(CommonUtils.toTeamAbbreviation(cursor.getString(1)), cursor.getString(0));
		}

		cursor.close();
		byeWeeks = result;
	}

	/**
	 * Kick-off text of a game not yet reported live: the time, after the date when showDate is set.
	 */
	public String getStatusText(boolean showDate)
	{
		return showDate ? date + " " + time : time;
	}

	/**
	 * The game as listed on a player row, e.g. "DAL @ NYG 09/08 1:00 PM".
	 */
	public String displayText()
	{
		return CommonUtils.toTeamAbbreviation(awayTeam) + " @ " + CommonUtils.toTeamAbbreviation(homeTeam) + " " + getStatusText(true);
	}
}
