/*
 * Drives the main screen from its licensed start and clicks four page buttons, checking that each
 * click starts the page viewer with a Title and URL extra. It then builds the viewer from two of
 * those intents and checks the URL it loads, its one-item menu, and that both exit and back finish
 * it. The open helper clicks one button and pops the next queued start. Each click must therefore
 * start exactly one activity, or the later checks read the wrong intent.
 */
package com.TorvaTec.Football.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Schedule.PositionKeys;

/** The main screen's web pages and the page viewer they open. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest
{
	@Test
	public void pagesOpenTheViewerWhichLoadsTheirUrlAndCloses()
	{
		activityMain_ main = MainScreen.start();

		Intent schedules = open(main, R.id.main_scores_and_standings);
		assertEquals(main.getString(R.string.main_scoresAndSchedules), schedules.getStringExtra("Title"));
		// The schedules URL ends with the current week's key as a fragment, so the expected value
		// follows whatever week PositionKeys computes rather than a fixed string.
		assertEquals("http://data.scoreboard.example/Schedule#" + PositionKeys.currentWeek(), schedules.getStringExtra("URL"));
		assertEquals("http://data.scoreboard.example/Schedule/Standings", open(main, R.id.main_standings).getStringExtra("URL"));
		assertEquals("http://data.scoreboard.example/InjuryReport/Get", open(main, R.id.main_injuryreport).getStringExtra("URL"));
		Intent depth = open(main, R.id.main_depth_chart);
		assertEquals(main.getString(R.string.main_DepthCharts), depth.getStringExtra("Title"));
		assertEquals("http://data.scoreboard.example/DepthChart/Get", depth.getStringExtra("URL"));

		// the viewer loads the page; these pages offer no share, only exit
		activityWebView viewer = MainScreen.open(activityWebView.class, depth);
		WebView web = (WebView) viewer.findViewById(R.id.rss_webView);
		assertEquals("http://data.scoreboard.example/DepthChart/Get", shadowOf(web).getLastLoadedUrl());
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// Only one item is built: id 1 is absent and id 2 acts as exit, so selecting it returns
		// true and sets the viewer finishing.
		assertEquals(1, menu.size());
		assertNull(menu.findItem(1));
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(2)));
		assertTrue(viewer.isFinishing());

		// back leaves the page
		activityWebView standings = MainScreen.open(activityWebView.class, schedules);
		assertFalse(standings.isFinishing());
		standings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(standings.isFinishing());
	}

	private static Intent open(activityMain_ main, int button)
	{
		main.findViewById(button).performClick();
		// Robolectric queues every started activity on the application's shadow and nextStarted
		// pops the oldest; a click that started nothing yields null and fails on getComponent
		// below.
		Intent page = MainScreen.nextStarted();
		assertEquals(activityWebView.class.getName(), page.getComponent().getClassName());
		return page;
	}
}
