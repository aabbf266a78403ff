package com.TorvaTec.Football.Draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;

/** Test steps shared by the draft tests: the draft screens opened as the app opens them. */
final class DraftScreens
{
	private DraftScreens()
	{
	}

	/**
	 * Pops the next started intent, or returns null when none is left. Each call consumes one
	 * intent.
	 */
	static Intent next()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent expect(Class<?> screen)
	{
		Intent intent = next();
		// Fails with the expected screen's name when nothing was started, then checks the intent's
		// target class.
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Lets the main looper and workers run until the condition holds (at most 30 s). */
	static void await(BooleanSupplier condition)
	{
		// 600 rounds of 50 ms give the 30 s limit.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
		{
			Host.settle(50);
		}
		// Checked once more so that a condition met during the last round still passes.
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("condition not reached");
		}
	}

	/** The main screen's draft button opens the draft list. */
	static ActivityController<activityDraftSelect_> openList(Activity main)
	{
		main.findViewById(R.id.main_Draft).performClick();
		ActivityController<activityDraftSelect_> list = Robolectric.buildActivity(activityDraftSelect_.class, expect(activityDraftSelect_.class)).setup();
		// The list fills after a load, so its rows are read only once loaded is set.
		await(() -> list.get().loaded);
		return list;
	}

	/** Taps the draft list's row: the details screen opens for that draft. */
	static ActivityController<activityDraft_> openDetails(activityDraftSelect_ list, int row)
	{
		ListView rows = (ListView) list.findViewById(R.id.draft_description_list);
		shadowOf(rows).performItemClick(row);
		return Robolectric.buildActivity(activityDraft_.class, expect(activityDraft_.class)).setup();
	}

	/**
	 * The details screen's customize button opens the rank screen; its loader is let finish before
	 * the first layout, whose status spinner event reads the loaded manager.
	 */
	static ActivityController<activityDraftRank_> openRank(activityDraft_ details)
	{
		details.findViewById(R.id.draft_customize_rank).performClick();
		ActivityController<activityDraftRank_> rank = Robolectric.buildActivity(activityDraftRank_.class, expect(activityDraftRank_.class)).create();
		await(() -> rank.get().playerAdapter != null);
		rank.start().resume().visible();
		Host.settle(100);
		return rank;
	}

	/** The details screen's start button opens the draft board, which loads the pool. */
	static ActivityController<activityDraftBoard_> openBoard(activityDraft_ details)
	{
		details.findViewById(R.id.draft_start_draft).performClick();
		ActivityController<activityDraftBoard_> board = Robolectric.buildActivity(activityDraftBoard_.class, expect(activityDraftBoard_.class)).setup();
		// The adapter is set once the pool has loaded, and the extra settle lets the work posted
		// after it run.
		await(() -> board.get().adapter != null);
		Host.settle(100);
		return board;
	}

	static ListView playerList(Activity screen)
	{
		return (ListView) screen.findViewById(R.id.draft_playerlist);
	}

	/** The player names the list shows, top to bottom. */
	static List<String> names(Activity screen)
	{
		ListAdapter adapter = playerList(screen).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			names.add(((DraftPlayer) adapter.getItem(i)).playerId);
		}
		return names;
	}

	/** Each row as the list renders it: player name, then the rank column. */
	static List<String> rows(Activity screen)
	{
		ListView list = playerList(screen);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// A null convertView makes the adapter build every row anew, so no view is reused
			// between rows.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.draft_playername)).getText() + " " + ((TextView) row.findViewById(R.id.draft_rank)).getText());
		}
		return rows;
	}

	static int row(Activity screen, String name)
	{
		// Returns -1 when the name is not in the list.
		return names(screen).indexOf(name);
	}

	static void select(Activity screen, int spinnerId, int position)
	{
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		// The selection's listener runs through the looper, so it is settled before the list is
		// read.
		Host.settle(100);
	}

	/** Taps a board row and returns the titles of the context menu it opens. */
	static List<String> menu(Activity board, int row)
	{
		shadowOf(playerList(board)).performItemClick(row);
		Host.settle(50);
		// Leaves the menu open, and callers that only read the titles dismiss it.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> titles = new ArrayList<String>();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
		{
			titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
		}
		return titles;
	}

	/** Taps a board row and chooses the context menu item. */
	static void choose(Activity board, int row, int itemId)
	{
		// The item is found by id rather than position, because the menu's items differ by view
		// mode.
		menu(board, row);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
		{
			if (((MenuItem) items.getItem(i)).getItemId() == itemId)
			{
				shadowOf(menu.getListView()).performItemClick(i);
				Host.settle(50);
				return;
			}
		}
		// Reached when the item is absent, for example Undo Draft in the undrafted view.
		throw new AssertionError("menu item not shown");
	}

	static AlertDialog latestDialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog)
	{
		// String.valueOf turns a dialog with no message into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
