/*
 * Tests the player select screen as the team's players tab launches it for a result. Clicking
 * add/remove players records a start request, and its intent is used to build the select screen by
 * hand. Rows are tapped to check players and OK is pressed, then the result is handed back to the
 * tab so it redraws its roster. The second test reopens select for a team that already has
 * players. It checks that Clear and Cancel leave the team untouched and that OK with one row
 * unchecked keeps the same object for the other player.
 */
package com.TorvaTec.Football.Player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityTeamSetup_Tab2;

/** Player select, opened from team setup's players tab (add/remove players). */
@RunWith(RobolectricTestRunner.class)
public class PlayerSelectTest
{
	@Test
	public void checkedPlayersGoOnTheTeamAndShowInItsRoster()
	{
		Host.startLicensed();
		activityTeamSetup_Tab2 tab = Screens.newTeamPlayersTab();
		tab.findViewById(R.id.add_removePlayers).performClick();
		// Robolectric only records the launch. This intent is used both to build the select screen
		// and, later, as the request passed to receiveResult.
		ShadowActivity.IntentForResult request = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(activityPlayerSelect.class.getName(), request.intent.getComponent().getClassName());

		activityPlayerSelect select = Robolectric.buildActivity(activityPlayerSelect.class, request.intent).setup().get();
		ListView list = select.getListView();
		assertTrue(Host.screenText(select).contains("Jake Holloway"));
		// Rows are found by the player's name, so the test does not depend on list order.
		Screens.tapRow(list, Screens.indexOf(list, "Jake Holloway"));
		Screens.tapRow(list, Screens.indexOf(list, "Andre Voss"));
		select.findViewById(R.id.ps_ok).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());
		// The result carries no data, so the tab must rebuild its roster from the team itself.
		shadowOf(tab).receiveResult(request.intent, Activity.RESULT_OK, null);
		Host.settle(100);
		ListView roster = (ListView) tab.findViewById(R.id.ts_playerlist);
		// Exactly two rows: only the checked players join the team.
		assertEquals(2, roster.getCount());
		String rows = Host.screenText(tab);
		assertTrue(rows, rows.contains("Jake Holloway") && rows.contains("Andre Voss"));
	}

	@Test
	public void reopenedSelectChecksTheTeamClearUnchecksCancelKeepsOkKeepsExistingPlayers()
	{
		Host.startLicensed();
		activityTeamSetup_Tab2 tab = Screens.newTeamPlayersTab();
		Screens.selectPlayers(tab, "Jake Holloway", "Andre Voss");
		tab.findViewById(R.id.add_removePlayers).performClick();
		Intent again = shadowOf(tab).getNextStartedActivityForResult().intent;
		// The team is looked up by the intent's teamId extra, which reads as -1 when the extra is
		// absent.
		Team team = CommonUtils.findTeamById(Team.getTeams(), again.getIntExtra("teamId", -1));
		// The object under this key is kept so identity can be checked after the later OK.
		ScoredPlayer voss = team.players.get("P8");

		// the team's players come checked; Clear unchecks all and stays; Cancel changes nothing
		activityPlayerSelect select = Robolectric.buildActivity(activityPlayerSelect.class, again).setup().get();
		ListView list = select.getListView();
		int holloway = Screens.indexOf(list, "Jake Holloway");
		// The players already on the team come up checked; checked() returns positions in
		// ascending order.
		assertArrayEquals(new int[] { holloway, Screens.indexOf(list, "Andre Voss") }, checked(list));
		select.findViewById(R.id.ps_clear).performClick();
		assertEquals(0, checked(list).length);
		assertFalse(select.isFinishing());
		select.findViewById(R.id.ps_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		// Clear unchecked every row, yet the team still has both players, because nothing is
		// applied on Cancel.
		assertEquals(2, team.players.size());

		// unchecking one removes it; the one kept is the same player object, its state intact
		select = Robolectric.buildActivity(activityPlayerSelect.class, again).setup().get();
		// Tapping an already checked row unchecks it.
		Screens.tapRow(select.getListView(), holloway);
		select.findViewById(R.id.ps_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("[P8]", team.players.keySet().toString());
		assertSame(voss, team.players.get("P8"));
	}

	private static int[] checked(ListView list)
	{
		SparseBooleanArray states = list.getCheckedItemPositions();
		// Positions absent from the sparse array count as unchecked. The result is ascending and
		// empty when nothing is checked.
		return java.util.stream.IntStream.range(0, list.getCount()).filter(i -> states.get(i, false)).toArray();
	}
}
