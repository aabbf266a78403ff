/*
 * Screen listing saved drafts. onCreate shows a loading dialog. initAdapter builds a
 * DraftSelectAdapter over the DraftManager singleton, and showDraftList attaches it, closes the
 * dialog and sets loaded. Taps, long presses and button clicks arrive through small listener
 * classes and lead to openDraft, confirmDelete, refreshDrafts and showHint.
 */
package com.TorvaTec.Football.Draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;

public class DraftListActivity extends Activity {
	boolean loaded;
	ListView draftList;
	DraftSelectAdapter draftAdapter;
	ProgressDialog loadingDialog = null;
	
	public DraftListActivity() {
		loaded = false;
	}
	
	public void reloadDrafts() {
		initAdapter();
	}
	
	void refreshDrafts() {
		DraftManager.getInstance().createDraft();
		draftAdapter.notifyDataSetChanged();
	}

	void initAdapter() {
		draftAdapter = new DraftSelectAdapter(this);
		showDraftList();
	}

	void showDraftList() {
		draftList.setAdapter(draftAdapter);
		CommonUtils.dismissDialog(loadingDialog);
		loaded = true;		
	}

	void openDraft(Draft draft) {
		activityDraft_.createIntent(this).withDraftKey(String.valueOf(draft.draftId)).start();		
	}

	void confirmDelete(Draft draft) {
		AlertDialog alertdialog = new AlertDialog.Builder(this)
				.setMessage(
						(new StringBuilder())
								.append("Are you sure you wish to delete the '").append(draft.description)
								.append("' draft?").toString()).setPositiveButton("Yes", new ConfirmDeleteListener(this, draft))
				.setNegativeButton("No", new CancelDeleteListener(this)).show();
	}

	void showHint() {
		Toast.makeText(this, "Long press the draft that you wish to delete.", Toast.LENGTH_LONG).show();		
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		loadingDialog = ProgressDialog.show(this, "Loading Drafts", "Please Wait...", true);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// loaded stays false until showDraftList has attached the adapter, so a resume during
		// loading skips the refresh rather than touching an unattached adapter.
		if (loaded)
			draftAdapter.notifyDataSetChanged();		
	}

}
