/*
 * Exercises the opponent screens reached from the fantasy scores menu: adding an opponent, naming
 * and rostering it, choosing it for a team, and deleting opponents one at a time or all at once.
 * Each test starts a licensed host, adds a team and takes the "choose opponent" request from the
 * scores screen. It builds the selection activity from that request and an editor from each add
 * request. Checks read both the in-memory Team lists and the OpponentTeam, TeamOpponentPlayers and
 * TeamMatchup tables.
 */
package com.TorvaTec.Football.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.FantasyScores.ActivityFantasyScores_;
import com.TorvaTec.Football.Player.Screens;
import com.TorvaTec.Football.Player.activityPlayerSelect;
import com.TorvaTec.Football.Pro.R;

/** Opponents: chosen from the fantasy scores, added, edited, deleted one by one or all at once. */
@RunWith(RobolectricTestRunner.class)
public class OpponentsTest
{
	/**
	 * A single back key-down event, reused for every onKeyDown call.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/** A new team, then the fantasy scores' "choose opponent" (menu item 4) for it. */
	private static ShadowActivity.IntentForResult chooseOpponentFromScores(Activity main)
	{
		// The team added here is the one the scores request later carries as homeTeamId.
		TeamSetupTest.addTeam(TeamSetupTest.openTeamList(main).get());
		main.findViewById(R.id.main_CheckFantasyScores).performClick();
		Activity scores = Robolectric.buildActivity(ActivityFantasyScores_.class, Screens.nextStarted()).setup().get();
		// Lets the scores screen finish its start-up work before its menu is used.
		Host.settle(2000);
		// Clears earlier starts, so the next started-for-result request is the opponent request.
		TeamSetupTest.forgetStarted(scores);
		shadowOf(scores).clickMenuItem(4);
		ShadowActivity.IntentForResult request = shadowOf(scores).getNextStartedActivityForResult();
		assertEquals(activityOpponentTeamSelect.class.getName(), request.intent.getComponent().getClassName());
		// 1001 is the request code the scores screen uses for this request.
		assertEquals(1001, request.requestCode);
		return request;
	}

	/** Menu item 1 adds "New Opponent" and opens its editor; returns the editor's request. */
	private static ShadowActivity.IntentForResult addOpponent(activityOpponentTeamSelect select)
	{
		shadowOf(select).clickMenuItem(1);
		// The opponent already exists when its editor opens: the editor's awayTeamId is found in
		// Team.getOpponents() before anything is saved.
		ShadowActivity.IntentForResult edit = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(activityOpponentTeamSetup.class.getName(), edit.intent.getComponent().getClassName());
		return edit;
	}

	@Test
	public void opponentIsAddedEditedAndChosenForTheTeam()
	{
		Activity main = Host.startLicensed();
		ShadowActivity.IntentForResult request = chooseOpponentFromScores(main);
		Team home = CommonUtils.findTeamById(Team.getTeams(), request.intent.getIntExtra("homeTeamId", -1));
		ActivityController<activityOpponentTeamSelect> controller = Robolectric.buildActivity(activityOpponentTeamSelect.class, request.intent).setup();
		activityOpponentTeamSelect select = controller.get();
		assertEquals(select.getString(R.string.teamSelect_noOpponent), ((TextView) select.findViewById(R.id.selectedteam)).getText().toString());
		ListView list = (ListView) select.findViewById(R.id.ts_teamlist);
		int before = list.getCount();

		// add: saved as "New Opponent" and opened in the editor
		ShadowActivity.IntentForResult edit = addOpponent(select);
		// The selection screen is paused and stopped while the editor is in front, and restarted
		// later.
		controller.pause().stop();
		int awayId = edit.intent.getIntExtra("awayTeamId", -1);
		Team rival = CommonUtils.findTeamById(Team.getOpponents(), awayId);
		assertEquals("New Opponent", rival.name);
		// The list has grown by one row before the editor returns.
		assertEquals(before + 1, list.getCount());

		// edit: a name is required on back; then name and roster are saved
		activityOpponentTeamSetup setup = Robolectric.buildActivity(activityOpponentTeamSetup.class, edit.intent).setup().get();
		EditText name = (EditText) setup.findViewById(R.id.ts_teamname);
		assertEquals("New Opponent", name.getText().toString());
		name.setText("");
		// With an empty name, back returns false, shows the Name Required alert and leaves the
		// editor open.
		assertFalse(setup.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals("Name Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(setup.isFinishing());
		name.setText("Rival Club");
		setup.findViewById(R.id.add_removePlayers).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(setup).getNextStartedActivityForResult();
		assertTrue(pick.intent.getBooleanExtra("isOpponent", false));
		activityPlayerSelect players = Robolectric.buildActivity(activityPlayerSelect.class, pick.intent).setup().get();
		// Picks one player by the name shown on its row; the roster query below finds it as P25.
		Screens.tapRow(players.getListView(), Screens.indexOf(players.getListView(), "Ben Larkin"));
		players.findViewById(R.id.ps_ok).performClick();
		// Hands the picker's result to the editor; the settle lets the roster text refresh.
		shadowOf(setup).receiveResult(pick.intent, shadowOf(players).getResultCode(), null);
		Host.settle(100);
		assertTrue(Host.screenText(setup).contains("Ben Larkin"));
		// With a name set, back finishes with RESULT_OK and the same awayTeamId, after saving the
		// name and roster.
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals(awayId, shadowOf(setup).getResultIntent().getIntExtra("awayTeamId", -1));
		assertEquals("Rival Club", TeamSetupTest.query("SELECT Name FROM OpponentTeam WHERE _id = ?", awayId).getString(0));
		assertEquals("P25", TeamSetupTest.query("SELECT PlayerID FROM TeamOpponentPlayers WHERE TeamID = ?", awayId).getString(0));
		shadowOf(select).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
		// The result is delivered, then the selection screen is brought back to the front, where
		// its list shows the new name.
		controller.restart().start().resume();
		Host.settle(100);
		assertTrue(Host.screenText(select).contains("Rival Club"));

		// choose: the row's menu makes it the team's opponent and closes the screen
		Screens.tapRow(list, before);
		Screens.chooseMenuItem("Select New Opponent");
		// The team holds the same instance that Team.getOpponents() lists, not a copy.
		assertSame(rival, home.getOpponent());
		assertEquals(awayId, TeamSetupTest.query("SELECT OpponentTeamID FROM TeamMatchup WHERE TeamID = ?", home.teamId).getInt(0));
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());
	}

	@Test
	public void opponentsAreDeletedOneByOneOrAllAtOnce()
	{
		Activity main = Host.startLicensed();
		ShadowActivity.IntentForResult request = chooseOpponentFromScores(main);
		Team home = CommonUtils.findTeamById(Team.getTeams(), request.intent.getIntExtra("homeTeamId", -1));

		// delete all (from the menu, before any row is chosen)
		activityOpponentTeamSelect select = Robolectric.buildActivity(activityOpponentTeamSelect.class, request.intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.ts_teamlist);
		addOpponent(select);
		addOpponent(select);
		assertTrue(list.getCount() >= 2);
		// Menu item 21 deletes every opponent after confirmation.
		shadowOf(select).clickMenuItem(21);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(select.getString(R.string.teamSelect_deleteAll), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(0, list.getCount());
		// The rows are also gone from the OpponentTeam table.
		assertEquals(0, DatabaseAccess.getWritableDb().rawQuery("SELECT _id FROM OpponentTeam", null).getCount());

		// delete one: the row's menu, confirmed; the team it was chosen for gets a placeholder
		ShadowActivity.IntentForResult edit = addOpponent(select);
		int awayId = edit.intent.getIntExtra("awayTeamId", -1);
		Team opponent = CommonUtils.findTeamById(Team.getOpponents(), awayId);
		// Links the team to the opponent directly, so the delete below must clear that link.
		Team.saveMatchup(home, opponent);
		Screens.tapRow(list, 0);
		Screens.chooseMenuItem("Delete Team");
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(select.getString(R.string.teamSelect_deleteTeam) + "New Opponent", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(0, list.getCount());
		assertFalse(Team.getOpponents().contains(opponent));
		// The team's opponent is now a placeholder with id 0, and its TeamMatchup row is gone.
		assertEquals(0, home.getOpponent().teamId);
		assertEquals(0, DatabaseAccess.getWritableDb().rawQuery("SELECT TeamID FROM TeamMatchup WHERE TeamID = ?", new String[] { "" + home.teamId }).getCount());
		// its editor opened again finds no team: pausing and back save nothing
		activityOpponentTeamSetup gone = Robolectric.buildActivity(activityOpponentTeamSetup.class, edit.intent).setup().pause().get();
		gone.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(0, DatabaseAccess.getWritableDb().rawQuery("SELECT _id FROM OpponentTeam", null).getCount());

		// delete all after a row's menu was opened and left unused: still every opponent
		addOpponent(select);
		addOpponent(select);
		// The tap opens the row's menu but picks nothing; delete all must still cover every row,
		// not just this one.
		Screens.tapRow(list, 0);
		shadowOf(select).clickMenuItem(21);
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(select.getString(R.string.teamSelect_deleteAll), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(0, list.getCount());
	}
}
