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
		if (Thread.getDefaultUncaughtExceptionHandler() == null)
		{
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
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
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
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
