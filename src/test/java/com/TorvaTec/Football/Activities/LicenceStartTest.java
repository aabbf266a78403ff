/*
 * Checks the two start paths of activityMain_ using the billing store returned by Host.setUp. With
 * no purchase, the main screen hands over to the subscription screen and finishes. With a
 * subscription purchase, it stays open and shows the first-run import prompt, and its more button
 * opens activityMore.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;
import com.android.vending.billing.InAppBillingStore;

/** The start as the manifest joins it: the licence decides between the subscription and main screens. */
@RunWith(RobolectricTestRunner.class)
public class LicenceStartTest
{
	@Test
	public void unpaidStartOpensSubscriptionScreenAndFinishesMain()
	{
		Host.setUp();
		Activity main = Robolectric.buildActivity(activityMain_.class).setup().get();
		// The licence check finishes main later, so the test waits for isFinishing before it reads
		// the started intent.
		MainScreen.waitFor(main::isFinishing);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activitySubscriptionManagement_.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void subscribedStartShowsMainScreenButtons()
	{
		InAppBillingStore store = Host.setUp();
		// The purchase is added before main is built, so the licence check at start finds it.
		store.addPurchase("year.subscription", "o1", "dXNlckBleGFtcGxlLmNvbQ==", 1693526400000L);
		Activity main = Robolectric.buildActivity(activityMain_.class).setup().get();
		Host.settle(1500);

		assertFalse(main.isFinishing());
		// first run: initialisation asks whether to import the free app's settings
		String prompt = main.getString(R.string.main_importSettings);
		// Waits until the latest alert dialog is the import prompt instead of relying on a fixed
		// delay.
		MainScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && prompt.equals(MainScreen.title(ShadowAlertDialog.getLatestAlertDialog())));
		assertEquals(main.getString(R.string.main_importSettings), MainScreen.title(ShadowAlertDialog.getLatestAlertDialog()));
		// The more button still opens its screen while the prompt is showing.
		main.findViewById(R.id.main_more).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activityMore.class.getName(), next.getComponent().getClassName());
	}
}
