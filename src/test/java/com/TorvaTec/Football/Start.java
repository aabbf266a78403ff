/*
 * Launches the main activity after Host.setUp and follows the first activity it starts, if any,
 * letting each settle for 3 seconds. It prints the shown screen's class name and its text, plus
 * the text of a dialog if one is showing.
 */
package com.TorvaTec.Football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.TorvaTec.Football.Activities.activityMain_;

/**
 * The start: run by the README's start command (mvn test -Dtest=Start). Does the host's part,
 * launches the manifest's launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Host.setUp();
		Activity screen = Robolectric.buildActivity(activityMain_.class).setup().get();
		Host.settle(3000);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Only the first started activity is followed. If none was started, the main screen is the
		// one printed.
		if (next != null)
		{
			Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(shown, next).setup().get();
			Host.settle(3000);
		}
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
		System.out.print(Host.screenText(screen.getWindow().getDecorView()));
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed; only a showing one is printed.
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("--- dialog ---");
			System.out.print(Host.screenText(dialog.getWindow().getDecorView()));
		}
	}
}
