package com.TorvaTec.Football.Scoring;

import com.TorvaTec.Football.Player.PlayerProfile;
import com.TorvaTec.Football.Player.PlayerRecord;
import com.TorvaTec.Football.Player.PlayerRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's scoring settings, one calculator per section. The section names are historic and do not
 * match what they score: receiving (ReceivingScoring) scores passing, playerScoring rushing,
 * teamScoring receiving, rushing (RushingScoring) kicking and passing (PassingScoring) defense.
 * A new object holds zeros and empty range lists.
 */
public class ScoringSettings {
	public int scoringType;
	public float fumble;
	public ReceivingScoring receiving = new ReceivingScoring();
	public PlayerScoring playerScoring = new PlayerScoring();
	public TeamScoring teamScoring = new TeamScoring();
	public RushingScoring rushing = new RushingScoring();
	public PassingScoring passing = new PassingScoring();

	/**
	 * Sums the points of every range holding value, bounds included; an empty list gives 0.
	 */
	public static double rangeBonus(List ranges, float value) {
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
			text.append("\n").append(((ScoringRange)range).describe());
		}
		return text.toString();
	}

	public boolean isConfigured() {
		return receiving.isConfigured() || playerScoring.isConfigured() || teamScoring.isConfigured()
				|| rushing.isConfigured() || passing.isConfigured() || fumble != 0;
	}

	/**
	 * Points of one player's stat lines; fumble is scored per fumble on the rushing and receiving
	 * lines (their fifth column). A defense line that was never parsed keeps sortKey at -1000 and
	 * is not scored, so offensive players earn no points-allowed ranges.
	 */
	public double calculatePoints(PlayerRecord2 player, PlayerProfile profile) {
		double points = receiving.calculatePoints(profile.biography)
				+ playerScoring.ComputeScore(profile.ratings)
				+ teamScoring.ComputeScore(profile.sectionD)
				+ rushing.calculatePoints(profile.sectionE)
				+ fumble * (profile.ratings.scoreFive + profile.sectionD.scoreFive);
		if (profile.sectionF.sortKey != -1000) {
			points += passing.calculatePoints(profile.sectionF);
		}
		return points;
	}

	/**
	 * A short stat line per section the player has, e.g. "22/35 260 Yds 2 TD 1 Int, 3 Rush 10 Yds";
	 * dflt when there is none.
	 */
	public String describePlayer(PlayerRecord2 player, PlayerProfile profile, String dflt) {
		List<String> parts = new ArrayList<String>();
		if (profile.biography.playerId > 0) {
			parts.add(profile.biography.teamId + "/" + profile.biography.playerId + " " + profile.biography.games + " Yds "
					+ profile.biography.completions + " TD " + profile.biography.attempts + " Int");
		}
		if (profile.ratings.scoreOne > 0) {
			parts.add(profile.ratings.scoreOne + " Rush " + profile.ratings.scoreTwo + " Yds " + profile.ratings.scoreThree + " TD");
		}
		if (profile.sectionD.scoreOne > 0) {
			parts.add(profile.sectionD.scoreOne + " Rec " + profile.sectionD.scoreTwo + " Yds " + profile.sectionD.scoreThree + " TD");
		}
		if (profile.sectionE.attempts + profile.sectionE.grossYards + profile.sectionE.playerId + profile.sectionE.teamId > 0) {
			parts.add("FG " + profile.sectionE.attempts + "/" + profile.sectionE.grossYards + " XP " + profile.sectionE.playerId
					+ "/" + (profile.sectionE.playerId + profile.sectionE.teamId));
		}
		PlayerRecord d = profile.sectionF;
		if (d.sortKey != -1000) {
			parts.add(d.rating + " Sck " + d.teamId + " Int " + d.playerId + " FR " + (d.fumbles + d.firstDowns + d.longest + d.sacks + d.interceptions)
					+ " TD " + d.yards + " Tkl " + d.completions + " PA");
		}
		if (parts.isEmpty()) {
			return dflt;
		}
		StringBuilder text = new StringBuilder(parts.get(0));
		for (int i = 1; i < parts.size(); i++) {
			text.append(", ").append(parts.get(i));
		}
		return text.toString();
	}

	private static void row(StringBuilder html, String label, float value) {
		html.append("<tr><td>").append(label).append("</td><td>").append(value).append("</td></tr>");
	}

	private static void rows(StringBuilder html, String label, List ranges) {
		for (Object range : ranges) {
			html.append("<tr><td>").append(label).append("</td><td>").append(((ScoringRange)range).describe()).append("</td></tr>");
		}
	}

	private static void section(StringBuilder html, String title) {
		html.append("<tr><th colspan=\"2\">").append(title).append("</th></tr>");
	}

	/**
	 * An HTML page with a table of every setting and range, one section per tab.
	 */
	public String toHtml() {
		StringBuilder html = new StringBuilder("<html><body><table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">");
		section(html, "Passing");
		row(html, "Touchdown", receiving.receptionPoints);
		row(html, "Two point conversion", receiving.receivingYardPoints);
		row(html, "Interception", receiving.receivingTouchdownPoints);
		row(html, "Yards per point", receiving.receptionsPerPoint);
		html.append("<tr><td>Fractional points</td><td>").append(receiving.allowFractionalReceptions ? "Yes" : "No").append("</td></tr>");
		row(html, "Per completion", receiving.yardPoints);
		row(html, "Minimum", receiving.minimumYardsForBonus);
		row(html, "Per TD yard", receiving.rangeBonusPerYard);
		rows(html, "Yardage", receiving.receptionRanges);
		rows(html, "Completions", receiving.yardRanges);
		rows(html, "Completion %", receiving.yardsPerReceptionRanges);
		rows(html, "TD yardage", receiving.bonusRanges);
		rows(html, "Touchdowns", receiving.touchdownRanges);
		section(html, "Rushing");
		row(html, "Touchdown", playerScoring.pointsPerFirstStat);
		row(html, "Two point conversion", playerScoring.pointsPerSecondStat);
		row(html, "Fumble", fumble);
		row(html, "Yards per point", playerScoring.unitDivisor);
		html.append("<tr><td>Fractional points</td><td>").append(playerScoring.fractionalUnits ? "Yes" : "No").append("</td></tr>");
		row(html, "Per attempt", playerScoring.pointsPerThirdStat);
		row(html, "Minimum attempts", playerScoring.ratioMinimum);
		row(html, "Per TD yard", playerScoring.detailMultiplier);
		rows(html, "Yardage", playerScoring.valueBonuses);
		rows(html, "Attempts", playerScoring.countBonuses);
		rows(html, "Yards per attempt", playerScoring.ratioBonuses);
		rows(html, "TD yardage", playerScoring.detailBonuses);
		rows(html, "Touchdowns", playerScoring.totalBonuses);
		section(html, "Receiving");
		row(html, "Touchdown", teamScoring.pointsPerFirstStat);
		row(html, "Two point conversion", teamScoring.pointsPerSecondStat);
		row(html, "Per reception", teamScoring.pointsPerThirdStat);
		row(html, "Yards per point", teamScoring.unitDivisor);
		html.append("<tr><td>Fractional points</td><td>").append(teamScoring.fractionalUnits ? "Yes" : "No").append("</td></tr>");
		row(html, "Minimum receptions", teamScoring.ratioMinimum);
		row(html, "Per TD yard", teamScoring.detailMultiplier);
		rows(html, "Yardage", teamScoring.valueBonuses);
		rows(html, "Receptions", teamScoring.countBonuses);
		rows(html, "Yards per reception", teamScoring.ratioBonuses);
		rows(html, "TD yardage", teamScoring.detailBonuses);
		rows(html, "Touchdowns", teamScoring.totalBonuses);
		section(html, "Kicking");
		row(html, "Extra point made", rushing.rushAttemptPoints);
		row(html, "Extra point missed", rushing.rushFumblePoints);
		row(html, "Field goal made", rushing.rushYardPoints);
		row(html, "Field goal missed", rushing.rushTouchdownPoints);
		row(html, "Per field goal yard", rushing.bonusPointsPerRush);
		rows(html, "Field goal yardage", rushing.yardageRanges);
		section(html, "Defense");
		row(html, "Interception", passing.passCompletionPoints);
		row(html, "Fumble recovery", passing.passYardPoints);
		row(html, "Sack", passing.passTouchdownPoints);
		row(html, "Safety", passing.passInterceptionPoints);
		row(html, "Blocked kick", passing.rushAttemptPoints);
		row(html, "Fumble TD", passing.rushYardPoints);
		row(html, "Interception TD", passing.rushTouchdownPoints);
		row(html, "Blocked kick TD", passing.receptionPoints);
		row(html, "Kickoff TD", passing.receivingYardPoints);
		row(html, "Punt TD", passing.receivingTouchdownPoints);
		row(html, "Tackle", passing.kickingPoints);
		row(html, "Assisted tackle", passing.defensePoints);
		row(html, "Per interception return yard", passing.fumblePoints);
		row(html, "Per defense TD yard", passing.bonusPerUnit);
		row(html, "Per special teams TD yard", passing.rangeMultiplier);
		rows(html, "Points allowed", passing.attemptRanges);
		rows(html, "Yards allowed", passing.interceptionRanges);
		rows(html, "Interception return yards", passing.touchdownYardRanges);
		rows(html, "Defense TD yardage", passing.passYardRanges);
		rows(html, "Special teams TD yardage", passing.completionRanges);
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
		s.receiving.receptionPoints = 4;
		s.receiving.receivingYardPoints = 2;
		s.receiving.receivingTouchdownPoints = -2;
		s.receiving.receptionsPerPoint = 25;
		s.playerScoring.pointsPerFirstStat = 6;
		s.playerScoring.pointsPerSecondStat = 2;
		s.playerScoring.unitDivisor = 10;
		s.teamScoring.pointsPerFirstStat = 6;
		s.teamScoring.pointsPerSecondStat = 2;
		s.teamScoring.unitDivisor = 10;
		s.rushing.rushAttemptPoints = 1;
		s.rushing.rushYardPoints = 3;
		s.rushing.rushTouchdownPoints = -1;
		s.rushing.yardageRanges.add(new ScoringRange(40, 49, 1, "Yards"));
		s.rushing.yardageRanges.add(new ScoringRange(50, 99, 2, "Yards"));
		s.passing.passCompletionPoints = 2;
		s.passing.passYardPoints = 2;
		s.passing.passTouchdownPoints = 1;
		s.passing.passInterceptionPoints = 2;
		s.passing.rushAttemptPoints = 2;
		s.passing.rushYardPoints = 6;
		s.passing.rushTouchdownPoints = 6;
		s.passing.receptionPoints = 6;
		s.passing.receivingYardPoints = 6;
		s.passing.receivingTouchdownPoints = 6;
		s.passing.attemptRanges.add(new ScoringRange(0, 0, 10, "Points"));
		s.passing.attemptRanges.add(new ScoringRange(1, 6, 7, "Points"));
		s.passing.attemptRanges.add(new ScoringRange(7, 13, 4, "Points"));
		s.passing.attemptRanges.add(new ScoringRange(14, 20, 1, "Points"));
		s.passing.attemptRanges.add(new ScoringRange(28, 34, -1, "Points"));
		s.passing.attemptRanges.add(new ScoringRange(35, 999, -4, "Points"));
		return s;
	}

	/**
	 * Standard plus one point per reception.
	 */
	public static ScoringSettings createPPR() {
		ScoringSettings s = createStandard();
		s.teamScoring.pointsPerThirdStat = 1;
		return s;
	}

	/**
	 * Standard offense with individual defensive player scoring: tackles, assisted tackles, sacks,
	 * takeaways and touchdowns, no team points-allowed ranges.
	 */
	public static ScoringSettings createDefensive() {
		ScoringSettings s = createStandard();
		s.passing = new PassingScoring();
		s.passing.kickingPoints = 1;
		s.passing.defensePoints = 0.5f;
		s.passing.passTouchdownPoints = 2;
		s.passing.passCompletionPoints = 3;
		s.passing.passYardPoints = 2;
		s.passing.passInterceptionPoints = 2;
		s.passing.rushAttemptPoints = 2;
		s.passing.rushYardPoints = 6;
		s.passing.rushTouchdownPoints = 6;
		s.passing.receptionPoints = 6;
		s.passing.receivingYardPoints = 6;
		s.passing.receivingTouchdownPoints = 6;
		return s;
	}
}
