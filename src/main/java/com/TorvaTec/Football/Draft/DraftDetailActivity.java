/*
 * Edits one draft's description and date, found by draftKey in the DraftManager singleton, and can
 * open the board or ranking screen for it. loadDraft fills the views from the draft, and onPause
 * writes them back and calls updateDraftInfo.
 */
package com.TorvaTec.Football.Draft;

import org.joda.time.DateTime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

public class DraftDetailActivity extends Activity {

	TextView descriptionView;
	DatePicker datePicker;
	String draftKey;
	private Draft draft = null;

	void loadDraft() {
		// A missing key shows an alert and finishes; the null check below also stops before the
		// views are touched.
		if (DraftManager.getInstance().drafts.containsKey(this.draftKey)) {
			this.draft = (Draft) DraftManager.getInstance().drafts
					.get(this.draftKey);
		} else {
			CommonUtils.showAlert(this,
					getString(R.string.draft_noDraftFound),
					getString(R.string.draft_noDraftFound_long));
			finish();
		}

		if (this.draft == null) {
			finish();
			return;
		}

		if (this.draft.draftDate != null && !this.draft.draftDate.isEmpty()) {
			DateTime date = DateTime.parse(this.draft.draftDate);
			// Joda months run 1 to 12 and DatePicker months 0 to 11, so March (3) becomes 2.
			this.datePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
		}

		this.descriptionView.setText(this.draft.description);
	}

	public void openDraftBoard() {
		activityDraftBoard_.intentFor(this).withDraftKey(this.draft.getDraftIdString()).start();
	}

	public void openDraftRank() {
		activityDraftRank_.intentFor(this).withDraftKey(this.draft.getDraftIdString()).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.draft != null) {

			this.draft.description = this.descriptionView.getText().toString();

			// A blank description falls back to the new-draft string.
			if (this.draft.description.isEmpty()) {
				this.draft.description = getString(R.string.darft_newDraft);
			}

			// Stored at midnight; the picker month is shifted back, so 2 becomes 3 (March).
			DateTime date = new DateTime(this.datePicker.getYear(),
					this.datePicker.getMonth() + 1,
					this.datePicker.getDayOfMonth(), 0, 0);

			this.draft.draftDate = date.toString();

			this.draft.updateDraftInfo();
		}
	}
}
