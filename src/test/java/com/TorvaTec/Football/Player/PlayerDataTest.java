package com.TorvaTec.Football.Player;

import com.TorvaTec.Football.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.InjuryDataManager;

/** The player data the other jobs use: roster, injuries, projections and statistics from the start-up sync. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest
{
	@Test
	public void startSyncCachesRosterWithInjuriesProjectionsAndStatistics()
	{
		Host.startLicensed();
		Map<String, PlayerRecord2> players = PlayerRecord2.getPlayers();

		// cached in the order QB, RB, WR, TE, K, D, each by name
		List<String> order = new ArrayList<String>();
		for (PlayerRecord2 p : players.values())
			order.add(p.position + " " + p.name);
		List<String> sorted = new ArrayList<String>(order);
		// List.sort is stable, so this equality shows the cached order already matches the
		// comparator, ties included.
		sorted.sort((a, b) -> PlayerPositionComparator.comparePositions(record(a), record(b)));
		assertEquals(sorted, order);
		assertEquals("QB Ben Larkin", order.get(0));
		assertTrue(order.get(order.size() - 1).startsWith("D "));

		PlayerRecord2 holloway = players.get("P1");
		assertEquals("Denver Broncos", holloway.team);
		assertEquals("DEN", holloway.positionIndex);
		// The college is filled in only by loadDetailsOnce.
		holloway.loadDetailsOnce(GdmApp.instance);
		assertEquals("Rice", holloway.college);
		assertEquals("Hamstring", players.get("P4").injury.bodyPart);
		assertEquals("Questionable", players.get("P4").injury.status);
		assertNull(holloway.injury);
		// this week's projection in the league profile: 35 attempts, 22 completions
		assertEquals(14, holloway.leagueProfile.week);
		assertEquals(35, holloway.leagueProfile.passing.attempts);
		assertEquals(22, holloway.leagueProfile.passing.completions);
		// historical lines, newest year first (career totals carry 9999)
		List lines = PlayerRecord2.getStatLines(GdmApp.instance, holloway);
		assertEquals(4, lines.size());
		assertTrue(((String) lines.get(0)).startsWith("P1\tPASSTOT\t9999"));
		assertTrue(((String) lines.get(3)).startsWith("P1\tPASS\t2024\tDEN"));
	}

	@Test
	public void listFormatsParseIntoRosterAndProfiles()
	{
		Host.setUp();
		// roster: team codes become full names; a defence row has four fields; a short row rolls back
		assertTrue(PlayerRecord2.importRoster("P1\tQB\tNE\tTom Brady\t2504211\t12\t6-4\t225\t08/03/1977\tMichigan\t14\tSerra HS\tQB\r\n"
				+ "D1\tD\tNE\tNew England Patriots\r\n"));
		assertEquals("[P1, D1]", PlayerRecord2.getPlayers().keySet().toString());
		assertEquals("New England Patriots", PlayerRecord2.getPlayers().get("P1").team);
		assertEquals("Michigan", PlayerRecord2.getPlayers().get("P1").college);
		// A short row still returns true but adds nothing: the keys stay P1 and D1.
		assertTrue(PlayerRecord2.importRoster("P2\tRB\tNE\tShort Row\t1\r\n"));
		assertEquals("[P1, D1]", PlayerRecord2.getPlayers().keySet().toString());
		// an injury whose details field is empty
		InjuryDataManager.saveInjuries("P1\tKnee\tOut\t");
		assertEquals("Out", PlayerRecord2.getPlayers().get("P1").injury.status);
		// An empty trailing details field gives "" rather than null.
		assertEquals("", PlayerRecord2.getPlayers().get("P1").injury.details);

		// profile text: id, week, then the stat lines; "T" marks a touchdown play in a list column
		String text = "P1\n3\n35\t22\t260\t2\t1\t0\t0\t25T|8|\n3\t10\t0\t0\t0\t0\t0\t|\n\n\n\n";
		assertEquals("P1", PlayerRecord2.firstLine(text));
		PlayerRecord2 league = new PlayerRecord2(text, true);
		assertEquals("P1", league.id);
		assertEquals(3, league.leagueProfile.week);
		assertEquals(260, league.leagueProfile.passing.yards);
		// In the rushing line "3\t10...", the second field, 10, becomes scoreTwo.
		assertEquals(10, league.leagueProfile.rushing.scoreTwo);
		List plays = league.leagueProfile.passing.touchdownYardages;
		assertEquals(2, plays.size());
		assertEquals(25, ((PlayerSelection) plays.get(0)).slot);
		assertTrue(((PlayerSelection) plays.get(0)).checked);
		assertFalse(((PlayerSelection) plays.get(1)).checked);
		// With true the text fills the league profile and leaves the own profile at week 0. The
		// one-argument constructor fills the own profile.
		assertEquals(0, league.ownProfile.week);
		assertEquals(3, new PlayerRecord2(text).ownProfile.week);
	}

	private static PlayerRecord2 record(String positionAndName)
	{
		PlayerRecord2 r = new PlayerRecord2();
		r.position = positionAndName.substring(0, positionAndName.indexOf(' '));
		r.name = positionAndName.substring(positionAndName.indexOf(' ') + 1);
		return r;
	}
}
