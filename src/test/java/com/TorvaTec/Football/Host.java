package com.TorvaTec.Football;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.TorvaTec.Football.Activities.activityMain_;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Notifications.NotificationService;
import com.TorvaTec.Football.Services.StatisticsService;
import com.android.vending.billing.InAppBillingStore;

/**
 * What Android does for the app and Robolectric leaves out: the store's billing service, the
 * app's own services bound, a device id, a default crash handler, and time for the workers.
 */
public final class Host
{
	private static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private Host()
	{
	}

	/** Sets up the host and returns the billing stand-in: unpaid until a test adds a purchase. */
	public static InAppBillingStore setUp()
	{
		// Runs first, so the server and the bindings start from cleared statics.
		freshProcess();
		stubs.StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// the crash handler passes on to the handler the process had at start: the JVM has none,
		// or an earlier test's application's
		try
		{
			java.lang.reflect.Field previous = GdmApp.class.getDeclaredField("defaultHandler");
			previous.setAccessible(true);
			// GdmApp.instance must already exist; Robolectric creates the application before the
			// test body runs.
			previous.set(GdmApp.instance, (Thread.UncaughtExceptionHandler) (t, e) -> e.printStackTrace());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		// A fixed device id, so anything the app derives from it is the same in every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e33");
		InAppBillingStore store = new InAppBillingStore();
		ComponentName storeName = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		// Robolectric matches a bind by its intent, so this must be the same action and package
		// the app binds with.
		Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, storeName, store);
		register(app, StatisticsService.class);
		register(app, NotificationService.class);
		return store;
	}

	/**
	 * Robolectric keeps statics across the tests of a JVM, where a device starts each run in a new
	 * process: clear the app's static caches so each test opens its own database and reloads.
	 */
	private static void freshProcess()
	{
		set(com.TorvaTec.Football.Common.DatabaseAccess.class, "dbHelper", null);
		set(com.TorvaTec.Football.Team.Team.class, "teamsLoaded", false);
		set(com.TorvaTec.Football.Team.Team.class, "opponentsLoaded", false);
		set(com.TorvaTec.Football.Common.SoundManager.class, "_instance", null);
		set(com.TorvaTec.Football.Common.SoundManager.class, "soundsLoaded", false);
		set(com.TorvaTec.Football.Draft.DraftManager.class, "instance", null);
		set(com.TorvaTec.Football.Import.ImportSession.class, "instance", null);
		set(NotificationService.class, "running", false);
		// The old timer must be cancelled before the field is dropped. Otherwise its thread keeps
		// running into later tests.
		java.util.Timer refresh = (java.util.Timer) field(StatisticsService.class, "refreshTimer", null, false);
		if (refresh != null)
		{
			refresh.cancel();
		}
		set(StatisticsService.class, "refreshTimer", null);
		set(StatisticsService.class, "refreshIntervalMillis", 1000000000);
		// The maps are emptied in place, not replaced; a field holding null or something other
		// than a Map throws here.
		clear(com.TorvaTec.Football.Player.PlayerRecord2.class, "players");
		clear(StatisticsService.class, "registeredActivities");
		clear(com.TorvaTec.Football.Schedule.PositionKeys.class, "weekDescriptions");
		clear(com.TorvaTec.Football.Schedule.PositionKeys.class, "weekStarts");
		clear(com.TorvaTec.Football.Schedule.GameSchedule.class, "schedules");
		clear(com.TorvaTec.Football.Schedule.GameSchedule.class, "byeWeeks");
	}

	/**
	 * Static fields only, declared on the owner itself. The write flag lets null be written, which
	 * a null newValue alone could not signal.
	 */
	private static Object field(Class<?> owner, String name, Object newValue, boolean write)
	{
		try
		{
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			if (write)
			{
				field.set(null, newValue);
			}
			return field.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void set(Class<?> owner, String name, Object value)
	{
		field(owner, name, value, true);
	}

	private static void clear(Class<?> owner, String name)
	{
		((java.util.Map<?, ?>) field(owner, name, null, false)).clear();
	}

	private static void register(Application app, Class<? extends android.app.Service> service)
	{
		Intent intent = new Intent(app, service);
		// The service is created and bound once here. Its binder is what every later bind to this
		// service returns.
		android.os.IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
	}

	/**
	 * Starts the app behind the licence: the test's own call gives the store the subscription, the
	 * launcher activity checks it and, answering "No" to the first-run import prompt, syncs its data.
	 * Returns once the start-up sync and its workers are done.
	 */
	public static Activity startLicensed()
	{
		// The purchase is made before the main screen is built, so the licence check at start-up
		// finds it.
		setUp().addPurchase("year.subscription", "o1", "dXNlckBleGFtcGxlLmNvbQ==", System.currentTimeMillis());
		Activity main = Robolectric.buildActivity(activityMain_.class).setup().get();
		String importTitle = main.getString(com.TorvaTec.Football.Pro.R.string.main_importSettings);
		// Each poll answers "No" if the import prompt is up. Done once the screen is initialized
		// and the workers are idle.
		until(() -> {
			android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			if (prompt != null && prompt.isShowing() && importTitle.equals(String.valueOf(shadowOf(prompt).getTitle())))
			{
				prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			return Boolean.TRUE.equals(read(com.TorvaTec.Football.Activities.MainActivity.class, main, "initialized")) && workersIdle();
		});
		// Drops the screens start-up opened, so a test's own lookups see only what it starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** A new team from the manage-teams screen's menu item 1; returns the intent that opens its setup. */
	public static Intent addTeam()
	{
		shadowOf(Robolectric.buildActivity(com.TorvaTec.Football.Team.activityTeamSelect_.class).setup().get()).clickMenuItem(1);
		// Null if menu item 1 started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the app run until the condition holds, for at most 30 s. */
	public static void until(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		// Returns quietly on timeout; callers must check the outcome themselves.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			settle(100);
		}
	}

	/** No background task running or waiting, and the main looper has nothing due. */
	public static boolean workersIdle()
	{
		for (java.util.concurrent.Executor executor : new java.util.concurrent.Executor[] {
				org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR, android.os.AsyncTask.THREAD_POOL_EXECUTOR })
		{
			// Both executors must be ThreadPoolExecutors, or this cast throws.
			java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) executor;
			// ThreadPoolExecutor's active count is approximate, so a task just starting can be
			// missed.
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
			{
				return false;
			}
		}
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static Object read(Class<?> owner, Object instance, String name)
	{
		try
		{
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(instance);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Lets background workers and the main looper run for about the given time. */
	public static void settle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		// Runs at least one round even for 0 ms.
		do
		{
			// The looper's clock moves 50 ms and runs what is due. The sleep gives worker threads
			// real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				// Keeps the interrupt flag set and stops early.
				Thread.currentThread().interrupt();
				return;
			}
		}
		while (System.currentTimeMillis() < end);
	}

	/** The texts an activity's screen shows, one a line. */
	public static String screenText(Activity activity)
	{
		return screenText(activity.getWindow().getDecorView());
	}

	/** The texts a view tree shows, one a line. */
	public static String screenText(View root)
	{
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text)
	{
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Empty texts add no line; edit fields and buttons are TextViews, so their texts count.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
