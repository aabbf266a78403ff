/*
 * Drives the draft board the way a user would, through the DraftScreens helpers: open the draft
 * list from the main screen, open the first draft's details, start the board, then act on rows
 * through their context-menu dialogs. The first test covers the pool as served, position filters,
 * interest ratings, the three view modes and the look-up intents. The second sets
 * DraftManager.instance to null before each reopen, so the draft is read again; this shows that
 * both back and pause save picks and ratings, and that reset clears them.
 */
package com.TorvaTec.Football.Draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;

/** The draft board: pool, filters, view modes, interest, picks, look-ups, reset, and saving. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoardTest
{
	/**
	 * The caption names the position filter and, in brackets, the view mode, as in "Filter: ALL
	 * (Undrafted)".
	 */
	private static String filterText(Activity board)
	{
		return ((TextView) board.findViewById(R.id.draft_filtertext)).getText().toString();
	}

	/**
	 * Scans the values of mapForList(4) for the entry whose playerId equals the given text, then
	 * asks that player for its rating under the current draftId. If no player matches, the test
	 * fails with the name as the message.
	 */
	private static int rating(activityDraftBoard_ board, String name)
	{
		for (Object player : board.manager.currentDraft.mapForList(4).values())
		{
			if (((DraftPlayer) player).playerId.equals(name))
			{
				return ((DraftPlayer) player).getRating(board.manager.currentDraft.draftId);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void boardShowsPoolFiltersRatesRecordsPicksAndLooksUpPlayers()
	{
		Activity main = Host.startLicensed();
		ActivityController<activityDraft_> details = DraftScreens.openDetails(DraftScreens.openList(main).get(), 0);
		activityDraftBoard_ board = DraftScreens.openBoard(details.get()).get();

		// the pool as served: every row, in list rank order, with its rank
		assertEquals(20, DraftScreens.names(board).size());
		// A row renders as name, a space, then the rank column, so the first three rows carry
		// ranks 1, 2 and 3.
		assertEquals(Arrays.asList("Marcus Trent 1", "Miles Carter 2", "Andre Voss 3"), DraftScreens.rows(board).subList(0, 3));
		assertEquals("Filter: ALL (Undrafted)", filterText(board));

		// position buttons filter; D/ST rows are defences, shown by team name with the bye week
		board.findViewById(R.id.draft_Defense).performClick();
		// The defence rows keep their list ranks 18 and 20, so filtering does not renumber the
		// pool.
		assertEquals(Arrays.asList("Denver Broncos 18", "Dallas Cowboys 20"), DraftScreens.rows(board));
		assertEquals("Filter: D (Undrafted)", filterText(board));
		ListView list = DraftScreens.playerList(board);
		// The full rendered first row: rank, team name, a value, the position, then a line with
		// the seven-day change, the ownership and the bye week.
		assertEquals("18\nDenver Broncos\n60.2\nDefense \n7 day +/- :  +0.3     Own %: 66.0     Bye: 6\n",
				Host.screenText(list.getAdapter().getView(0, null, list)));
		// Back to ALL, so the row indexes used below count over the whole pool.
		board.findViewById(R.id.draft_all).performClick();

		// interest rating from the row's menu
		DraftScreens.choose(board, 2, R.id.draftmenu_positive);
		assertEquals(1, rating(board, "Andre Voss"));
		DraftScreens.choose(board, 2, R.id.draftmenu_negative);
		assertEquals(-1, rating(board, "Andre Voss"));

		// undrafted view: draft or mark as drafted, no undo
		List<String> menu = DraftScreens.menu(board, 0);
		// menu() leaves its dialog open, so it is dismissed before the next row tap.
		DraftScreens.latestDialog().dismiss();
		assertTrue(menu.contains("Draft Player") && menu.contains("Mark as Drafted by Opponent"));
		assertFalse(menu.contains("Undo Draft"));
		// Both acts use row 0. The pick removes the top player, so marking takes the next one; the
		// pool drops from 20 to 18 and the former third player moves to the top.
		DraftScreens.choose(board, 0, R.id.draftmenu_draftplayer);
		DraftScreens.choose(board, 0, R.id.draftmenu_markasdrafted);
		assertEquals(18, DraftScreens.names(board).size());
		assertEquals("Andre Voss", DraftScreens.names(board).get(0));

		// view modes: my picks, opponents' picks; undo puts a pick back in the pool
		DraftScreens.select(board, R.id.draft_draftview, 1);
		assertEquals(Collections.singletonList("Marcus Trent"), DraftScreens.names(board));
		assertEquals("Filter: ALL (My Picks)", filterText(board));
		menu = DraftScreens.menu(board, 0);
		DraftScreens.latestDialog().dismiss();
		assertTrue(menu.contains("Undo Draft"));
		assertFalse(menu.contains("Draft Player") || menu.contains("Mark as Drafted by Opponent"));
		DraftScreens.select(board, R.id.draft_draftview, 2);
		assertEquals(Collections.singletonList("Miles Carter"), DraftScreens.names(board));
		// Undoing the only opponent pick empties that view and puts the player back, so the
		// undrafted pool grows from 18 to 19.
		DraftScreens.choose(board, 0, R.id.draftmenu_undo);
		assertEquals(Collections.emptyList(), DraftScreens.names(board));
		DraftScreens.select(board, R.id.draft_draftview, 0);
		assertEquals(19, DraftScreens.names(board).size());

		// look-ups from a row: statistics (player profile), web search, depth chart
		int voss = DraftScreens.row(board, "Andre Voss");
		DraftScreens.choose(board, voss, R.id.draftmenu_viewstatistics);
		// The profile intent carries the player's id, P8, not the displayed name.
		assertEquals("P8", DraftScreens.expect(activityPlayerProfile.class).getStringExtra("playerID"));
		DraftScreens.choose(board, voss, R.id.draftmenu_google);
		Intent search = DraftScreens.expect(activityWebView.class);
		// The query joins the player's name and team, with each space encoded as %20.
		assertEquals("http://www.google.com/search?q=Andre%20Voss%20New%20England%20Patriots", search.getStringExtra("URL"));
		DraftScreens.choose(board, voss, R.id.draftmenu_teamdepthchart);
		assertEquals("http://data.scoreboard.example/DepthChart/Get", DraftScreens.expect(activityWebView.class).getStringExtra("URL"));
	}

	@Test
	public void boardIsKeptOnBackAndPauseAndResets()
	{
		Activity main = Host.startLicensed();
		ActivityController<activityDraft_> details = DraftScreens.openDetails(DraftScreens.openList(main).get(), 0);
		activityDraftBoard_ board = DraftScreens.openBoard(details.get()).get();
		// Three acts on row 0 in turn: pick the top player, mark the next as drafted by an
		// opponent, then rate the new top player negative.
		DraftScreens.choose(board, 0, R.id.draftmenu_draftplayer);
		DraftScreens.choose(board, 0, R.id.draftmenu_markasdrafted);
		DraftScreens.choose(board, 0, R.id.draftmenu_negative);

		// back saves (without a pause); the draft read again shows the picks and the rating
		board.onBackPressed();
		// isFinishing shows that back alone closed the board, before the test drives any pause.
		assertTrue(board.isFinishing());
		// Without the cached manager, the reopened board must load the draft from storage, so the
		// checks below see only what was saved.
		DraftManager.instance = null;
		ActivityController<activityDraftBoard_> screen = DraftScreens.openBoard(details.get());
		board = screen.get();
		assertEquals(-1, rating(board, "Andre Voss"));
		DraftScreens.select(board, R.id.draft_draftview, 1);
		assertEquals(Collections.singletonList("Marcus Trent"), DraftScreens.names(board));
		DraftScreens.select(board, R.id.draft_draftview, 2);
		assertEquals(Collections.singletonList("Miles Carter"), DraftScreens.names(board));

		// a pause saves too
		DraftScreens.choose(board, 0, R.id.draftmenu_undo);
		// The undo on row 0 of the opponents' view returns one pick. Only the lifecycle teardown
		// follows, with no back press, so the reloaded pool of 19 shows that the pause saved it.
		screen.pause().stop().destroy();
		DraftManager.instance = null;
		board = DraftScreens.openBoard(details.get()).get();
		assertEquals(19, DraftScreens.names(board).size());

		// reset asks first, then returns every pick to the pool and clears the ratings
		board.findViewById(R.id.draft_resetdraft).performClick();
		DraftScreens.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the reset's work and its toast post before the checks read them.
		Host.settle(50);
		assertEquals("The draft was reset.", ShadowToast.getTextOfLatestToast());
		assertEquals(20, DraftScreens.names(board).size());
		assertEquals(0, rating(board, "Andre Voss"));
	}
}
