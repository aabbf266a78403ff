package com.TorvaTec.Football.Activities;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.DatabaseAccess;

/** Test steps the main-screen tests share: the licensed start and what the app started since. */
public final class MainScreen
{
	private MainScreen()
	{
	}

	/**
	 * Drops the app's static database helper, which Robolectric keeps from an earlier test, so a
	 * test can write to its own Application's database before Host.setUp (which drops it too).
	 */
	public static void freshDatabase()
	{
		try
		{
			// The private static field is reached by name, so renaming it in DatabaseAccess fails
			// every caller here with IllegalStateException.
			java.lang.reflect.Field helper = DatabaseAccess.class.getDeclaredField("dbHelper");
			helper.setAccessible(true);
			helper.set(null, null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The licensed start (Host.startLicensed), then the update check's 500 ms. */
	static activityMain_ start()
	{
		activityMain_ main = (activityMain_) Host.startLicensed();
		// 800 ms covers the update check's 500 ms delay with room for the work it starts.
		Host.settle(800);
		return main;
	}

	/** A later start of the launcher activity in the same process (the licence is already bought). */
	static activityMain_ startAgain()
	{
		// setup() runs create, start and resume as a launch would; no licence step runs, so a
		// purchase must already be stored.
		activityMain_ main = Robolectric.buildActivity(activityMain_.class).setup().get();
		Host.settle(300);
		waitForInitialization();
		return main;
	}

	/** Waits until the "initializing" progress dialog has gone, then for the update check (500 ms later). */
	private static void waitForInitialization()
	{
		waitFor(() -> {
			android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			// Done when no progress dialog is the latest one showing and the app's workers are
			// idle.
			return (!(latest instanceof android.app.ProgressDialog) || !latest.isShowing()) && Host.workersIdle();
		});
		Host.settle(800);
	}

	/** Lets the app run until the condition holds (at most 20 s). */
	static void waitFor(java.util.function.BooleanSupplier condition)
	{
		// 200 rounds of 100 ms give 20 s; a timeout returns silently, so callers assert the
		// condition afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Host.settle(100);
		}
	}

	/** Forgets the activities started so far; returns the last one. */
	static Intent drain()
	{
		Intent last = null;
		// nextStarted removes each intent it returns, so this loop leaves the queue empty.
		for (Intent next; (next = nextStarted()) != null;)
		{
			last = next;
		}
		return last;
	}

	static Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static AlertDialog lastDialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** How many alerts with this title the app has shown so far. */
	static int shownWithTitle(String title)
	{
		int count = 0;
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
		{
			// ProgressDialog is itself an AlertDialog, so it is excluded explicitly.
			if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog) && title.equals(title((AlertDialog) dialog)))
			{
				count++;
			}
		}
		return count;
	}

	static String message(AlertDialog dialog)
	{
		// String.valueOf turns a missing message into "null" so comparisons fail instead of
		// throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static String title(AlertDialog dialog)
	{
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	/** Builds the activity an intent names, as Android would start it. */
	static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Whether the replacement server's Error/Log received, within a few seconds, a report whose
	 * message and stack trace hold the given texts (the server keeps the reports it receives).
	 */
	public static boolean serverReceivedError(String message, String stackTrace)
	{
		try
		{
			// Class and field are found by name at run time; renaming either fails here with
			// IllegalStateException.
			java.lang.reflect.Field logs = Class.forName("stubs.StubServer").getDeclaredField("ERROR_LOGS");
			logs.setAccessible(true);
			java.util.List<?> reports = (java.util.List<?>) logs.get(null);
			// 60 polls of 50 ms give about 3 s, as the report reaches the server off the test
			// thread.
			for (int wait = 0; wait < 60; wait++)
			{
				// Holds the list's monitor while reading it, since reports are added while this
				// loop runs.
				synchronized (reports)
				{
					for (Object report : reports)
					{
						java.util.Map<?, ?> fields = (java.util.Map<?, ?>) report;
						if (String.valueOf(fields.get("Message")).contains(message) && String.valueOf(fields.get("StackTrace")).contains(stackTrace))
						{
							return true;
						}
					}
				}
				Thread.sleep(50);
			}
			return false;
		}
		catch (ReflectiveOperationException | InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Points the replacement server at a copy of its data in which one file reads otherwise; the
	 * returned runnable points it back.
	 */
	static Runnable serverDataWith(String file, String content) throws IOException
	{
		String original = System.getProperty("stub.data");
		Path copy = Files.createTempDirectory("stubdata");
		// Files.list is one level deep: a subdirectory would be copied as an empty directory.
		try (java.util.stream.Stream<Path> files = Files.list(Paths.get(original)))
		{
			for (Path f : (Iterable<Path>) files::iterator)
			{
				Files.copy(f, copy.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Overwrites the named file in the copy, or adds it if the data has none.
		Files.write(copy.resolve(file), content.getBytes("UTF-8"));
		System.setProperty("stub.data", copy.toString());
		// Callers must run this in a finally block, or later tests read the altered copy.
		return () -> System.setProperty("stub.data", original);
	}
}
