package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.PlayerClasses.activityPlayerProjections;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Schedule.GameSchedule;
import com.TorvaTec.Football.Schedule.PositionKeys;

/** The start-up sync, the first-run import prompt and the new-messages page. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest
{
	@Test
	public void syncLoadsEveryListThenASecondStartUsesTheStoredCopies() throws Exception
	{
		// the server also holds a message newer than any check
		Runnable restore = MainScreen.serverDataWith("messages.txt", "209912310900\tSeason 2100\tSchedules are out.\n");
		// The finally block points the stub server back at its real data even when an assertion
		// fails.
		try
		{
			syncThenStartAgain();
		}
		finally
		{
			restore.run();
		}
	}

	private static void syncThenStartAgain()
	{
		// The cached helper is dropped first, so the insert below lands in this test's database.
		MainScreen.freshDatabase();
		// a cached game statistic, which the sync clears
		ContentValues cached = new ContentValues();
		cached.put("year", 2026);
		cached.put("week", 1);
		cached.put("playerId", "P1");
		cached.put("statistics", "old");
		DatabaseAccess.getWritableDb().insert("PlayerFantasyStatistics", null, cached);
		// Emptying the in-memory players makes the assertions below prove the sync loaded them.
		PlayerRecord2.getPlayers().clear();

		activityMain_ main = (activityMain_) Host.startLicensed();

		// "No" to the import prompt is stored
		assertEquals("TRUE", DatabaseAccess.getActivityState("PRO", "ShowedImportMessage").elementValue);
		// players with their injuries, week descriptions, schedule, bye weeks, historical statistics
		assertEquals("Jake Holloway", PlayerRecord2.getPlayers().get("P1").name);
		assertEquals("Hamstring", PlayerRecord2.getPlayers().get("P4").injury.bodyPart);
		PositionKeys week = new PositionKeys();
		week.loadCurrentWeek();
		assertNotNull(week.getWeekKey());
		assertFalse(GameSchedule.getSchedules().isEmpty());
		assertEquals("6", GameSchedule.byeWeeks().get("DEN"));
		assertTrue(DatabaseUtils.queryNumEntries(DatabaseAccess.getWritableDb(), "PlayerStatistics") > 0);
		// the stats cache is cleared
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseAccess.getWritableDb(), "PlayerFantasyStatistics"));
		assertTrue(ShadowToast.showedToast("New player list downloaded"));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.main_playerInjuryInformationUpdated)));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.main_newProjections)));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.main_newPlayerStats)));
		// Kept to compare with the message URL and the later check time after the second start.
		long checked = CommonUtils.getTimestamp("MessageManager", "LastChecked");
		assertTrue(checked > 0);
		// projections are loaded: their screen opens
		main.findViewById(R.id.main_playerprojections).performClick();
		assertEquals(activityPlayerProjections.class.getName(), MainScreen.nextStarted().getComponent().getClassName());

		// a second start: every list answers NONE, so the stored copies are loaded
		PlayerRecord2.getPlayers().clear();
		GameSchedule.getSchedules().clear();
		GameSchedule.byeWeeks().clear();
		ShadowToast.reset();
		MainScreen.startAgain();
		// the schedules are loaded by a second worker, which may still be running
		MainScreen.waitFor(() -> !GameSchedule.byeWeeks().isEmpty());

		assertEquals("Jake Holloway", PlayerRecord2.getPlayers().get("P1").name);
		assertEquals("Hamstring", PlayerRecord2.getPlayers().get("P4").injury.bodyPart);
		assertFalse(GameSchedule.getSchedules().isEmpty());
		assertEquals("6", GameSchedule.byeWeeks().get("DEN"));
		assertFalse(ShadowToast.showedToast("New player list downloaded"));
		assertFalse(ShadowToast.showedToast(main.getString(R.string.main_newProjections)));
		// the server has a message newer than the last check: the messages page opens, asking for
		// the messages since that check
		Intent messages = MainScreen.nextStarted();
		assertEquals(activityWebView.class.getName(), messages.getComponent().getClassName());
		assertEquals(main.getString(R.string.main_newMessages), messages.getStringExtra("Title"));
		// The URL holds the last check time to the minute in UTC; a check at 0 ms would read
		// "197001010000".
		java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyyMMddHHmm");
		minute.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		assertEquals("http://data.sportsfeed.example/Message/Get/" + minute.format(new java.util.Date(checked)), messages.getStringExtra("URL"));
		// The second start's check moves the stored time forward.
		assertTrue(CommonUtils.getTimestamp("MessageManager", "LastChecked") > checked);
	}

	@Test
	public void databaseOfAVersionBefore12IsRebuiltOnOpening()
	{
		Host.setUp();
		java.io.File file = DatabaseAccess.getDatabaseFile();
		file.getParentFile().mkdirs();
		// The file is written at version 11 before the app opens it; freshDatabase then drops the
		// helper Host.setUp made, so the next open goes through the upgrade.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.setVersion(11);
		old.close();
		MainScreen.freshDatabase();

		// the tables are made anew at the current schema, the players table with its later columns
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseAccess.getWritableDb(), "NFLPlayers", "PositionKey IS NULL"));
		// 42 is the schema version the shown code expects after a rebuild.
		assertEquals(42, DatabaseAccess.getWritableDb().getVersion());
	}

	@Test
	public void noPlayerListShowsTheInitializationProblem()
	{
		MainScreen.freshDatabase();
		PlayerRecord2.getPlayers().clear();
		// the server holds nothing newer than this, and nothing is stored
		DatabaseAccess.saveActivityElement("ListManager", "PlayersList", String.valueOf(System.currentTimeMillis() + 86400000L));

		activityMain_ main = (activityMain_) Host.startLicensed();

		assertEquals(main.getString(R.string.main_initializationProblem), MainScreen.title(MainScreen.lastDialog()));
		assertEquals(main.getString(R.string.main_errorDownloadingPlayers), MainScreen.message(MainScreen.lastDialog()));
	}

	@Test
	public void yesToTheImportPromptOpensTheImportScreenAndStoresNothing()
	{
		// A stored purchase makes this start licensed without Host.startLicensed, which leaves the
		// import prompt unanswered for the test.
		Host.setUp().addPurchase("year.subscription", "o1", "dXNlckBleGFtcGxlLmNvbQ==", System.currentTimeMillis());
		activityMain_ main = Robolectric.buildActivity(activityMain_.class).setup().get();
		Host.settle(1000);

		assertEquals(main.getString(R.string.main_importSettings), MainScreen.title(MainScreen.lastDialog()));
		MainScreen.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(300);

		assertEquals(activityImportSettings_.class.getName(), MainScreen.nextStarted().getComponent().getClassName());
		assertNull(DatabaseAccess.getActivityState("PRO", "ShowedImportMessage"));
		// nothing was synced: the player list was never asked for
		assertEquals(0, CommonUtils.getTimestamp("ListManager", "PlayersList"));
	}
}
