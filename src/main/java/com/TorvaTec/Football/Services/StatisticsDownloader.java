/*
 * Fetches player statistics and game summaries for one year and week and stores them in the local
 * SQLite database. refreshStatistics drives the sequence: collect known player ids, post them to
 * the server and split the reply. It then saves the stat blocks and the summaries, each in its own
 * transaction, and records the update time. Every step uses the writable database from
 * DatabaseAccess, and any exception reaching refreshStatistics ends the run without notice.
 */
package com.TorvaTec.Football.Services;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.FantasyScores.GameStatus;
import com.TorvaTec.Football.Player.PlayerRecord2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class StatisticsDownloader 
{
	private DownloadResult parseDownloadResult (String raw)
	{
		/* the raw results from server are of the form.... 
		 * 
		 *    summary records separated by '|' ; first stat block ; second stat block ; ...
		 * */
		DownloadResult returnValue = new DownloadResult(this);
		returnValue.playerStatistics = new ArrayList();
		
		// split drops trailing empty pieces, so a reply like s1|s2;p1;p2 gives two summaries and
		// two stat blocks, and an empty reply yields one empty summary block.
		String blocks[] = raw.split(";");
		
		for (int i = 0; i < blocks.length; i++)
		{
			if (i == 0)
			{
				// must be the summaries
				returnValue.gameSummaries = parseGameSummaries(blocks[0]);
			}
			
			else
			{
				returnValue.playerStatistics.add(blocks[i]);
			}
		}
		
		return returnValue;		
	}
	
	public void refreshStatistics(String serverUrl, int year, int week)
	{
		try
		{
			SQLiteDatabase db = DatabaseAccess.getWritableDb();
			String knownPlayerIds = getKnownPlayerIds(db);
			// A failed download returns an empty string, which still flows through parsing and
			// saving and still updates the stored update time.
			String rawData = downloadPlayerStats(serverUrl, week, knownPlayerIds);
			DownloadResult results = parseDownloadResult(rawData);
			savePlayerStatistics(db, year, week, results.playerStatistics);
			saveGameSummaries(db, year, week, results.gameSummaries);
			recordUpdateTime(db);
		}
		catch (Exception ex)
		{
		}
	}
	
	private String getKnownPlayerIds(SQLiteDatabase db)
	{
		String returnValue = "";
		Map workMap = new HashMap();
		
		String query  = "SELECT DISTINCT PlayerID FROM TeamsPlayers"; 
		query += " UNION";
		query += " SELECT DISTINCT PlayerID FROM TeamOpponentPlayers ";
		
		Cursor results = db.rawQuery(query, null);
		int resultCount = results.getCount();
		// The result is a comma-terminated list such as 12,34, with a trailing comma.
		results.moveToFirst();
		String nextPlayerId;
		
		for (int i = 0; i < resultCount; i++)
		{
			nextPlayerId = results.getString(0);
			
			if (!workMap.containsKey(nextPlayerId))
			{
				workMap.put(nextPlayerId, nextPlayerId);
				returnValue += nextPlayerId + ",";
			}
			
			results.moveToNext();
		}
		
		results.close();		
		return returnValue;
	}
	
	private String downloadPlayerStats(String serverUrl, int week, String playerIds)
	{
		String returnValue = "";
		
		try
		{
			List postBodyTokens = new ArrayList(7);
			postBodyTokens.add (new BasicNameValuePair("playerList", playerIds));
			postBodyTokens.add (new BasicNameValuePair("weekNumber", String.valueOf(week)));
			postBodyTokens.add (new BasicNameValuePair("projections", "false"));
			// Posts the id list and week as form fields to the Statistics/Players path; the year
			// is not sent.
			returnValue = CommonUtils.httpRequest(serverUrl + "Statistics/Players", 0, postBodyTokens);
		}
		catch (Exception ex)
		{
			Log.w("Downloading Data from Server", ex.getMessage());
		}
		
		return returnValue;		
	}
	
	private void savePlayerStatistics(SQLiteDatabase db, int year, int week, List rawStats)
	{
		try
		{
			// All stat rows go in one transaction: an exception skips setTransactionSuccessful, so
			// endTransaction rolls back every insert from this batch.
			db.beginTransaction();

			for (Object o: rawStats)
			{
				String rawStat = (String)o;
				String playerId = PlayerRecord2.firstLine(rawStat);
				
				// Skips blocks with no player id, and blocks that consist only of the id, a 0 line
				// and six newlines.
				if (   playerId.length() > 0 
					&& !rawStat.equals(playerId + "\n" + "0" + "\n\n\n\n\n\n"))
				{
					ContentValues row = new ContentValues();
					row.put("Year", year);
					row.put("Week", week);
					row.put("PlayerId", playerId);
					row.put("Statistics", rawStat);
					// Rows that clash on a unique key are replaced rather than rejected.
					db.insertWithOnConflict("PlayerFantasyStatistics", null, row, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}

			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{

		}
		finally
		{
			db.endTransaction();
		}
	}
	
	private List parseGameSummaries(String raw)
	{
		List returnValue = new ArrayList();
		
		try
		{			
			// The pipe is escaped because split takes a regular expression; if a GameStatus
			// constructor fails, the summaries parsed so far are kept.
			String summaryBlocks[] = raw.split("\\|");
			
			for (int i = 0; i < summaryBlocks.length; i++)
			{
				returnValue.add(new GameStatus(summaryBlocks[i]));
			}
		}
		catch (Exception ex)
		{
		}
		
		return returnValue;
	}
	
	private void recordUpdateTime(SQLiteDatabase db)
	{
		db.beginTransaction();
		
		// Deletes every ActivityState row for this key before inserting the single timestamp row,
		// so one row remains after success.
		db.delete("ActivityState", "ActivityKey=?", new String[] {"StatisticsService"});
		ContentValues row = new ContentValues();
		row.put("ActivityKey", "StatisticsService");
		row.put("ElementKey", "lastUpdateMillis");
		row.put("ElementValue", Long.valueOf(System.currentTimeMillis()));
		db.insert("ActivityState", "", row);
		
		db.setTransactionSuccessful();
		db.endTransaction();		
	}
	
	private void saveGameSummaries(SQLiteDatabase db, int year, int week, List summaries)
	{
		try
		{
			db.beginTransaction();

			for (Object o: summaries)
			{
				GameStatus summary = (GameStatus)o;
				ContentValues row = new ContentValues();
				row.put("Year", year);
				row.put("Week", week);
				row.put("Team", summary.teamCodeA);
				row.put("Summary", summary.serialize());
				if (db.insertWithOnConflict("GameSummaries", null, row, SQLiteDatabase.CONFLICT_REPLACE) < 0);
			}

			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			db.endTransaction();
		}
	}
}
