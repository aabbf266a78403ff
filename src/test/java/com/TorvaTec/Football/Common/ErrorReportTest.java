/*
 * Checks that after a licensed start-up, an exception thrown uncaught on a named thread reaches
 * the server's error log, with the thread name in one entry and the exception's class and message
 * in the other; join makes sure the thread has died before the check.
 */
package com.TorvaTec.Football.Common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Activities.MainScreen;

/** The crash handler the application installs sends an uncaught exception to the server's Error/Log. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest
{
	@Test
	public void uncaughtCrashReachesTheServersErrorLog() throws Exception
	{
		Host.startLicensed();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("worker gave up");
		}, "sync-worker");
		crashing.start();
		crashing.join();

		assertTrue(MainScreen.serverReceivedError("Uncaught Exception - Thread: sync-worker", "IllegalStateException: worker gave up"));
	}
}
