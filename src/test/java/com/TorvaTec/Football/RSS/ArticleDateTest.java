package com.TorvaTec.Football.RSS;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dates of RSS and Atom articles: parsed, with the RFC 822 fallback, shown in the device's zone. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDateTest
{
	private TimeZone zone;

	@Before
	public void deviceZone()
	{
		zone = TimeZone.getDefault();
		// UTC makes the expected text independent of the machine's zone. The default zone is
		// JVM-wide, so it is put back after each test.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	@Test
	public void isoAndRfc822DatesWithFallbacks()
	{
		// Atom (ISO 8601): UTC with or without seconds and fraction, or an offset
		assertEquals("Tue Sep 10 2013  02:30 PM UTC", shown("2013-09-10T14:30:00Z"));
		assertEquals("Tue Sep 10 2013  02:30 PM UTC", shown("2013-09-10T14:30Z"));
		assertEquals("Tue Sep 10 2013  02:30 PM UTC", shown("2013-09-10T14:30:00.000Z"));
		// 14:30 at -04:00 is 18:30 UTC, shown as 06:30 PM.
		assertEquals("Tue Sep 10 2013  06:30 PM UTC", shown("2013-09-10T14:30:00-04:00"));
		// RSS (RFC 822) through the fallback: afternoon and noon hours kept
		assertEquals("Tue Sep 10 2013  06:30 PM UTC", shown("Tue, 10 Sep 2013 14:30:00 EDT"));
		// 12:15 stays 12:15 PM, not 00:15.
		assertEquals("Tue Sep 10 2013  12:15 PM UTC", shown("Tue, 10 Sep 2013 12:15:00 GMT"));
		// text that is no date is shown as it came
		assertEquals("yesterday", shown("yesterday"));
	}

	private static String shown(String date)
	{
		Article article = new Article();
		// The date string is kept and read back through the display format, which has two spaces
		// before the time.
		article.setDate(date);
		return article.getDate();
	}
}
