package com.TorvaTec.Football.Player;

import java.util.ArrayList;
import java.util.List;

/** Represents the composite of a player's profile, parsed from lines of text:
 * the first line is the title, the second the week, and lines three to seven
 * are parsed into the passing, rushing, receiving, kicking and defense lines (classes
 * PlayerPassingStats, PlayerStatsRow, PlayerRankRow, PlayerReceivingStats and PlayerRecord).
 * The <strong>title</strong> field is set to the player key.
 */
public class PlayerProfile {
    public String title;
    public int week = 0;
    public PlayerPassingStats passing;
    public PlayerStatsRow rushing;
    public PlayerRankRow receiving;
    public PlayerReceivingStats kicking;
    public PlayerRecord defense;

    public PlayerProfile() {
        passing = new PlayerPassingStats();
        rushing = new PlayerStatsRow();
        receiving = new PlayerRankRow();
        kicking = new PlayerReceivingStats();
        defense = new PlayerRecord();
    }

    /**
     * Returns null if the index is out of range or any slot fails to parse.
     */
    public static List parseList(String[] sections, int index) {
        List result = null;

        try {
            result = parseEntries(sections[index]);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Splits on "|". Any "T" in a slot marks it as checked and is removed before the slot number
     * is parsed, e.g. "3T|5|" gives 3 checked, 5 unchecked. Empty slots are dropped, and a
     * non-numeric slot throws.
     */
    private static List parseEntries(String fragment) {
        List result = new ArrayList<>();

        String[] slots = fragment.split("\\|");
        for (int ix = 0; ix < slots.length; ix++) {
            PlayerSelection sel = new PlayerSelection();

            String content = slots[ix];
            if (content.contains("T")) {
                sel.checked = true;
                content = content.replace("T","");
            }
            if (! content.equals("")) {
                sel.slot = Integer.parseInt(content);
                result.add(sel);
            }
        }
        return result;
    }

    /**
     * Lines beyond the seventh are ignored. Missing lines leave their fields at the defaults, and
     * a non-numeric week keeps its previous value.
     */
    public void parseSections(String encoded) {
        String lines[] = encoded.split("\n");

        for (int ix = 0; ix < lines.length; ix++) {
            switch (ix) {
                case 0:
                    title = lines[0];
                    break;
                case 1:
                    try {
                        week = Integer.parseInt(lines[1]);
                    }
                    catch (Exception ex) {}
                    break;
                case 2:
                    passing.parseLine(lines[2]);
                    break;
                case 3:
                    rushing.parse(lines[3]);
                    break;
                case 4:
                    receiving.parse(lines[4]);
                    break;
                case 5:
                    kicking.parseLine(lines[5]);
                    break;
                case 6:
                    defense.parseLine(lines[6]);
                    break;
            }
        }
    }
}
