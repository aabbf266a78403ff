package com.TorvaTec.Football.Scoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Player.PlayerProfile;

/** How each calculator turns a stat line into points, and how the presets differ. */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest
{
	// stat lines as the data host sends them: id, week, passing, rushing, receiving, kicking, defence
	private static final String QB = "QB\n14\n35\t22\t260\t2\t1\t0\t0\t25T|8T|\n";
	private static final String RB = "RB\n14\n\n20\t57\t1\t0\t1\t0\t0\t4T|\n";
	private static final String WR = "WR\n14\n\n\n6\t80\t1\t0\t0\t0\t0\t31T|\n";
	private static final String K = "K\n14\n\n\n\n3\t1\t2\t3\t45|30|\n";
	private static final String D = "D\n14\n\n\n\n\n1\t1\t3\t4\t38\t0\t0\t17\t331\t0\t0\t0\t0\t0\t|\t18|\t|\t|\t|\t|\n";

	private static PlayerProfile line(String text)
	{
		PlayerProfile profile = new PlayerProfile();
		profile.parseSections(text);
		return profile;
	}

	@Test
	public void passingYardsPerPointFractionsMinimumAndRanges()
	{
		ReceivingScoring passing = new ReceivingScoring();
		passing.touchdownPoints = 4; // per TD
		passing.interceptionPoints = -2; // per interception
		passing.yardsPerPoint = 25; // yards a point
		// 2 touchdowns at 4 make 8, one interception costs 2, and 260 yards at 25 a point make 10
		// whole points.
		assertEquals(8 - 2 + 10, passing.calculatePoints(line(QB).passing), 0.001);
		passing.fractionalPoints = true;
		// Fractional points keep the remainder: 260 / 25 = 10.4.
		assertEquals(8 - 2 + 10.4, passing.calculatePoints(line(QB).passing), 0.001);
		// completion percentage 62.9 scores only from the minimum number of completions
		passing.completionPercentRanges.add(new ScoringRange(60, 100, 2, "%"));
		// 22 of 35 passes is 62.9%, inside 60–100 for 2 points. The 22 completions meet this
		// minimum.
		passing.minimumCompletions = 22;
		assertEquals(18.4, passing.calculatePoints(line(QB).passing), 0.001);
		// One completion short of the minimum, so the percentage range adds nothing.
		passing.minimumCompletions = 23;
		assertEquals(16.4, passing.calculatePoints(line(QB).passing), 0.001);
		// 260 yards falls in 250–299 for one more point.
		passing.yardageRanges.add(new ScoringRange(250, 299, 1, "Yards"));
		assertEquals(17.4, passing.calculatePoints(line(QB).passing), 0.001);
		// points per touchdown yard count without touchdown-yardage ranges: 25 + 8 yards
		passing.touchdownYardPoints = 0.1f;
		// The touchdown yards 25 and 8 make 33, which at 0.1 a yard give 3.3.
		assertEquals(17.4 + 3.3, passing.calculatePoints(line(QB).passing), 0.001);
	}

	@Test
	public void rushingAndReceivingYardsPerPointMinimumsRangesAndReceptions()
	{
		PlayerScoring rushing = new PlayerScoring();
		rushing.pointsPerFirstStat = 6;
		rushing.unitDivisor = 10;
		// The one touchdown scores 6, and 57 yards over a divisor of 10 give 5 whole units.
		assertEquals(6 + 5, rushing.calculatePoints(line(RB).rushing), 0.001);
		rushing.fractionalUnits = true;
		// With fractional units, 57 / 10 = 5.7.
		assertEquals(6 + 5.7, rushing.calculatePoints(line(RB).rushing), 0.001);
		// 2.85 yards an attempt, scored from 20 attempts on
		rushing.ratioBonuses.add(new ScoringRange(2, 3, 1, "Yds/Att"));
		// 57 yards over 20 attempts is 2.85, in the 2–3 range for 1 point. 20 attempts meet the
		// minimum.
		rushing.ratioMinimum = 20;
		assertEquals(12.7, rushing.calculatePoints(line(RB).rushing), 0.001);
		// The 20 attempts fall below this minimum, so the ratio bonus drops. 57 yards fall in
		// 50–99 (+2) and 20 attempts in 20–29 (+0.5).
		rushing.ratioMinimum = 21;
		rushing.valueBonuses.add(new ScoringRange(50, 99, 2, "Yards"));
		rushing.countBonuses.add(new ScoringRange(20, 29, 0.5f, "Attempts"));
		assertEquals(6 + 5.7 + 2 + 0.5, rushing.calculatePoints(line(RB).rushing), 0.001);
		rushing.detailMultiplier = 0.5f; // per touchdown yard, no ranges: the 4-yard touchdown
		assertEquals(6 + 5.7 + 2 + 0.5 + 2, rushing.calculatePoints(line(RB).rushing), 0.001);

		TeamScoring receiving = new TeamScoring();
		receiving.pointsPerFirstStat = 6;
		receiving.pointsPerThirdStat = 1; // per reception
		receiving.unitDivisor = 10;
		// One touchdown at 6, 6 receptions at 1 each, and 80 yards over 10 make 8.
		assertEquals(6 + 6 + 8, receiving.calculatePoints(line(WR).receiving), 0.001);
		receiving.countBonuses.add(new ScoringRange(5, 9, 1.5f, "Recs"));
		receiving.detailBonuses.add(new ScoringRange(30, 99, 2, "Yards"));
		receiving.detailMultiplier = 0.1f; // per touchdown yard
		// 6 receptions fall in 5–9 (+1.5), the 30–99 yard range adds 2, and the 31-yard touchdown
		// at 0.1 a yard adds 3.1.
		assertEquals(20 + 1.5 + 2 + 3.1, receiving.calculatePoints(line(WR).receiving), 0.001);
	}

	@Test
	public void kickingAndDefenceLines()
	{
		ScoringSettings standard = ScoringSettings.createStandard();
		// 3 extra points (a missed one costs nothing), 2 of 3 field goals, one of 45 yards
		assertEquals(3 + 2 * 3 - 1 + 1, standard.kicking.calculatePoints(line(K).kicking), 0.001);
		// interception, fumble recovery, 3 sacks, 17 points allowed
		assertEquals(2 + 2 + 3 + 1, standard.defense.calculatePoints(line(D).defense), 0.001);
		// a line without a defence line gets no points-allowed range (0 points allowed scores 10)
		assertEquals(standard.passing.calculatePoints(line(QB).passing), standard.calculatePoints(null, line(QB)), 0.001);
		// fumbles, from the rushing tab's setting
		assertEquals(6 + 5 - 2, standard.calculatePoints(null, line(RB)), 0.001);
	}

	@Test
	public void presetsDiffer()
	{
		ScoringSettings standard = ScoringSettings.createStandard();
		ScoringSettings ppr = ScoringSettings.createPPR();
		ScoringSettings defensive = ScoringSettings.createDefensive();
		assertEquals(6 + 8, standard.calculatePoints(null, line(WR)), 0.001);
		// PPR adds a point for each of the 6 receptions.
		assertEquals(6 + 8 + 6, ppr.calculatePoints(null, line(WR)), 0.001);
		// The QB line has no receptions, so the two presets agree.
		assertEquals(standard.calculatePoints(null, line(QB)), ppr.calculatePoints(null, line(QB)), 0.001);
		// defensive players: tackles and assisted tackles count, points allowed do not
		assertEquals(3 + 2 + 3 * 2 + 38 + 4 * 0.5, defensive.calculatePoints(null, line(D)), 0.001);
	}
}
