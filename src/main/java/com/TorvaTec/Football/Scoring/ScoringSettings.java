/*
 * Holds a league's point values and turns a player's stat profile into fantasy points.
 * calculatePoints adds up the five section calculators plus a fumble penalty, while describePlayer
 * and toHtml render the same data as a stat line and as an HTML table. rangeBonus and formatLabel
 * are the shared helpers that score and list ScoringRange lists. The PPR and Defensive presets
 * start from createStandard and change only a few fields.
 */
package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerProfile;
import com.TorvaTec.Football.Player.PlayerRecord;
import com.TorvaTec.Football.Player.PlayerRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's scoring settings, one calculator per section. The calculator classes' names do not match
 * what they score: ReceivingScoring scores passing, PlayerScoring rushing, TeamScoring receiving,
 * RushingScoring kicking and PassingScoring defense.
 * A new object holds zeros and empty range lists.
 */
public class ScoringSettings {
	public int scoringType;
	/**
	 * Kept outside the section calculators because it is charged on the fumble counts of both the
	 * rushing and the receiving lines.
	 */
	public float fumble;
	public ReceivingScoring passing = new ReceivingScoring();
	public PlayerScoring rushing = new PlayerScoring();
	public TeamScoring receiving = new TeamScoring();
	public RushingScoring kicking = new RushingScoring();
	public PassingScoring defense = new PassingScoring();

	/**
	 * Sums the points of every range holding value, bounds included; an empty list gives 0.
	 */
	public static double rangeBonus(List ranges, float value) {
		// A value that falls in several overlapping ranges earns all of them. With ranges 0–10
		// worth +1 and 5–20 worth +2, a value of 7 gives 3, 15 gives 2 and 25 gives 0. Every item
		// must be a ScoringRange.
		double points = 0;
		for (Object item : ranges) {
			ScoringRange range = (ScoringRange)item;
			if (range.from <= value && value <= range.to) {
				points += range.points;
			}
		}
		return points;
	}

	/**
	 * The label prefix followed by one line per range, e.g. "Yardage\n0.0 to 99.0 Yards = 1.00 points".
	 */
	public static String formatLabel(String prefix, List ranges) {
		StringBuilder text = new StringBuilder(prefix);
		for (Object range : ranges) {
			// Each range adds its own line through describe, so an empty list leaves only the
			// prefix.
			text.append("\n").append(((ScoringRange)range).describe());
		}
		return text.toString();
	}

	public boolean isConfigured() {
		// True as soon as one section reports itself configured or the fumble value is not zero;
		// each section's own check decides the rest.
		return passing.isConfigured() || rushing.isConfigured() || receiving.isConfigured()
				|| kicking.isConfigured() || defense.isConfigured() || fumble != 0;
	}

	/**
	 * Points of one player's stat lines; fumble is scored per fumble on the rushing and receiving
	 * lines (their fifth column). A defense line that was never parsed keeps sortKey at -1000 and
	 * is not scored, so offensive players earn no points-allowed ranges.
	 */
	public double calculatePoints(PlayerRecord2 player, PlayerProfile profile) {
		// All four offensive sections are summed for every player; a section without stats adds
		// whatever its calculator returns for zeros. Under createStandard, a player with 2 rushing
		// fumbles and 1 receiving fumble loses 3 × 2 = 6 points from the fumble term.
		double points = passing.calculatePoints(profile.passing)
				+ rushing.calculatePoints(profile.rushing)
				+ receiving.calculatePoints(profile.receiving)
				+ kicking.calculatePoints(profile.kicking)
				+ fumble * (profile.rushing.scoreFive + profile.receiving.scoreFive);
		// The check reads defense.yardsAllowed: -1000 marks the line as unset, and any other
		// value, 0 included, adds the defense calculator's points.
		if (profile.defense.yardsAllowed != -1000) {
			points += defense.calculatePoints(profile.defense);
		}
		return points;
	}

	/**
	 * A short stat line per section the player has, e.g. "22/35 260 Yds 2 TD 1 Int, 3 Rush 10 Yds";
	 * dflt when there is none.
	 */
	public String describePlayer(PlayerRecord2 player, PlayerProfile profile, String dflt) {
		List<String> parts = new ArrayList<String>();
		// A section appears only when its leading count is positive, so a quarterback with no runs
		// gets just the passing part.
		if (profile.passing.attempts > 0) {
			parts.add(profile.passing.completions + "/" + profile.passing.attempts + " " + profile.passing.yards + " Yds "
					+ profile.passing.touchdowns + " TD " + profile.passing.interceptions + " Int");
		}
		// In the rushing and receiving lines, scoreOne is printed as attempts or receptions,
		// scoreTwo as yards and scoreThree as touchdowns.
		if (profile.rushing.scoreOne > 0) {
			parts.add(profile.rushing.scoreOne + " Rush " + profile.rushing.scoreTwo + " Yds " + profile.rushing.scoreThree + " TD");
		}
		if (profile.receiving.scoreOne > 0) {
			parts.add(profile.receiving.scoreOne + " Rec " + profile.receiving.scoreTwo + " Yds " + profile.receiving.scoreThree + " TD");
		}
		// Kicking shows when the four counts add up to more than zero. The XP total is made plus
		// missed, so 3 made and 1 missed prints "XP 3/4".
		if (profile.kicking.fieldGoalsMade + profile.kicking.fieldGoalAttempts + profile.kicking.extraPointsMade + profile.kicking.extraPointsMissed > 0) {
			parts.add("FG " + profile.kicking.fieldGoalsMade + "/" + profile.kicking.fieldGoalAttempts + " XP " + profile.kicking.extraPointsMade
					+ "/" + (profile.kicking.extraPointsMade + profile.kicking.extraPointsMissed));
		}
		PlayerRecord d = profile.defense;
		if (d.yardsAllowed != -1000) {
			// The TD figure adds five kinds of defensive and return touchdowns into one number.
			parts.add(d.sacks + " Sck " + d.interceptions + " Int " + d.fumbleRecoveries + " FR " + (d.fumbleTouchdowns + d.interceptionTouchdowns + d.kickoffReturnTouchdowns + d.puntReturnTouchdowns + d.blockedKickTouchdowns)
					+ " TD " + d.tackles + " Tkl " + d.pointsAllowed + " PA");
		}
		if (parts.isEmpty()) {
			return dflt;
		}
		// Parts are joined with ", " and no separator is left at the end.
		StringBuilder text = new StringBuilder(parts.get(0));
		for (int i = 1; i < parts.size(); i++) {
			text.append(", ").append(parts.get(i));
		}
		return text.toString();
	}

	private static void row(StringBuilder html, String label, float value) {
		// The value is appended as a float, so 4 prints as "4.0" and 0.5 as "0.5".
		html.append("<tr><td>").append(label).append("</td><td>").append(value).append("</td></tr>");
	}

	private static void rows(StringBuilder html, String label, List ranges) {
		// Adds one row per range, all under the same label; an empty list adds no rows.
		for (Object range : ranges) {
			html.append("<tr><td>").append(label).append("</td><td>").append(((ScoringRange)range).describe()).append("</td></tr>");
		}
	}

	private static void section(StringBuilder html, String title) {
		// A header row spanning both columns starts each section.
		html.append("<tr><th colspan=\"2\">").append(title).append("</th></tr>");
	}

	/**
	 * An HTML page with a table of every setting and range, one section per tab.
	 */
	public String toHtml() {
		StringBuilder html = new StringBuilder("<html><body><table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">");
		section(html, "Passing");
		row(html, "Touchdown", passing.touchdownPoints);
		row(html, "Two point conversion", passing.twoPointPoints);
		row(html, "Interception", passing.interceptionPoints);
		row(html, "Yards per point", passing.yardsPerPoint);
		html.append("<tr><td>Fractional points</td><td>").append(passing.fractionalPoints ? "Yes" : "No").append("</td></tr>");
		row(html, "Per completion", passing.completionPoints);
		row(html, "Minimum", passing.minimumCompletions);
		row(html, "Per TD yard", passing.touchdownYardPoints);
		rows(html, "Yardage", passing.yardageRanges);
		rows(html, "Completions", passing.completionRanges);
		rows(html, "Completion %", passing.completionPercentRanges);
		rows(html, "TD yardage", passing.touchdownYardageRanges);
		rows(html, "Touchdowns", passing.touchdownRanges);
		section(html, "Rushing");
		// The rushing calculator's generic fields appear under rushing labels: first stat as
		// touchdown, second as two-point conversion, third as per attempt, and unitDivisor as
		// yards per point. The fumble value is listed in this section only.
		row(html, "Touchdown", rushing.pointsPerFirstStat);
		row(html, "Two point conversion", rushing.pointsPerSecondStat);
		row(html, "Fumble", fumble);
		row(html, "Yards per point", rushing.unitDivisor);
		html.append("<tr><td>Fractional points</td><td>").append(rushing.fractionalUnits ? "Yes" : "No").append("</td></tr>");
		row(html, "Per attempt", rushing.pointsPerThirdStat);
		row(html, "Minimum attempts", rushing.ratioMinimum);
		row(html, "Per TD yard", rushing.detailMultiplier);
		rows(html, "Yardage", rushing.valueBonuses);
		rows(html, "Attempts", rushing.countBonuses);
		rows(html, "Yards per attempt", rushing.ratioBonuses);
		rows(html, "TD yardage", rushing.detailBonuses);
		rows(html, "Touchdowns", rushing.totalBonuses);
		section(html, "Receiving");
		// Receiving uses the same field layout as rushing, with the third stat shown as per
		// reception.
		row(html, "Touchdown", receiving.pointsPerFirstStat);
		row(html, "Two point conversion", receiving.pointsPerSecondStat);
		row(html, "Per reception", receiving.pointsPerThirdStat);
		row(html, "Yards per point", receiving.unitDivisor);
		html.append("<tr><td>Fractional points</td><td>").append(receiving.fractionalUnits ? "Yes" : "No").append("</td></tr>");
		row(html, "Minimum receptions", receiving.ratioMinimum);
		row(html, "Per TD yard", receiving.detailMultiplier);
		rows(html, "Yardage", receiving.valueBonuses);
		rows(html, "Receptions", receiving.countBonuses);
		rows(html, "Yards per reception", receiving.ratioBonuses);
		rows(html, "TD yardage", receiving.detailBonuses);
		rows(html, "Touchdowns", receiving.totalBonuses);
		section(html, "Kicking");
		row(html, "Extra point made", kicking.extraPointMadePoints);
		row(html, "Extra point missed", kicking.extraPointMissedPoints);
		row(html, "Field goal made", kicking.fieldGoalMadePoints);
		row(html, "Field goal missed", kicking.fieldGoalMissedPoints);
		row(html, "Per field goal yard", kicking.fieldGoalYardPoints);
		rows(html, "Field goal yardage", kicking.yardageRanges);
		section(html, "Defense");
		row(html, "Interception", defense.interceptionPoints);
		row(html, "Fumble recovery", defense.fumbleRecoveryPoints);
		row(html, "Sack", defense.sackPoints);
		row(html, "Safety", defense.safetyPoints);
		row(html, "Blocked kick", defense.blockedKickPoints);
		row(html, "Fumble TD", defense.fumbleTouchdownPoints);
		row(html, "Interception TD", defense.interceptionTouchdownPoints);
		row(html, "Blocked kick TD", defense.blockedKickTouchdownPoints);
		row(html, "Kickoff TD", defense.kickoffTouchdownPoints);
		row(html, "Punt TD", defense.puntTouchdownPoints);
		row(html, "Tackle", defense.tacklePoints);
		row(html, "Assisted tackle", defense.assistedTacklePoints);
		row(html, "Per interception return yard", defense.interceptionReturnYardPoints);
		row(html, "Per defense TD yard", defense.defenseTouchdownYardPoints);
		row(html, "Per special teams TD yard", defense.specialTeamsTouchdownYardPoints);
		rows(html, "Points allowed", defense.pointsAllowedRanges);
		rows(html, "Yards allowed", defense.yardsAllowedRanges);
		rows(html, "Interception return yards", defense.interceptionReturnYardRanges);
		rows(html, "Defense TD yardage", defense.defenseTouchdownYardRanges);
		rows(html, "Special teams TD yardage", defense.specialTeamsTouchdownYardRanges);
		return html.append("</table></body></html>").toString();
	}

	/**
	 * Standard league: 25 passing and 10 rushing or receiving yards a point, 4 per passing TD, 6 per
	 * other TD, no reception points, field goals 3 (+1 from 40, +2 from 50 yards), team defense with
	 * points-allowed ranges.
	 */
	public static ScoringSettings createStandard() {
		ScoringSettings s = new ScoringSettings();
		s.fumble = -2;
		s.passing.touchdownPoints = 4;
		s.passing.twoPointPoints = 2;
		s.passing.interceptionPoints = -2;
		s.passing.yardsPerPoint = 25;
		s.rushing.pointsPerFirstStat = 6;
		s.rushing.pointsPerSecondStat = 2;
		s.rushing.unitDivisor = 10;
		s.receiving.pointsPerFirstStat = 6;
		s.receiving.pointsPerSecondStat = 2;
		s.receiving.unitDivisor = 10;
		s.kicking.extraPointMadePoints = 1;
		s.kicking.fieldGoalMadePoints = 3;
		s.kicking.fieldGoalMissedPoints = -1;
		// These ranges hold only the distance bonuses; the 3 points per made goal come from
		// fieldGoalMadePoints.
		s.kicking.yardageRanges.add(new ScoringRange(40, 49, 1, "Yards"));
		s.kicking.yardageRanges.add(new ScoringRange(50, 99, 2, "Yards"));
		s.defense.interceptionPoints = 2;
		s.defense.fumbleRecoveryPoints = 2;
		s.defense.sackPoints = 1;
		s.defense.safetyPoints = 2;
		s.defense.blockedKickPoints = 2;
		s.defense.fumbleTouchdownPoints = 6;
		s.defense.interceptionTouchdownPoints = 6;
		s.defense.blockedKickTouchdownPoints = 6;
		s.defense.kickoffTouchdownPoints = 6;
		s.defense.puntTouchdownPoints = 6;
		// No range covers 21–27 points allowed, so by rangeBonus that band adds nothing, while 17
		// allowed adds 1 and 30 adds -1.
		s.defense.pointsAllowedRanges.add(new ScoringRange(0, 0, 10, "Points"));
		s.defense.pointsAllowedRanges.add(new ScoringRange(1, 6, 7, "Points"));
		s.defense.pointsAllowedRanges.add(new ScoringRange(7, 13, 4, "Points"));
		s.defense.pointsAllowedRanges.add(new ScoringRange(14, 20, 1, "Points"));
		s.defense.pointsAllowedRanges.add(new ScoringRange(28, 34, -1, "Points"));
		s.defense.pointsAllowedRanges.add(new ScoringRange(35, 999, -4, "Points"));
		return s;
	}

	/**
	 * Standard plus one point per reception.
	 */
	public static ScoringSettings createPPR() {
		ScoringSettings s = createStandard();
		// Only the per-reception value changes; every other value is the standard preset.
		s.receiving.pointsPerThirdStat = 1;
		return s;
	}

	/**
	 * Standard offense with individual defensive player scoring: tackles, assisted tackles, sacks,
	 * takeaways and touchdowns, no team points-allowed ranges.
	 */
	public static ScoringSettings createDefensive() {
		ScoringSettings s = createStandard();
		// A new PassingScoring drops all of the standard defense values, the points-allowed ranges
		// included, before the individual values are set. Any defense field not set below stays 0.
		s.defense = new PassingScoring();
		s.defense.tacklePoints = 1;
		s.defense.assistedTacklePoints = 0.5f;
		s.defense.sackPoints = 2;
		s.defense.interceptionPoints = 3;
		s.defense.fumbleRecoveryPoints = 2;
		s.defense.safetyPoints = 2;
		s.defense.blockedKickPoints = 2;
		s.defense.fumbleTouchdownPoints = 6;
		s.defense.interceptionTouchdownPoints = 6;
		s.defense.blockedKickTouchdownPoints = 6;
		s.defense.kickoffTouchdownPoints = 6;
		s.defense.puntTouchdownPoints = 6;
		return s;
	}
}
