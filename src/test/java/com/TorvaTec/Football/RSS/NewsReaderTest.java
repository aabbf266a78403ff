/*
 * Tests the news reader that the main screen opens for fantasy news and from its news menu. The
 * time zone is pinned to America/New_York before each test and restored after, so shown dates are
 * predictable. The fantasy feed test checks each row's fields, row and fantasy box taps, and zoom.
 * The headlines test checks that several feeds are listed one after another. The last test checks
 * that feeds which fail to load do not hide the one that loads. The open helper builds the reader
 * and waits until the expected number of articles is listed.
 */
package com.TorvaTec.Football.RSS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Player.Screens;
import com.TorvaTec.Football.Pro.R;

/** The news reader, opened from the main screen's fantasy news button and news menu. */
@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest
{
	/**
	 * Holds the zone in force before the test so the After method can restore it.
	 */
	private TimeZone zone;

	@Before
	public void deviceZone()
	{
		zone = TimeZone.getDefault();
		// With this zone, times show as EST.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	@Test
	public void fantasyNewsListsArticlesNewestFirstOpensThemAndZooms()
	{
		Activity main = Host.startLicensed();
		main.findViewById(R.id.main_FantasyNews).performClick();
		// The fantasy feed is expected to give three articles.
		activityRSSReader reader = open(Screens.nextStarted(), 3);
		ListView list = (ListView) reader.findViewById(R.id.rss_listview);

		assertEquals("Fantasy News", ((TextView) reader.findViewById(R.id.rss_feed_title)).getText().toString());
		assertEquals(3, list.getCount());
		assertEquals("Andre Voss practices fully", text(list, 0, R.id.rss_title));
		assertEquals("Kyle Brennan doubtful", text(list, 1, R.id.rss_title));
		assertEquals("Jalen Brooks ruled out", text(list, 2, R.id.rss_title));
		// The shown date has two spaces between the date and the time.
		assertEquals("Sat Dec 12 2026  02:05 PM EST", text(list, 0, R.id.rss_datetime));
		// Attribution joins the author and the feed's name with " via ".
		assertEquals("M. Stone via FFToday.com", text(list, 0, R.id.rss_attribution));
		// Trimmed because the content text may carry whitespace around it.
		assertEquals("The ankle injury is behind him.", text(list, 0, R.id.rss_content).trim());
		// This row view is kept so its fantasy box can be clicked later.
		View row = list.getAdapter().getView(0, null, list);
		// The fantasy box shows for an article that has a fantasy impact.
		assertEquals(View.VISIBLE, row.findViewById(R.id.rss_fantasysection).getVisibility());
		assertEquals("Voss is a solid RB2 against Green Bay.", text(list, 0, R.id.rss_fantasyImpact));
		assertEquals("FFToday", text(list, 0, R.id.rss_fantasysource));

		// a row opens its article in the web page viewer; the fantasy box opens the fantasy site
		Screens.tapRow(list, 0);
		Intent page = Screens.nextStarted();
		assertEquals(activityWebView.class.getName(), page.getComponent().getClassName());
		// The article's page is passed in the "URL" extra.
		assertEquals("http://data.scoreboard.example/news/11", page.getStringExtra("URL"));
		// Clicking the fantasy box on this freshly drawn row still starts the web viewer with the
		// fantasy site.
		row.findViewById(R.id.rss_fantasysection).performClick();
		assertEquals("http://www.fftoday.com/news/index.php", Screens.nextStarted().getStringExtra("URL"));

		// zoom in, then out back to the starting size
		float size = textSize(list);
		// One step in and two out are expected to end at the starting size, so zooming out goes no
		// lower than where it began.
		click(reader, "zoomIn");
		assertTrue(textSize(list) > size);
		click(reader, "zoomOut");
		click(reader, "zoomOut");
		assertEquals(size, textSize(list), 0.01);
	}

	@Test
	public void headlinesReadRssAndAtomFeedsInTurn()
	{
		Activity main = Host.startLicensed();
		main.findViewById(R.id.main_more_news).performClick();
		// The headlines entry is chosen from the news menu dialog.
		Screens.chooseMenuItem("NFL Headlines");
		activityRSSReader reader = open(Screens.nextStarted(), 6);
		ListView list = (ListView) reader.findViewById(R.id.rss_listview);

		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(text(list, i, R.id.rss_attribution) + ": " + text(list, i, R.id.rss_title) + " (" + text(list, i, R.id.rss_datetime) + ")");
		// Each feed's articles stay together in feed order, newest first within a feed, and are
		// not sorted across feeds. A feed item with no author shows the source alone.
		assertEquals("[Kim Archer via NFL.com: Giants rule out Brooks for Sunday night (Sat Dec 12 2026  09:30 AM EST), "
				+ "Kim Archer via NFL.com: Broncos hold off Bears 24-17 (Thu Dec 10 2026  11:10 PM EST), "
				+ "Rita Gomez via Yahoo! Sports: Voss cleared after ankle scare (Sat Dec 12 2026  01:00 PM EST), "
				+ "Rita Gomez via Yahoo! Sports: Pryor's big night lifts Denver (Fri Dec 11 2026  07:30 AM EST), "
				+ "Sky Sports: Patriots look to stay top of the AFC East (Sat Dec 12 2026  04:00 AM EST), "
				+ "Alan Price via FOX Sports: Packers expect Reeves to play through shoulder injury (Sat Dec 12 2026  05:15 AM EST)]",
				rows.toString());
		// Headline rows have no fantasy impact, so that box is gone.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.rss_fantasysection).getVisibility());
	}

	@Test
	public void unreadableFeedLeavesTheOthersShowing()
	{
		Host.startLicensed();
		// The intent names three encoded feeds. Only the middle one is expected to load, since the
		// first asks a missing path and the last an unknown host.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityRSSReader.class).putExtra("Title", "News")
				.putExtra("URLs", RssFeedParser.encodeLink("http://www.nfl.com/rss/rsslanding?searchString=gone", "NFL.com")
						+ RssFeedParser.encodeLink("http://data.scoreboard.example/feeds/fantasyfeed.xml", "FFToday.com")
						+ RssFeedParser.encodeLink("http://news.unknown.example/rss.xml", "Nowhere"));
		// All three articles come from the one feed that loads.
		activityRSSReader reader = open(intent, 3);
		ListView list = (ListView) reader.findViewById(R.id.rss_listview);
		assertEquals(3, list.getCount());
		assertEquals("Andre Voss practices fully", text(list, 0, R.id.rss_title));
		// The reader stays open despite the failed feeds.
		assertFalse(reader.isFinishing());
	}

	/** Opens the reader and lets it fetch until it lists the articles expected (it starts 400 ms after resuming). */
	private static activityRSSReader open(Intent intent, int articles)
	{
		// Fails early if the intent does not target the reader.
		assertEquals(activityRSSReader.class.getName(), intent.getComponent().getClassName());
		activityRSSReader reader = Robolectric.buildActivity(activityRSSReader.class, intent).setup().get();
		ListView list = (ListView) reader.findViewById(R.id.rss_listview);
		// Waits until the fetch, which begins after a delay, lists enough articles.
		Host.until(() -> list.getCount() >= articles);
		// Extra settle so rows still being added after the count is reached are in place.
		Host.settle(300);
		return reader;
	}

	private static void click(Activity reader, String zoomButton)
	{
		View controls = reader.findViewById(R.id.rss_zoomControls);
		// The zoom buttons are children of the zoom controls, looked up by name among the
		// platform's ids.
		controls.findViewById(reader.getResources().getIdentifier(zoomButton, "id", "android")).performClick();
		Host.settle(100);
	}

	private static float textSize(ListView list)
	{
		// The size is read from a freshly drawn row, so it reflects the adapter's current zoom.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rss_title)).getTextSize();
	}

	private static String text(ListView list, int position, int id)
	{
		// Draws a new row for the position, so any row can be read whether or not it is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
