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
		stubs.StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// the crash handler passes on to the handler it found at start, and the JVM had none
		try
		{
			java.lang.reflect.Field previous = GdmApp.class.getDeclaredField("defaultHandler");
			previous.setAccessible(true);
			if (previous.get(GdmApp.instance) == null)
			{
				previous.set(GdmApp.instance, (Thread.UncaughtExceptionHandler) (t, e) -> e.printStackTrace());
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e33");
		InAppBillingStore store = new InAppBillingStore();
		ComponentName storeName = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
		Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, storeName, store);
		register(app, StatisticsService.class);
		register(app, NotificationService.class);
		return store;
	}

	private static void register(Application app, Class<? extends android.app.Service> service)
	{
		Intent intent = new Intent(app, service);
		android.os.IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
	}

	/**
	 * Starts the app behind the licence: the test's own call gives the store the subscription, the
	 * launcher activity checks it and, answering "No" to the first-run import prompt, syncs its data.
	 */
	public static Activity startLicensed()
	{
		setUp().addPurchase("year.subscription", "o1", "dXNlckBleGFtcGxlLmNvbQ==", System.currentTimeMillis());
		Activity main = Robolectric.buildActivity(activityMain_.class).setup().get();
		settle(1000);
		android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (prompt != null && prompt.isShowing())
		{
			prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		settle(4000);
		return main;
	}

	/** Lets background workers and the main looper run for about the given time. */
	public static void settle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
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
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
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
