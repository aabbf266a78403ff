/*
 * Static helpers over the app's SQLite database, all sharing one lazily built DatabaseHelper and
 * its writable connection. They store per-activity UI state as key/value rows, the favorite news
 * team list, and per-team import settings whose password goes through StringCipher keyed by the
 * username. They also read game summaries and player statistics and parse them into model objects.
 * A file-copy backup writes the database to external storage. A lookup that finds no row returns
 * null, false or an empty collection.
 */
package com.TorvaTec.Football.Common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.TorvaTec.Football.FantasyScores.GameStatus;
import com.TorvaTec.Football.Import.ImportSettings;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.security.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseAccess
{
	/**
	 * Created on first use by getDbHelper or getWritableDb and then kept for the rest of the
	 * process; both paths build it from the application context.
	 */
	private static DatabaseHelper dbHelper;
	
	public static DatabaseHelper getDbHelper()
	{
		if (dbHelper == null)
		{
			dbHelper = new DatabaseHelper(GdmApp.instance.getApplicationContext());
		}
		
		return dbHelper;
	}
	
	public static File getDatabaseFile()
	{
		// Resolves the app-private path of the database named FantasyDatabase, which is the file
		// backupDatabase copies.
		return GdmApp.instance.getDatabasePath("FantasyDatabase");
	}	
	// Performs a backup and reports whether it succeeded.
	public static boolean hasBackup()
	{
		return backupDatabase() != null;
	}
	
	/**
	 * Copies the whole database file to a fixed name at the external storage root, replacing any
	 * earlier copy, and returns the copy's absolute path. It returns null when storage is not
	 * writable, when the database file does not exist yet, or when any step throws.
	 */
	public static String backupDatabase()
	{
		String result = null;
		
        try
        {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite())
            {
                String backupDBPath = "GDM_Database_Backup.db";
                File backupDB = new File(sd, backupDBPath);
                File currentDB = getDatabaseFile();

                if (currentDB.exists())
                {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    
                    result = backupDB.getAbsolutePath();
                }
            }
        }
        catch (Exception e)
        {
        }
        
        return result;
	}
	
	public static SQLiteDatabase getWritableDb()
	{
		if (dbHelper == null)
		{
			dbHelper = new DatabaseHelper(GdmApp.instance.getApplicationContext());
		}
		
		// getWritableDatabase returns the helper's cached connection, so every method here works
		// on the same SQLiteDatabase instance.
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * Returns the first row matching both keys, or null when there is none; the record's
	 * activityKey is the argument, not a value read from the table.
	 */
	public static ActivityRecord getActivityState(String activityKey, String elementKey)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		String[] columns = new String[] {"ElementKey", "ElementValue", "_ID"};		
		String where = "ActivityKey = ? and ElementKey = ?";
		String[] args = new String[] {activityKey, elementKey};
		
		Cursor cursor = db.query("ActivityState", columns, where, args, null, null, null);
		
		ActivityRecord record = null;
		
		if (cursor.moveToFirst())
		{
			record = new ActivityRecord();
			record.activityKey = activityKey;
			// Cursor indices follow the columns array: 0 is ElementKey, 1 is ElementValue, 2 is
			// _ID.
			record.elementKey = cursor.getString(0);
			record.elementValue = cursor.getString(1);
			record.rowId = cursor.getInt(2);
			
		}
		
		cursor.close();
		
		return record;
	}
	
	/**
	 * Replaces the stored value for the key pair by deleting and then inserting inside one
	 * transaction, and returns false if either step throws. The row's ActivityKey comes from the
	 * key argument; newElement.activityKey is not used.
	 */
	public static boolean saveActivityState(String key, ActivityRecord newElement)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		boolean result = true;
		
		try
		{
			db.beginTransaction();
			
			String where = "ActivityKey = ? and ElementKey = ?";
			db.delete("ActivityState", where, new String[] {key, newElement.elementKey});
			
			// insertActivityState fetches the same cached connection, so its insert runs inside
			// this transaction.
			insertActivityState(key, newElement);
			
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// Ending without setTransactionSuccessful rolls back the delete, so a failed save
			// leaves the old value in place.
			db.endTransaction();
			return false;
		}
		
		db.endTransaction();
		
		return result;
	}
	
	public static boolean saveActivityElement(String activityKey, String elementKey, String elementValue)
	{
		ActivityRecord ar = new ActivityRecord();
		ar.activityKey = activityKey;
		ar.elementKey = elementKey;
		ar.elementValue = elementValue;
		
		return saveActivityState(activityKey, ar);
	}
	
	private static void insertActivityState(String key, ActivityRecord element)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		ContentValues values = new ContentValues();
		values.put("ActivityKey", key);
		values.put("ElementKey", element.elementKey);
		values.put("ElementValue", element.elementValue);
		
		db.insert("ActivityState", null, values);
	}
	
	/**
	 * Returns the saved team names sorted by TeamName; with no rows, the count-driven loop runs
	 * zero times and the list comes back empty.
	 */
	public static List getFavoriteNewsTeams()
	{
		List result = new ArrayList();
		
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		Cursor cursor = db.query("FavoriteNewsTeams", new String[] {"TeamName"}, null, null, null, null, "TeamName");
		
		int length = cursor.getCount();

		cursor.moveToFirst();
		
		for (int index=0 ; index < length ; ++index)
		{
			result.add(cursor.getString(0));
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return result;
	}
	
	public static Map getGameSummaries(int year, int week)
	{
		Map result = new HashMap();
		
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		String[] columns = new String[] { "Summary" };		
		String where = "year=? and week=?";
		String[] args = new String[] {String.valueOf(year), String.valueOf(week)};
		
		Cursor cursor = db.query("GameSummaries", columns, where, args, null, null, null);
		
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				String summary = cursor.getString(0);
				
				GameStatus game = new GameStatus(summary);
				
				// Each game is stored under both team codes, so one summary row yields two
				// entries; a later row that shares a code overwrites the earlier entry.
				result.put(game.teamCodeA, game);
				result.put(game.teamCodeB, game);
				
				cursor.moveToNext();
			}
		}
		
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * The delete runs first, then each name becomes one row in iteration order, with no
	 * transaction around these steps. Every element must be a String or the cast throws.
	 */
	public static void saveFavoriteNewsTeams(List list)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		db.delete("FavoriteNewsTeams", "", null);
		
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			String name = (String)iter.next();
			
			ContentValues values = new ContentValues();
			values.put("TeamName", name);
			db.insert("FavoriteNewsTeams", null, values);
		}
	}
	
	/**
	 * Only the row count is used; the selected columns and the ordering do not affect the result.
	 */
	public static boolean hasNflPlayers()
	{		
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		String where = null;
		String[] args = null;
		Cursor cursor = db.query("NFLPlayers", new String[] {"ID", "Name", "Position", "Team"}, where, args, null, null, "Position, Name");
		int length = cursor.getCount();
		cursor.close();
		
		return length != 0;
	}
	
	/**
	 * Returns the week's statistics keyed by player id, keeping only players found both by the
	 * query and in the PlayerRecord2.getPlayers() map.
	 */
	public static Map getPlayerStatistics(int year, int week)
	{
		Map result = new HashMap();
		
		SQLiteDatabase db = DatabaseAccess.getWritableDb();

		// UNION binds looser than WHERE, so the teamId filter applies only to TeamOpponentPlayers;
		// every TeamsPlayers id is included without filtering.
		Cursor cursor = db.rawQuery("SELECT Statistics FROM PlayerFantasyStatistics WHERE year=? and week=? and playerId IN (" +
				"SELECT DISTINCT playerId FROM TeamsPlayers UNION SELECT DISTINCT playerId FROM TeamOpponentPlayers WHERE teamId IN" +
					" (SELECT opponentTeamId FROM TeamMatchup) " +		
				")", 
				new String[] { String.valueOf(year) , String.valueOf(week) });


		Map nflPlayers = PlayerRecord2.getPlayers();
		
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				String stats = cursor.getString(0);
				
				PlayerRecord2 player = new PlayerRecord2(stats);
				
				if (nflPlayers.containsKey(player.id))
				{
					PlayerRecord2 existingPlayer = (PlayerRecord2)nflPlayers.get(player.id);
					// The map's own record receives the parsed data and is what the result holds,
					// not the temporary parsed object.
					existingPlayer.copyOwnProfile(player);
					
					result.put(existingPlayer.id, existingPlayer);
				}
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return result;
	}
	
	public static ImportSettings getTeamImportSettings(int teamId)
	{
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		String[] columns = new String[] { "TeamID", "ImportSource", "Username", "Password", "RememberTeam", "RemberTeamName", "IncludeBench", "ImportOpponents" };		
		String where = "TeamID = ?";
		String[] args = new String[] { String.valueOf(teamId) };
		
		Cursor cursor = db.query("TeamImportSettings", columns, where, args, null, null, null);
		
		ImportSettings settings = null;
		
		if (cursor.getCount() > 0)
		{
			settings = new ImportSettings();
			
			cursor.moveToFirst();
			settings.teamId = cursor.getInt(0);
			settings.importSource = cursor.getInt(1);
			settings.username = cursor.getString(2);
			settings.password = cursor.getString(3);
			
			// hasCredentials is derived from a non-empty username rather than stored in its own
			// column.
			if (!settings.username.equals(""))
			{
				settings.hasCredentials = true;
			}
			
			if (cursor.getInt(4) == 0)
			{
				settings.rememberTeam = false;
			}
			else
			{
				settings.rememberTeam = true;
				// The remembered URL is read only when the RememberTeam flag is non-zero;
				// otherwise the field keeps the ImportSettings default.
				settings.rememberedTeamUrl = cursor.getString(5);
			}
			
			if (cursor.getInt(6) > 0)
			{
				settings.includeBench = true;
			}
			
			if (cursor.getInt(7) > 0)
			{
				settings.importOpponents = true;
			}
			// If decryption throws, password keeps the stored text read above.
			try
			{
				StringCipher sc = new StringCipher(settings.username);
				settings.password = sc.decrypt(settings.password);
			}
			catch (Exception e)
			{
			}
		}
		
		cursor.close();
		
		return settings;
	}
	
	/**
	 * Overwrites the team's settings by deleting its row and inserting a new one; the two steps
	 * are not wrapped in a transaction.
	 */
	public static void saveTeamImportSettings(int teamId, ImportSettings settings)
	{
		String password = null;
		
		try
		{
			// Encryption runs before any database change; if it throws, password stays null and
			// that null is what gets written when hasCredentials is set.
			StringCipher sc = new StringCipher(settings.username);
			
			password = sc.encrypt(settings.password);
		}
		catch (Exception e)
		{
		}
		
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		
		// Delete previous
		db.delete("TeamImportSettings", "TeamID = ?", new String[] { String.valueOf(teamId) });
		
		// Insert new
		ContentValues values = new ContentValues();
		values.put("TeamID", teamId);
		values.put("ImportSource", settings.importSource);
		
		if (settings.hasCredentials)
		{
			values.put("Username", settings.username);
			values.put("Password", password);
		}
		else
		{
			values.put("Username", "");
			values.put("Password", "");
		}
		
		// Boolean values are bound as 1 or 0, which matches the integer checks in
		// getTeamImportSettings.
		values.put("RememberTeam", settings.rememberTeam);
		
		if (settings.rememberTeam)
		{
			values.put("RemberTeamName", settings.rememberedTeamUrl);
		}
		else
		{
			values.put("RemberTeamName", "");
		}
		
		values.put("IncludeBench", settings.includeBench);
		values.put("ImportOpponents", settings.importOpponents);
		
		db.insert("TeamImportSettings", null, values);
	}
}
