/*
 * Robolectric tests of the import-settings flow, reached from the licensed main screen through the
 * more screen. One test runs with no free app installed and checks that a message is shown and
 * that the screen closes only after the message is dismissed. The other installs a free-app
 * package and runs the backup endpoint in the same process. It then passes the endpoint's result
 * back to the import screen and checks the restored data and the restart into the main activity.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Pro.R;

/** Importing the free app's settings through its backup endpoint (activityBackupDatabase). */
@RunWith(RobolectricTestRunner.class)
public class ImportSettingsTest
{
	@Test
	public void withoutTheFreeAppTheImportSaysSoAndCloses()
	{
		activityImportSettings_ importing = importScreen();

		// No package is installed, so the import screen's dialog is the missing-free-version
		// message.
		assertEquals(importing.getString(R.string.importSettings_Missing_Free_version), MainScreen.title(MainScreen.lastDialog()));
		// the screen stays until the message is dismissed
		assertFalse(importing.isFinishing());
		MainScreen.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertTrue(importing.isFinishing());
	}

	@Test
	public void backupOfTheFreeAppIsRestoredAndTheAppRestarts()
	{
		PackageInfo free = new PackageInfo();
		// Installing a package under this name lets the import screen find the free app and send
		// its backup request.
		free.packageName = "com.TorvaTec.Football";
		free.versionCode = 320;
		activityImportSettings_ importing = importScreen(free);

		// the import screen asks the free app's backup endpoint for a copy
		ShadowActivity.IntentForResult request = shadowOf(importing).getNextStartedActivityForResult();
		// 1003 is the request code of the backup request; receiveResult below answers that same
		// request's intent.
		assertEquals(1003, request.requestCode);
		assertEquals(new ComponentName("com.TorvaTec.Football", "com.TorvaTec.Football.Activities.activityBackupDatabase"), request.intent.getComponent());
		// the endpoint (the free app's copy of this code) copies the database the app uses
		Intent asked = new Intent(request.intent).setClass(importing, activityBackupDatabase.class);
		activityBackupDatabase backup = MainScreen.open(activityBackupDatabase.class, asked);
		assertTrue(backup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
		Intent result = shadowOf(backup).getResultIntent();
		File copy = new File(result.getStringExtra("DatabaseFileName"));
		// Equal lengths show that the endpoint copied the whole database file to the path it
		// returned.
		assertEquals(DatabaseAccess.getDatabaseFile().length(), copy.length());

		// the host hands the endpoint's result back to the import screen
		shadowOf(importing).receiveResult(request.intent, Activity.RESULT_OK, result);

		assertEquals(importing.getString(R.string.importSettings_settingsImported), MainScreen.title(MainScreen.lastDialog()));
		// After a successful import the copy is deleted, and the restored database holds players
		// and the flag recording that the import message was shown.
		assertFalse(copy.exists());
		assertTrue(DatabaseAccess.hasNflPlayers());
		assertEquals("TRUE", DatabaseAccess.getActivityState("PRO", "ShowedImportMessage").elementValue);
		assertFalse(importing.isFinishing());
		MainScreen.drain();
		// Confirming the success dialog starts activityMain_ again.
		MainScreen.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(activityMain_.class.getName(), MainScreen.nextStarted().getComponent().getClassName());
	}

	/** The licensed start, then "more" → import settings; the request is made after 3 s. */
	private static activityImportSettings_ importScreen(PackageInfo... installed)
	{
		activityMain_ main = MainScreen.start();
		for (PackageInfo app : installed)
		{
			// Each given package is installed through the shadow package manager before the more
			// screen is reached, so the import screen sees it when it starts.
			shadowOf(main.getPackageManager()).installPackage(app);
		}
		main.findViewById(R.id.main_more).performClick();
		activityMore more = MainScreen.open(activityMore.class, MainScreen.nextStarted());
		more.findViewById(R.id.more_importSettings).performClick();
		activityImportSettings_ importing = MainScreen.open(activityImportSettings_.class, MainScreen.nextStarted());
		// Waits past the 3 s delay so that the free-app check and its request or dialog have
		// happened.
		Host.settle(3500);
		return importing;
	}
}
