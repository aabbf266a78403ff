/*
 * Defines the SQLite schema of FantasyDatabase, version 42, as one create statement per table, and
 * lets SQLiteOpenHelper run onCreate for a new file or onUpgrade for an older one. onUpgrade
 * applies steps chosen by thresholds on the stored version and ends with onCreate, whose
 * if-not-exists statements add any table that is missing or was dropped. restoreFromBackup
 * replaces the database file with a backup and reopens it, so the restored copy goes through the
 * same upgrade path.
 */
package com.TorvaTec.Football.Common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DatabaseHelper extends SQLiteOpenHelper 
{

	/**
	 * ID, Position, Team and Name are required, while the profile columns from NFLID to
	 * PositionKey may be null; these are the same columns the 12-to-16 upgrade step adds.
	 */
	final private String createNflPlayersTable = "create table if not exists NFLPlayers ("
		+ "_id integer primary key autoincrement, "
		+ "ID text not null, "
		+ "Position text not null, "
		+ "Team text not null, "
		+ "Name text not null, "
		+ "NFLID text, "
		+ "Number text, "
		+ "Height text, "
		+ "Weight text, "
		+ "Born text, "
		+ "College text, "
		+ "Experience text, "
		+ "HS text, "
		+ "PositionKey text"
	+ ");";
	
	final private String createPlayerStatisticsTable = "create table if not exists PlayerStatistics ("
		+ "_id integer primary key autoincrement, "
		+ "ID text, "
		+ "LineKey text, "
		+ "Year text, "
		+ "Statistics text not null"
	+ ");";
		
	
	/**
	 * Holds one row per scoring team: float scoring values per event, then the int
	 * fractional-yardage and minimum columns, which the upgrades for 24 and 26 add to older files.
	 */
	final private String createTeamsTable = "create table if not exists Teams ("
		+ "_id integer primary key autoincrement, "
		+ "Name text not null, "
		+ "TeamDefense integer, "
		+ "Fumble float, "
		+ "Passing_Touchdown float, "
		+ "Passing_TwoPt float, "
		+ "Passing_Interception float, "
		+ "Passing_Yards float, "
		+ "Passing_PPR float, "
		+ "Passing_Touchdown_Yardage float, "
		+ "Receiving_Touchdown float, "
		+ "Receiving_TwoPt float, "
		+ "Receiving_PPR float, "
		+ "Receiving_Yards float, "
		+ "Receiving_Touchdown_Yardage float, "
		+ "Rushing_Touchdown float, "
		+ "Rushing_TwoPt float, "
		+ "Rushing_Yards float, "
		+ "Rushing_PPA float, "
		+ "Rushing_Touchdown_Yardage float, "
		+ "Kicking_FieldGoalMade float, "
		+ "Kicking_FieldGoalMissed float, "
		+ "Kicking_ExtraPointMade float, "
		+ "Kicking_ExtraPointMissed float, "
		+ "Kicking_FieldGoalYards float, "
		+ "Defense_Interception float, "
		+ "Defense_FumbleRecovery float, "
		+ "Defense_Tackles float, "
		+ "Defense_AssistedTackles float, "
		+ "Defense_Sack float, "
		+ "Defense_Safety float, "
		+ "Defense_BlockedKick float, "
		+ "Defense_FumbleTD float, "
		+ "Defense_InterceptionTD float, "
		+ "Defense_BlockedKickTD float, "
		+ "Defense_KickOffTD float, "
		+ "Defense_PuntTD float, "
		+ "Defense_DefenseTouchdown_Yardage float, "
		+ "Defense_SpecialTeamsTouchdown_Yardage float, "
		+ "Defense_Interception_Yards float, "

		+ "Passing_Yards_Fractional int, "
		+ "Rushing_Yards_Fractional int, "
		+ "Receiving_Yards_Fractional int, "		
		
		+ "Passing_Minimum int, "
		+ "Rushing_Minimum int, "			
		+ "Receiving_Minimum int"			
	+ ");";
	
	/**
	 * SQLite gives the declared type string numeric affinity, so a PlayerID that looks like a
	 * number is stored as a number; the same holds for TeamOpponentPlayers.PlayerID and the string
	 * columns of TeamImportSettings.
	 */
	final private String createTeamsPlayersTable = "create table if not exists TeamsPlayers ("
		+ "_id integer primary key autoincrement, "
		+ "TeamID integer not null, "
		+ "PlayerID string not null, "
		+ "Bench integer"
	+ ");";
	
	final private String createScoringRangeTable = "create table if not exists ScoringRange ("
		+ "_id integer primary key autoincrement, "
		+ "TeamID integer not null, "
		+ "RangeType integer not null, "
		+ "Start float not null, "
		+ "Finish float not null, "
		+ "UOM text not null, "
		+ "Points float not null"
	+ ");";

	/**
	 * Older files had this table as TeamCredentials; the version-23 step renames it and adds the
	 * four columns after Password.
	 */
	final private String createTeamImportSettingsTable = "create table if not exists TeamImportSettings ("
		+ "_id integer primary key autoincrement, "
		+ "TeamID integer not null, "
		+ "ImportSource int not null, "
		+ "Username string not null, "
		+ "Password string not null, "
		+ "RememberTeam int, "
		+ "RemberTeamName text, "
		+ "IncludeBench int, "
		+ "ImportOpponents int"
	+ ");";
	
	final private String createOpponentTeamTable = "create table if not exists OpponentTeam ("
		+ "_id integer primary key autoincrement, "
		+ "Name text not null"
	+ ");";

	final private String createTeamOpponentPlayersTable = "create table if not exists TeamOpponentPlayers ("
		+ "_id integer primary key autoincrement, "
		+ "TeamID integer not null, "
		+ "PlayerID string not null, "
		+ "Bench integer"
	+ ");";
	
	final private String createTeamMatchupTable = "create table if not exists TeamMatchup ("
		+ "_id integer primary key autoincrement, "
		+ "TeamID integer not null, "
		+ "OpponentTeamID integer not null"
	+ ");";
	
	final private String createFavoriteNewsTeamsTable = "create table if not exists FavoriteNewsTeams ("
		+ "_id integer primary key autoincrement, "
		+ "TeamName text not null"
	+ ");";
	
	final private String createPreferencesTable = "create table if not exists Preferences ("
		+ "_id integer primary key autoincrement, "
		+ "RefreshInterval integer not null, "
		+ "ScreenTimeoutPeriod integer not null, "
		+ "MessageID integer"
	+ ");";

	final private String createListDatesTable = "create table if not exists ListDates ("
		+ "_id integer primary key autoincrement, "
		+ "ListName text not null, "
		+ "UpdateDate text not null"
	+ ");";

	final private String createActivityStateTable = "create table if not exists ActivityState ("
		+ "_id integer primary key autoincrement, "
		+ "ActivityKey text not null, "
		+ "ElementKey text not null, "
		+ "ElementValue text"
	+ ");";
	
	final private String createByeWeeksTable = "create table if not exists ByeWeeks ("
		+ "_id integer primary key autoincrement, "
		+ "Week text not null, "
		+ "Team text not null"
	+ ");";
	
	final private String createSchedulesTable = "create table if not exists Schedules ("
		+ "_id integer primary key autoincrement, "
		+ "Week integer not null, "
		+ "Date text not null, "
		+ "Time text not null, "
		+ "HomeTeam text not null, "
		+ "AwayTeam text not null, "
		+ "Description text not null"
	+ ");";

	
	
	/**
	 * This table and the two below have no _id column; the composite primary key allows one row
	 * per year, week and player, so inserting an existing key raises a constraint error unless the
	 * insert replaces.
	 */
	final private String createPlayerFantasyStatisticsTable = "create table if not exists PlayerFantasyStatistics ("
		+ "year integer not null, "
		+ "week integer not null, "
		+ "playerId text not null, "
		+ "statistics text not null, "
		+ "primary key (year, week, playerId)"
	+ ") ";	

	final private String createGameSummariesTable = "create table if not exists GameSummaries ("
		+ "year integer not null, "
		+ "week integer not null, "
		+ "team text not null, "
		+ "summary text not null, "
		+ "primary key (year, week, team)"
	+ ") ";	
	
	final private String createWeekDescriptionsTable = "create table if not exists WeekDescriptions ("
		+ "year integer not null, "
		+ "week integer not null, "
		+ "description text not null, "
		+ "weekstart text not null, "
		+ "weekend text not null, "
		+ "primary key (year, week)"
	+ ")" ;
	
	/**
	 * Files older than 38 have this table dropped and recreated from this statement, so they lose
	 * their stored settings and get every current column.
	 */
	final private String createNotificationsTable = "create table if not exists Notifications ("
			+ "_id integer primary key autoincrement, "
			+ "speakNotifications integer, "
			+ "textNotifications integer, "
			+ "playersAllNFL integer, "
			+ "playersNFLTeams integer, "
			+ "playersNFLTeamList text, "
			+ "playersFantasyTeams integer, "
			+ "playersOpponents integer, "
			+ "eventTouchdowns integer, "
			+ "eventExtraPoints integer, "
			+ "eventFieldGoals integer, "
			+ "eventFumbles integer, "
			+ "eventInterceptions integer, "
			+ "eventSafties integer, "	
			+ "eventTwoPointConversion integer, "
			+ "includeYardage integer, "
			+ "includeEvent integer, "
			+ "includePlayer integer, "
			+ "includeNFLTeam integer, "	
			+ "includeFantasyTeam integer"
		+ ");";	
	
	final private String createScoringEventCacheTable = "create table if not exists ScoringEventCache ("
		+ "_id integer primary key autoincrement, "
		+ "key text"
	+ ")";
	
	final private String createDraftsTable = "create table if not exists Drafts ("
		+ "_id integer primary key autoincrement, "
		+ "Description text, "
		+ "DraftDate text, "
		+ "ScoringTeamId integer, "
		+ "LastRankPosition integer"
	+ ")";
	
	final private String createDraftPlayersTable = "create table if not exists DraftPlayers ("
		+ "_id integer primary key autoincrement, "
		+ "DraftId text, "
		+ "ListId int, "
		+ "PlayerId text, "
		+ "InterestLevel integer, "
		+ "CustomRank integer"
	+ ")";

	private Context context;
	
	
	/**
	 * Passing 42 makes SQLiteOpenHelper call onUpgrade when it opens a file with a lower stored
	 * version; a new upgrade step only runs if this number is raised past its threshold.
	 */
	public DatabaseHelper(Context context) 
	{
		super(context, "FantasyDatabase", null, 42);
		this.context = context;
	}

	/**
	 * Runs each statement on its own and ignores any exception, so an existing column or an absent
	 * table does not stop later statements or abort the upgrade.
	 */
	private void executeStatements(SQLiteDatabase db, String[] statements)
	{
		for (String sql : statements)
		{
			try
			{
				db.execSQL(sql);
			}
			catch (Exception e)
			{
				
			}
		}
	}

	/**
	 * Returns true only when a backup existed, was copied over the database file and was then
	 * deleted; a missing backup returns false and leaves the database file as it was.
	 */
	public boolean restoreFromBackup(String fileName) throws IOException
	{
		boolean deleted = false;
		
		// Closing first means no open connection still refers to the file that is deleted and
		// rewritten below.
		close();
		File backupFile = new File(fileName);
		File dbFile = DatabaseAccess.getDatabaseFile();
		if (backupFile.exists())
		{
			// The current file is deleted before the copy starts, so an IOException from opening
			// or copying the backup reaches the caller after the old database is gone.
			dbFile.delete();
			CommonUtils.copyFile(new FileInputStream(backupFile), new FileOutputStream(dbFile));
			
			// reopen the restored database so it is upgraded if needed
			this.getWritableDatabase().close();
			// Runs only after the reopened copy has been opened and upgraded; if
			// getWritableDatabase throws, the backup file remains.
			deleted = backupFile.delete();
		}
		return deleted;
	}
	
	/**
	 * Runs for a new file and again at the end of every upgrade; since each statement is create if
	 * not exists, a rerun only adds missing tables and never changes an existing one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(createNflPlayersTable);
		db.execSQL(createTeamsTable);
		db.execSQL(createTeamsPlayersTable);
		db.execSQL(createTeamOpponentPlayersTable);
		db.execSQL(createOpponentTeamTable);
		db.execSQL(createTeamMatchupTable);
		db.execSQL(createScoringRangeTable);
		db.execSQL(createFavoriteNewsTeamsTable);
		db.execSQL(createPreferencesTable);
		db.execSQL(createTeamImportSettingsTable);
		db.execSQL(createListDatesTable);
		db.execSQL(createActivityStateTable);
		db.execSQL(createPlayerStatisticsTable);
		db.execSQL(createByeWeeksTable);
		db.execSQL(createSchedulesTable);
		db.execSQL(createPlayerFantasyStatisticsTable);
		db.execSQL(createGameSummariesTable);
		db.execSQL(createWeekDescriptionsTable);
		db.execSQL(createNotificationsTable);
		db.execSQL(createScoringEventCacheTable);
		db.execSQL(createDraftsTable);
		db.execSQL(createDraftPlayersTable);
	}

	/**
	 * Steps run in order, each guarded by oldVersion, so a version-20 file skips the first three
	 * blocks, runs those for 23, 24, 26, 33, 35, 38 and 42, then onCreate. SQLiteOpenHelper runs
	 * this inside a transaction, so an exception from an unguarded execSQL rolls the upgrade back
	 * and keeps the stored version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 12) 
		{
			Log.w(DatabaseHelper.class.getName(),
			"Upgrading database from version " + oldVersion + " to "
			+ newVersion + ", which will destroy all old data");
			
			// SQLite matches table names without regard to case, so TEAMS, TEAMSPLAYERS and
			// SCORINGRANGE drop Teams, TeamsPlayers and ScoringRange with all their rows.
			db.execSQL("DROP TABLE IF EXISTS NFLPlayers");
			db.execSQL("DROP TABLE IF EXISTS TEAMS");
			db.execSQL("DROP TABLE IF EXISTS TEAMSPLAYERS");
			db.execSQL("DROP TABLE IF EXISTS SCORINGRANGE");
			db.execSQL("DROP TABLE IF EXISTS TeamOpponentPlayers");
			db.execSQL("DROP TABLE IF EXISTS FavoriteNewsTeams");
			db.execSQL("DROP TABLE IF EXISTS Preferences");
			
			// The tables are recreated with the current schema, so the NFLPlayers columns of the
			// next step already exist and that step is skipped for such a file.
			onCreate(db);
		} 
		
		if ((oldVersion >= 12) && (oldVersion < 17))
		{
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN NFLID text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN Number text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN Height text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN Weight text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN Born text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN College text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN Experience text");
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN HS text");			
			db.execSQL("ALTER TABLE NFLPlayers ADD COLUMN PositionKey text");			
		}
		
		if (oldVersion < 19)
		{
			// Every file below 19 loses Preferences, including one just rebuilt by the first step,
			// and the closing onCreate recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS Preferences");
		}

		if (oldVersion < 23)
		{
			// For a file rebuilt by the first step, the Bench and TeamImportSettings columns
			// already exist and TeamCredentials is absent, so each of these fails and
			// executeStatements moves past it.
			executeStatements(db, new String[] {
				"ALTER TABLE TeamsPlayers ADD COLUMN Bench integer",
				"ALTER TABLE TeamOpponentPlayers ADD COLUMN Bench integer",
				"ALTER TABLE TeamCredentials RENAME TO TeamImportSettings",
				"ALTER TABLE TeamImportSettings ADD COLUMN RememberTeam int",
				"ALTER TABLE TeamImportSettings ADD COLUMN RemberTeamName text",
				"ALTER TABLE TeamImportSettings ADD COLUMN IncludeBench int",
				"ALTER TABLE TeamImportSettings ADD COLUMN ImportOpponents int",
			});
			
		}
		
		if (oldVersion < 24)
		{
			// One try covers all three statements and catches only SQLException, so the first
			// failure skips the statements after it instead of trying each on its own.
			try {
				db.execSQL("ALTER TABLE Teams ADD COLUMN Passing_Yards_Fractional int");
				db.execSQL("ALTER TABLE Teams ADD COLUMN Rushing_Yards_Fractional int");
				db.execSQL("ALTER TABLE Teams ADD COLUMN Receiving_Yards_Fractional int");
			} catch (SQLException e) {
			}
		}
		
		if (oldVersion < 26)
		{
			executeStatements(db, new String[] {
				"ALTER TABLE Teams ADD COLUMN Passing_Minimum int",	
				"ALTER TABLE Teams ADD COLUMN Rushing_Minimum int",	
				"ALTER TABLE Teams ADD COLUMN Receiving_Minimum int"								
			});			
			// Dropped even after the version-23 step gave it Bench; the closing onCreate recreates
			// it empty with the current columns.
			db.execSQL("DROP TABLE IF EXISTS TeamOpponentPlayers");
		}	
		
		if (oldVersion < 33)
		{
			executeStatements(db, new String[] {
				"ALTER TABLE Teams ADD COLUMN Defense_Tackles float",	
				"ALTER TABLE Teams ADD COLUMN Defense_AssistedTackles float",									
			});	
		}
		
		if (oldVersion < 35)
		{
			// Any file below 35 is also below 38, so the column added here is dropped with the
			// table in the next step and returns through onCreate.
			executeStatements(db, new String[] {
				"ALTER TABLE Notifications ADD COLUMN eventTwoPointConversion integer",	
			});	
		}	

		if (oldVersion < 38)
		{
			executeStatements(db, new String[] {
				"DROP TABLE IF EXISTS Notifications"
			});
		}

		if (oldVersion < 42) {
			// Fails and is ignored when Drafts does not exist yet; onCreate then creates it with
			// LastRankPosition already included.
			executeStatements(db, new String[]{
					"ALTER TABLE Drafts ADD COLUMN LastRankPosition integer"
			});
		}

		// Adds every missing table, including each one dropped above, so an upgraded file ends
		// with all twenty-two tables.
		onCreate(db);
	}
	
}
