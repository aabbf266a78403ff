package com.TorvaTec.Football.Notifications;

import static com.TorvaTec.Football.Notifications.NotificationSetupTest.chooseTeams;
import static com.TorvaTec.Football.Notifications.NotificationSetupTest.click;
import static com.TorvaTec.Football.Notifications.NotificationSetupTest.openSetup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Activities.activityMain_;
import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

/** The notification service, turned on and off from the setup screen, against ScoringEventsV2. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest
{
	/** The service's timer thread outlives the test: stop it. */
	@After
	public void tearDown()
	{
		// Only turnOn sets the field, so a test that fails before that, or never turns the service
		// on, has nothing to stop.
		if (service != null)
		{
			service.stopNotifications();
		}
	}

	private NotificationService service;

	/** The next NotificationService intent started or bound (Robolectric records both alike). */
	private static Intent nextStartedNotificationService()
	{
		Intent started;
		// Intents for other services are skipped and dropped. The loop ends with null once
		// Robolectric's queue of started services is empty.
		do
		{
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		while (started != null && (started.getComponent() == null || !started.getComponent().getClassName().equals(NotificationService.class.getName())));
		return started;
	}

	/** Turns the service on from the screen and, as Android would, runs its start command. */
	private NotificationService turnOn(NotificationSetupActivity_ screen)
	{
		// Drains the queue first, so the intent taken after the click is the one the click started
		// and not an earlier one.
		while (nextStartedNotificationService() != null)
		{
			// the screen's own bind at creation
		}
		click(screen, R.id.notifications_setup_on_off);
		assertEquals(screen.getString(R.string.notification_serviceStarted), ShadowToast.getTextOfLatestToast());
		Intent started = nextStartedNotificationService();
		// The screen's notificationService field is read only after settling, so anything the
		// click set off has had time to run.
		Host.settle(100);
		service = screen.notificationService;
		// Robolectric does not run a start command for a started service, so the test runs it with
		// the click's own intent and start id 1.
		service.onStartCommand(started, 0, 1);
		return service;
	}

	private static List<String> texts(ShadowNotificationManager notifications, String key)
	{
		List<String> texts = new ArrayList<String>();
		for (Notification posted : notifications.getAllNotifications())
		{
			// Bundle.getCharSequence returns null for a missing key, so every posted notification
			// must carry the key or this throws.
			texts.add(posted.extras.getCharSequence(key).toString());
		}
		return texts;
	}

	private static ShadowNotificationManager waitForNotifications(Context context, int count)
	{
		ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		// This waits for at least count notifications, not exactly count. Callers settle
		// afterwards so that an extra one shows up in their list comparison.
		Host.until(() -> notifications.size() >= count);
		return notifications;
	}

	@Test
	public void serviceOnPostsAndSpeaksEachNewEventOfChosenTeamsAndOffStopsIt()
	{
		ActivityController<NotificationSetupActivity_> setup = openSetup(Host.startLicensed());
		chooseTeams(setup, "Chicago Bears");
		NotificationSetupActivity_ screen = setup.get();
		// written notifications are on already: the store turned them on when the teams were saved
		click(screen, R.id.notifications_setup_speakNotification, R.id.notifications_setup_playersNFLTeams, R.id.notifications_setup_eventFumbles,
				R.id.notifications_setup_eventInterceptions, R.id.notifications_setup_eventSafties, R.id.notifications_setup_includeEvent,
				R.id.notifications_setup_includePlayer, R.id.notifications_setup_includeNFLTeam);
		// Kept so the engine the service makes later can be told apart from the screen's own.
		TextToSpeech screenSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();

		turnOn(screen);
		assertTrue(NotificationService.running);
		// HOST: the service makes its speech engine at the first event and waits for its onInit
		Host.until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != screenSpeech);
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertTrue("the service made no speech engine", speech != screenSpeech);
		// The shadow never calls onInit by itself. Firing SUCCESS by hand is what lets the
		// service's speech go out.
		shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		ShadowNotificationManager notifications = waitForNotifications(screen, 3);
		// Settling after the third notification gives any fourth one time to appear and break the
		// exact list below.
		Host.settle(200);
		assertEquals(Arrays.asList("Interception!", "Fumble!", "Safety!"), texts(notifications, Notification.EXTRA_TITLE));
		// Each written text ends with a space after the team name, and the comparison keeps that
		// space.
		assertEquals(Arrays.asList("INT! Evan Marsh Chicago Bears ", "Fumble! Tony Greer Chicago Bears ", "Safety! Evan Marsh Chicago Bears "), texts(notifications, Notification.EXTRA_TEXT));
		assertEquals(activityMain_.class.getName(), shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(Arrays.asList("Interception! Evan Marsh , Chicago Bears ,,,", "Fumble! Tony Greer , Chicago Bears ,,,", "Safety! Evan Marsh , Chicago Bears ,,,"),
				shadowOf(speech).getSpokenTextList());

		// a second start command replaces the polling timer
		Timer first = service.timer;
		// Start id 2 with a plain intent, as Android would send on a second start.
		service.onStartCommand(new Intent(), 0, 2);
		assertNotSame(first, service.timer);
		// Timer.schedule throws IllegalStateException once the timer is cancelled. The first timer
		// was cancelled, not merely replaced.
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			}
		}, 0));

		click(screen, R.id.notifications_setup_on_off);
		assertEquals(screen.getString(R.string.notification_serviceStopped), ShadowToast.getTextOfLatestToast());
		assertFalse(NotificationService.running);
		assertNull(service.timer);
		// Turning the service off from the screen has to stop it, not just unbind it.
		assertEquals(NotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void requestCarriesFantasyPlayersAndEventTypesAndSeenEventsAreNotPostedAgain()
	{
		ActivityController<NotificationSetupActivity_> setup = openSetup(Host.startLicensed());
		NotificationSetupActivity_ screen = setup.get();

		// no player group chosen: refused, the toggle goes back off
		while (nextStartedNotificationService() != null)
		{
			// the screen's own bind at creation
		}
		click(screen, R.id.notifications_setup_on_off);
		assertEquals(screen.getString(R.string.notification_incorrectConfig), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(((ToggleButton) screen.findViewById(R.id.notifications_setup_on_off)).isChecked());
		// A refused configuration starts no service at all.
		assertNull(nextStartedNotificationService());

		// a fantasy team (P2: a touchdown) with its opponent (P6: extra points and a field goal), saved as the team screens save them
		Team team = new Team();
		team.name = "Dream Crushers";
		team.players.put("P2", new ScoredPlayer(PlayerRecord2.getPlayers().get("P2")));
		Team.getTeams().add(team);
		Team.save(team);
		team.getOpponent().players.put("P6", new ScoredPlayer(PlayerRecord2.getPlayers().get("P6")));
		Team.save(team.getOpponent());

		click(screen, R.id.notifications_setup_textNotification, R.id.notifications_setup_playersFantasyTeams,
				R.id.notifications_setup_playersOpponents, R.id.notifications_setup_eventTouchdowns,
				R.id.notifications_setup_eventFieldGoals, R.id.notifications_setup_includeYardage,
				R.id.notifications_setup_includeEvent, R.id.notifications_setup_includePlayer,
				R.id.notifications_setup_includeFantasyTeam);
		turnOn(screen);
		ShadowNotificationManager notifications = waitForNotifications(screen, 2);
		Host.settle(200);
		assertEquals(Arrays.asList("4 yard TD! Marcus Trent  playing for Dream Crushers, ", "44 yard FG is good. Owen Falk "),
				texts(notifications, Notification.EXTRA_TEXT));

		// the server forgets the token and sends every event again: those seen are not posted again
		service.token = UUID.randomUUID();
		// Runs one poll on the test thread instead of waiting for the timer. The fresh token
		// stands for a server that no longer knows this client.
		new ScoringEventsTask(service).run();
		assertEquals(2, notifications.size());

		// the service destroyed without being turned off polls no more
		service.onDestroy();
		assertFalse(NotificationService.running);
		assertNull(service.timer);
	}
}
