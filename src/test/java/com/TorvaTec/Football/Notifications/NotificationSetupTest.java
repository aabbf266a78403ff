/*
 * Drives the notification setup screen through Robolectric: the screen is opened the way the main
 * screen's notifications button opens it, check boxes are clicked by view id, and the NFL team
 * picker's result is routed back by hand before checking what is saved, shown, posted and spoken.
 * The static helpers openSetup, chooseTeams, click and checked are package-visible so the service
 * test can reuse them. Their lifecycle order matters: chooseTeams pauses the setup screen before
 * building the picker and resumes it only after the result has been delivered, as a device would.
 * No helper launches anything by itself; each reads the intent Robolectric recorded and builds the
 * next activity from it.
 */
package com.TorvaTec.Football.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.TorvaTec.Football.Activities.activityMain_;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;

/** The notification setup screen, opened from the main screen's notifications button. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSetupTest
{
	/** Clicks the main screen's notifications button and opens the screen it starts. */
	static ActivityController<NotificationSetupActivity_> openSetup(Activity main)
	{
		main.findViewById(R.id.main_notifications).performClick();
		// The button's click only records the started intent on the application's shadow; the
		// assert checks that it targets the generated setup activity before that intent is used to
		// build it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NotificationSetupActivity_.class.getName(), intent.getComponent().getClassName());
		// The recorded intent is reused so the screen gets whatever extras the main screen put on
		// it; setup() takes the activity through creation to resumed.
		ActivityController<NotificationSetupActivity_> setup = Robolectric.buildActivity(NotificationSetupActivity_.class, intent).setup();
		Host.settle(100);
		return setup;
	}

	/** Picks NFL teams through the setup screen's choose button and returns to the setup screen. */
	static NFLTeamSelectActivity_ chooseTeams(ActivityController<NotificationSetupActivity_> setup, String... names)
	{
		setup.get().findViewById(R.id.notifications_setup_choose).performClick();
		// The choose button starts the picker for a result, so the request is read from the setup
		// activity's shadow, not the application's; its intent carries the teams already chosen.
		ShadowActivity.IntentForResult request = shadowOf(setup.get()).getNextStartedActivityForResult();
		// Pausing mirrors the picker covering the setup screen; the matching resume comes after
		// receiveResult, so the result is handled before the screen resumes.
		setup.pause();
		NFLTeamSelectActivity_ picker = Robolectric.buildActivity(NFLTeamSelectActivity_.class, request.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.nfl_teams_listview);
		for (String name : names)
		{
			// Positions come from CommonUtils.getTeamNames, so that list must be in the same order
			// as the picker's rows; a name missing from it gives position -1.
			shadowOf(list).performItemClick(CommonUtils.getTeamNames().indexOf(name));
		}
		// Back is how the picker hands back its choice; the code and intent it set are then read
		// from its shadow and delivered to the setup screen.
		picker.onBackPressed();
		shadowOf(setup.get()).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		setup.resume();
		return picker;
	}

	/**
	 * Each id is clicked once, in order; a check box click flips its state, so clicking an id
	 * already on turns it off.
	 */
	static void click(Activity screen, int... ids)
	{
		for (int id : ids)
		{
			screen.findViewById(id).performClick();
		}
	}

	private static boolean rowChecked(ListView list, int position)
	{
		// The ListView's children are only the rows on screen, so the list position is shifted by
		// the first visible position; an off-screen row gives no child.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((CheckBox) row.findViewById(R.id.general_checked_selection_checkbox)).isChecked();
	}

	static boolean checked(Activity screen, int id)
	{
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	@Test
	public void settingsAreKeptAfterReopening()
	{
		Activity main = Host.startLicensed();
		ActivityController<NotificationSetupActivity_> setup = openSetup(main);
		NotificationSetupActivity_ screen = setup.get();
		// With no team chosen yet, the label shows an example rather than staying empty.
		assertEquals("Example: New York Giants", ((TextView) screen.findViewById(R.id.notification_setup_selected_teams)).getText().toString());
		click(screen, R.id.notifications_setup_speakNotification, R.id.notifications_setup_playersFantasyTeams,
				R.id.notifications_setup_playersOpponents, R.id.notifications_setup_eventFieldGoals,
				R.id.notifications_setup_eventSafties, R.id.notifications_setup_includePlayer);
		// The first screen is fully destroyed so the reopened one can only show what was stored,
		// not leftover view state.
		setup.pause().stop().destroy();

		NotificationSetupActivity_ again = openSetup(main).get();
		int[] on = { R.id.notifications_setup_speakNotification, R.id.notifications_setup_playersFantasyTeams,
				R.id.notifications_setup_playersOpponents, R.id.notifications_setup_eventFieldGoals,
				R.id.notifications_setup_eventSafties, R.id.notifications_setup_includePlayer };
		for (int id : on)
		{
			assertTrue(again.getResources().getResourceEntryName(id), checked(again, id));
		}
		assertFalse(checked(again, R.id.notifications_setup_textNotification));
		assertFalse(checked(again, R.id.notifications_setup_playersAllNFL));
		assertFalse(checked(again, R.id.notifications_setup_eventTouchdowns));
		assertFalse(checked(again, R.id.notifications_setup_includeYardage));

		// neither spoken nor written: the store keeps written notifications on
		click(again, R.id.notifications_setup_speakNotification);
		// A fresh screen is opened without closing the previous one, so this reads what the store
		// kept after speech was turned off.
		assertTrue(checked(openSetup(main).get(), R.id.notifications_setup_textNotification));
	}

	@Test
	public void chosenNflTeamsShowOnSetupScreen()
	{
		ActivityController<NotificationSetupActivity_> setup = openSetup(Host.startLicensed());
		chooseTeams(setup, "Chicago Bears", "New York Giants");

		TextView label = (TextView) setup.get().findViewById(R.id.notification_setup_selected_teams);
		// Each chosen name is followed by a newline, in the order the picker lists them.
		assertEquals("Chicago Bears\nNew York Giants\n", label.getText().toString());

		// the picker opens again with those teams checked
		setup.get().findViewById(R.id.notifications_setup_choose).performClick();
		Intent request = shadowOf(setup.get()).getNextStartedActivityForResult().intent;
		// The request carries the chosen teams as codes, each followed by a comma, including the
		// last.
		assertEquals("CHI,NYG,", request.getStringExtra("teams"));
		ListView list = (ListView) Robolectric.buildActivity(NFLTeamSelectActivity_.class, request).setup().get().findViewById(R.id.nfl_teams_listview);
		assertTrue(list.isItemChecked(CommonUtils.getTeamNames().indexOf("Chicago Bears")));
		assertEquals(2, list.getCheckedItemCount());
		// the rows' boxes show those checks
		Host.settle(100);
		// The checked state is read from the rows' own boxes only after settling, since rows are
		// drawn after the list's checked items are set.
		assertTrue(rowChecked(list, CommonUtils.getTeamNames().indexOf("Chicago Bears")));
		assertFalse(rowChecked(list, 0));
	}

	@Test
	public void testNotificationIsPostedAndSpokenAsSet()
	{
		NotificationSetupActivity_ screen = openSetup(Host.startLicensed()).get();
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// onInit is called by hand with SUCCESS so the screen treats its speech engine as ready
		// before the test button is used.
		shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		click(screen, R.id.notifications_setup_speakNotification, R.id.notifications_setup_textNotification,
				R.id.notifications_setup_includeYardage, R.id.notifications_setup_includeEvent,
				R.id.notifications_setup_includePlayer);

		click(screen, R.id.notification_test_setup);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE));
		// The test button posts at once: one notification is there without waiting.
		assertEquals(1, notifications.size());
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals("Touchdown!", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("25 yard TD Walter Payton ", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(activityMain_.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// Spoken and written texts differ: the written one says "TD", the spoken one "TouchDown".
		assertEquals("25 yard TouchDown Walter Payton ", shadowOf(speech).getLastSpokenText());

		// spoken only: nothing more is posted
		click(screen, R.id.notifications_setup_textNotification, R.id.notifications_setup_includeYardage);
		// Cleared so the next assert cannot pass on the earlier speech.
		shadowOf(speech).clearLastSpokenText();
		click(screen, R.id.notification_test_setup);
		assertEquals(1, notifications.size());
		assertEquals("TouchDown Walter Payton ", shadowOf(speech).getLastSpokenText());
	}
}
