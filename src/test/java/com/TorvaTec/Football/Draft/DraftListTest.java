/*
 * Tests the draft list and details screens reached from the main screen. One draft is created when
 * none are stored, the add button appends another, a long press asks before deleting, and a tap
 * starts the details with the draft's id string. Description and date are kept when the details
 * screen is left. Each persistence check sets DraftManager.instance to null, so the drafts are
 * read back from the database rather than from the cached manager.
 */
package com.TorvaTec.Football.Draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.TorvaTec.Football.Host;
import com.TorvaTec.Football.Pro.R;

/** The draft list (add, delete, open) and the draft details, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DraftListTest
{
	@Test
	public void listShowsDraftsAndAddsDeletesAndOpens()
	{
		Activity main = Host.startLicensed();
		activityDraftSelect_ list = DraftScreens.openList(main).get();
		ListView rows = (ListView) list.findViewById(R.id.draft_description_list);

		// with no drafts stored, the first one is made; an undated draft lists today's date
		assertEquals(1, rows.getAdapter().getCount());
		// Each row renders the description and then the date as MM/dd; an undated draft shows the
		// current day, hence DateTime.now().
		assertEquals("New Draft\n" + DateTime.now().toString("MM/dd") + "\n", Host.screenText(rows));

		list.findViewById(R.id.draft_add_draft).performClick();
		// Lets the add finish before the row count is read.
		Host.settle(50);
		assertEquals(2, rows.getAdapter().getCount());

		// long-press asks first; No keeps the draft, Yes deletes it
		rows.getChildAt(1).performLongClick();
		AlertDialog confirm = DraftScreens.latestDialog();
		assertEquals("Are you sure you wish to delete the 'New Draft' draft?", DraftScreens.message(confirm));
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, rows.getAdapter().getCount());
		rows.getChildAt(1).performLongClick();
		DraftScreens.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(50);
		assertEquals(1, rows.getAdapter().getCount());
		// The reloaded manager holds one draft, so the delete reached storage and not just the
		// adapter.
		DraftManager.instance = null;
		assertEquals(1, DraftManager.getInstance().drafts.size());

		// a tap opens the details of that draft
		Draft first = (Draft) rows.getAdapter().getItem(0);
		shadowOf(rows).performItemClick(0);
		// The details intent carries the tapped draft's id string under DraftKey.
		assertEquals(first.getDraftIdString(), DraftScreens.expect(activityDraft_.class).getStringExtra("DraftKey"));
	}

	@Test
	public void detailsKeepDescriptionAndDateOnLeaving()
	{
		Activity main = Host.startLicensed();
		ActivityController<activityDraftSelect_> list = DraftScreens.openList(main);
		ActivityController<activityDraft_> details = DraftScreens.openDetails(list.get(), 0);
		((EditText) details.get().findViewById(R.id.draft_description)).setText("Home League");
		((DatePicker) details.get().findViewById(R.id.draft_date)).updateDate(2026, 7, 29);
		// Back and then the full teardown, as when the user leaves; DatePicker months count from
		// 0, so month 7 is shown as 08/29.
		details.get().onBackPressed();
		details.pause().stop().destroy();

		// read again from the database
		DraftManager.instance = null;
		list = DraftScreens.openList(main);
		ListView rows = (ListView) list.get().findViewById(R.id.draft_description_list);
		assertEquals("Home League\n08/29\n", Host.screenText(rows));
		ActivityController<activityDraft_> reopened = DraftScreens.openDetails(list.get(), 0);
		activityDraft_ again = reopened.get();
		assertEquals("Home League", ((EditText) again.findViewById(R.id.draft_description)).getText().toString());
		DatePicker date = (DatePicker) again.findViewById(R.id.draft_date);
		// getMonth counts from 0, so 1 is added before comparing with the date set above.
		assertEquals("2026-8-29", date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth());

		// an emptied description falls back to the default name
		((EditText) again.findViewById(R.id.draft_description)).setText("");
		// Only a pause, and then the manager is read again, so the save on pause alone must have
		// stored the emptied description.
		reopened.pause();
		DraftManager.instance = null;
		// Any draft with the default description passes, since the empty text was replaced when
		// saved.
		assertTrue(DraftManager.getInstance().drafts.values().stream().anyMatch(d -> "New Draft".equals(((Draft) d).description)));
	}
}
