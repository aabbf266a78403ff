/*
 * Drives the scoring setup of a newly added team under Robolectric. It covers the range editor,
 * the preset and copy initializer, the input-mode toggle, a fractional value surviving a reload,
 * and the HTML summary shown back on the team setup tab. Each test starts from the state built
 * before it: a licensed host, the cached teams dropped, a new team added, its first tab open and
 * the scoring setup built from that tab. Tabs come from ScoringScreens as separate activity
 * controllers. A tab is paused before another is built or the teams are reloaded, because the
 * checks that follow read what the pause stored.
 */
package com.TorvaTec.Football.Scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Player.PlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

/** Range editor, presets and copy, input mode and the summary on team setup, behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class ScoringSetupTest
{
	/**
	 * Intent from Host.addTeam; team() looks the team up by its "teamId" extra. The copy test
	 * reassigns it, after which team() finds the second team.
	 */
	private Intent open;
	/**
	 * The team setup's first tab. The scoring setup is opened from it, and the summary test closes
	 * scoring back to it.
	 */
	private ActivityController<Activity> tab1;
	/**
	 * Scoring setup activity whose tabs ScoringScreens.tab builds by index; its menu items 1 and 2
	 * are used here as initialize and input-mode toggle.
	 */
	private ActivityController<activityScoringSetup> scoring;

	/**
	 * Order matters: the licence first, then the cached teams dropped, then a team added, its tab
	 * opened and the scoring setup built from that tab.
	 */
	@Before
	public void openScoringOfANewTeam() throws Exception
	{
		Host.startLicensed();
		ScoringScreens.forgetTeams();
		open = Host.addTeam();
		tab1 = ScoringScreens.openTeam(open);
		scoring = ScoringScreens.openScoring(tab1);
	}

	/** The latest alert's positive button; its listener runs from the main looper. */
	private static void yes()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without idling the looper, the checks after yes() would see the state from before the
		// confirmed action.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Team team()
	{
		// Uses whatever list Team.getTeams() holds at the time of the call, so after forgetTeams
		// it returns the instance reloaded from the database.
		return CommonUtils.findTeamById(Team.getTeams(), open.getIntExtra("teamId", -1));
	}

	@Test
	public void rangeEditorAddsChangesAndRemovesRangesAndReturnsThemToTheTab()
	{
		// Tab index 1 is rushing; its yardage ranges are edited below.
		ActivityController<Activity> rushing = ScoringScreens.tab(scoring.get(), 1);
		activityRangeSelect editor = ScoringScreens.openRanges(rushing, R.id.scoring_rushing_yardagerange_layout);
		// Two ranges: 0 to 99 for 1 point and 100 to 199 for 2 points.
		ScoringScreens.addRange(editor, 0, 99, 1);
		ScoringScreens.addRange(editor, 100, 199, 2);
		ListView list = (ListView) editor.findViewById(R.id.rs_rangelist);

		// change the first
		shadowOf(list).performItemClick(0);
		// Fills the edit dialog that the row click opened: the first range becomes 0 to 49 at 0.5
		// points.
		ScoringScreens.fillRange(0, 49, 0.5f);

		// a reversed range or a field that is no number is refused, the dialog stays open
		shadowOf(list).performItemClick(1);
		// From 200 to 150 is reversed, so OK is refused with the firstLessThanSecond toast.
		Dialog dialog = ScoringScreens.fillRange(200, 150, 1);
		assertEquals(editor.getString(R.string.range_firstLessThanSecond), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.rangeedit_points)).setText("");
		dialog.findViewById(R.id.rangeedit_ok).performClick();
		// An empty points field gives the range_NaN toast instead.
		assertEquals(editor.getString(R.string.range_NaN), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Cancel leaves the second range at 100 to 199 for 2 points.
		dialog.findViewById(R.id.rangeedit_cancel).performClick();

		// remove the second: press and hold, "Yes"
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		yes();

		// Closing the editor hands the remaining ranges back to the rushing tab.
		ScoringScreens.closeRanges(editor, rushing);
		String shown = ScoringScreens.text(rushing.get(), R.id.scoring_rushing_yardagerange);
		// Bounds are shown with one decimal and points with two, so 0.5 reads "0.50". Only the
		// last line is pinned, as the text may start with other content.
		assertTrue(shown, shown.endsWith("\n0.0 to 49.0 Yards = 0.50 points"));
		// Exactly one range is left on the team, the 0 to 49 one.
		assertEquals(1, team().scoring.rushing.valueBonuses.size());
	}

	/** Menu "Initialize Scoring" on the scoring setup: the choice made there, with OK. */
	private activityScoringInitialization initialize(ActivityController<Activity> tab)
	{
		// Menu item 1 starts the initializer for a result. The tab is paused and later resumed, as
		// when it leaves the foreground and gets it back.
		shadowOf(scoring.get()).clickMenuItem(1);
		tab.pause();
		// peek leaves the request queued, so finishInitialize can take it with
		// getNextStartedActivityForResult and return its result.
		Intent intent = shadowOf(scoring.get()).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(activityScoringInitialization.class, intent).setup().get();
	}

	private void finishInitialize(activityScoringInitialization screen, ActivityController<Activity> tab)
	{
		screen.findViewById(R.id.initializescoring_ok).performClick();
		Intent request = shadowOf(scoring.get()).getNextStartedActivityForResult().intent;
		// Delivers the initializer's result code to the scoring setup, as onActivityResult would,
		// with no data intent.
		shadowOf(scoring.get()).receiveResult(request, shadowOf(screen).getResultCode(), null);
		tab.resume();
	}

	@Test
	public void presetsFillRealValuesAndCopyTakesEverySection() throws Exception
	{
		// preset, then what the passing touchdown, reception and tackle fields show
		Object[][] presets = {
			{R.id.initializescoring_StandardLeagueScoring, "4.0", "0.0", "0.0"},
			{R.id.initializescoring_StandardPPRLeagueScoring, "4.0", "1.0", "0.0"},
			{R.id.initializescoring_WAFFLScoring, "4.0", "0.0", "1.0"},
		};
		// Pairs of tab index and field: passing touchdown on tab 0, reception on tab 2, tackle on
		// tab 4. Entry i is checked against preset[i + 1].
		int[][] fields = {{0, R.id.scoring_passing_td}, {2, R.id.scoring_receiving_ppr}, {4, R.id.Scoring_Defense_Tackles}};
		// Each preset is applied in turn to the same team. For example, the PPR row must read 4.0,
		// 1.0 and 0.0.
		for (Object[] preset : presets)
		{
			ActivityController<Activity> tab = ScoringScreens.tab(scoring.get(), 0);
			activityScoringInitialization screen = initialize(tab);
			((RadioButton) screen.findViewById((Integer) preset[0])).setChecked(true);
			finishInitialize(screen, tab);
			for (int i = 0; i < fields.length; i++)
			{
				// The previous tab is paused before the next is built, so only one tab is active
				// at a time.
				tab.pause();
				tab = ScoringScreens.tab(scoring.get(), fields[i][0]);
				assertEquals(preset[i + 1], ScoringScreens.text(tab.get(), fields[i][1]));
			}
			tab.pause();
		}
		// After the loop the source team holds the last preset, whose tackle value is 1.0; the
		// contains check below relies on that.
		Team source = team();

		// a second team copies the first
		open = Host.addTeam();
		scoring = ScoringScreens.openScoring(ScoringScreens.openTeam(open));
		ActivityController<Activity> tab = ScoringScreens.tab(scoring.get(), 0);
		activityScoringInitialization screen = initialize(tab);
		((RadioButton) screen.findViewById(R.id.initializescoring_CopyFromExistingTeam)).setChecked(true);
		screen.findViewById(R.id.initializescoring_ok).performClick();
		// OK with "copy" chosen and no team picked shows the noTeam alert and keeps the screen
		// open.
		assertEquals(screen.getString(R.string.scoring_noTeam), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(screen.isFinishing());
		// The row index is the source team's position in Team.getTeams(); the test relies on the
		// list showing teams in that order.
		shadowOf((ListView) screen.findViewById(R.id.initializescoring_teams)).performItemClick(Team.getTeams().indexOf(source));
		finishInitialize(screen, tab);
		tab.pause();

		// Reloading makes both teams come back from the database, so the comparison covers what
		// was saved rather than objects shared in memory.
		ScoringScreens.forgetTeams();
		String expected = CommonUtils.findTeamById(Team.getTeams(), source.teamId).scoring.toHtml();
		// Confirms that the source holds the last preset, so the equality below is not between two
		// sets of defaults.
		assertTrue(expected, expected.contains("<td>Tackle</td><td>1.0</td>"));
		assertEquals(expected, team().scoring.toHtml());
	}

	@Test
	public void inputModeToggleTakesEffectInTheEditors()
	{
		int text = InputType.TYPE_CLASS_TEXT;
		// The first toggle from a new team's mode must give text input; the second must give back
		// signed decimal numbers.
		int signed = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
		ActivityController<Activity> passing = ScoringScreens.tab(scoring.get(), 0);
		EditText touchdown = (EditText) passing.get().findViewById(R.id.scoring_passing_td);
		for (int mode : new int[] {text, signed})
		{
			// Menu item 2 toggles the input mode after a confirmation.
			shadowOf(scoring.get()).clickMenuItem(2);
			yes();
			assertEquals(mode, touchdown.getInputType());

			activityRangeSelect editor = ScoringScreens.openRanges(passing, R.id.scoring_passing_yardagerange_layout);
			// Menu.FIRST opens a new-range dialog, whose points field must follow the same mode.
			shadowOf(editor).clickMenuItem(Menu.FIRST);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(mode, ((EditText) dialog.findViewById(R.id.rangeedit_points)).getInputType());
			dialog.findViewById(R.id.rangeedit_cancel).performClick();
			// The dialog is cancelled and the editor closed, so the next pass opens a fresh one.
			ScoringScreens.closeRanges(editor, passing);
		}
	}

	@Test
	public void perYardValueKeepsItsFractionWhenTheTabReopens() throws Exception
	{
		// Tab index 3 is kicking; the field takes a per-yard touchdown bonus.
		ActivityController<Activity> kicking = ScoringScreens.tab(scoring.get(), 3);
		ScoringScreens.type(kicking.get(), R.id.scoring_kicking_tdbonusyards, "0.1");
		kicking.pause();

		// open the team again in a new process: the field shows what was typed, and its pause keeps it
		ScoringScreens.forgetTeams();
		// The scoring setup is built again over the reloaded teams.
		scoring = ScoringScreens.openScoring(ScoringScreens.openTeam(open));
		kicking = ScoringScreens.tab(scoring.get(), 3);
		assertEquals("0.1", ScoringScreens.text(kicking.get(), R.id.scoring_kicking_tdbonusyards));
		kicking.pause();
		ScoringScreens.forgetTeams();
		PlayerProfile kicker = new PlayerProfile();
		// The expected 0.1 × (45 + 30) = 7.5 applies the bonus to both yardages listed at the end
		// of the line. The line's other figures score nothing under the new team's other settings.
		kicker.parseSections("K\n14\n\n\n\n2\t0\t0\t0\t45|30|\n");
		// The result also shows that 0.1 was stored as a fraction, not rounded to 0.
		assertEquals(0.1 * (45 + 30), team().scoring.calculatePoints(null, kicker), 0.001);
	}

	@Test
	public void summaryOnTeamSetupShowsTheTeamsSettings()
	{
		ActivityController<Activity> passing = ScoringScreens.tab(scoring.get(), 0);
		// The typed 6 is saved by the pause; closing scoring returns to the first tab, which
		// reloads its summary.
		ScoringScreens.type(passing.get(), R.id.scoring_passing_td, "6");
		passing.pause();
		ScoringScreens.closeScoring(scoring, tab1);

		WebView summary = (WebView) tab1.get().findViewById(R.id.ts_scoring_webview);
		// The summary goes into the WebView as HTML data, read back from the shadow.
		String html = shadowOf(summary).getLastLoadDataWithBaseURL().data;
		// The typed "6" shows as 6.0 in the passing section.
		assertTrue(html, html.contains("<th colspan=\"2\">Passing</th></tr><tr><td>Touchdown</td><td>6.0</td></tr>"));
	}
}
