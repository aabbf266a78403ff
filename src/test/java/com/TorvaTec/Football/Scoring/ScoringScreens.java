package com.TorvaTec.Football.Scoring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityTeamSetup;

/**
 * The scoring screens reached as the app joins them. Robolectric's TabHost keeps a tab's intent
 * but starts nothing, so these helpers do the TabHost's part: each tab's activity is built from
 * the intent the app put in its TabSpec, paused when another tab or screen comes up and resumed
 * after, and a result goes back to the activity that asked for it.
 */
final class ScoringScreens
{
	private ScoringScreens()
	{
	}

	/** What a new process sees: the team lists are read again from the database. */
	static void forgetTeams() throws ReflectiveOperationException
	{
		// The flags are static, hence the null target. The names must match Team's fields, or this
		// throws.
		for (String flag : new String[] {"teamsLoaded", "opponentsLoaded"})
		{
			java.lang.reflect.Field field = Team.class.getDeclaredField(flag);
			field.setAccessible(true);
			field.setBoolean(null, false);
		}
	}

	/** The team setup screen for that intent, showing its first tab (activityTeamSetup_Tab1). */
	static ActivityController<Activity> openTeam(Intent open)
	{
		activityTeamSetup setup = Robolectric.buildActivity(activityTeamSetup.class, open).setup().get();
		return tab(setup, 0);
	}

	/** Team setup tab 1's "modify scoring" button: the scoring setup it opens; tab 1 pauses. */
	static ActivityController<activityScoringSetup> openScoring(ActivityController<Activity> tab1)
	{
		tab1.get().findViewById(R.id.ts_modifyscoring).performClick();
		// Peeked, not taken, so closeScoring can still take this request and reply to it.
		Intent intent = shadowOf(tab1.get()).peekNextStartedActivityForResult().intent;
		// Paused as the system would pause it when the scoring setup covers it.
		tab1.pause();
		return Robolectric.buildActivity(activityScoringSetup.class, intent).setup();
	}

	/** The scoring setup closed with BACK: its result goes to tab 1, which resumes. */
	static void closeScoring(ActivityController<activityScoringSetup> scoring, ActivityController<Activity> tab1)
	{
		scoring.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The closing screen pauses before the caller gets its result and resumes, the order on a
		// device.
		scoring.pause();
		Intent request = shadowOf(tab1.get()).getNextStartedActivityForResult().intent;
		shadowOf(tab1.get()).receiveResult(request, shadowOf(scoring.get()).getResultCode(), shadowOf(scoring.get()).getResultIntent());
		tab1.resume();
	}

	/** Shows tab index of a tab host and returns its activity, created and resumed. */
	static ActivityController<Activity> tab(TabActivity host, int index)
	{
		TabHost tabs = host.getTabHost();
		// The tab must be current before its spec is read.
		tabs.setCurrentTab(index);
		TabHost.TabSpec spec = shadowOf(tabs).getCurrentTabSpec();
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) classOf(intent);
		ActivityController<Activity> child = Robolectric.buildActivity(type, intent).setup();
		// the tab's content is the child's window, as TabHost's intent strategy makes it
		final android.view.View content = child.get().getWindow().getDecorView();
		// TabHost then shows the child's window as the tab's content.
		spec.setContent(tag -> content);
		return child;
	}

	private static Class<?> classOf(Intent intent)
	{
		try
		{
			return Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			// An unknown class in a tab's intent fails at once.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Taps a range layout on a scoring tab and returns the range editor it opens; the tab pauses
	 * while the editor is up.
	 */
	static activityRangeSelect openRanges(ActivityController<Activity> tab, int layoutId)
	{
		tab.get().findViewById(layoutId).performClick();
		// Peeked for the same reason as in openScoring: closeRanges takes this request.
		Intent intent = shadowOf(tab.get()).peekNextStartedActivityForResult().intent;
		tab.pause();
		return Robolectric.buildActivity(activityRangeSelect.class, intent).setup().get();
	}

	/** The range editor's menu "add", filled in and confirmed. */
	static void addRange(activityRangeSelect editor, float from, float to, float points)
	{
		// Menu.FIRST is the editor's "add" item. It opens the range dialog.
		shadowOf(editor).clickMenuItem(Menu.FIRST);
		fillRange(from, to, points);
	}

	/** Fills the open range dialog and presses its OK. */
	static Dialog fillRange(float from, float to, float points)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rangeedit_start)).setText(String.valueOf(from));
		((EditText) dialog.findViewById(R.id.rangeedit_finish)).setText(String.valueOf(to));
		((EditText) dialog.findViewById(R.id.rangeedit_points)).setText(String.valueOf(points));
		dialog.findViewById(R.id.rangeedit_ok).performClick();
		// Returned so a caller can check the dialog after OK.
		return dialog;
	}

	/** BACK on the range editor; its result goes to the tab, which then resumes. */
	static void closeRanges(activityRangeSelect editor, ActivityController<Activity> tab)
	{
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowActivity shadow = shadowOf(editor);
		// Takes the request openRanges only peeked, matching it to this result.
		Intent request = shadowOf(tab.get()).getNextStartedActivityForResult().intent;
		shadowOf(tab.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		tab.resume();
	}

	/** One range added on a tab through the range editor. */
	static void addRangeOnTab(ActivityController<Activity> tab, int layoutId, float from, float to, float points)
	{
		activityRangeSelect editor = openRanges(tab, layoutId);
		addRange(editor, from, to, points);
		closeRanges(editor, tab);
	}

	static void type(Activity screen, int id, String text)
	{
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id)
	{
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}
}
