/*
 * Screen for ranking a draft's players by hand. setupViews shows a loading dialog, wires the seven
 * position buttons and the view spinner, then loads the draft named by draftKey and binds a
 * ranking-mode adapter, which also closes the dialog. RankItemClickListener handles taps on list
 * items and writes the scores. onPause renumbers the ranking list 1..n in comparator order,
 * records the position of the last player with a nonzero score, and saves the draft.
 */
package com.TorvaTec.Football.Draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraftRankActivity extends Activity {

	DraftManager draftModel;
	DraftPlayerAdapter playerAdapter;
	ListView playerList;
	Spinner draftSpinner;
    CheckBox shiftOthersCheckBox;
    TextView statusText;
    String draftKey;
    /**
     * RankItemClickListener passes this position filter to setStatusFilter after each ranking tap;
     * it starts at 0.
     */
    int selectedPosition = 0;

    AdapterView.OnItemClickListener itemClickListener = new RankItemClickListener(this);

    AdapterView.OnItemSelectedListener spinnerListener = new DraftSpinnerSelectionListener(this);

	Button.OnClickListener buttonClickListener = new DraftButtonClickListener(this);

    /**
     * Static wrapper so other classes can trigger the private refresh.
     */
    static void updateStatusText(DraftRankActivity activity)
    {
        activity.refreshStatusText();
    }
	
	private void refreshStatusText()
	{

		// Skips the update while statusText is unset.
		if (statusText != null)
		{
            statusText.setText(draftModel.getFilterTitle());
		}
	}
	
	void loadDraftModel() {
		// Uses DraftManager.getInstance(); selectDraft must run before updateStats and binding so
		// that both act on this activity's draftKey.
		draftModel = DraftManager.getInstance();
		draftModel.selectDraft(draftKey);
        draftModel.updateStats();
		bindPlayerAdapter();
	}
	
	void bindPlayerAdapter() {
		playerAdapter = new DraftPlayerAdapter(draftModel, DraftRankActivity.this, true);
		draftModel.adapter = playerAdapter;
		playerList.setAdapter(playerAdapter);
		playerList.setOnItemClickListener(itemClickListener);
		// Mode 4 is the ranking view, matching mapForList(4) in onPause and the click handler.
		draftModel.setViewMode(4);

        // Restores the spinner to the last saved rank: 0 leaves it alone, values from 1 to 249 are
        // used as they are, and 250 or more are capped, so 300 selects 249.
        if (draftModel.currentDraft.lastRankPosition > 0)
        {
            if (draftModel.currentDraft.lastRankPosition < 250)
            {
                draftSpinner.setSelection(draftModel.currentDraft.lastRankPosition);
            }
            else
            {
                draftSpinner.setSelection(249);
            }
        }

        // Closes the dialog opened in setupViews; binding runs inside that same call chain.
        CommonUtils.dismissDialog(loadingDialog);
	}

    private ProgressDialog loadingDialog;
	void setupViews()
	{
        // Shown before loading starts; bindPlayerAdapter closes it at the end.
        loadingDialog = ProgressDialog.show(DraftRankActivity.this, getString(R.string.rank_initPlayers), getString(R.string.PleaseWait));

        // All seven position buttons share buttonClickListener, and each id must exist in the
        // layout or the cast and call fail.
        int[] ids = new int[] {R.id.draft_all , R.id. draft_QB, R.id.draft_RB,R.id.draft_WR,R.id.draft_TE, R.id.draft_K, R.id.draft_Defense};
        for(int i : ids)
        {
            Button view = (Button)this.findViewById(i);
            view.setOnClickListener(buttonClickListener);
        }

		((Spinner) this.findViewById(R.id.draft_draftview)).setOnItemSelectedListener(spinnerListener);
		loadDraftModel();
	}

	/**
	 * Yes goes to ResetRankingsListener, and Cancel only closes the dialog.
	 */
	void showResetDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.draft_reset));
        alert.setMessage(getString(R.string.rank_reset));
        DialogInterface.OnClickListener yesListener = new ResetRankingsListener(this);
        String positiveButtonText = getString(R.string.draft_resetDraft_);
        alert.setPositiveButton(positiveButtonText, yesListener);

        DialogInterface.OnClickListener noListener = new NoOpDialogListener3(this);
        String negativeButtonText = "Cancel";
        alert.setNegativeButton(negativeButtonText, noListener);

        AlertDialog dialog = alert.create();
        dialog.show();
    }

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onPause() {
		super.onPause();

		try
		{
			// List 4 is the ranking list that bindPlayerAdapter shows in view mode 4.
			if (draftModel != null &&  draftModel.currentDraft != null && draftModel.currentDraft.mapForList(4) != null)
			{
				List<DraftPlayer> players = new ArrayList<DraftPlayer>(draftModel.currentDraft.mapForList(4).values());
				// Sorting with DraftPlayerComparator for this key and then numbering 1..n removes
				// any gaps and ties in the stored scores.
				Collections.sort(players, new DraftPlayerComparator(draftKey));
				int i = 0;
				int last_rank=0;
				for (DraftPlayer player : players)
				{
					i++;
					// lastRankPosition becomes the new position of the last player who had a nonzero
					// score; for example, with scores 3, 7, 0 it is 2.
					if(player.getScore(draftKey, true)!=0) {last_rank=i;}
                    // The old score is read before setScore overwrites it.
                    player.setScore(draftKey, i);
				}
				draftModel.currentDraft.lastRankPosition=last_rank;
				// Saving here keeps the new ranks and lastRankPosition when the screen is left.
				draftModel.currentDraft.updateDraftInfo();
				draftModel.currentDraft.save();
			}
		}
		catch (Exception ex)
		{
			// Errors are reported instead of thrown, so super.onPause has already run and the
			// pause goes ahead.
			CommonUtils.reportError(ex, "Error while pausing activityDraftRank", true);
		}

	}
}
