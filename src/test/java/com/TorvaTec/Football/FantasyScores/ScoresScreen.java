package com.TorvaTec.Football.FantasyScores;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Import.activityImportSelect;
import com.TorvaTec.Football.Import.activityImportTeamSelect;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.activityScoringInitialization;

/** Steps the fantasy-score and statistics-service tests share, through the app's own screens. */
public final class ScoresScreen
{
	/**
	 * Holds static steps only; never built.
	 */
	private ScoresScreen()
	{
	}

	/**
	 * Starts behind the licence, then makes a team with standard scoring and imports its roster and opponent from the ESPN site.
	 */
	public static Activity startWithImportedTeam()
	{
		Activity main = Host.startLicensed();

		// a new team from the manage-teams screen's menu, the standard preset from scoring setup
		int teamId = Host.addTeam().getIntExtra("teamId", -1);
		// The preset screen reads the new team's id from the intent that opened its setup; -1 if
		// that intent had none.
		Intent preset = new Intent(RuntimeEnvironment.getApplication(), activityScoringInitialization.class).putExtra("teamId", teamId);
		activityScoringInitialization init = Robolectric.buildActivity(activityScoringInitialization.class, preset).setup().get();
		((RadioButton) init.findViewById(R.id.initializescoring_StandardLeagueScoring)).setChecked(true);
		init.findViewById(R.id.initializescoring_ok).performClick();

		// the roster (bench included) and this week's opponent from the ESPN site
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityImportSelect.class).putExtra("teamId", teamId);
		activityImportSelect screen = Robolectric.buildActivity(activityImportSelect.class, intent).setup().get();
		((RadioButton) screen.findViewById(R.id.import_espnImport)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.import_importBench)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.import_importOpponent)).setChecked(true);
		((EditText) screen.findViewById(R.id.username)).setText("pat.fan@example.com");
		((EditText) screen.findViewById(R.id.password)).setText("Isotopes#1");
		screen.findViewById(R.id.btnImport).performClick();
		// A one-slot array, because the lambda can only capture effectively final locals; it keeps
		// the match across polls.
		ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
		waitFor(() -> {
			// Each call takes the request off the queue, so requests for other screens are dropped
			// here.
			ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent().getClassName().equals(activityImportTeamSelect.class.getName()))
				pick[0] = next;
			return pick[0] != null;
		}, 30000);
		activityImportTeamSelect teams = Robolectric.buildActivity(activityImportTeamSelect.class, pick[0].intent).setup().get();
		shadowOf((ListView) teams.findViewById(R.id.import_teamlist)).performItemClick(0);
		// Robolectric does not pass results between screens; this hands the team choice back to
		// the import screen, with no data.
		shadowOf(screen).receiveResult(pick[0].intent, Activity.RESULT_OK, null);
		// A finished import ends by finishing the import screen.
		waitFor(screen::isFinishing, 30000);
		return main;
	}

	/** The fantasy scores screen opened from the main screen's button, then moved to week 14. */
	public static ActivityController<ActivityFantasyScores_> open(Activity main)
	{
		main.findViewById(R.id.main_CheckFantasyScores).performClick();
		Intent open = started(ActivityFantasyScores_.class);
		ActivityController<ActivityFantasyScores_> controller = Robolectric.buildActivity(ActivityFantasyScores_.class, open).setup();
		Activity scores = controller.get();
		// The header appears only once the screen has built its week view.
		waitFor(() -> scores.findViewById(R.id.weekHeader) != null, 15000);
		toWeek(scores, 14);
		return controller;
	}

	/** Steps with the screen's Previous/Next Week menu items until its header shows the week. */
	public static void toWeek(Activity scores, int week)
	{
		// Re-reads the header after every step. If a step never lands, waitFor fails after 15 s.
		for (int shown = week(scores); shown != week; shown = week(scores))
		{
			// One week per step: from 16 to 14 it clicks item 2 twice, waiting for 15 and then 14.
			int next = shown > week ? shown - 1 : shown + 1;
			shadowOf(scores).clickMenuItem(shown > week ? 2 : 3);
			waitFor(() -> week(scores) == next, 15000);
		}
	}

	private static int week(Activity scores)
	{
		// Keeps only the digits, so "Week 14" gives 14; a header with other digits or none gives a
		// wrong number or a NumberFormatException.
		return Integer.parseInt(text(scores, R.id.weekHeader).replaceAll("\\D", ""));
	}

	/** Lets the app run until the condition holds; fails after the time given. */
	public static void waitFor(BooleanSupplier condition, long millis)
	{
		// The condition is tested before the deadline, so it is checked at least once even with 0
		// ms.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + millis + " ms");
			// the screen's own delays (1.5 s before a reload) pass on the looper's clock faster
			// than real time, while the workers get real time
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Host.settle(50);
		}
	}

	public static String text(Activity activity, int id)
	{
		View view = activity.findViewById(id);
		// A missing view reads as "", not null.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	public static String text(View row, int id)
	{
		// Unlike the activity version, the view must exist and be a TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Row of the shown page's player list, as its adapter draws it now. */
	public static View row(Activity scores, int position)
	{
		ListView list = (ListView) scores.findViewById(R.id.fantasyScoringPlayerList);
		// Without a view to reuse, the adapter builds a fresh row from its current data on every
		// call.
		return list.getAdapter().getView(position, null, list);
	}

	/** The started activity of the class given (any with null), the newest first. */
	public static Intent started(Class<?> type)
	{
		// Each call takes an intent off the application's queue, so the ones skipped before a
		// match are gone.
		for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
		{
			// An intent without a component matches only a null type.
			if (type == null || next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
				return next;
		}
		return null;
	}
}
