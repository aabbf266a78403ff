/*
 * Drives team import end to end from a team's players tab. Each site test starts the licensed app,
 * opens the import screen from the tab, fills the form and presses Import, then waits for the
 * team-choice screen that the login worker starts. It picks the one listed team and passes each
 * result back by hand, first to the import screen and then to the tab. The fields tab,
 * importRequest, screen and teamChoice carry the screens and pending requests between the helpers,
 * so start, openImport, fill, loginToTeamChoice, chooseTeam and imported must run in that order.
 * The last two tests call the player matching in CommonUtils and the import settings in
 * DatabaseAccess directly, without the screens.
 */
package com.TorvaTec.Football.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.Screens;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.TeamSetupTest;
import com.TorvaTec.Football.Team.activityTeamSetup_Tab2;

import com.TorvaTec.Football.security.StringCipher;

/** Team import from the four fantasy sites, from a team's players tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ImportLoginTest
{
	/**
	 * Set by start() in every test that uses the screens; openImport clicks its Import button.
	 */
	private activityTeamSetup_Tab2 tab;
	/**
	 * The tab's request for the import screen; imported() answers it with RESULT_OK, because
	 * Robolectric does not pass results between activities the test builds itself.
	 */
	private ShadowActivity.IntentForResult importRequest;
	/**
	 * Replaced by each openImport, so a second call in one test works on a new screen for the same
	 * team.
	 */
	private activityImportSelect screen;

	/** The Import button of the players tab, past the beta notice. */
	private activityImportSelect openImport()
	{
		// The click only records the intent for a result, so the next lines take that intent and
		// build the activity from it.
		tab.findViewById(R.id.Import).performClick();
		importRequest = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(2, importRequest.requestCode);
		screen = Robolectric.buildActivity(activityImportSelect.class, importRequest.intent).setup().get();
		// The beta notice shows as soon as the screen is set up; confirming it here means the next
		// dialog that getLatestAlertDialog returns belongs to the import.
		AlertDialog beta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.import_beta), shadowOf(beta).getTitle().toString());
		beta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return screen;
	}

	/**
	 * savePassword is always ticked so the credentials are stored, which the settings checks in
	 * the ESPN test rely on.
	 */
	private void fill(int site, String user, String password, boolean bench, boolean opponents, boolean remember)
	{
		((RadioButton) screen.findViewById(site)).setChecked(true);
		((EditText) screen.findViewById(R.id.username)).setText(user);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		((CheckBox) screen.findViewById(R.id.savePassword)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.import_importBench)).setChecked(bench);
		((CheckBox) screen.findViewById(R.id.import_importOpponent)).setChecked(opponents);
		((CheckBox) screen.findViewById(R.id.import_importRememberTeam)).setChecked(remember);
	}

	/** Presses Import and waits for the team choice (started from the login task's worker). */
	private activityImportTeamSelect loginToTeamChoice()
	{
		TeamSetupTest.forgetStarted(screen);
		screen.findViewById(R.id.btnImport).performClick();
		// Login runs on a worker, so this polls up to 100 rounds of settle(100), about 10 s,
		// letting the workers and the main looper run between checks.
		for (int i = 0; i < 100; i++)
		{
			Host.settle(100);
			ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
			if (pick != null)
			{
				assertEquals(3, pick.requestCode);
				activityImportTeamSelect teams = Robolectric.buildActivity(activityImportTeamSelect.class, pick.intent).setup().get();
				// Kept so chooseTeam can hand the same intent back to the import screen.
				teamChoice = pick;
				return teams;
			}
		}
		// A failed login shows as an alert dialog, so the message includes the latest one.
		throw new AssertionError("no team choice; screen shows " + ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Null until loginToTeamChoice succeeds, so chooseTeam must come after it.
	 */
	private ShadowActivity.IntentForResult teamChoice;

	/** Picks the team shown with this name and waits for the players to be imported. */
	private void chooseTeam(activityImportTeamSelect teams, String name)
	{
		ListView list = (ListView) teams.findViewById(R.id.import_teamlist);
		// Each test account here lists exactly one team, whose shown name must match.
		assertEquals(1, list.getCount());
		assertEquals(name, list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		// Clicking the row sets RESULT_OK on the choice screen; the next line delivers that result
		// to the import screen with null data.
		assertEquals(Activity.RESULT_OK, shadowOf(teams).getResultCode());
		shadowOf(screen).receiveResult(teamChoice.intent, Activity.RESULT_OK, null);
		awaitFinish();
	}

	private void awaitFinish()
	{
		// Stops on whichever comes first: the screen finishing after a clean import, the
		// exclusions dialog when some players were not found, or about 10 s; on timeout it returns
		// quietly and the caller's asserts fail.
		for (int i = 0; i < 100 && !screen.isFinishing() && !dialogShowing(R.string.import_successExclusions); i++)
		{
			Host.settle(100);
		}
	}

	private boolean dialogShowing(int title)
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Matches the title against the app's own string resource; String.valueOf turns a missing
		// title into "null" instead of throwing.
		return d != null && d.isShowing() && screen.getString(title).equals(String.valueOf(shadowOf(d).getTitle()));
	}

	/** Back on the players tab after a finished import. */
	private Team imported()
	{
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Passing the finished screen's result to the tab makes the tab show the success toast.
		shadowOf(tab).receiveResult(importRequest.intent, Activity.RESULT_OK, null);
		assertEquals("Player Import Successful", ShadowToast.getTextOfLatestToast());
		// The import screen's own Team object, which the remembered-team test compares by
		// identity.
		return screen.team;
	}

	private static Set<String> ids(Team team, boolean bench)
	{
		Set<String> ids = new HashSet<String>();
		for (ScoredPlayer p : team.players.values())
		{
			// Keeps only players whose benched flag equals bench, so false gives the lineup and
			// true the bench.
			if (p.benched == bench)
			{
				ids.add(p.id);
			}
		}
		return ids;
	}

	private static Set<String> set(String... ids)
	{
		return new HashSet<String>(Arrays.asList(ids));
	}

	private void start()
	{
		Host.startLicensed();
		tab = Screens.newTeamPlayersTab();
	}

	@Test
	public void wrongPasswordIsRefused()
	{
		start();
		openImport();
		fill(R.id.import_espnImport, "pat.fan@example.com", "not-the-password", false, false, false);
		TeamSetupTest.forgetStarted(screen);
		screen.findViewById(R.id.btnImport).performClick();
		// No team choice should start, so a fixed 3 s wait gives the login worker time to show its
		// failure dialog instead.
		Host.settle(3000);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.import_loginFailed), shadowOf(alert).getTitle().toString());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}

	@Test
	public void espnFantasyImportsLineupBenchAndOpponentAndOffersTheSettingsAgain()
	{
		start();
		openImport();
		fill(R.id.import_espnImport, "pat.fan@example.com", "Isotopes#1", true, true, false);
		chooseTeam(loginToTeamChoice(), "Springfield Isotopes");
		Team team = imported();
		// Bench and opponent were both ticked: seven starters, one bench player, and seven players
		// for the opponent.
		assertEquals(set("P1", "P8", "P3", "P27", "P17", "P30", "D1"), ids(team, false));
		assertEquals(set("P20"), ids(team, true));
		assertEquals("Shelbyville Sharks", team.getOpponent().name);
		assertEquals(set("P25", "P2", "P21", "P9", "P5", "P6", "D4"), ids(team.getOpponent(), false));
		assertTrue(team.getOpponent().players.size() == 7);
		// Import also records the matchup, tying this team's row to the opponent team it created.
		Cursor matchup = DatabaseAccess.getWritableDb().rawQuery("SELECT OpponentTeamID FROM TeamMatchup WHERE TeamID = ?", new String[] { "" + team.teamId });
		assertTrue(matchup.moveToFirst());
		assertEquals(team.getOpponent().teamId, matchup.getInt(0));

		// stored with the password encrypted (keyed by the user name) ...
		Cursor stored = DatabaseAccess.getWritableDb().rawQuery("SELECT ImportSource, Username, Password FROM TeamImportSettings WHERE TeamID = ?", new String[] { "" + team.teamId });
		assertTrue(stored.moveToFirst());
		assertEquals(R.id.import_espnImport, stored.getInt(0));
		assertEquals("pat.fan@example.com", stored.getString(1));
		// Only checks that the stored value is not the plain password; the cipher text itself is
		// not compared.
		assertNotEquals("Isotopes#1", stored.getString(2));
		// ... and offered again next time, decrypted
		openImport();
		assertTrue(((RadioButton) screen.findViewById(R.id.import_espnImport)).isChecked());
		assertEquals("pat.fan@example.com", ((EditText) screen.findViewById(R.id.username)).getText().toString());
		assertEquals("Isotopes#1", ((EditText) screen.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) screen.findViewById(R.id.savePassword)).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.import_importBench)).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.import_importOpponent)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.import_importRememberTeam)).isChecked());
	}

	/** The Gridiron roster, with one player the app's player list doesn't know: left off and named. */
	@Test
	public void gridironImportsTheEntryAndNamesPlayersNotFound()
	{
		start();
		// The roster includes P33, so removing it from the app's player map leaves one player the
		// import cannot match; the finally block puts it back even if an assert fails.
		PlayerRecord2 unknown = (PlayerRecord2) PlayerRecord2.getPlayers().remove("P33");
		try
		{
			openImport();
			fill(R.id.import_espnGridIronChallen, "patfan", "Gridiron#1", false, false, false);
			chooseTeam(loginToTeamChoice(), "Pat's Gridiron Picks");
			// Here awaitFinish stops at the exclusions dialog rather than at the screen finishing;
			// its message ends with the part3 text followed by the unmatched player's name.
			assertTrue(dialogShowing(R.string.import_successExclusions));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(alert).getMessage().toString().endsWith(screen.getString(R.string.import_successExclusions_part3) + "Jamal Price"));
			// Confirming the dialog lets the import finish, and the short settle runs the
			// resulting work before imported() checks the result.
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle(100);
			Team team = imported();
			assertEquals(set("P7", "P14", "P23", "P12", "D5"), ids(team, false));
			assertEquals(0, ids(team, true).size());
		}
		finally
		{
			PlayerRecord2.getPlayers().put("P33", unknown);
		}
	}

	/** NFL.com without the bench, with the opponent; the remembered team skips the choice next time. */
	@Test
	public void nflImportsLineupAndOpponentAndRemembersTheTeam()
	{
		start();
		openImport();
		// Bench unticked, opponent and remember-team ticked; the second import below relies on the
		// remembered team.
		fill(R.id.import_nflImport, "patfan", "Redzone#1", false, true, true);
		chooseTeam(loginToTeamChoice(), "Team Awesome - Office League");
		Team team = imported();
		assertEquals(set("P13", "P26", "P15", "P34", "P11", "P24", "D3"), ids(team, false));
		assertEquals(0, ids(team, true).size());
		Team rival = team.getOpponent();
		assertEquals("Rival Team", rival.name);
		assertEquals(set("P19", "P8", "P22", "P29", "P18", "D6"), ids(rival, false));

		// again: the remembered team is imported without a choice, into the same opponent
		openImport();
		assertTrue(((CheckBox) screen.findViewById(R.id.import_importRememberTeam)).isChecked());
		TeamSetupTest.forgetStarted(screen);
		// With the team remembered, Import goes straight to the import with no choice screen,
		// which the assertNull below confirms.
		screen.findViewById(R.id.btnImport).performClick();
		awaitFinish();
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		assertSame(team, imported());
		assertSame(rival, team.getOpponent());
		// Still seven players, so importing again did not add a second copy of the roster.
		assertEquals(7, team.players.size());
	}

	@Test
	public void yahooImportsLineupBenchAndOpponent()
	{
		start();
		openImport();
		fill(R.id.import_yahooImport, "patfan", "Yahoo#1", true, true, false);
		chooseTeam(loginToTeamChoice(), "Pat's Yahoo Team - Sunday Funday");
		Team team = imported();
		assertEquals(set("P31", "P2", "P16", "P28", "P35", "P36", "D2"), ids(team, false));
		assertEquals(set("P14"), ids(team, true));
		assertEquals("Rival Yahoo Team", team.getOpponent().name);
		assertEquals(set("P7", "P20", "P9", "P3", "P5", "P12", "D5"), ids(team.getOpponent(), false));
	}

	/** Imported players are found by name, team (any case) and position; a defence by its team. */
	@Test
	public void playersAreMatchedByNameTeamAndPosition()
	{
		Host.startLicensed();
		Team team = new Team();
		List<ScoredPlayer> found = new ArrayList<ScoredPlayer>();
		found.add(player("Jake Holloway", "Den", "QB", false));
		found.add(player("Andre Voss", "NE", "RB", true));
		found.add(player("Denver Broncos", "Denver", "D", false));
		List<ScoredPlayer> missing = new ArrayList<ScoredPlayer>();
		missing.add(player("Jake Holloway", "NE", "QB", false));
		missing.add(player("Jake Holloway", "DEN", "RB", false));
		missing.add(player("Nobody Known", "DEN", "WR", false));
		List<ScoredPlayer> all = new ArrayList<ScoredPlayer>(found);
		all.addAll(missing);

		// matchPlayers returns the entries it could not match, in input order, and adds the
		// matched ones to the team under their ids. For example, Jake Holloway with NE fails on
		// team and with DEN RB fails on position, while DEN in another case still matches Den.
		assertEquals(missing, CommonUtils.matchPlayers(team, all));
		assertEquals(set("P1", "P8", "D1"), team.players.keySet());
		// The benched flag of the imported entry carries over to the matched team player.
		assertTrue(team.players.get("P8").benched);
		assertFalse(team.players.get("P1").benched);
		// The name compare ignores case, but the same name and team with another position is not
		// contained.
		assertTrue(CommonUtils.containsPlayer(found, player("jake holloway", "Den", "QB", false)));
		assertFalse(CommonUtils.containsPlayer(found, player("Jake Holloway", "DEN", "WR", false)));
	}

	@Test
	public void passwordIsStoredEncryptedAndReadBack() throws Exception
	{
		Host.startLicensed();
		ImportSettings settings = new ImportSettings();
		settings.importSource = R.id.import_yahooImport;
		settings.username = "patfan";
		settings.password = "Yahoo#1";
		settings.hasCredentials = true;
		settings.rememberTeam = true;
		settings.rememberedTeamUrl = "http://football.fantasysports.yahoo.com/f1/12345/6";
		settings.includeBench = true;
		DatabaseAccess.saveTeamImportSettings(9001, settings);

		Cursor row = DatabaseAccess.getWritableDb().rawQuery("SELECT Password FROM TeamImportSettings WHERE TeamID = ?", new String[] { "9001" });
		assertTrue(row.moveToFirst());
		assertNotEquals("Yahoo#1", row.getString(0));
		// The cipher is keyed by the user name, so a StringCipher built from patfan decrypts the
		// stored value back to the plain password.
		assertEquals("Yahoo#1", new StringCipher("patfan").decrypt(row.getString(0)));
		ImportSettings back = DatabaseAccess.getTeamImportSettings(9001);
		assertEquals(R.id.import_yahooImport, back.importSource);
		assertEquals("Yahoo#1", back.password);
		assertTrue(back.hasCredentials && back.rememberTeam && back.includeBench);
		// importOpponents was never set on the saved settings, so it reads back false.
		assertFalse(back.importOpponents);
		assertEquals(settings.rememberedTeamUrl, back.rememberedTeamUrl);

		// without "save password" neither name nor password is kept
		settings.hasCredentials = false;
		DatabaseAccess.saveTeamImportSettings(9001, settings);
		back = DatabaseAccess.getTeamImportSettings(9001);
		assertFalse(back.hasCredentials);
		assertEquals("", back.username);
	}

	/**
	 * Fills only name, team, position and benched, the fields the matching above compares or
	 * copies.
	 */
	private static ScoredPlayer player(String name, String team, String position, boolean bench)
	{
		ScoredPlayer p = new ScoredPlayer();
		p.name = name;
		p.team = team;
		p.position = position;
		p.benched = bench;
		return p;
	}
}
