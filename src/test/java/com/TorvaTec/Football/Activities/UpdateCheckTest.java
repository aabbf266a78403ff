/*
 * Robolectric tests of the version check at start-up. MainScreen helpers replace the server's
 * version.txt with one line holding a version name, a code and a required flag. They then start
 * the main activity and read the dialogs it showed and the intents it started. A required update
 * blocks the guarded buttons and links to the store, while an optional one is offered with the
 * same link and then held back by a time saved in the database. Each test runs its restore
 * Runnable in a finally block, so the replaced server file is put back even when an assertion
 * fails.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Pro.R;

/** The version check at start: the server's latest version against the installed 3.2.0 (320). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest
{
	/**
	 * The whole data string of the started intent is compared with this store page.
	 */
	private static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro";

	@Test
	public void requiredUpdateBlocksEveryGuardedButton() throws Exception
	{
		// With the last field true, the newer version is required, as the dialog title check below
		// confirms.
		Runnable restore = MainScreen.serverDataWith("version.txt", "3.3.0\t330\ttrue\n");
		try
		{
			activityMain_ main = MainScreen.start();
			AlertDialog required = MainScreen.lastDialog();
			assertEquals(main.getString(R.string.main_updateRequired), MainScreen.title(required));
			assertTrue(MainScreen.message(required).contains("3.3.0"));

			// The buttons expected to be blocked: each click must start no activity and must raise
			// the required-update dialog again.
			int[] guarded = {R.id.main_standings, R.id.main_scores_and_standings, R.id.main_depth_chart, R.id.main_injuryreport,
					R.id.main_FantasyNews, R.id.main_statistics, R.id.main_CheckFantasyScores, R.id.main_ManageFantasyTeams,
					R.id.main_playerprojections, R.id.main_notifications, R.id.main_Draft};
			for (int button : guarded)
			{
				AlertDialog before = MainScreen.lastDialog();
				main.findViewById(button).performClick();
				Host.settle(100);
				assertNull(MainScreen.nextStarted());
				// A different dialog object shows that the click raised the notice again, and not
				// that the earlier one was merely still on top.
				assertNotSame(before, MainScreen.lastDialog());
				assertEquals(main.getString(R.string.main_updateRequired), MainScreen.title(MainScreen.lastDialog()));
			}
			// the dialog's button opens the store page
			MainScreen.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle(100);
			assertEquals(PLAY_PAGE, MainScreen.nextStarted().getDataString());
		}
		finally
		{
			restore.run();
		}
	}

	@Test
	public void optionalUpdateIsOfferedAtMostEveryTwelveHours() throws Exception
	{
		// The same newer version with the last field false is only offered, under the
		// update-available title.
		Runnable restore = MainScreen.serverDataWith("version.txt", "3.3.0\t330\tfalse\n");
		try
		{
			activityMain_ main = MainScreen.start();
			AlertDialog offer = MainScreen.lastDialog();
			assertEquals(main.getString(R.string.main_updateAvailable), MainScreen.title(offer));
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle(100);
			Intent store = MainScreen.nextStarted();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(PLAY_PAGE, store.getDataString());

			// started again within 12 hours: not offered
			String offered = main.getString(R.string.main_updateAvailable);
			// startAgain soon after the first offer finds a recent offer time stored, so the count
			// of offer dialogs stays at one.
			MainScreen.startAgain();
			assertEquals(1, MainScreen.shownWithTitle(offered));

			// 13 hours after the last offer: offered again
			DatabaseAccess.saveActivityElement("Application", "Version", String.valueOf(System.currentTimeMillis() - 13 * 3600000L));
			MainScreen.startAgain();
			assertEquals(2, MainScreen.shownWithTitle(offered));
		}
		finally
		{
			restore.run();
		}
	}
}
