/*
 * Holds one player's identity, roster details and two PlayerProfile stat sets, one for the user's
 * own profile and one for the league profile. It also keeps a static cache of every player, keyed
 * by id. importRoster replaces the NFLPlayers table from tab-separated text and rebuilds the
 * cache. getPlayers and loadCache fill the cache from NFLPlayers only when it is empty, in
 * PlayerPositionComparator order. importStatistics replaces the PlayerStatistics rows, which
 * getStatLines reads back for one player. loadDetails and loadDetailsOnce copy one player's roster
 * columns from NFLPlayers into a record.
 */
package com.TorvaTec.Football.Player;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.GdmApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Represents a player in a Fantasy Football league.
 *
 */
public class PlayerRecord2 {
    /** Key of the player in the NFLPlayers table.
     */
    public String id;
    public String name;
    public String position;
    public String team;
    /**
     * Set to CommonUtils.toTeamAbbreviation(team) when players are loaded or imported.
     * PlayerRowViews uses it to build the schedule key.
     */
    public String positionIndex;
    /** NFL id of the player, stored in the NFLID column.
     */
    public String nflId;
    /** player number when record represents a roster player */
    public String number;
    /** player height when record represents a roster player */
    public String height;
    /** player weight when record represents a roster player */
    public String weight;
    /** player birth date when record represents a roster player */
    public String born;
    /** player college when record represents a roster player */
    public String college;
    /** player experience when record represents a roster player */
    public String experience;
    /** player high school when record represents a roster player */
    public String highSchool;
    /** player position key when record represents a roster player */
    public String positionKey;
    /** Injury information for player, if available.
     */

    public Injury injury;

    public int rank;
    public PlayerProfile ownProfile;
    public PlayerProfile leagueProfile;
    /**
     * Set by loadDetailsOnce, so NFLPlayers is queried at most once per record. copyFrom carries
     * it over.
     */
    public boolean loaded = false;

    /** Provides an empty player record */
    public PlayerRecord2() {
        // init leaves name and id as empty strings and both profiles non-null.
        init();
    }

    /**
     * The new profiles share the source's stat objects, because references are copied, not the
     * objects. Parsing into one record's passing therefore changes the other record's passing too.
     * The profile titles are not copied. A null p is skipped by copyFrom, but then throws
     * NullPointerException at p.ownProfile.
     */
    public PlayerRecord2(PlayerRecord2 p) {
        copyFrom(p);

        ownProfile = new PlayerProfile();
        ownProfile.week = p.ownProfile.week;
        ownProfile.passing = p.ownProfile.passing;
        ownProfile.rushing = p.ownProfile.rushing;
        ownProfile.receiving = p.ownProfile.receiving;
        ownProfile.kicking = p.ownProfile.kicking;
        ownProfile.defense = p.ownProfile.defense;

        leagueProfile = new PlayerProfile();
        leagueProfile.week = p.leagueProfile.week;
        leagueProfile.passing = p.leagueProfile.passing;
        leagueProfile.rushing = p.leagueProfile.rushing;
        leagueProfile.receiving = p.leagueProfile.receiving;
        leagueProfile.kicking = p.leagueProfile.kicking;
        leagueProfile.defense = p.leagueProfile.defense;
    }

    public PlayerRecord2(String encoded) {
        init();
        ownProfile.parseSections(encoded);
        // The profile's first line (its title) becomes the player id.
        id = ownProfile.title;
    }

    /**
     * forLeague chooses which profile the text is parsed into, and the id comes from that
     * profile's title.
     */
    public PlayerRecord2(String encoded, boolean forLeague) {
        init();
        if (forLeague) {
            leagueProfile.parseSections(encoded);
            id = leagueProfile.title;
        }
        else {
            ownProfile.parseSections(encoded);
            id = ownProfile.title;
        }
    }

    public static String firstLine(String encoded) {
        String lines[] = encoded.split("\n");
        // For "" the split gives [""] and "" is returned. For "\n" the split drops the trailing
        // empty strings, gives a zero-length array, and the method returns "".
        if (lines != null & lines.length > 0) {
            return lines[0];
        }
        return "";
    }

    /**
     * Looks up rows by record.id and copies ten columns into the record, including id. If several
     * rows match, the last one wins. If none match, the record is left unchanged.
     */
    public static void loadDetails(GdmApp app, PlayerRecord2 record) {
        SQLiteDatabase db = DatabaseAccess.getWritableDb();
        Cursor cursor = db.query("NFLPlayers",
                new String[] {"ID", "NFLID", "Number", "Height", "Weight", "Born", "College", "Experience", "HS",
                        "PositionKey"},
                "ID = ?", new String[] {record.id}, null, null, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            for (int ix = 0; ix < count; ix++) {
                record.id = cursor.getString(0);
                record.nflId = cursor.getString(1);
                record.number = cursor.getString(2);
                record.height = cursor.getString(3);
                record.weight = cursor.getString(4);
                record.born = cursor.getString(5);
                record.college = cursor.getString(6);
                record.experience = cursor.getString(7);
                record.highSchool = cursor.getString(8);
                record.positionKey = cursor.getString(9);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * The cursor must hold ID, Name, Position and Team in that order. The cache is replaced before
     * reading, so after an exception it stays empty and the method returns false.
     */
    private static boolean loadPlayers(Cursor cursor) {
        boolean ok = false;
        try {
            cursor.moveToFirst();
            // clearCache assigns a new map. Callers still holding the map from an earlier
            // getPlayers keep the old contents.
            clearCache();
            List<PlayerRecord2> players = new ArrayList<PlayerRecord2>();
            for (int ix = 0; ix < cursor.getCount(); ix++) {
                PlayerRecord2 r = new PlayerRecord2();
                r.id = cursor.getString(0);
                r.name = cursor.getString(1);
                r.position = cursor.getString(2);
                r.team = cursor.getString(3);
                r.positionIndex = CommonUtils.toTeamAbbreviation(r.team);
                players.add(r);
                cursor.moveToNext();
            }
            // Sorting before the puts makes the LinkedHashMap iterate in position-then-name order.
            // For a duplicate id, the later record replaces the value but keeps the first entry's
            // place in that order.
            Collections.sort(players, new PlayerPositionComparator());
            for (PlayerRecord2 r : players)
                PlayerRecord2.players.put(r.id, r);
            ok = true;
        }
        catch(Exception ex) {
        }
        return ok;
    }

    /**
     * Returns the raw Statistics strings for record.id, newest year first and then by LineKey. The
     * list is empty when the player has no rows.
     */
    public static List getStatLines(GdmApp app, PlayerRecord2 record) {
        List results = new ArrayList<String>();
        SQLiteDatabase db = DatabaseAccess.getWritableDb();
        Cursor stats = db.query("PlayerStatistics", new String[] {"ID", "LineKey", "Year", "Statistics"},
                "ID = ?", new String[] {record.id}, null, null, "Year DESC, LineKey");
        try {
            int count = stats.getCount();
            if (stats.getCount() > 0) {
                stats.moveToFirst();
                for (int ix = 0; ix < count; ix++) {
                    results.add(stats.getString(3));
                    stats.moveToNext();
                }
            }
        }
        finally {
            stats.close();
        }
        return results;
    }

    /**
     * The cache is filled lazily on the first call, or whenever it is empty.
     */
    public static Map<String, PlayerRecord2> getPlayers() {
        if (players.isEmpty())
            loadCache();
        return players;
    }

    /**
     * On success, writeRoster has already rebuilt the cache. On failure, loadCache refills it from
     * whatever NFLPlayers still holds, but only if the cache is empty.
     */
    public static boolean importRoster(String rosterText) {
        boolean ok = writeRoster(rosterText);
        if (! ok)
            loadCache();
        return ok;
    }

    /**
     * Text lines are separated by CRLF. Each line's first three tab fields become ID, LineKey and
     * Year, and the whole line is stored in Statistics. Empty text leaves the table untouched.
     * Otherwise every old row is deleted before inserting.
     */
    public static void importStatistics(String statsText) {
        if (statsText.length() > 0) {
            String[] lines = statsText.split("\r\n");
            SQLiteDatabase db = DatabaseAccess.getWritableDb();
            try {
                db.beginTransaction();
                db.delete("PlayerStatistics", null, null);
                DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "PlayerStatistics");
                final int PLAYERID_COLUMN = ih.getColumnIndex("ID");
                final int LINEKEY_COLUMN = ih.getColumnIndex("LineKey");
                final int YEAR_COLUMN = ih.getColumnIndex("Year");
                final int STATS_COLUMN = ih.getColumnIndex("Statistics");
                try {
                    for (String statLine : lines) {
                        try {
                            if (statLine.length() > 0) {
                                // A line with fewer than three tab fields throws inside this try.
                                // That line is skipped and the rest are still inserted.
                                String [] values = statLine.split("\t");
                                ih.prepareForInsert();
                                ih.bind(PLAYERID_COLUMN, values[0]);
                                ih.bind(LINEKEY_COLUMN, values[1]);
                                ih.bind(YEAR_COLUMN, values[2]);
                                ih.bind(STATS_COLUMN, statLine);
                                ih.execute();
                            }
                        } catch (Exception ex) {}
                    }
                } finally {
                    ih.close();
                }
            } finally {
                // Because this runs in finally, the delete and every row inserted so far are
                // committed even when an exception escapes.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Returns true at once when the cache already holds players. Returns false when NFLPlayers is
     * empty or the query fails.
     */
    public static boolean loadCache() {
        boolean ok = true;
        if (PlayerRecord2.players.isEmpty()) {
            ok = false;
            SQLiteDatabase db = DatabaseAccess.getWritableDb();
            try {
                Cursor cursor = db.query("NFLPlayers", new String[] {"ID", "Name", "Position", "Team"}, null, null, null, null,
                        "Position, Name");
                if (cursor.getCount() > 0)
                    ok = loadPlayers(cursor);
                cursor.close();
            } catch (Exception ex) {
            }
        }
        return ok;
    }

    /**
     * Only the own profile is reset. The league profile is left as it was.
     */
    public void resetProfile() {
        ownProfile = new PlayerProfile();
    }

    public void loadDetailsOnce(GdmApp app) {
        if (! loaded) {
            loadDetails(app, this);
            loaded = true;
        }
    }

    /**
     * Copies identity and roster fields and the injury reference, but not the profiles. A null
     * source is ignored.
     */
    public void copyFrom(PlayerRecord2 p) {
        if (p != null) {
            name = p.name;
            id = p.id;
            position = p.position;
            team = p.team;
            positionIndex = p.positionIndex;
            nflId = p.nflId;
            number = p.number;
            height = p.height;
            weight = p.weight;
            born = p.born;
            college = p.college;
            experience = p.experience;
            highSchool = p.highSchool;
            positionKey = p.positionKey;
            rank = p.rank;
            loaded = p.loaded;
            injury = p.injury;
        }
    }

    /**
     * Copies week and the stat object references from the chosen profile, but not the title. A
     * null p throws NullPointerException.
     */
    public void copyProfile(PlayerRecord2 p, boolean forLeague) {
        PlayerProfile dp;
        PlayerProfile sp;

        if (forLeague) {
            dp = leagueProfile;
            sp = p.leagueProfile;
        }
        else {
            dp = ownProfile;
            sp = p.ownProfile;
        }

        dp.week = sp.week;
        dp.passing = sp.passing;
        dp.rushing = sp.rushing;
        dp.receiving = sp.receiving;
        dp.kicking = sp.kicking;
        dp.defense = sp.defense;
    }

    public void copyOwnProfile(PlayerRecord2 p) {
        copyProfile(p, false);
    }

    /**
     * Each CRLF-separated line holds tab fields: 0 id, 1 position, 2 team code (passed through
     * toTeamName), 3 name. Fields 4 to 12 hold roster details and are read only when the position
     * is not "D", so defense lines need just four fields. On success it commits, rebuilds the
     * cache and returns true. After any exception it returns whether NFLPlayers still has rows,
     * and leaves the cache unchanged.
     */
    private static boolean writeRoster(String rosterText) {
        ArrayList<PlayerRecord2> players = new ArrayList<>();
        SQLiteDatabase db = DatabaseAccess.getWritableDb();

        String[] lines = rosterText.split("\r\n");
        db.beginTransaction();
        // The delete runs inside the transaction, so a rollback restores the previous roster.
        db.delete("NFLPlayers", null, null);
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "NFLPlayers");
        final int ID_COLUMN = ih.getColumnIndex("ID");
        final int NAME_COLUMN = ih.getColumnIndex("Name");
        final int POSITION_COLUMN = ih.getColumnIndex("Position");
        final int TEAM_COLUMN = ih.getColumnIndex("Team");
        final int NFLID_COLUMN = ih.getColumnIndex("NFLID");
        final int NUMBER_COLUMN = ih.getColumnIndex("Number");
        final int HEIGHT_COLUMN = ih.getColumnIndex("Height");
        final int WEIGHT_COLUMN = ih.getColumnIndex("Weight");
        final int BORN_COLUMN = ih.getColumnIndex("Born");
        final int COLLEGE_COLUMN = ih.getColumnIndex("College");
        final int EXPERIENCE_COLUMN = ih.getColumnIndex("Experience");
        final int HIGHSCHOOL_COLUMN = ih.getColumnIndex("HS");
        final int POSITION_KEY_COLUMN = ih.getColumnIndex("PositionKey");
        boolean ok = true;
        try {
            for (String playerText: lines) {
                if (playerText.length() > 0) {
                    String[] playerParts = playerText.split("\t");
                    PlayerRecord2 player = new PlayerRecord2();
                    player.id = playerParts[0];
                    player.position = playerParts[1];
                    // team holds the converted name, and positionIndex turns it back into an
                    // abbreviation.
                    player.team = CommonUtils.toTeamName(playerParts[2]);
                    player.positionIndex = CommonUtils.toTeamAbbreviation(player.team);

                    player.name = playerParts[3];
                    if (!player.position.equals("D")) {
                        player.nflId = playerParts[4];
                        player.number = playerParts[5];
                        player.height = playerParts[6];
                        player.weight = playerParts[7];
                        player.born = playerParts[8];
                        player.college = playerParts[9];
                        player.experience = playerParts[10];
                        player.highSchool = playerParts[11];
                        player.positionKey = playerParts[12];
                    }
                    players.add(player);
                    ih.prepareForInsert();
                    ih.bind(ID_COLUMN, player.id);
                    ih.bind(NAME_COLUMN, player.name);
                    ih.bind(POSITION_COLUMN, player.position);
                    ih.bind(TEAM_COLUMN, player.team);
                    if (!player.position.equals("D")) {
                        ih.bind(NFLID_COLUMN, player.nflId);
                        ih.bind(NUMBER_COLUMN, player.number);
                        ih.bind(HEIGHT_COLUMN, player.height);
                        ih.bind(WEIGHT_COLUMN, player.weight);
                        ih.bind(BORN_COLUMN, player.born);
                        ih.bind(COLLEGE_COLUMN, player.college);
                        ih.bind(EXPERIENCE_COLUMN, player.experience);
                        ih.bind(HIGHSCHOOL_COLUMN, player.highSchool);
                        ih.bind(POSITION_KEY_COLUMN, player.positionKey);
                    }
                    ih.execute();
                }
            }
        } catch (Exception ex) {
            ok = false;
            // Ending the transaction without marking it successful rolls back the delete and every
            // insert from this import.
            db.endTransaction();
            try {
                Cursor cursor = db.rawQuery("select count(*) from NFLPlayers", null);
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                cursor.close();
                // Example: if the old roster had 1500 rows, count is 1500 after the rollback and
                // ok is true. An empty old table gives false.
                ok = count > 0;
            }
            catch (Exception ex2) {
                ok = false;
            }
            return ok;
        } finally {
            ih.close();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        // Sorting before filling the insertion-ordered map makes the cache iterate by position,
        // then name.
        Collections.sort(players, new PlayerPositionComparator());
        clearCache();
        for (PlayerRecord2 p : players)
            PlayerRecord2.players.put(p.id, p);
        return true;
    }

    private static void clearCache() {
        players = new LinkedHashMap<String, PlayerRecord2>();
    }

    /**
     * Insertion-ordered, so iteration follows the sort applied just before each fill.
     */
    private static Map<String, PlayerRecord2> players = new LinkedHashMap<String, PlayerRecord2>();

    private void init() {
        name = "";
        id = "";
        ownProfile = new PlayerProfile();
        leagueProfile = new PlayerProfile();
    }
}
