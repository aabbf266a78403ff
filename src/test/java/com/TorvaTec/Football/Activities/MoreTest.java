/*
 * Opens the more screen from the licensed main screen and checks the intent each item starts. The
 * two mail items wrap an ACTION_SEND in a chooser, the three link items send ACTION_VIEW with a
 * fixed URL, and import starts the import-settings activity. The Go Pro screen is then built
 * directly: its first button opens the store listing and its second finishes it. Both helpers
 * click one view and pop the next queued start, so each click must start exactly one activity.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Pro.R;

/** The "more" screen's mail, links and import, and the Go Pro screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest
{
	@Test
	public void moreScreenMailsLinksAndImportsAndGoProBuysAndGoesBack()
	{
		activityMain_ main = MainScreen.start();
		main.findViewById(R.id.main_more).performClick();
		// The more screen is built from the intent the main screen's click queued, because
		// Robolectric records the start but does not create the activity.
		activityMore more = MainScreen.open(activityMore.class, MainScreen.nextStarted());

		assertMail(more, R.id.more_contactDeveloper, "Game Day Monitor Question/Problem/Comment PRO");
		assertMail(more, R.id.more_submitFeatureRequest, "Game Day Monitor Feature Request PRO");
		assertView(more, R.id.more_submitReview, "https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro");
		assertView(more, R.id.more_twitter, "http://twitter.com/scoreappdev");
		assertView(more, R.id.more_releasenotes, "http://www.scoreapp.example/releasenotes.html");
		more.findViewById(R.id.more_importSettings).performClick();
		assertEquals(activityImportSettings_.class.getName(), MainScreen.nextStarted().getComponent().getClassName());

		// the Go Pro screen: nothing in the app starts it (more_goPro is on no view), so it is
		// started here as Android would
		activityGoPro_ goPro = Robolectric.buildActivity(activityGoPro_.class).setup().get();
		goPro.findViewById(R.id.goprobutton1).performClick();
		Intent store = MainScreen.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store button opens the same listing URL as the review item checked above.
		assertEquals("https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro", store.getDataString());
		goPro.findViewById(R.id.goprobutton2).performClick();
		assertTrue(goPro.isFinishing());
	}

	private static void assertMail(activityMore more, int item, String subject)
	{
		more.findViewById(item).performClick();
		Intent chooser = MainScreen.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail is sent through a chooser, so the send intent itself is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("plain/text", mail.getType());
		// The recipients are compared as a whole array, so an extra address would fail the test.
		assertArrayEquals(new String[] {"support@scoreapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static void assertView(activityMore more, int item, String url)
	{
		more.findViewById(item).performClick();
		Intent view = MainScreen.nextStarted();
		// Only the action and data string are checked; flags or extras on the view intent are not.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}
}
