/*
 * Tests Finish Draft on the board. It refuses when there are no picks or no fantasy team.
 * Otherwise it asks for a team in a list dialog, stores the picks found in the app's player list
 * as that team's TeamsPlayers rows, lists the rest in a Players Excluded dialog, and then asks
 * whether to reset the draft. finish() walks that dialog sequence and returns the excluded
 * message, and storedRoster() reads the saved roster straight from the database.
 */
package com.TorvaTec.Football.Draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityTeamSelect_;
import com.TorvaTec.Football.Team.activityTeamSetup;

/** Finish draft: my picks copied into a chosen fantasy team, unmatched picks listed, then keep or reset. */
@RunWith(RobolectricTestRunner.class)
public class DraftFinishTest
{
	/** The roster stored for a team, as player ids. */
	private static List<String> storedRoster(Team team)
	{
		List<String> ids = new ArrayList<String>();
		// Sorting by PlayerID as text gives a fixed order to compare against, with P2 before P21.
		Cursor rows = DatabaseAccess.getWritableDb().query("TeamsPlayers", new String[] {"PlayerID"}, "TeamID = ?",
				new String[] {String.valueOf(team.teamId)}, null, null, "PlayerID");
		while (rows.moveToNext())
		{
			ids.add(rows.getString(0));
		}
		rows.close();
		return ids;
	}

	/** Finish, choose the team row (or none), OK, then acknowledge the excluded players. */
	private static String finish(activityDraftBoard_ board, int teamRow)
	{
		board.findViewById(R.id.draft_finishdraft).performClick();
		AlertDialog choice = DraftScreens.latestDialog();
		assertEquals("Finish Draft", String.valueOf(shadowOf(choice).getTitle()));
		// A negative teamRow skips the list tap and leaves the dialog's default team choice.
		if (teamRow >= 0)
		{
			shadowOf((ListView) choice.findViewById(R.id.draft_teamlistview)).performItemClick(teamRow);
		}
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The excluded dialog does not appear at once after OK, so await runs the looper and
		// workers until its title matches, for up to 30 s.
		DraftScreens.await(() -> "Players Excluded".equals(String.valueOf(shadowOf(DraftScreens.latestDialog()).getTitle())));
		AlertDialog excluded = DraftScreens.latestDialog();
		String message = DraftScreens.message(excluded);
		excluded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(50);
		// Only the final question is checked here; the caller answers it.
		assertEquals("Save your picks to a new fantasy team and reset this draft?", DraftScreens.message(DraftScreens.latestDialog()));
		return message;
	}

	@Test
	public void finishCopiesPicksIntoChosenTeamListsUnmatchedThenKeepsOrResets()
	{
		Activity main = Host.startLicensed();
		ActivityController<activityDraft_> details = DraftScreens.openDetails(DraftScreens.openList(main).get(), 0);
		activityDraftBoard_ board = DraftScreens.openBoard(details.get()).get();

		// finishing needs picks, then a team
		board.findViewById(R.id.draft_finishdraft).performClick();
		assertEquals("There are no players in this draft.", DraftScreens.message(DraftScreens.latestDialog()));
		// Three picks from row 0 take the top three pool players, each time from the new top.
		for (int i = 0; i < 3; i++)
		{
			DraftScreens.choose(board, 0, R.id.draftmenu_draftplayer);
		}
		board.findViewById(R.id.draft_finishdraft).performClick();
		assertEquals("Create a fantasy team first to finish the draft.", DraftScreens.message(DraftScreens.latestDialog()));

		// two teams added on the manage-teams screen (each opens its setup)
		main.findViewById(R.id.main_ManageFantasyTeams).performClick();
		// Clicking the button only queues the intent, so the test builds the team screen from that
		// intent itself.
		activityTeamSelect_ teamScreen = Robolectric.buildActivity(activityTeamSelect_.class, DraftScreens.expect(activityTeamSelect_.class)).setup().get();
		// Menu item 1 adds a team and starts its setup screen; expect also takes that intent off
		// the queue, and running it twice gives the two teams.
		shadowOf(teamScreen).clickMenuItem(1);
		DraftScreens.expect(activityTeamSetup.class);
		shadowOf(teamScreen).clickMenuItem(1);
		DraftScreens.expect(activityTeamSetup.class);
		List<Team> teams = Team.getTeams();
		assertEquals(2, teams.size());

		// Andre Voss is not in the app's NFL player list
		PlayerRecord2.getPlayers().remove("P8");
		DraftScreens.select(board, R.id.draft_draftview, 1);
		DraftScreens.choose(board, DraftScreens.row(board, "Andre Voss"), R.id.draftmenu_viewstatistics);
		assertEquals("No statistics are available for this player.", DraftScreens.message(DraftScreens.latestDialog()));

		// into the second team; No keeps the draft
		String excluded = finish(board, 1);
		assertEquals("Some drafted players are not in the player list and will be left off the team. Excluded players: Andre Voss", excluded);
		// No saves the team without resetting: the board finishes, and reloading shows all three
		// picks still there.
		DraftScreens.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle(50);
		assertEquals("Your team was saved. Good luck this season!", ShadowToast.getTextOfLatestToast());
		assertTrue(board.isFinishing());
		assertEquals(Arrays.asList("P2", "P21"), storedRoster(teams.get(1)));
		assertEquals(Collections.emptyList(), storedRoster(teams.get(0)));

		DraftManager.instance = null;
		board = DraftScreens.openBoard(details.get()).get();
		DraftScreens.select(board, R.id.draft_draftview, 1);
		assertEquals(3, DraftScreens.names(board).size());

		// with no team row chosen the first team is used; Yes resets the draft
		finish(board, -1);
		DraftScreens.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(50);
		assertEquals("Your team was saved. Good luck!", ShadowToast.getTextOfLatestToast());
		assertTrue(board.isFinishing());
		assertEquals(Arrays.asList("P2", "P21"), storedRoster(teams.get(0)));
		DraftManager.instance = null;
		board = DraftScreens.openBoard(details.get()).get();
		// After Yes, the reloaded pool is back to all 20 players.
		assertEquals(20, DraftScreens.names(board).size());
	}
}
