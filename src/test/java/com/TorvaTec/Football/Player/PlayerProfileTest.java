/*
 * Opens the player profile from a roster row's menu and from hand-built intents carrying a
 * "playerID" extra, then checks header fields, which statistic tables a position gets, the
 * show-more panel, the alert for an unknown id and table paging. Each test first starts the
 * licensed host so player data is loaded. The open helper builds the activity and waits until its
 * progress dialog closes, so every read after it sees the loaded tables.
 */
package com.TorvaTec.Football.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.activityTeamSetup_Tab2;

/** Player profile, opened from a roster row's "View Statistics". */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest
{
	@Test
	public void rosterRowOpensBiographyStatisticsAndMorePanel()
	{
		Host.startLicensed();
		activityTeamSetup_Tab2 tab = Screens.newTeamPlayersTab();
		Screens.selectPlayers(tab, "Jake Holloway");
		Screens.tapRow((ListView) tab.findViewById(R.id.ts_playerlist), 0);
		Screens.chooseMenuItem("View Statistics");
		// "View Statistics" starts the profile with the chosen player's id as the "playerID"
		// extra; here that is P1.
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals("P1", intent.getStringExtra("playerID"));

		activityPlayerProfile profile = open(intent);
		assertEquals("Jake Holloway", text(profile, R.id.player_playername));
		assertEquals("9", text(profile, R.id.player_number));
		assertEquals("QB", text(profile, R.id.player_position));
		assertEquals("Denver Broncos", text(profile, R.id.player_teamname));
		assertEquals("Rice", text(profile, R.id.player_college));
		// a quarterback's tables: passing (seasons and career total), rushing; no receiving lines
		String screen = Host.screenText(profile);
		assertTrue(screen, screen.contains("Passing\n") && screen.contains("Rushing\n") && !screen.contains("Receiving"));
		// Yardage is shown with a thousands separator, as in "4,012".
		assertTrue(screen, screen.contains("TOTAL") && screen.contains("2024") && screen.contains("4,012"));

		// the "more" panel: + opens it, a tap on the panel closes it
		View more = profile.findViewById(R.id.player_showmoresection);
		// The panel starts hidden; the + button shows it, and a tap on the panel itself hides it
		// again.
		assertEquals(View.GONE, more.getVisibility());
		profile.findViewById(R.id.player_showmorebutton).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertTrue(Host.screenText(profile).contains("Rice"));
		more.performClick();
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void kickerShowsKickingFirstAndUnknownPlayerGivesAlert()
	{
		Host.startLicensed();
		Intent kicker = new Intent(RuntimeEnvironment.getApplication(), activityPlayerProfile.class).putExtra("playerID", "P6");
		activityPlayerProfile profile = open(kicker);
		String screen = Host.screenText(profile);
		assertTrue(screen, screen.contains("Owen Falk") && screen.contains("Kicking\n") && !screen.contains("Passing"));

		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), activityPlayerProfile.class).putExtra("playerID", "P999");
		// P999 matches no player, so the screen raises a "No Player Profile" alert and shows none
		// of the kicker's data from the screen before.
		profile = open(unknown);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Player Profile", shadowOf(alert).getTitle().toString());
		assertFalse(Host.screenText(profile).contains("Owen Falk"));
	}

	@Test
	public void nextPagesEveryTableToItsOwnLastSeason()
	{
		Host.startLicensed();
		// receiving: header, career, 6 seasons (last page 3); rushing: header, 5 seasons (last page 1)
		activityPlayerProfile profile = open(new Intent(RuntimeEnvironment.getApplication(), activityPlayerProfile.class).putExtra("playerID", "P9"));
		// Four presses go past both last pages (receiving 3, rushing 1), so each table should stop
		// on its own last page; rows 7 and 5 are each table's last season row.
		for (int i = 0; i < 4; i++)
		{
			profile.findViewById(R.id.player_next).performClick();
		}
		assertEquals(View.VISIBLE, ((View) profile.receivingTable.rows.get(7)).getVisibility());
		assertEquals(View.VISIBLE, ((View) profile.rushTable.rows.get(5)).getVisibility());
		// one back from the last page, however often next was pressed
		profile.findViewById(R.id.player_previous).performClick();
		assertEquals(View.GONE, ((View) profile.receivingTable.rows.get(7)).getVisibility());
		assertEquals(View.VISIBLE, ((View) profile.rushTable.rows.get(5)).getVisibility());
	}

	/** Opens the profile and lets its loader finish (it ends by dismissing its progress dialog). */
	private static activityPlayerProfile open(Intent intent)
	{
		activityPlayerProfile profile = Robolectric.buildActivity(activityPlayerProfile.class, intent).setup().get();
		// The latest dialog right after setup is taken as the loader's progress dialog; Host.until
		// waits until it is no longer showing.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Host.until(() -> !progress.isShowing());
		return profile;
	}

	private static String text(android.app.Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
