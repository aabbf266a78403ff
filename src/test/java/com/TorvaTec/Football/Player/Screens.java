package com.TorvaTec.Football.Player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Team.activityTeamSetup_Tab2;

/** Steps the player, projection and news tests share: reaching screens as the app joins them. */
public final class Screens
{
	private Screens()
	{
	}

	/** The next activity the app started, and the intent it was given. */
	public static Intent nextStarted()
	{
		// Each call consumes one started intent, so repeated calls walk through the starts in
		// order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A new team from the manage-teams screen's menu item 1: its players tab, as the team setup's tab host gives it. */
	public static activityTeamSetup_Tab2 newTeamPlayersTab()
	{
		int teamId = Host.addTeam().getIntExtra("teamId", -1);
		// The tab is built on its own with the team's id, not through the team setup's tab host.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), activityTeamSetup_Tab2.class).putExtra("teamId", teamId);
		return Robolectric.buildActivity(activityTeamSetup_Tab2.class, tab).setup().get();
	}

	/** Taps a list row, as a finger would on its view. */
	public static void tapRow(ListView list, int position)
	{
		// Settles first so the list has laid out its rows. Child views are numbered from the first
		// visible row, hence the offset.
		Host.settle(100);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Host.settle(100);
	}

	/** Checks the named players in the player select screen opened from a players tab, then OK. */
	public static activityPlayerSelect selectPlayers(activityTeamSetup_Tab2 tab, String... names)
	{
		tab.findViewById(com.TorvaTec.Football.Pro.R.id.add_removePlayers).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(tab).getNextStartedActivityForResult();
		activityPlayerSelect select = Robolectric.buildActivity(activityPlayerSelect.class, request.intent).setup().get();
		for (String name : names)
		{
			tapRow(select.getListView(), indexOf(select.getListView(), name));
		}
		select.findViewById(com.TorvaTec.Football.Pro.R.id.ps_ok).performClick();
		// Passes the select screen's own result code on, so a cancel reaches the tab as a cancel.
		shadowOf(tab).receiveResult(request.intent, shadowOf(select).getResultCode(), null);
		Host.settle(100);
		return select;
	}

	/** Chooses the item with this title in the menu dialog showing (context menus show as one). */
	public static void chooseMenuItem(String title)
	{
		// The latest dialog must be an AlertDialog. Items match on their toString, and the first
		// match is chosen.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++)
		{
			if (items.getAdapter().getItem(i).toString().equals(title))
			{
				shadowOf(items).performItemClick(i);
				Host.settle(100);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The row of a player list that shows the player of this name. */
	public static int indexOf(ListView list, String name)
	{
		for (int i = 0; i < list.getCount(); i++)
		{
			Object item = list.getItemAtPosition(i);
			// Only PlayerRecord2 items count, and the first row with that exact name wins.
			if (item instanceof PlayerRecord2 && ((PlayerRecord2) item).name.equals(name))
			{
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
