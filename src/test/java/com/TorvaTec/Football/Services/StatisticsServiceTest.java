package com.TorvaTec.Football.Services;

import static com.TorvaTec.Football.FantasyScores.ScoresScreen.text;
import static com.TorvaTec.Football.FantasyScores.ScoresScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.FantasyScores.ActivityFantasyScores_;
import com.TorvaTec.Football.FantasyScores.GameStatus;
import com.TorvaTec.Football.FantasyScores.ScoresScreen;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.ScoringSettings;

/** The statistics service as the fantasy scores screen binds it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest
{
	/**
	 * Base URL of the replacement server the service downloads from.
	 */
	private static final String SERVER = "http://data.scorefeed.example/";
	private ActivityController<ActivityFantasyScores_> controller;

	@After
	public void leaveScreen() throws ReflectiveOperationException
	{
		// A test that ends normally sets controller to null, so the screen is not destroyed twice.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void downloadsEveryIntervalWhileScreenIsRegisteredAndPageUpdates()
	{
		Activity main = ScoresScreen.startWithImportedTeam();
		controller = ScoresScreen.open(main);
		Activity scores = controller.get();
		// the page starts at 0 and shows the downloaded week once the service reports
		waitFor(() -> text(scores, R.id.home_team_score).equals("72.0"), 15000);
		assertTrue(DatabaseAccess.getPlayerStatistics(CommonUtils.releaseYear, 14).containsKey("P1"));

		// HOST: the screen asks for 15 s; a second client asking for 0.4 s sets the service's
		// interval (the smallest registered), so the test need not wait 15 s for the next download
		StatisticsService service = bound();
		// 400 ms, below the screen's 15 s, becomes the service's interval.
		service.registerActivity(main, null, SERVER, 400, CommonUtils.releaseYear, 14);
		// Two further downloads in a row show that the interval repeats, not just one extra fetch.
		long first = lastUpdate();
		waitFor(() -> lastUpdate() > first, 4000);
		long second = lastUpdate();
		waitFor(() -> lastUpdate() > second, 4000);

		// no client left: the timer runs on but downloads nothing
		service.unregisterActivity(main);
		controller.pause();
		// The 300 ms lets a download already in flight finish; after that, 1.2 s (three intervals)
		// must pass with no new timestamp.
		Host.settle(300);
		long stopped = lastUpdate();
		Host.settle(1200);
		assertEquals(stopped, lastUpdate());

		// the service destroyed: its timer stops, a client still registered or not
		service.registerActivity(main, null, SERVER, 400, CommonUtils.releaseYear, 14);
		long again = lastUpdate();
		waitFor(() -> lastUpdate() > again, 4000);
		// Called directly while a client is still registered, to show that destroying the service
		// alone stops the timer.
		service.onDestroy();
		Host.settle(300);
		long destroyed = lastUpdate();
		Host.settle(1200);
		assertEquals(destroyed, lastUpdate());
		// Set to null so leaveScreen skips the screen it has already destroyed.
		controller.stop().destroy();
		controller = null;
	}

	@Test
	public void replyIsStoredAsPlayerProfilesAndGameSummaries()
	{
		ScoresScreen.startWithImportedTeam();
		int year = CommonUtils.releaseYear;
		new StatisticsDownloader().refreshStatistics(SERVER, year, 14);

		// summaries are kept under both teams of a game
		Map summaries = DatabaseAccess.getGameSummaries(year, 14);
		GameStatus live = (GameStatus) summaries.get("GB");
		// The same summary is kept under both teams of the game.
		assertEquals(live, summaries.get("NE"));
		assertEquals("3", live.statusCode);
		assertEquals("05:42", live.clock);
		GameStatus denver = (GameStatus) summaries.get("DEN");
		assertEquals("F", denver.statusCode);
		// read back as sent: the game key, then the flag of the team with the ball (none here)
		assertEquals("1", denver.gameKey);
		assertEquals("DEN", denver.selectedTeam);
		assertEquals("P", ((GameStatus) summaries.get("DAL")).statusCode);

		// one profile per rostered player with statistics; an empty block and players on no roster are not stored
		Map stats = DatabaseAccess.getPlayerStatistics(year, 14);
		PlayerRecord2 qb = (PlayerRecord2) stats.get("P1");
		assertEquals("23/34 268 Yds 2 TD 1 Int, 3 Rush 11 Yds 0 TD", new ScoringSettings().describePlayer(qb, qb.ownProfile, ""));
		PlayerRecord2 wr = (PlayerRecord2) stats.get("P3");
		assertEquals("7 Rec 104 Yds 1 TD", new ScoringSettings().describePlayer(wr, wr.ownProfile, ""));
		// Neither player may have a row, and P1 must have exactly one.
		assertEquals(0, storedRows("P17"));
		assertEquals(0, storedRows("P31"));
		assertEquals(1, storedRows("P1"));

		// a failed download keeps what was stored
		new StatisticsDownloader().refreshStatistics("http://unknown.invalid/", year, 14);
		assertTrue(DatabaseAccess.getPlayerStatistics(year, 14).containsKey("P1"));
		assertFalse(DatabaseAccess.getPlayerStatistics(year, 13).containsKey("P1"));
	}

	/** The service as a client binds it (the binder the host registered). */
	private static StatisticsService bound()
	{
		// One-slot array, so the anonymous listener can hand back the service.
		StatisticsService[] service = new StatisticsService[1];
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.bindService(new Intent(app, StatisticsService.class), new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				service[0] = ((LocalBinder) binder).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
			}
		}, Context.BIND_AUTO_CREATE);
		// Binding completes on a later turn of the main looper; the wait allows up to 2 s.
		waitFor(() -> service[0] != null, 2000);
		return service[0];
	}

	private static long lastUpdate()
	{
		try (Cursor cursor = DatabaseAccess.getWritableDb().rawQuery(
				"SELECT ElementValue FROM ActivityState WHERE ActivityKey = ? AND ElementKey = ?",
				new String[] {"StatisticsService", "lastUpdateMillis"}))
		{
			// 0 while the service has not yet recorded a download.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		}
	}

	private static int storedRows(String playerId)
	{
		try (Cursor cursor = DatabaseAccess.getWritableDb().rawQuery(
				"SELECT COUNT(*) FROM PlayerFantasyStatistics WHERE PlayerId = ?", new String[] {playerId}))
		{
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}
}
