/*
 * Reads and writes a 14-character fixed-width game status record: two team codes, status code,
 * clock, game key and a flag naming which team is selected.
 */
package com.TorvaTec.Football.FantasyScores;

import com.TorvaTec.Football.Common.CommonUtils;

//Stores data about the status of a game for fantasy
public class GameStatus {

    public GameStatus(String statusString) {
        // Shorter input leaves every field as the empty string from its initializer.
        if (statusString.length() < 14) return;
        teamCodeA = statusString.substring(0, 3).trim();
        teamCodeB = statusString.substring(3, 6).trim();
        statusCode = statusString.substring(6, 7);
        clock = statusString.substring(7, 12);
        gameKey = statusString.substring(12, 13);
        selectedTeam = statusString.substring(13, 14);
        // A flag of "1" selects team A; any other flag selects team B.
        if (selectedTeam.equals("1"))
            selectedTeam = teamCodeA;
        else
            selectedTeam = teamCodeB;
    }

    public String teamCodeA = "";
    public String teamCodeB = "";
    public String statusCode = "";
    public String clock = "";
    public String gameKey = "";
    public String selectedTeam = "";


    /**
     * The widths 3, 3, 1, 5 and 1 match the substrings the constructor takes, and the last
     * character is "1" when the selected team is team A, else "2".
     */
    public String serialize() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(CommonUtils.padRight(teamCodeA, 3));
        buffer.append(CommonUtils.padRight(teamCodeB, 3));
        buffer.append(CommonUtils.padLeft(statusCode, 1));
        buffer.append(CommonUtils.padLeft(clock, 5));
        // The game key, then the flag, in the order the constructor reads them.
        buffer.append(CommonUtils.padLeft(gameKey, 1));
        if(selectedTeam.equals(teamCodeA))
            buffer.append("1");
        else
            buffer.append("2");
        return buffer.toString();
    }
}
