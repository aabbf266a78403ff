/*
 * Tests the team list reached from the main screen, both tabs of a team's setup, and a full save
 * and reload of every scoring setting. Its package-level helpers (opening the list, adding a team,
 * tab intents, draining started activities, one-row queries) are also called by OpponentsTest. A
 * tab is built as its own activity from the intent the tab host gives for its tag, so each test
 * drives one tab with its own controller. Saving is checked with SQL against the Teams and
 * TeamsPlayers tables, or by reloading the teams through reflection.
 */
package com.TorvaTec.Football.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.activityWebView;
import com.TorvaTec.Football.Player.Screens;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.ScoringCategory;
import com.TorvaTec.Football.Scoring.ScoringRange;
import com.TorvaTec.Football.Scoring.ScoringSettings;
import com.TorvaTec.Football.Scoring.activityScoringSetup;

/** Managing fantasy teams and the team setup's two tabs, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TeamSetupTest
{
	/** The manage-teams screen, opened by the main screen's button. */
	static ActivityController<activityTeamSelect_> openTeamList(Activity main)
	{
		// The main screen's button starts the list screen; its intent must name
		// activityTeamSelect_.
		main.findViewById(R.id.main_ManageFantasyTeams).performClick();
		Intent open = Screens.nextStarted();
		assertEquals(activityTeamSelect_.class.getName(), open.getComponent().getClassName());
		ActivityController<activityTeamSelect_> list = Robolectric.buildActivity(activityTeamSelect_.class, open).setup();
		// Gives the list time to load before callers count its rows.
		Host.settle(200);
		return list;
	}

	/** Drops the cached teams, so the next Team.getTeams() loads them from the database as a new process would. */
	static void reloadTeams() throws ReflectiveOperationException
	{
		for (String flag : new String[] { "teamsLoaded", "opponentsLoaded" })
		{
			// Both flags are static, so null is the target. A renamed field makes getDeclaredField
			// throw, which fails the calling test.
			Field f = Team.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.setBoolean(null, false);
		}
	}

	/** Adds a team with the list's menu item 1 and returns the team setup intent it starts. */
	static Intent addTeam(activityTeamSelect_ list)
	{
		// Menu item 1 creates a team named "New Team" and starts its setup.
		shadowOf(list).clickMenuItem(1);
		Intent setup = Screens.nextStarted();
		assertEquals(activityTeamSetup.class.getName(), setup.getComponent().getClassName());
		return setup;
	}

	/** The intent the team setup's tab host gives the tab with this tag. */
	static Intent tab(Intent setup, String tag)
	{
		// A full host activity is built only to read the content intent of one tab spec.
		activityTeamSetup host = Robolectric.buildActivity(activityTeamSetup.class, setup).setup().get();
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Forgets the activities started so far (Robolectric lists them newest first, results apart). */
	public static void forgetStarted(Activity any)
	{
		// Each call takes one queued start, so the empty loops drain both queues. Results are
		// queued on the given activity.
		while (Screens.nextStarted() != null)
		{
		}
		while (shadowOf(any).getNextStartedActivityForResult() != null)
		{
		}
	}

	static Cursor query(String sql, Object id)
	{
		// The id is passed as a string argument. An empty result fails with the SQL as message;
		// otherwise the cursor is left on its first row.
		Cursor c = DatabaseAccess.getWritableDb().rawQuery(sql, new String[] { String.valueOf(id) });
		assertTrue(sql, c.moveToFirst());
		return c;
	}

	@Test
	public void manageTeamsListsAddsOpensAndDeletesTeams()
	{
		ActivityController<activityTeamSelect_> controller = openTeamList(Host.startLicensed());
		activityTeamSelect_ screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.ts_teamlist);
		int before = list.getCount();
		// The team's id comes from the extra on the setup intent that addTeam returned.
		int teamId = addTeam(screen).getIntExtra("teamId", -1);
		Team added = CommonUtils.findTeamById(Team.getTeams(), teamId);
		assertEquals("New Team", query("SELECT Name FROM Teams WHERE _ID = ?", teamId).getString(0));

		// back on the list the new team shows; a tap opens its setup
		controller.pause().stop().restart().start().resume();
		Host.settle(200);
		assertEquals(before + 1, list.getCount());
		assertTrue(Host.screenText(screen).contains("New Team"));
		// before is the new row's index, as the list grew by one from that count.
		Screens.tapRow(list, before);
		assertEquals(teamId, Screens.nextStarted().getIntExtra("teamId", -1));

		// a long press offers to delete it; Yes deletes it from the list and the database
		list.getChildAt(before - list.getFirstVisiblePosition()).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.teamSelect_deleteTeam) + "New Team", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(200);
		assertEquals(before, list.getCount());
		assertFalse(Team.getTeams().contains(added));
		// The row is also gone from the Teams table.
		assertEquals(0, DatabaseAccess.getWritableDb().rawQuery("SELECT _ID FROM Teams WHERE _ID = ?", new String[] { "" + teamId }).getCount());
	}

	@Test
	public void teamSetupTabShowsTheTeamAndSavesOnPauseAndBack()
	{
		Intent setup = addTeam(openTeamList(Host.startLicensed()).get());
		int teamId = setup.getIntExtra("teamId", -1);
		Team team = CommonUtils.findTeamById(Team.getTeams(), teamId);
		ActivityController<activityTeamSetup_Tab1> controller = Robolectric.buildActivity(activityTeamSetup_Tab1.class, tab(setup, "TeamSetup")).setup();
		activityTeamSetup_Tab1 tab1 = controller.get();

		EditText name = (EditText) tab1.findViewById(R.id.ts_teamname);
		assertEquals("New Team", name.getText().toString());
		// A new team starts with team defense chosen.
		assertTrue(((RadioButton) tab1.findViewById(R.id.ts_TeamDefense)).isChecked());
		WebView summary = (WebView) tab1.findViewById(R.id.ts_scoring_webview);
		// The summary holds the same HTML that the team's scoring builds with toHtml.
		assertEquals(team.scoring.toHtml(), shadowOf(summary).getLastLoadDataWithBaseURL().data);

		// pause saves name and IDP through the (open) save gate
		name.setText("Isotopes");
		((RadioButton) tab1.findViewById(R.id.ts_IDP)).setChecked(true);
		controller.pause();
		Cursor row = query("SELECT Name, TeamDefense FROM Teams WHERE _ID = ?", teamId);
		assertEquals("Isotopes", row.getString(0));
		// Choosing IDP stores TeamDefense as 0.
		assertEquals(0, row.getInt(1));
		controller.resume();

		// modify scoring opens the scoring setup for this team
		tab1.findViewById(R.id.ts_modifyscoring).performClick();
		// Modify scoring starts the scoring setup for a result, carrying this team's id.
		Intent scoring = shadowOf(tab1).getNextStartedActivityForResult().intent;
		assertEquals(activityScoringSetup.class.getName(), scoring.getComponent().getClassName());
		assertEquals(teamId, scoring.getIntExtra("teamId", -1));

		// back saves the name
		name.setText("Isotopes II");
		// Back also saves the name, without a pause.
		tab1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Isotopes II", query("SELECT Name FROM Teams WHERE _ID = ?", teamId).getString(0));
	}

	@Test
	public void playersTabRowsShowProjectionsMoveToBenchAndOpenProfileDepthChartAndSearch()
	{
		Intent setup = addTeam(openTeamList(Host.startLicensed()).get());
		int teamId = setup.getIntExtra("teamId", -1);
		ActivityController<activityTeamSetup_Tab2> tab2Controller = Robolectric.buildActivity(activityTeamSetup_Tab2.class, tab(setup, "PlayersSetup")).setup();
		activityTeamSetup_Tab2 tab2 = tab2Controller.get();
		// Two players are chosen by their shown names, giving two roster rows.
		Screens.selectPlayers(tab2, "Jake Holloway", "Andre Voss");
		ListView roster = (ListView) tab2.findViewById(R.id.ts_playerlist);
		assertEquals(2, roster.getCount());
		int holloway = Screens.indexOf(roster, "Jake Holloway");

		// the projections toggle shows each row's points
		View projections = roster.getChildAt(holloway).findViewById(R.id.pd_fantasyprojections);
		// Projections start hidden.
		assertFalse(projections.getVisibility() == View.VISIBLE);
		((CheckBox) tab2.findViewById(R.id.ts_fantasyoption)).setChecked(true);
		Host.settle(100);
		// Rows are fetched again after the settle, as the list may have rebuilt them.
		View row = roster.getChildAt(Screens.indexOf(roster, "Jake Holloway"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.pd_fantasyprojections).getVisibility());
		// With projections shown, the points text is filled.
		assertFalse(((android.widget.TextView) row.findViewById(R.id.pd_fantasypoints)).getText().toString().isEmpty());
		// an injury shows with the projections and goes with them
		assertEquals(View.VISIBLE, roster.getChildAt(Screens.indexOf(roster, "Andre Voss")).findViewById(R.id.pd_injurySection).getVisibility());
		((CheckBox) tab2.findViewById(R.id.ts_fantasyoption)).setChecked(false);
		Host.settle(100);
		assertEquals(View.GONE, roster.getChildAt(Screens.indexOf(roster, "Andre Voss")).findViewById(R.id.pd_injurySection).getVisibility());

		// the row's menu: to the bench and back to the lineup
		Team team = CommonUtils.findTeamById(Team.getTeams(), teamId);
		Screens.tapRow(roster, Screens.indexOf(roster, "Jake Holloway"));
		Screens.chooseMenuItem("Move to Bench");
		// P1 is the first chosen player's id; its bench flag is held in the team's players map.
		assertTrue(team.players.get("P1").benched);
		Screens.tapRow(roster, Screens.indexOf(roster, "Jake Holloway"));
		Screens.chooseMenuItem("Move to Lineup");
		assertFalse(team.players.get("P1").benched);

		// profile, depth chart and web search
		Screens.tapRow(roster, Screens.indexOf(roster, "Jake Holloway"));
		Screens.chooseMenuItem("View Statistics");
		Intent profile = Screens.nextStarted();
		assertEquals(activityPlayerProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals("P1", profile.getStringExtra("playerID"));
		Screens.tapRow(roster, Screens.indexOf(roster, "Jake Holloway"));
		Screens.chooseMenuItem("Team Depth Chart");
		Intent depth = Screens.nextStarted();
		assertEquals(activityWebView.class.getName(), depth.getComponent().getClassName());
		// The depth chart opens in the in-app web view with a fixed URL extra.
		assertEquals("http://data.scoreboard.example/DepthChart/Get", depth.getStringExtra("URL"));
		Screens.tapRow(roster, Screens.indexOf(roster, "Jake Holloway"));
		Screens.chooseMenuItem("Search the Web");
		// The search URL starts with the player's name, spaces encoded as %20, followed by more
		// terms.
		assertTrue(Screens.nextStarted().getStringExtra("URL").startsWith("http://www.google.com/search?q=Jake%20Holloway%20"));

		// back saves the roster with its bench flags
		Screens.tapRow(roster, Screens.indexOf(roster, "Andre Voss"));
		Screens.chooseMenuItem("Move to Bench");
		tab2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The benched second player (P8) is stored with Bench 1; the first, moved back to the
		// lineup, with 0.
		assertEquals(1, query("SELECT Bench FROM TeamsPlayers WHERE TeamID = ? AND PlayerID = 'P8'", teamId).getInt(0));
		assertEquals(0, query("SELECT Bench FROM TeamsPlayers WHERE TeamID = ? AND PlayerID = 'P1'", teamId).getInt(0));

		// the tab opened again after it closed: the team tells only the open tab of its changes
		tab2Controller.pause().stop().destroy();
		Robolectric.buildActivity(activityTeamSetup_Tab2.class, tab(setup, "PlayersSetup")).setup();
		// A count of 2 would mean the destroyed tab were still registered on the team alongside
		// the new one.
		assertEquals(1, team.children.size());
	}

	/** Team:550-551 read the tackle settings back; every other value and range likewise. */
	@Test
	public void saveAndLoadKeepEveryScoringSettingAndRange() throws Exception
	{
		Host.startLicensed();
		Team team = new Team();
		team.name = "Round Trip";
		team.defense = false;
		// Every float field gets a distinct value: 0.5, 1.5, 2.5 and so on. A field whose name
		// contains "inimum" gets floor(next) + 1 instead, for example 3.0 when next is 2.5.
		float next = 0.5f;
		// Covers the settings object and its five sections, through public fields only.
		for (Object part : parts(team.scoring))
		{
			for (Field f : part.getClass().getFields())
			{
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
				{
					continue;
				}
				if (f.getType() == float.class)
				{
					// the minimums are whole numbers (int columns, shown as int)
					f.setFloat(part, f.getName().contains("inimum") ? (float) Math.floor(next) + 1 : next);
					next += 1f;
				}
				else if (f.getType() == boolean.class)
				{
					// Every boolean is set to true.
					f.setBoolean(part, true);
				}
			}
		}
		// One range per category, with values taken from its position. For example, the third
		// category gets 2 to 11.5, labelled "Yds2", for 2.25 points.
		int i = 0;
		for (ScoringCategory category : ScoringCategory.values())
		{
			ScoringRange range = new ScoringRange();
			range.from = i;
			range.to = i + 9.5f;
			range.label = "Yds" + i;
			range.points = i + 0.25f;
			Team.getRanges(category, team).add(range);
			i++;
		}
		// Save assigns the teamId that the lookup below uses.
		Team.save(team);

		// After the reload, findTeamById returns a fresh instance, which the identity check
		// confirms.
		reloadTeams();
		Team loaded = CommonUtils.findTeamById(Team.getTeams(), team.teamId);
		assertNotNull(loaded);
		assertFalse(loaded == team);
		assertEquals("Round Trip", loaded.name);
		assertFalse(loaded.defense);
		List<Object> savedParts = parts(team.scoring), loadedParts = parts(loaded.scoring);
		for (int p = 0; p < savedParts.size(); p++)
		{
			for (Field f : savedParts.get(p).getClass().getFields())
			{
				// Compares every primitive instance field except scoringType. The values are
				// boxed, so floats must match exactly.
				if (f.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getName().equals("scoringType"))
				{
					assertEquals(f.getName(), f.get(savedParts.get(p)), f.get(loadedParts.get(p)));
				}
			}
		}
		for (ScoringCategory category : ScoringCategory.values())
		{
			// Each category must come back with exactly its one range, every part equal.
			List<ScoringRange> saved = Team.getRanges(category, team), back = Team.getRanges(category, loaded);
			assertEquals(category.name(), 1, back.size());
			assertEquals(category.name(), saved.get(0).from, back.get(0).from, 0f);
			assertEquals(category.name(), saved.get(0).to, back.get(0).to, 0f);
			assertEquals(category.name(), saved.get(0).label, back.get(0).label);
			assertEquals(category.name(), saved.get(0).points, back.get(0).points, 0f);
		}
	}

	private static List<Object> parts(ScoringSettings s)
	{
		// The order is fixed, so index p pairs the same section in the saved and loaded lists.
		return java.util.Arrays.asList(s, s.passing, s.rushing, s.receiving, s.kicking, s.defense);
	}
}
