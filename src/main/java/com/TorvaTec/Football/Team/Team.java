/*
 * Holds one fantasy team's name, scoring settings, roster and opponent, and stores all of it in
 * SQLite through static methods. Regular teams use the Teams, ScoringRange and TeamsPlayers
 * tables; opponent teams use OpponentTeam and TeamOpponentPlayers; TeamMatchup links a team id to
 * an opponent id. getTeams and getOpponents each read their table once into a static list and
 * return that list until a flag is cleared. getTeams loads opponents before teams so loadMatchup
 * can find each opponent by id. save, saveMatchup, deleteTeam and clearAll write to the database,
 * and deleteTeam and clearAll clear teamsLoaded so the next getTeams reads again.
 */
package com.TorvaTec.Football.Team;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.ScoredPlayerComparator;
import com.TorvaTec.Football.Scoring.ScoringCategory;
import com.TorvaTec.Football.Scoring.ScoringRange;
import com.TorvaTec.Football.Scoring.ScoringSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Team {
    /**
     * Zero marks a team with no database row yet. saveTeam and saveOpponent insert a row for it
     * and store the returned row id here.
     */
    public int teamId;
    public String name;
    /**
     * Read back in getTeams as true only when the TeamDefense column holds 1.
     */
    public boolean defense = true;
    /**
     * Keyed by ScoredPlayer.id. A LinkedHashMap keeps insertion order, which sortPlayers uses to
     * hold the players in sorted order.
     */
    public Map<String, ScoredPlayer> players = new LinkedHashMap<String, ScoredPlayer>();
    /**
     * initOpponent gives the placeholder opponent this same ScoringSettings object.
     */
    public ScoringSettings scoring = new ScoringSettings();
    /**
     * Chooses the tables used by save, savePlayers, loadPlayers and deleteTeam: the opponent
     * tables when true, the regular team tables when false.
     */
    public boolean isOpponent;
    /**
     * Starts as the placeholder from initOpponent. setOpponent replaces it, through saveMatchup or
     * loadMatchup.
     */
    private Team opponent;
    /**
     * Nodes that visitChildren walks in the order addChild added them.
     */
    protected ArrayList<TeamNode> children;
    /**
     * Valid only while teamsLoaded is true; getTeams returns this same list object to every
     * caller.
     */
    private static List<Team> cachedTeams;
    /**
     * Set by getTeams after a full load; cleared by clearAll and deleteTeam to force a reload.
     */
    private static boolean teamsLoaded;
    /**
     * Set by getOpponents after its first load; nothing shown here clears it.
     */
    private static boolean opponentsLoaded;
    /**
     * The opponent list returned by getOpponents while opponentsLoaded is true.
     */
    private static List<Team> cachedOpponents;
    
    /**
     * Builds an empty regular team with its own placeholder opponent.
     */
    public Team() {
        this.isOpponent = false;
        this.children = new ArrayList<TeamNode>();
        initOpponent();
    }
    
    /**
     * Passing false skips the placeholder opponent. initOpponent and getOpponents use this, so a
     * placeholder never builds a placeholder of its own, which would otherwise recurse without
     * end.
     */
    public Team(final boolean init) {
        this.isOpponent = false;
        this.children = new ArrayList<TeamNode>();
        if (init) {
            this.initOpponent();
        }
    }
    
    /**
     * Maps a scoring category to the matching list inside the team's scoring settings. It returns
     * the list itself, so adding to the result changes the team, and loadRanges relies on that.
     * Any category without a case returns null. Each category here pairs with the same list that
     * saveTeam passes to saveRanges, so ranges come back into the lists they were saved from.
     */
    public static List<ScoringRange> getRanges(final ScoringCategory category, final Team team) {
        List<ScoringRange> list = null;
        switch (category) {
            case Passing_Yard: {
                list = team.scoring.passing.yardageRanges;
                break;
            }
            case Passing_Touchdowns: {
                list = team.scoring.passing.touchdownRanges;
                break;
            }
            case Passing_Touchdown_Yardage: {
                list = team.scoring.passing.touchdownYardageRanges;
                break;
            }
            case Passing_PPR: {
                list = team.scoring.passing.completionRanges;
                break;
            }
            case Passing_CompletionPercent: {
                list = team.scoring.passing.completionPercentRanges;
                break;
            }
            case Rushing_Yard: {
                list = team.scoring.rushing.valueBonuses;
                break;
            }
            case Rushing_Touchdowns: {
                list = team.scoring.rushing.totalBonuses;
                break;
            }
            case Rushing_PPA: {
                list = team.scoring.rushing.countBonuses;
                break;
            }
            case Rushing_Touchdown_Yardage: {
                list = team.scoring.rushing.detailBonuses;
                break;
            }
            case Rushing_YardsPerAttempt: {
                list = team.scoring.rushing.ratioBonuses;
                break;
            }
            case Receiving_Yard: {
                list = team.scoring.receiving.valueBonuses;
                break;
            }
            case Receiving_Touchdowns: {
                list = team.scoring.receiving.totalBonuses;
                break;
            }
            case Receiving_Touchdown_Yardage: {
                list = team.scoring.receiving.detailBonuses;
                break;
            }
            case Receiving_YardsPerReception: {
                list = team.scoring.receiving.ratioBonuses;
                break;
            }
            case Receiving_Reception_Ranges: {
                list = team.scoring.receiving.countBonuses;
                break;
            }
            case Kicking_Yard: {
                list = team.scoring.kicking.yardageRanges;
                break;
            }
            case Defense_DefenseTouchdown_Yardage_Ranges: {
                list = team.scoring.defense.defenseTouchdownYardRanges;
                break;
            }
            case Defense_SpecialTeamsTouchdown_Yardage_Ranges: {
                list = team.scoring.defense.specialTeamsTouchdownYardRanges;
                break;
            }
            case Defense_YardsAllowed_Ranges: {
                list = team.scoring.defense.yardsAllowedRanges;
                break;
            }
            case Defense_PointsAllowed_Ranges: {
                list = team.scoring.defense.pointsAllowedRanges;
                break;
            }
            case Defense_InterceptionReturnYards_Ranges: {
                list = team.scoring.defense.interceptionReturnYardRanges;
                break;
            }
            default:
                break;
        }
        return list;
    }
    
    /**
     * Replaces one category's ranges for one team: it deletes the team's existing rows for that
     * category, then inserts one row per range. An empty list leaves no rows. The category is
     * stored as its ordinal, so the rows keep their meaning only while ScoringCategory keeps its
     * constant order.
     */
    private static void saveRanges(final SQLiteDatabase sqLiteDatabase, final int n, final List<ScoringRange> list, final ScoringCategory scoringCategory) {
        sqLiteDatabase.delete("ScoringRange", "TeamID = ? AND RangeType = ?", new String[] { String.valueOf(n), String.valueOf(scoringCategory.ordinal()) });
        for (ScoringRange scoringRange : (List<ScoringRange>) list) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("TeamID", n);
            contentValues.put("RangeType", scoringCategory.ordinal());
            contentValues.put("Start", scoringRange.from);
            contentValues.put("Finish", scoringRange.to);
            contentValues.put("UOM", scoringRange.label);
            contentValues.put("Points", scoringRange.points);
            sqLiteDatabase.insert("ScoringRange", null, contentValues);
        }
    }
    
    /**
     * Reads every range row for the team and appends each to the list that getRanges picks for its
     * RangeType. RangeType is used as an index into ScoringCategory.values(), the reverse of the
     * ordinal saveRanges writes. The ranges are appended, not swapped in, so calling this on a
     * team whose lists already hold ranges adds copies. getTeams calls it only on freshly built
     * teams.
     */
    public static void loadRanges(final SQLiteDatabase sqLiteDatabase, final Team team) {
        final Cursor query = sqLiteDatabase.query("ScoringRange", new String[] { "RangeType", "Start", "Finish", "UOM", "Points" }, "TeamID = ?", new String[] { String.valueOf(team.teamId) }, null, null, null);
        final int i = query.getCount();
        // The loop runs once per row counted, so moveToFirst and the moveToNext at the end of each
        // pass keep the cursor on the row being read. With zero rows the loop body never runs.
        query.moveToFirst();
        for (int j = 0; j < i; ++j) {
            final List<ScoringRange> ranges = getRanges(ScoringCategory.values()[query.getInt(0)], team);
            final ScoringRange scoringRange = new ScoringRange();
            scoringRange.from = query.getFloat(1);
            scoringRange.to = query.getFloat(2);
            scoringRange.label = query.getString(3);
            scoringRange.points = query.getFloat(4);
            ranges.add(scoringRange);
            query.moveToNext();
        }
        query.close();
    }
    
    /**
     * Writes a regular team's row, every range list and the roster. It runs inside the transaction
     * opened by save. A new team, with teamId 0, first gets a row holding only Name, and the
     * returned row id becomes teamId. The update below then fills in every scoring column for that
     * id.
     */
    private static void saveTeam(final Team team, final SQLiteDatabase sqLiteDatabase) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("Name", team.name);
        if (team.teamId == 0) {
            team.teamId = (int)sqLiteDatabase.insert("Teams", null, contentValues);
        }
        // Adding _ID to the values means the update rewrites the key with the id it already
        // matches.
        contentValues.put("_ID", team.teamId);
        // Columns are written by name here. getTeams reads them back by position, so a new column
        // must be added to both places.
        contentValues.put("TeamDefense", team.defense);
        contentValues.put("Fumble", team.scoring.fumble);
        contentValues.put("Passing_Touchdown", team.scoring.passing.touchdownPoints);
        contentValues.put("Passing_TwoPt", team.scoring.passing.twoPointPoints);
        contentValues.put("Passing_Interception", team.scoring.passing.interceptionPoints);
        contentValues.put("Passing_Yards", team.scoring.passing.yardsPerPoint);
        contentValues.put("Passing_PPR", team.scoring.passing.completionPoints);
        contentValues.put("Passing_Touchdown_Yardage", team.scoring.passing.touchdownYardPoints);
        contentValues.put("Receiving_Touchdown", team.scoring.receiving.pointsPerFirstStat);
        contentValues.put("Receiving_TwoPt", team.scoring.receiving.pointsPerSecondStat);
        contentValues.put("Receiving_PPR", team.scoring.receiving.pointsPerThirdStat);
        contentValues.put("Receiving_Yards", team.scoring.receiving.unitDivisor);
        contentValues.put("Receiving_Touchdown_Yardage", team.scoring.receiving.detailMultiplier);
        contentValues.put("Rushing_Touchdown", team.scoring.rushing.pointsPerFirstStat);
        contentValues.put("Rushing_TwoPt", team.scoring.rushing.pointsPerSecondStat);
        contentValues.put("Rushing_Yards", team.scoring.rushing.unitDivisor);
        contentValues.put("Rushing_PPA", team.scoring.rushing.pointsPerThirdStat);
        contentValues.put("Rushing_Touchdown_Yardage", team.scoring.rushing.detailMultiplier);
        contentValues.put("Kicking_FieldGoalMade", team.scoring.kicking.fieldGoalMadePoints);
        contentValues.put("Kicking_FieldGoalMissed", team.scoring.kicking.fieldGoalMissedPoints);
        contentValues.put("Kicking_ExtraPointMade", team.scoring.kicking.extraPointMadePoints);
        contentValues.put("Kicking_ExtraPointMissed", team.scoring.kicking.extraPointMissedPoints);
        contentValues.put("Kicking_FieldGoalYards", team.scoring.kicking.fieldGoalYardPoints);
        contentValues.put("Defense_Interception", team.scoring.defense.interceptionPoints);
        contentValues.put("Defense_FumbleRecovery", team.scoring.defense.fumbleRecoveryPoints);
        contentValues.put("Defense_Sack", team.scoring.defense.sackPoints);
        contentValues.put("Defense_Tackles", team.scoring.defense.tacklePoints);
        contentValues.put("Defense_AssistedTackles", team.scoring.defense.assistedTacklePoints);
        contentValues.put("Defense_Safety", team.scoring.defense.safetyPoints);
        contentValues.put("Defense_BlockedKick", team.scoring.defense.blockedKickPoints);
        contentValues.put("Defense_FumbleTD", team.scoring.defense.fumbleTouchdownPoints);
        contentValues.put("Defense_InterceptionTD", team.scoring.defense.interceptionTouchdownPoints);
        contentValues.put("Defense_BlockedKickTD", team.scoring.defense.blockedKickTouchdownPoints);
        contentValues.put("Defense_KickOffTD", team.scoring.defense.kickoffTouchdownPoints);
        contentValues.put("Defense_PuntTD", team.scoring.defense.puntTouchdownPoints);
        contentValues.put("Defense_DefenseTouchdown_Yardage", team.scoring.defense.defenseTouchdownYardPoints);
        contentValues.put("Defense_SpecialTeamsTouchdown_Yardage", team.scoring.defense.specialTeamsTouchdownYardPoints);
        contentValues.put("Defense_Interception_Yards", team.scoring.defense.interceptionReturnYardPoints);
        contentValues.put("Passing_Yards_Fractional", team.scoring.passing.fractionalPoints);
        contentValues.put("Rushing_Yards_Fractional", team.scoring.rushing.fractionalUnits);
        contentValues.put("Receiving_Yards_Fractional", team.scoring.receiving.fractionalUnits);
        contentValues.put("Passing_Minimum", team.scoring.passing.minimumCompletions);
        contentValues.put("Rushing_Minimum", team.scoring.rushing.ratioMinimum);
        contentValues.put("Receiving_Minimum", team.scoring.receiving.ratioMinimum);
        sqLiteDatabase.update("Teams", contentValues, "_ID = ?", new String[] { String.valueOf(team.teamId) });
        // Each list is saved under the category that getRanges maps to the same list. This lets
        // loadRanges put the rows back where they came from.
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.passing.completionPercentRanges, ScoringCategory.Passing_CompletionPercent);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.passing.completionRanges, ScoringCategory.Passing_PPR);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.passing.touchdownYardageRanges, ScoringCategory.Passing_Touchdown_Yardage);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.passing.touchdownRanges, ScoringCategory.Passing_Touchdowns);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.passing.yardageRanges, ScoringCategory.Passing_Yard);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.rushing.countBonuses, ScoringCategory.Rushing_PPA);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.rushing.detailBonuses, ScoringCategory.Rushing_Touchdown_Yardage);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.rushing.totalBonuses, ScoringCategory.Rushing_Touchdowns);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.rushing.valueBonuses, ScoringCategory.Rushing_Yard);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.rushing.ratioBonuses, ScoringCategory.Rushing_YardsPerAttempt);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.receiving.detailBonuses, ScoringCategory.Receiving_Touchdown_Yardage);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.receiving.totalBonuses, ScoringCategory.Receiving_Touchdowns);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.receiving.valueBonuses, ScoringCategory.Receiving_Yard);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.receiving.ratioBonuses, ScoringCategory.Receiving_YardsPerReception);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.kicking.yardageRanges, ScoringCategory.Kicking_Yard);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.defense.defenseTouchdownYardRanges, ScoringCategory.Defense_DefenseTouchdown_Yardage_Ranges);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.defense.specialTeamsTouchdownYardRanges, ScoringCategory.Defense_SpecialTeamsTouchdown_Yardage_Ranges);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.defense.yardsAllowedRanges, ScoringCategory.Defense_YardsAllowed_Ranges);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.defense.pointsAllowedRanges, ScoringCategory.Defense_PointsAllowed_Ranges);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.defense.interceptionReturnYardRanges, ScoringCategory.Defense_InterceptionReturnYards_Ranges);
        saveRanges(sqLiteDatabase, team.teamId, team.scoring.receiving.countBonuses, ScoringCategory.Receiving_Reception_Ranges);
        // The roster is written with the same database object, so it shares the caller's
        // transaction.
        savePlayers(team, team.players, sqLiteDatabase);
    }
    
    /**
     * Keeps at most one matchup row per team: it deletes the team's existing row before inserting
     * the new pair, inside a transaction. The in-memory opponent is set only after the transaction
     * ends.
     */
    public static void saveMatchup(final Team team, final Team opponent) {
        final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
        writableDb.beginTransaction();
        writableDb.delete("TeamMatchup", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
        final ContentValues contentValues = new ContentValues();
        contentValues.put("TeamID", team.teamId);
        contentValues.put("OpponentTeamID", opponent.teamId);
        writableDb.insert("TeamMatchup", null, contentValues);
        writableDb.setTransactionSuccessful();
        writableDb.endTransaction();
        team.setOpponent(opponent);
    }
    
    /**
     * Replaces the stored roster: it deletes every row for the team in the table picked by
     * isOpponent, then inserts one row per player now in the map. Players removed from the map
     * therefore disappear from storage. When no database is passed, the writable one is fetched,
     * and the rows are then written outside any caller's transaction.
     */
    public static void savePlayers(final Team team, final Map<String, ScoredPlayer> map, SQLiteDatabase writableDb) {
        if (writableDb == null) {
            writableDb = DatabaseAccess.getWritableDb();
        }
        String table;
        if (team.isOpponent) {
            table = "TeamOpponentPlayers";
        }
        else {
            table = "TeamsPlayers";
        }
        writableDb.delete(table, "TeamID = ?", new String[] { String.valueOf(team.teamId) });
        for (final ScoredPlayer scoredPlayer : map.values()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("TeamID", team.teamId);
            contentValues.put("PlayerID", scoredPlayer.id);
            // The benched flag is stored in the Bench column. loadPlayers reads a value of 1 back
            // as benched.
            contentValues.put("Bench", scoredPlayer.benched);
            writableDb.insert(table, null, contentValues);
        }
    }
    
    /**
     * Clears every stored team of one kind. False removes regular teams with their players, import
     * settings, ranges and matchups. True removes opponents with their players. Both branches
     * clear TeamMatchup, because a matchup row refers to one team of each kind. The in-memory
     * lists are not changed; only the teamsLoaded flag is reset.
     */
    public static void clearAll(final boolean opponents) {
        final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
        if (!opponents) {
            writableDb.delete("TeamsPlayers", null, null);
            writableDb.delete("TeamMatchup", null, null);
            writableDb.delete("TeamImportSettings", null, null);
            writableDb.delete("ScoringRange", null, null);
            writableDb.delete("Teams", null, null);
        }
        else {
            writableDb.delete("TeamMatchup", null, null);
            writableDb.delete("TeamOpponentPlayers", null, null);
            writableDb.delete("OpponentTeam", null, null);
        }
        Team.teamsLoaded = false;
    }
    
    /**
     * Deletes one team and its dependent rows by id, removing child rows before the team's own
     * row. For an opponent, matchups are matched on OpponentTeamID, because that is the column
     * where an opponent appears. Clears teamsLoaded so getTeams reloads.
     */
    public static void deleteTeam(final Team team) {
        final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
        if (!team.isOpponent) {
            writableDb.delete("TeamsPlayers", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("TeamMatchup", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("TeamImportSettings", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("ScoringRange", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("Teams", "_ID = ?", new String[] { String.valueOf(team.teamId) });
        }
        else {
            writableDb.delete("TeamMatchup", "OpponentTeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("TeamOpponentPlayers", "TeamID = ?", new String[] { String.valueOf(team.teamId) });
            writableDb.delete("OpponentTeam", "_ID = ?", new String[] { String.valueOf(team.teamId) });
        }
        Team.teamsLoaded = false;
    }
    
    /**
     * Same pattern as saveTeam: it inserts a name-only row when teamId is 0, then updates that row
     * and rewrites the roster. Opponents store only a name, with no scoring columns or ranges.
     */
    private static void saveOpponent(final Team team, final SQLiteDatabase sqLiteDatabase) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("Name", team.name);
        if (team.teamId == 0) {
            team.teamId = (int)sqLiteDatabase.insert("OpponentTeam", null, contentValues);
        }
        contentValues.put("_ID", team.teamId);
        sqLiteDatabase.update("OpponentTeam", contentValues, "_ID = ?", new String[] { String.valueOf(team.teamId) });
        savePlayers(team, team.players, sqLiteDatabase);
    }
    
    /**
     * Writes a regular team or an opponent inside one transaction, so the team row, its ranges and
     * its roster are committed together.
     */
    public static void save(final Team team) {
        final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
        writableDb.beginTransaction();
        if (!team.isOpponent) {
            saveTeam(team, writableDb);
        }
        else {
            saveOpponent(team, writableDb);
        }
        writableDb.setTransactionSuccessful();
        writableDb.endTransaction();
    }
    
    /**
     * Rebuilds the roster from the table chosen by isOpponent. Each PlayerID is looked up in
     * PlayerRecord2.getPlayers(), and ids with no record there are skipped, not added. A Bench
     * value of exactly 1 marks the player as benched. The final resort sets the map order and the
     * firstBenched marker.
     */
    private static void loadPlayers(final Team team, final SQLiteDatabase sqLiteDatabase) {
        String table;
        if (team.isOpponent) {
            table = "TeamOpponentPlayers";
        }
        else {
            table = "TeamsPlayers";
        }
        // The two column names are given as one comma-joined string. The query builder places it
        // in the select list as written, so the cursor still returns two columns, at index 0 and
        // 1.
        final Cursor query = sqLiteDatabase.query(table, new String[] { "PlayerID, Bench" }, "TeamID = ?", new String[] { String.valueOf(team.teamId) }, null, null, null);
        final int i = query.getCount();
        query.moveToFirst();
        for (int j = 0; j < i; ++j) {
            final PlayerRecord2 playerRecord2 = PlayerRecord2.getPlayers().get(query.getString(0));
            if (playerRecord2 != null) {
                final ScoredPlayer scoredPlayer = new ScoredPlayer(playerRecord2);
                final int benchFlag = query.getInt(1);
                if (benchFlag == 1) {
                    scoredPlayer.benched = true;
                }
                team.players.put(scoredPlayer.id, scoredPlayer);
            }
            query.moveToNext();
        }
        query.close();
        team.resortPlayers();
    }
    
    /**
     * Looks up the team's matchup row and, if one exists, searches the cached opponents for a
     * matching id. If no row exists, or no opponent has that id, the placeholder opponent from the
     * constructor stays in place. The cursor is closed before getOpponents is called, on both
     * paths.
     */
    private static void loadMatchup(final Team team) {
        final Cursor query = DatabaseAccess.getWritableDb().query("TeamMatchup", new String[] { "TeamID, OpponentTeamID" }, "TeamID = ?", new String[] { String.valueOf(team.teamId) }, null, null, null);
        query.moveToFirst();
        if (!query.isAfterLast()) {
            final int opponentId = query.getInt(1);
            query.close();
            for (final Team opponent : getOpponents()) {
                if (opponent.teamId == opponentId) {
                    team.setOpponent(opponent);
                    break;
                }
            }
        }
        else {
            query.close();
        }
    }
    
    /**
     * Returns the cached list once teamsLoaded is set. Otherwise it builds one Team per Teams row,
     * fills its scoring from the columns, then loads its ranges, players and matchup before adding
     * it. Opponents are loaded first, because loadMatchup searches that cache. For example, two
     * rows in Teams give a two-element list, and calls after that return the same list object
     * without querying again.
     */
    public static List<Team> getTeams() {
        List<Team> cachedTeams = null;
        if (Team.teamsLoaded) {
            cachedTeams = Team.cachedTeams;
        }
        else {
            cachedTeams = new ArrayList<Team>();
            final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
            getOpponents();
            // Every getFloat or getInt below reads a column by its position in this string.
            // Defense_Tackles and Defense_AssistedTackles sit at the end, at 44 and 45, not beside
            // the other defense columns, so any new column must keep the indices lined up.
            final Cursor query = writableDb.query("Teams", new String[] { "_ID, Name, TeamDefense, Fumble, Passing_Touchdown, Passing_TwoPt, Passing_Interception, Passing_Yards, Passing_PPR, Passing_Touchdown_Yardage, Receiving_Touchdown, Receiving_TwoPt, Receiving_PPR, Receiving_Yards, Receiving_Touchdown_Yardage, Rushing_Touchdown, Rushing_TwoPt, Rushing_Yards, Rushing_PPA, Rushing_Touchdown_Yardage, Kicking_FieldGoalMade, Kicking_FieldGoalMissed, Kicking_ExtraPointMade, Kicking_ExtraPointMissed, Kicking_FieldGoalYards, Defense_Interception, Defense_FumbleRecovery, Defense_Sack, Defense_Safety, Defense_BlockedKick, Defense_FumbleTD, Defense_InterceptionTD, Defense_BlockedKickTD, Defense_KickOffTD, Defense_PuntTD, Defense_DefenseTouchdown_Yardage, Defense_SpecialTeamsTouchdown_Yardage, Defense_Interception_Yards, Passing_Yards_Fractional, Rushing_Yards_Fractional, Receiving_Yards_Fractional, Passing_Minimum, Rushing_Minimum, Receiving_Minimum, Defense_Tackles, Defense_AssistedTackles" }, null, null, null, null, null);
            final int count = query.getCount();
            if (count > 0) {
                query.moveToFirst();
                for (int i = 0; i < count; ++i) {
                    // The no-argument constructor also gives each loaded team a placeholder
                    // opponent, which loadMatchup replaces when a stored matchup is found.
                    final Team team = new Team();
                    team.teamId = query.getInt(0);
                    team.name = query.getString(1);
                    team.defense = (query.getInt(2) == 1);
                    team.scoring.fumble = query.getFloat(3);
                    team.scoring.passing.touchdownPoints = query.getFloat(4);
                    team.scoring.passing.twoPointPoints = query.getFloat(5);
                    team.scoring.passing.interceptionPoints = query.getFloat(6);
                    team.scoring.passing.yardsPerPoint = query.getFloat(7);
                    team.scoring.passing.completionPoints = query.getFloat(8);
                    team.scoring.passing.touchdownYardPoints = query.getFloat(9);
                    team.scoring.receiving.pointsPerFirstStat = query.getFloat(10);
                    team.scoring.receiving.pointsPerSecondStat = query.getFloat(11);
                    team.scoring.receiving.pointsPerThirdStat = query.getFloat(12);
                    team.scoring.receiving.unitDivisor = query.getFloat(13);
                    team.scoring.receiving.detailMultiplier = query.getFloat(14);
                    team.scoring.rushing.pointsPerFirstStat = query.getFloat(15);
                    team.scoring.rushing.pointsPerSecondStat = query.getFloat(16);
                    team.scoring.rushing.unitDivisor = query.getFloat(17);
                    team.scoring.rushing.pointsPerThirdStat = query.getFloat(18);
                    team.scoring.rushing.detailMultiplier = query.getFloat(19);
                    team.scoring.kicking.fieldGoalMadePoints = query.getFloat(20);
                    team.scoring.kicking.fieldGoalMissedPoints = query.getFloat(21);
                    team.scoring.kicking.extraPointMadePoints = query.getFloat(22);
                    team.scoring.kicking.extraPointMissedPoints = query.getFloat(23);
                    team.scoring.kicking.fieldGoalYardPoints = query.getFloat(24);
                    team.scoring.defense.interceptionPoints = query.getFloat(25);
                    team.scoring.defense.fumbleRecoveryPoints = query.getFloat(26);
                    team.scoring.defense.sackPoints = query.getFloat(27);
                    team.scoring.defense.safetyPoints = query.getFloat(28);
                    team.scoring.defense.blockedKickPoints = query.getFloat(29);
                    team.scoring.defense.fumbleTouchdownPoints = query.getFloat(30);
                    team.scoring.defense.interceptionTouchdownPoints = query.getFloat(31);
                    team.scoring.defense.blockedKickTouchdownPoints = query.getFloat(32);
                    team.scoring.defense.kickoffTouchdownPoints = query.getFloat(33);
                    team.scoring.defense.puntTouchdownPoints = query.getFloat(34);
                    team.scoring.defense.defenseTouchdownYardPoints = query.getFloat(35);
                    team.scoring.defense.specialTeamsTouchdownYardPoints = query.getFloat(36);
                    team.scoring.defense.interceptionReturnYardPoints = query.getFloat(37);
                    // saveTeam stores these flags as booleans, which ContentValues writes as 1 or
                    // 0. Any value above zero turns the flag on; otherwise the field keeps its
                    // default.
                    if (query.getInt(38) > 0) {
                        team.scoring.passing.fractionalPoints = true;
                    }
                    if (query.getInt(39) > 0) {
                        team.scoring.rushing.fractionalUnits = true;
                    }
                    if (query.getInt(40) > 0) {
                        team.scoring.receiving.fractionalUnits = true;
                    }
                    // The three minimum settings are read as integers, while the other scoring
                    // values above are read as floats.
                    team.scoring.passing.minimumCompletions = query.getInt(41);
                    team.scoring.rushing.ratioMinimum = query.getInt(42);
                    team.scoring.receiving.ratioMinimum = query.getInt(43);
                    team.scoring.defense.tacklePoints = query.getFloat(44);
                    team.scoring.defense.assistedTacklePoints = query.getFloat(45);
                    loadRanges(writableDb, team);
                    loadPlayers(team, writableDb);
                    loadMatchup(team);
                    cachedTeams.add(team);
                    query.moveToNext();
                }
            }
            query.close();
            Team.cachedTeams = cachedTeams;
            Team.teamsLoaded = true;
        }
        return cachedTeams;
    }
    
    /**
     * Loads every OpponentTeam row once into cachedOpponents, each with isOpponent set and its
     * roster read from TeamOpponentPlayers. An empty table gives an empty list, and that list is
     * cached too. The writable database is fetched on every call, even when the cache is used.
     */
    public static List<Team> getOpponents() {
        final SQLiteDatabase writableDb = DatabaseAccess.getWritableDb();
        List<Team> cachedOpponents = null;
        if (Team.opponentsLoaded) {
            cachedOpponents = Team.cachedOpponents;
        }
        else {
            cachedOpponents = new ArrayList<Team>();
            final Cursor query = writableDb.query("OpponentTeam", new String[] { "_id, Name" }, null, null, null, null, null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
                // Team(false) leaves this opponent without a placeholder opponent of its own. The
                // name Opponent is overwritten two lines below by the stored Name.
                final Team team = new Team(false);
                team.name = "Opponent";
                team.isOpponent = true;
                team.teamId = query.getInt(0);
                team.name = query.getString(1);
                loadPlayers(team, writableDb);
                cachedOpponents.add(team);
                query.moveToNext();
            }
            query.close();
            Team.cachedOpponents = cachedOpponents;
            Team.opponentsLoaded = true;
        }
        return cachedOpponents;
    }
    
    /**
     * Copies the players, sorts them with ScoredPlayerComparator, and rebuilds the map in that
     * order. The map is a new object, so anyone holding the old map keeps the old order. Only the
     * first benched player in sorted order gets firstBenched, and n records that it has been given
     * out. For example, sorted A (active), B (benched), C (benched) gives B true and both A and C
     * false.
     */
    private List<ScoredPlayer> sortPlayers() {
        final List<ScoredPlayer> list = new ArrayList<ScoredPlayer>(this.players.values());
        Collections.sort(list, new ScoredPlayerComparator());
        this.players = new LinkedHashMap<String, ScoredPlayer>();
        int n = 0;
        // Rebuild the map in sorted order; only the first flagged player gets the marker.
        for (final ScoredPlayer scoredPlayer : list) {
            if (!scoredPlayer.benched) {
                scoredPlayer.firstBenched = false;
            }
            else if (n != 0) {
                scoredPlayer.firstBenched = false;
            }
            else {
                scoredPlayer.firstBenched = true;
                n = 1;
            }
            this.players.put(scoredPlayer.id, scoredPlayer);
        }
        return list;
    }
    
    /**
     * Creates a placeholder opponent that shares this team's ScoringSettings object, so any change
     * to this team's scoring is also seen through the opponent. It is flagged as an opponent, so
     * saving it would use the opponent tables.
     */
    public void initOpponent() {
        this.opponent = new Team(false);
        this.opponent.name = "Opponent";
        this.opponent.scoring = this.scoring;
        this.opponent.isOpponent = true;
    }
    
    /**
     * Sets the opponent in memory only; saveMatchup is the method that also writes the link to the
     * database.
     */
    public void setOpponent(final Team opponent) {
        this.opponent = opponent;
    }
    
    /**
     * Passes the visitor to each child in the order addChild added them.
     */
    void visitChildren(final TeamVisitor teamVisitor) {
        final Iterator<TeamNode> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().accept(teamVisitor);
        }
    }
    
    public void addChild(final TeamNode teamNode) {
        this.children.add(teamNode);
    }
    
    public Team getOpponent() {
        return this.opponent;
    }
    
    /**
     * Discards the sorted list that sortPlayers returns; callers only need the reordered map and
     * the updated firstBenched markers.
     */
    public void resortPlayers() {
        this.sortPlayers();
    }
    
    /**
     * Builds one TeamVisitor, giving it this team for both arguments, and passes it to every
     * child.
     */
    public void visit() {
        this.visitChildren(new TeamVisitor(this, this));
    }
}
