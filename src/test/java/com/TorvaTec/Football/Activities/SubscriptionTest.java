/*
 * Covers the subscription screen that an unpaid start opens, in three store states: no purchase, a
 * purchase added after the main screen has given up, and a store service that binds without a
 * binder. Host.setUp returns the fake billing store, and its purchases decide what the screen's
 * check finds. Each test reaches the screen through unpaidStart, which waits for the main screen
 * to finish, pops the intent it queued and builds the screen from it. checked then waits for the
 * status check to hide its progress message before any field is read.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;
import com.android.vending.billing.InAppBillingStore;

/** The subscription screen the unpaid start opens: its three states and the purchase flow. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest
{
	/** Noon UTC, 1 Sep 2023: the same date in every time zone the tests may run in. */
	private static final long PURCHASED = 1693569600000L;

	@Test
	public void withoutSubscriptionThePurchaseGoesToTheStoreWhichRefuses()
	{
		Host.setUp();
		activitySubscriptionManagement_ screen = subscriptionScreen();

		// With no purchase the status, email and purchase date show placeholders, the purchase
		// button stays enabled and continue is hidden; the status is also the title of the latest
		// dialog.
		assertEquals("No Subscription", text(screen, R.id.subscription_status));
		assertTrue(screen.findViewById(R.id.subscription_button).isEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.continue_button).getVisibility());
		assertEquals("No Subscription", MainScreen.title(MainScreen.lastDialog()));
		assertEquals("Unknown", text(screen, R.id.subscription_email));
		assertEquals("Unknown", text(screen, R.id.subscription_purchase_date));

		screen.findViewById(R.id.subscription_button).performClick();
		AlertDialog email = MainScreen.lastDialog();
		assertEquals("Enter Purchase Email", MainScreen.title(email));
		// The text typed into emailInput is checked before the store is contacted; a bad address
		// brings an error dialog that quotes the input.
		screen.emailInput.setText("not an address");
		email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertTrue(MainScreen.message(MainScreen.lastDialog()).contains("'not an address' does not appear to be a valid email address."));

		screen.emailInput.setText("pat.fan@example.com");
		// The second try presses the positive button of whatever dialog is latest after the error,
		// not the email dialog object kept above.
		MainScreen.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		// Two settles, 100 ms then 500 ms, give the store binding and its reply time to run before
		// the log is searched.
		Host.settle(500);
		// the billing client binds the store, which cannot sell: no purchase screen is started
		assertTrue(logged("In App Billing Problem", "Subscriptions not available"));
		// Every queued start-for-result is popped until none is left, so the check also passes
		// when nothing was started at all.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null;)
		{
			assertTrue(started.requestCode != 1004);
		}
	}

	@Test
	public void boughtSubscriptionShowsItsDatesAndContinuesToMain()
	{
		InAppBillingStore store = Host.setUp();
		Intent opened = unpaidStart();
		// bought meanwhile (the test's own call to the store)
		store.addPurchase("year.subscription", "GPA.3301-4412-5523-66002", "cGF0LmZhbkBleGFtcGxlLmNvbQ==", PURCHASED);
		activitySubscriptionManagement_ screen = checked(MainScreen.open(activitySubscriptionManagement_.class, opened));

		assertEquals("Valid Subscription", text(screen, R.id.subscription_status));
		assertEquals("09/01/2023", text(screen, R.id.subscription_purchase_date));
		// The expiration date shown is one year after the purchase date.
		assertEquals("09/01/2024", text(screen, R.id.subscription_expiration_date));
		assertEquals("pat.fan@example.com", text(screen, R.id.subscription_email));
		assertFalse(screen.findViewById(R.id.subscription_button).isEnabled());
		View next = screen.findViewById(R.id.continue_button);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		assertEquals(activityMain_.class.getName(), MainScreen.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void storeWithoutAnAnswerShowsErrorAndReportsIt()
	{
		Host.setUp();
		// the store's service connects but hands no binder
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), null);
		activitySubscriptionManagement_ screen = subscriptionScreen();

		assertEquals("ERROR", text(screen, R.id.subscription_status));
		// A failed check also disables the purchase button, unlike the no-subscription state.
		assertFalse(screen.findViewById(R.id.subscription_button).isEnabled());
		assertEquals("Error Retrieving Subscription", MainScreen.title(MainScreen.lastDialog()));
		// the failed check was reported to the app's error log on its server
		assertTrue(MainScreen.serverReceivedError("SubscriptionManager.CheckStatus Location: 0", "NullPointerException"));
	}

	/** The unpaid start: the main screen finishes and opens the subscription screen. */
	private static Intent unpaidStart()
	{
		activityMain_ main = Robolectric.buildActivity(activityMain_.class).setup().get();
		// waitFor gives up after about 20 s even if the condition never holds, so the assert after
		// it is what fails a start that never finishes.
		MainScreen.waitFor(main::isFinishing);
		assertTrue(main.isFinishing());
		Intent opened = MainScreen.nextStarted();
		assertEquals(activitySubscriptionManagement_.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	private static activitySubscriptionManagement_ subscriptionScreen()
	{
		return checked(MainScreen.open(activitySubscriptionManagement_.class, unpaidStart()));
	}

	/** Waits for the screen's check (started 2 s after the store connects) to show its status. */
	private static activitySubscriptionManagement_ checked(activitySubscriptionManagement_ screen)
	{
		// The progress message is hidden once the check ends, so its GONE visibility marks the
		// result as shown; the extra 100 ms lets posted updates such as the status dialog run.
		MainScreen.waitFor(() -> screen.findViewById(R.id.subscription_message).getVisibility() == View.GONE);
		Host.settle(100);
		return screen;
	}

	private static String text(activitySubscriptionManagement_ screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean logged(String tag, String part)
	{
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
		for (ShadowLog.LogItem item : items)
		{
			// Any log entry under the tag whose message contains the part counts as a match.
			if (item.msg.contains(part))
			{
				return true;
			}
		}
		return false;
	}
}
