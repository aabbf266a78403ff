/*
 * Robolectric tests of the fantasy scores screen and of the FantasyScoreHelper methods it relies
 * on. ScoresScreen imports a team and opens the activity, then openAtWeek14 waits until the home
 * total reads 72.0, which shows that the week's statistics arrived and were scored. The screen
 * tests read headers and rows, move between weeks with menu items, choose an opponent through a
 * result intent, open player profiles and share a page image. The last two tests call the helper
 * directly on statistics stored by StatisticsDownloader, checking totals under standard and PPR
 * scoring, the bench rule, and the game status text.
 */
package com.TorvaTec.Football.FantasyScores;

import static com.TorvaTec.Football.FantasyScores.ScoresScreen.row;
import static com.TorvaTec.Football.FantasyScores.ScoresScreen.text;
import static com.TorvaTec.Football.FantasyScores.ScoresScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Schedule.GameSchedule;
import com.TorvaTec.Football.Services.StatisticsDownloader;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityOpponentTeamSelect;

/**
 * Fantasy scores from the main screen, behind the licence, with the statistics service bound as
 * the host binds it and the replacement server answering week 14 of 2026. The team is the ESPN
 * "Springfield Isotopes" roster (standard scoring) against "Shelbyville Sharks".
 */
@RunWith(RobolectricTestRunner.class)
public class FantasyScoresTest
{
	private ActivityController<ActivityFantasyScores_> controller;

	@After
	public void leaveScreen()
	{
		// onPause unregisters the screen from the service, whose timer outlives the test
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private Activity openAtWeek14()
	{
		// Waiting on the total, up to the 15000 limit, rather than for a fixed time, keeps the
		// test independent of how long the statistics take to arrive.
		controller = ScoresScreen.open(ScoresScreen.startWithImportedTeam());
		Activity scores = controller.get();
		waitFor(() -> text(scores, R.id.home_team_score).equals("72.0"), 15000);
		return scores;
	}

	@Test
	public void pageShowsTeamAgainstOpponentWithPointsStatusAndTotals()
	{
		Activity scores = openAtWeek14();

		assertEquals("Week 14", text(scores, R.id.weekHeader));
		// The imported team is shown as New Team, while the opponent keeps its imported name.
		assertEquals("New Team", text(scores, R.id.home_team_name));
		assertEquals("Shelbyville Sharks", text(scores, R.id.visiting_team_name));
		assertEquals("55.0", text(scores, R.id.visiting_team_score));

		// Each row pairs a home player on the left with an opponent player on the right.
		View first = row(scores, 0);
		assertEquals("Jake Holloway", text(first, R.id.fantasyLeftPlayer));
		assertEquals("QB  Denver Broncos", text(first, R.id.fantasyLeftPositionTeam));
		assertEquals("17.0", text(first, R.id.fantasyLeftScore));
		assertEquals("Final", text(first, R.id.fantasyLeftTime));
		assertEquals("23/34 268 Yds 2 TD 1 Int, 3 Rush 11 Yds 0 TD", text(first, R.id.fantasyLeftStats));
		assertEquals("Ben Larkin", text(first, R.id.fantasyRightPlayer));
		assertEquals("9.0", text(first, R.id.fantasyRightScore));
		assertEquals("Q3  05:42", text(first, R.id.fantasyRightTime));
		// a player whose game has not started: no statistics, pre-game status
		View pregame = row(scores, 4);
		assertEquals("Max Dunbar", text(pregame, R.id.fantasyLeftPlayer));
		assertEquals("0.0", text(pregame, R.id.fantasyLeftScore));
		assertEquals("Pre-Game", text(pregame, R.id.fantasyLeftTime));
		// the bench header stands over the first bench player only
		assertEquals(View.GONE, row(scores, 6).findViewById(R.id.fantasyLeftBenchHeader).getVisibility());
		assertEquals(View.VISIBLE, row(scores, 7).findViewById(R.id.fantasyLeftBenchHeader).getVisibility());
		assertEquals("Isaiah Knox", text(row(scores, 7), R.id.fantasyLeftPlayer));
	}

	@Test
	public void previousAndNextWeekReloadThePageForThatWeek()
	{
		Activity scores = openAtWeek14();

		// Menu item 2 goes back a week, and item 3 below goes forward again.
		shadowOf(scores).clickMenuItem(2);
		waitFor(() -> text(row(scores, 1), R.id.fantasyLeftTime).equals("Final"), 15000);
		assertEquals("Week 13", text(scores, R.id.weekHeader));
		assertEquals("Andre Voss", text(row(scores, 1), R.id.fantasyLeftPlayer));
		// In week 13 this player's game is final but scores 0.0, and the home total is 0.0.
		assertEquals("0.0", text(row(scores, 1), R.id.fantasyLeftScore));
		assertEquals("0.0", text(scores, R.id.home_team_score));

		shadowOf(scores).clickMenuItem(3);
		waitFor(() -> text(scores, R.id.home_team_score).equals("72.0"), 15000);
		assertEquals("Week 14", text(scores, R.id.weekHeader));
		// Back at week 14, the same row shows the live quarter and clock again.
		assertEquals("Q3  05:42", text(row(scores, 1), R.id.fantasyLeftTime));
	}

	@Test
	public void chosenOpponentShowsOnReturn()
	{
		Activity scores = openAtWeek14();
		Team team = Team.getTeams().get(0);

		// the team name in the header opens the same screen as the Opponent menu item
		scores.findViewById(R.id.visiting_team_name).performClick();
		assertEquals(activityOpponentTeamSelect.class.getName(),
				shadowOf(scores).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(scores).clickMenuItem(4);
		ShadowActivity.IntentForResult request = shadowOf(scores).getNextStartedActivityForResult();
		// The request carries code 1001 and both current team ids.
		assertEquals(1001, request.requestCode);
		assertEquals(team.teamId, request.intent.getIntExtra("homeTeamId", -1));
		assertEquals(team.getOpponent().teamId, request.intent.getIntExtra("awayTeamId", -1));

		// a new opponent, added and chosen on the opponent screen
		activityOpponentTeamSelect opponents = Robolectric.buildActivity(activityOpponentTeamSelect.class, request.intent).setup().get();
		// Menu item 1 adds a team; settle lets the list refresh before its last row, the new team,
		// is long-pressed.
		shadowOf(opponents).clickMenuItem(1);
		ListView list = (ListView) opponents.findViewById(R.id.ts_teamlist);
		com.TorvaTec.Football.Host.settle(200);
		longPress(list, list.getAdapter().getCount() - 1);
		// The context item is handed straight to onContextItemSelected; choosing the new team sets
		// the result and finishes the screen.
		opponents.onContextItemSelected(new RoboMenuItem(R.id.opponentmenu_selectnewteam));
		assertTrue(opponents.isFinishing());

		// Passes the opponent screen's result code and intent back to the scores screen for the
		// original request.
		shadowOf(scores).receiveResult(request.intent, shadowOf(opponents).getResultCode(), shadowOf(opponents).getResultIntent());
		waitFor(() -> text(scores, R.id.visiting_team_name).equals("New Opponent"), 15000);
		waitFor(() -> text(scores, R.id.home_team_score).equals("72.0"), 15000);
		// The new opponent has no players, so its total is 0.0 and each right side is blank.
		assertEquals("0.0", text(scores, R.id.visiting_team_score));
		assertEquals("", text(row(scores, 0), R.id.fantasyRightPlayer));
	}

	/** A long press on a list row, which opens the row's context menu. */
	private static void longPress(ListView list, int position)
	{
		// getChildAt counts from the first visible row, so the position is made relative to it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// performLongClick returns true only when a handler consumed the press, so a row without a
		// context menu fails here.
		assertTrue(row.performLongClick());
	}

	@Test
	public void playerRowOpensProfileAndShareSendsPageImage() throws Exception
	{
		Activity scores = openAtWeek14();
		ListView list = (ListView) scores.findViewById(R.id.fantasyScoringPlayerList);

		// Each half of a row is its own click target: the left opens the home player's profile
		// (P1) and the right the opponent's (P25).
		list.getChildAt(0).findViewById(R.id.fantasyLeftSide).performClick();
		Intent profile = ScoresScreen.started(null);
		assertEquals(activityPlayerProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals("P1", profile.getStringExtra("playerID"));
		list.getChildAt(0).findViewById(R.id.fantasyRightSide).performClick();
		assertEquals("P25", ScoresScreen.started(null).getStringExtra("playerID"));
		// the opponent has one player fewer: a blank side opens nothing
		while (ScoresScreen.started(null) != null)
			;
		row(scores, 7).findViewById(R.id.fantasyRightSide).performClick();
		assertNull(ScoresScreen.started(null));

		// Menu item 1 shares the page: a chooser wrapping an ACTION_SEND of a JPEG, with the
		// fantasy_getGDM string as text.
		shadowOf(scores).clickMenuItem(1);
		Intent chooser = ScoresScreen.started(null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(scores.getString(R.string.fantasy_getGDM), send.getStringExtra(Intent.EXTRA_TEXT));
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Reads the first two bytes; 0xFF 0xD8 is the JPEG start-of-image marker, so a real image
		// file was written at the shared path.
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(image))
		{
			assertEquals(2, in.read(head));
		}
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
		// the page is put back as it was
		LinearLayout placeHolder = (LinearLayout) scores.findViewById(R.id.fantasyScoringPlaceHolder);
		assertEquals(View.GONE, placeHolder.getVisibility());
		assertEquals(0, placeHolder.getChildCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void pointsFollowTheTeamsScoringAndBenchIsLeftOutOfTotal()
	{
		// Imports the team without opening the screen, then runs the downloader directly, so the
		// statistics and game summaries for the release year's week 14 are stored for the helper
		// to read.
		ScoresScreen.startWithImportedTeam();
		int year = CommonUtils.releaseYear;
		new StatisticsDownloader().refreshStatistics("http://data.scorefeed.example/", year, 14);
		Map stats = DatabaseAccess.getPlayerStatistics(year, 14);
		Map summaries = DatabaseAccess.getGameSummaries(year, 14);
		Team team = Team.getTeams().get(0);

		// computeTotalScore fills each player's roster entry under the matchup key and returns the
		// sum: 72.0 for the team and 55.0 for the opponent, the same totals the screen shows.
		FantasyTeamScore standard = new FantasyTeamScore(team);
		assertEquals(72.0, FantasyScoreHelper.computeTotalScore(14, new HashMap(), summaries, standard, team.players, stats), 0);
		assertEquals(16.0, team.players.get("P3").writeRoster(standard.getMatchupKey()).points, 0);
		assertEquals(55.0, FantasyScoreHelper.computeTotalScore(14, new HashMap(), summaries, standard, team.getOpponent().players, stats), 0);

		// PPR adds a point a reception, on both sides: the home team's scoring scores the opponent
		// too; a change of points alone (same status and stat line) still marks the page for redraw
		for (ScoredPlayer player : team.players.values())
		{
			// These flags and dirty are cleared first, so that only the change of points can set
			// dirty again.
			player.showStats = false;
			player.enabled = false;
			player.writeRoster(standard.getMatchupKey()).wasHighlighted = false;
		}
		standard.dirty = false;
		// On the same FantasyTeamScore, the home total goes from 72 to 87 (15 receptions), P3 from
		// 16 to 23 (7 receptions) and the opponent from 55 to 67 (12 receptions).
		standard.scoring = CommonUtils.createPprScoring();
		assertEquals(87.0, FantasyScoreHelper.computeTotalScore(14, new HashMap(), summaries, standard, team.players, stats), 0);
		assertTrue(standard.dirty);
		assertEquals(23.0, team.players.get("P3").writeRoster(standard.getMatchupKey()).points, 0);
		assertEquals(67.0, FantasyScoreHelper.computeTotalScore(14, new HashMap(), summaries, standard, team.getOpponent().players, stats), 0);

		// a benched player keeps his points on the row but leaves the total
		team.players.get("P3").benched = true;
		// Benching the 23-point player gives 87 − 23 = 64, while his row still holds 23.
		assertEquals(64.0, FantasyScoreHelper.computeTotalScore(14, new HashMap(), summaries, standard, team.players, stats), 0);
		assertEquals(23.0, team.players.get("P3").writeRoster(standard.getMatchupKey()).points, 0);
	}

	@Test
	public void gameStatusTextFromSummaryOrSchedule()
	{
		// The schedule entry is used for the text only when no live status is given.
		GameSchedule kickOff = new GameSchedule();
		kickOff.date = "12/13/2026";
		kickOff.time = "8:20 PM";
		assertEquals("Final", FantasyScoreHelper.describeStatus(new GameStatus("CHIDENF00:0012"), kickOff));
		assertEquals("Pre-Game", FantasyScoreHelper.describeStatus(new GameStatus("NYGDALP00:0032"), kickOff));
		assertEquals("Halftime", FantasyScoreHelper.describeStatus(new GameStatus("NE GB H00:0022"), kickOff));
		assertEquals("Q3  05:42", FantasyScoreHelper.describeStatus(new GameStatus("NE GB 305:4222"), kickOff));
		// With no status, the schedule's date and time are joined by a space; with neither, the
		// text is empty.
		assertEquals("12/13/2026 8:20 PM", FantasyScoreHelper.describeStatus(null, kickOff));
		assertEquals("", FantasyScoreHelper.describeStatus(null, null));
	}
}
