/*
 * Checks the main screen's two news entry points. The first test opens the news context menu and
 * selects headlines and team news through onContextItemSelected. It then works the team picker's
 * two lists: a long-press adds a favourite saved to the database, a tap on a favourite starts the
 * reader with that team's feeds, and a long-press there removes it. The second test follows
 * fantasy news into the reader, waits for the feed, opens the first article in the viewer and
 * shares it. Feeds travel as one URLs extra, each URL followed by its source label, all joined by
 * backquotes.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.RSS.activityRSSReader;

/** The news button's menu (NFL headlines, team news) and fantasy news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest
{
	@Test
	public void newsMenuOpensHeadlinesAndTeamNewsWithFavourites()
	{
		activityMain_ main = MainScreen.start();
		main.findViewById(R.id.main_more_news).performClick();
		Host.settle(100);

		// The click only opens the context menu; the chosen item is handed straight to
		// onContextItemSelected, since the fake menu item carries just its id.
		main.onContextItemSelected(new RoboMenuItem(R.id.news_headlines));
		Intent headlines = MainScreen.nextStarted();
		assertEquals(activityRSSReader.class.getName(), headlines.getComponent().getClassName());
		assertEquals(main.getString(R.string.main_nflNews), headlines.getStringExtra("Title"));
		assertEquals("http://www.nfl.com/rss/rsslanding?searchString=home`NFL.com`http://sports.yahoo.com/nfl/rss.xml`Yahoo! Sports`"
				+ "http://www.skysports.com/rss/0,20514,12118,00.xml`Sky Sports`"
				+ "http://feeds.foxsports.com/feedout/syndicatedContent?categoryId=5`FOX Sports`", headlines.getStringExtra("URLs"));

		main.onContextItemSelected(new RoboMenuItem(R.id.news_team_news));
		Intent teamNews = MainScreen.nextStarted();
		activityTeamNewsSelect teams = MainScreen.open(activityTeamNewsSelect.class, teamNews);
		ListView all = (ListView) teams.findViewById(R.id.teams_all);
		ListView favourites = (ListView) teams.findViewById(R.id.teams_favorite);
		assertEquals(32, all.getAdapter().getCount());
		// The favourites list must start empty, so that index 0 later means the team added here.
		assertEquals(0, favourites.getAdapter().getCount());

		// long-press in all teams adds a favourite (the Steelers' key once had a trailing space)
		int steelers = teams.allTeams.indexOf("Pittsburgh Steelers");
		// The position is looked up by name in the activity's allTeams list rather than
		// hard-coded, so reordering the list does not break the test; the same value is passed as
		// position and id.
		teams.onItemLongClick(all, null, steelers, steelers);
		assertEquals(1, favourites.getAdapter().getCount());
		// The stored favourites list's text must show exactly the team's name, with nothing
		// trailing.
		assertEquals("[Pittsburgh Steelers]", DatabaseAccess.getFavoriteNewsTeams().toString());

		// a tap opens the team's three feeds
		teams.onItemClick(favourites, null, 0, 0);
		Intent feeds = MainScreen.nextStarted();
		assertEquals(activityRSSReader.class.getName(), feeds.getComponent().getClassName());
		assertEquals(teams.getString(R.string.teamNews_Headlines), feeds.getStringExtra("Title"));
		// Three feeds, each a URL then its label; the team's abbreviation appears in every URL,
		// lower-cased in the last one.
		assertEquals("http://www.nfl.com/rss/rsslanding?searchString=team&abbr=PIT`NFL.com`http://www.cbssports.com/nfl/teams/syndicate/PIT`CBS Sports`"
				+ "http://sports.yahoo.com/nfl/teams/pit/rss.xml`Yahoo! Sports`", feeds.getStringExtra("URLs"));

		// long-press on a favourite removes it
		teams.onItemLongClick(favourites, null, 0, 0);
		assertEquals(0, favourites.getAdapter().getCount());
		assertTrue(DatabaseAccess.getFavoriteNewsTeams().isEmpty());
	}

	@Test
	public void fantasyNewsOpensItsFeedWhoseArticlesShare()
	{
		activityMain_ main = MainScreen.start();
		main.findViewById(R.id.main_FantasyNews).performClick();
		Intent fantasy = MainScreen.nextStarted();
		assertEquals(main.getString(R.string.main_fantasyNews), fantasy.getStringExtra("Title"));
		assertEquals("http://data.scoreboard.example/feeds/fantasyfeed.xml`FFToday.com`", fantasy.getStringExtra("URLs"));

		// the reader lists the feed (its rows are the news reader's tests); a row opens the
		// article in the viewer, which offers sharing: the share sends the link and closes the page
		activityRSSReader reader = MainScreen.open(activityRSSReader.class, fantasy);
		ListView list = (ListView) reader.findViewById(R.id.rss_listview);
		// The feed loads in the background, so the loop settles 100 ms at a time, at most 40 times
		// (about 4 s), until the list has rows. If the list is still empty, the click below leaves
		// no started intent to read.
		for (int wait = 0; wait < 40 && list.getCount() == 0; wait++)
		{
			Host.settle(100);
		}
		list.performItemClick(null, 0, 0);
		Intent article = MainScreen.nextStarted();
		assertEquals(activityWebView.class.getName(), article.getComponent().getClassName());
		activityWebView viewer = MainScreen.open(activityWebView.class, article);
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// Two items here against one on the main screen's plain pages; item id 1 is the share.
		assertEquals(2, menu.size());
		viewer.onOptionsItemSelected(menu.findItem(1));
		Intent chooser = MainScreen.nextStarted();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(article.getStringExtra("URL")));
		assertTrue(viewer.isFinishing());
		// getBooleanExtra falls back to true here, so the check passes only if the reader put
		// hideShare as false explicitly.
		assertFalse(article.getBooleanExtra("hideShare", true));
	}
}
