/*
 * Reads and writes the single row of the Notifications table that backs NotificationSettings.
 * loadSettings fills a new settings object from the first row and leaves every field at its
 * default when the table is empty. saveSettings replaces all rows with one insert built from the
 * given settings.
 */
package com.TorvaTec.Football.Notifications;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorvaTec.Football.Common.DatabaseAccess;

public class NotificationStore {

    public static NotificationSettings loadSettings() {

        NotificationSettings ret = new NotificationSettings();

        // The columns are passed as one comma-joined string that SQLite takes as the whole column
        // list. Their order must match the reads below, and the column eventSafties feeds the
        // field eventSafeties.
        Cursor crs = DatabaseAccess.getWritableDb().query("Notifications", new String[]{"playersAllNFL, playersNFLTeams, playersNFLTeamList, playersFantasyTeams, playersOpponents, eventTouchdowns, eventExtraPoints, eventFieldGoals, eventFumbles, eventInterceptions, eventSafties, eventTwoPointConversion, includeYardage, includeEvent, includePlayer, includeNFLTeam, includeFantasyTeam, speakNotifications, textNotifications"}, "", null, null, null, null);

        if (crs.moveToFirst()) {
            // i advances once per read, so adding a column means changing both the query list and
            // this sequence at the same position.
            int i = 0;
            ret.playersAllNFL = toFlag(crs.getInt(i++));
            ret.playersNFLTeams = toFlag(crs.getInt(i++));
            ret.playersNFLTeamList = crs.getString(i++);
            ret.playersFantasyTeams = toFlag(crs.getInt(i++));
            ret.playersOpponents = toFlag(crs.getInt(i++));
            ret.eventTouchdowns = toFlag(crs.getInt(i++));
            ret.eventExtraPoints = toFlag(crs.getInt(i++));
            ret.eventFieldGoals = toFlag(crs.getInt(i++));
            ret.eventFumbles = toFlag(crs.getInt(i++));
            ret.eventInterceptions = toFlag(crs.getInt(i++));
            ret.eventSafeties = toFlag(crs.getInt(i++));
            ret.eventTwoPointConversion = toFlag(crs.getInt(i++));
            ret.includeYardage = toFlag(crs.getInt(i++));
            ret.includeEvent = toFlag(crs.getInt(i++));
            ret.includePlayer = toFlag(crs.getInt(i++));
            ret.includeNFLTeam = toFlag(crs.getInt(i++));
            ret.includeFantasyTeam = toFlag(crs.getInt(i++));
            ret.speakNotifications = toFlag(crs.getInt(i++));
            ret.textNotifications = toFlag(crs.getInt(i++));
        }
        crs.close();

        return ret;
    }

    public static void saveSettings(NotificationSettings settings) {
        try {
            // At least one delivery channel is kept: with both off, text is switched on, and the
            // caller's object is changed as well.
            if ((!settings.textNotifications)&&(!settings.speakNotifications))
                settings.textNotifications = true;

            SQLiteDatabase db = DatabaseAccess.getWritableDb();

            // Deleting every row first leaves only the row inserted below, the one loadSettings
            // reads.
            db.delete("Notifications", "", null);

            ContentValues cv = new ContentValues();
            // Boolean values are stored as 1 or 0, which toFlag turns back into true or false.
            cv.put("playersAllNFL", settings.playersAllNFL);
            cv.put("playersNFLTeams", settings.playersNFLTeams);
            cv.put("playersNFLTeamList", settings.playersNFLTeamList);
            cv.put("playersFantasyTeams", settings.playersFantasyTeams);
            cv.put("playersOpponents", settings.playersOpponents);
            cv.put("eventTouchdowns",settings.eventTouchdowns);
            cv.put("eventExtraPoints",settings.eventExtraPoints);
            cv.put("eventFieldGoals",settings.eventFieldGoals);
            cv.put("eventFumbles",settings.eventFumbles);
            cv.put("eventInterceptions",settings.eventInterceptions);
            cv.put("eventSafties",settings.eventSafeties);
            cv.put("eventTwoPointConversion",settings.eventTwoPointConversion);
            cv.put("includeYardage",settings.includeYardage);
            cv.put("includeEvent",settings.includeEvent);
            cv.put("includePlayer", settings.includePlayer);
            cv.put("includeNFLTeam",settings.includeNFLTeam);
            cv.put("includeFantasyTeam",settings.includeFantasyTeam);
            cv.put("speakNotifications",settings.speakNotifications);
            cv.put("textNotifications",settings.textNotifications);

            db.insert("Notifications",null,cv);
        } catch(Exception ex) {
            throw ex;
        }
    }

    /**
     * Only exactly 1 reads as true; 0 or any other value, for example 2, reads as false.
     */
    private static boolean toFlag(int i) {
        return (i == 1 ? true : false);
    }
}
