package com.TorvaTec.Football.Draft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;

/** Customize rankings: the rank spinner with and without insert, the filters, reset, and reopening. */
@RunWith(RobolectricTestRunner.class)
public class DraftRankTest
{
	private static void tap(Activity rank, String name)
	{
		// Taps by name rather than position, because ranking a player removes his row from the
		// unranked view and shifts the rest.
		shadowOf(DraftScreens.playerList(rank)).performItemClick(DraftScreens.row(rank, name));
		Host.settle(50);
	}

	@Test
	public void ranksWithAndWithoutInsertFilterResetAndStayAfterReopening()
	{
		Activity main = Host.startLicensed();
		ActivityController<activityDraft_> details = DraftScreens.openDetails(DraftScreens.openList(main).get(), 0);
		ActivityController<activityDraftRank_> screen = DraftScreens.openRank(details.get());
		activityDraftRank_ rank = screen.get();
		Spinner rankSpinner = (Spinner) rank.findViewById(R.id.draft_rank_rankings);

		// the status spinner starts on Unranked: the whole pool, in list order, none ranked
		assertEquals(20, DraftScreens.names(rank).size());
		// A rank column of 0 means unranked.
		assertEquals("Marcus Trent 0", DraftScreens.rows(rank).get(0));

		// without insert: each tap gives the spinner's rank and moves the spinner on
		tap(rank, "Andre Voss");
		assertEquals("2", rankSpinner.getSelectedItem());
		tap(rank, "Marcus Trent");
		// Marcus Trent takes rank 2, and both ranked players leave the unranked view: 20 - 2 = 18.
		assertEquals(18, DraftScreens.names(rank).size());

		// with insert: the players from that rank on move down one
		rankSpinner.setSelection(0);
		((CheckBox) rank.findViewById(R.id.draft_rank_with_insert)).setChecked(true);
		// Miles Carter takes rank 1, and the others move down: Andre Voss from 1 to 2, Marcus
		// Trent from 2 to 3.
		tap(rank, "Miles Carter");
		// View 1 lists the ranked players in rank order.
		DraftScreens.select(rank, R.id.draft_draftview, 1);
		assertEquals(Arrays.asList("Miles Carter 1", "Andre Voss 2", "Marcus Trent 3"), DraftScreens.rows(rank));

		// a position button filters and keeps the ranks not yet saved
		rank.findViewById(R.id.draft_RB).performClick();
		// Miles Carter is filtered out, and the unsaved ranks 2 and 3 remain.
		assertEquals(Arrays.asList("Andre Voss 2", "Marcus Trent 3"), DraftScreens.rows(rank));
		assertEquals("Filter: RB", ((TextView) rank.findViewById(R.id.draft_filtertext)).getText().toString());
		rank.findViewById(R.id.draft_all).performClick();

		// leaving saves the ranks; reopening (with the draft read again) shows them
		screen.pause().stop().destroy();
		// Clearing the singleton forces the ranks to be read from the database.
		DraftManager.instance = null;
		screen = DraftScreens.openRank(details.get());
		rank = screen.get();
		DraftScreens.select(rank, R.id.draft_draftview, 1);
		assertEquals(Arrays.asList("Miles Carter 1", "Andre Voss 2", "Marcus Trent 3"), DraftScreens.rows(rank));
		// the rank spinner waits on the rank after the last ranked player
		assertEquals("4", ((Spinner) rank.findViewById(R.id.draft_rank_rankings)).getSelectedItem());

		// reset asks first, then clears every rank
		rank.findViewById(R.id.draft_resetdraft).performClick();
		DraftScreens.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(50);
		// The ranked view is empty after the reset.
		assertEquals(Collections.emptyList(), DraftScreens.rows(rank));
		assertEquals("Draft rankings reset", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((Spinner) rank.findViewById(R.id.draft_rank_rankings)).getSelectedItem());
	}
}
