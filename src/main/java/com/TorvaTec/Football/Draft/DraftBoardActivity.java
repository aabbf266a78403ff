/*
 * Shows the draft pool and lets the user filter it with position buttons and a view spinner, act
 * on one player through a context menu, reset the draft, or finish it by choosing a team. Every
 * filter, view and player action is passed to the shared DraftManager, whose updateView rebuilds
 * the displayed list. The manager, adapter, team list and chosen team index are fields, and the
 * dialog listeners read them back from the activity. The draft is saved on back and, when GdmApp
 * allows, on pause.
 */
package com.TorvaTec.Football.Draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.activityPlayerProfile;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.List;

public class DraftBoardActivity extends Activity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			AdapterView.OnItemSelectedListener {

	/**
	 * Shows the text from DraftManager.getFilterTitle; updateFilterText refreshes it after each
	 * filter or view change.
	 */
	private TextView filterText;
	DraftManager manager;
	DraftPlayerAdapter adapter;
	String draftKey;
	/**
	 * Reloaded from Team.getTeams each time Finish is pressed; FinishDraftListener indexes it with
	 * selectedTeamIndex, so both must describe the same dialog.
	 */
	List teams = new ArrayList();
	/**
	 * Row last tapped in the finish-draft team list; starts at 0 and is not reset between dialogs,
	 * so OK without a tap uses the earlier value.
	 */
	int selectedTeamIndex;
	ProgressDialog loadingDialog;
	Spinner viewSpinner;

	/**
	 * Static package-level entry so other classes in this package can trigger the private save.
	 */
	static void saveDraft(DraftBoardActivity activity) {
		activity.saveDraft();
	}

	private void saveDraft() {
		// Refreshes the draft's info before saving it; any exception is discarded, so callers such
		// as onBackPressed carry on.
		try {
			manager.currentDraft.updateDraftInfo();
			manager.currentDraft.save();
		} catch (Exception ex) {
		}
	}

	final void updateFilterText() {
		// Guarded because it can run before the view is found or before the manager is set.
		if (this.filterText != null && this.manager != null) {
			this.filterText.setText(manager.getFilterTitle());
		}
	}

	void setupViews() {
		int resID;
		Button button;

		// The seven position buttons share this listener; onClick's default branch uses each label
		// as the position filter, so a label must equal a DraftPlayer position, or ALL to show
		// everyone.
		resID = R.id.draft_all;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_QB;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_RB;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_WR;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_TE;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_K;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		resID = R.id.draft_Defense;
		button = (Button) findViewById(resID);
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.draft_finishdraft);
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.draft_resetdraft);
		button.setOnClickListener(this);

		// The selected spinner index becomes DraftManager.viewMode through onItemSelected.
		this.viewSpinner = (Spinner) findViewById(R.id.draft_draftview);
		ArrayAdapter<CharSequence> viewAdapter = ArrayAdapter
				.createFromResource(this, R.array.draft_viewarray,
						android.R.layout.simple_spinner_item);
		viewAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.viewSpinner.setAdapter(viewAdapter);
		this.viewSpinner.setOnItemSelectedListener(this);

		this.filterText = (TextView) findViewById(R.id.draft_filtertext);

		// The progress dialog stays up while LoadPlayersTask runs; onPause dismisses it so it does
		// not outlive the screen.
		this.loadingDialog = ProgressDialog.show(this,
				getString(R.string.draft_gatheringStats),
				getString(R.string.PleaseWait));
		new LoadPlayersTask(this).execute("");
	}

	@Override
	public void onBackPressed() {
		// Saves before the default back handling finishes the activity.
		saveDraft();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		SoundManager.playSound(1, 0);
		String buttonText;
		Button btn = (Button) view;
		int id = btn.getId();

		switch (id) {
			case R.id.draft_finishdraft :
				// Reloaded on each press so the dialog lists the current teams.
				this.teams = Team.getTeams();
				// List 1 is the one getFilterTitle labels as drafted players; with nothing in it
				// there is nothing to finish. When manager is null this check is skipped and only
				// the team check runs.
				if (this.manager != null
						&& (this.manager.currentDraft.mapForList(1) == null || this.manager.currentDraft
								.mapForList(1).size() == 0)) {
					CommonUtils.showAlert(this, getString(
							R.string.draft_noPlayers),
							getString(R.string.draft_noPlayersInDraft));
				} else if (this.teams == null || this.teams.size() == 0) {
					CommonUtils.showAlert(this, getString(R.string.draft_noTeams),
							getString(R.string.draft_noTeams_long));
				}

				else {
					try {
						// Names are copied in list order, so a row index in the dialog is also an
						// index into teams.
						String[] aTeamNames = new String[this.teams.size()];
						for (int i = 0; i < aTeamNames.length; i++) {
							aTeamNames[i] = ((Team) this.teams.get(i)).name;
						}

						LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View teamListLayout = factory.inflate(R.layout.draft_teamlist,
								null, false);

						if (teamListLayout != null) {
							ListView teamsListView = (ListView) teamListLayout
									.findViewById(R.id.draft_teamlistview);
							ArrayAdapter adapter = new ArrayAdapter(this,
									android.R.layout.simple_list_item_single_choice,
									aTeamNames);

							teamsListView.setAdapter(adapter);

							// Single choice only highlights the row; TeamItemClickListener stores
							// the index that FinishDraftListener later reads.
							teamsListView
									.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							teamsListView
									.setOnItemClickListener(new TeamItemClickListener(
											this));
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									this);
							alertDialog.setView(teamListLayout);
							alertDialog
									.setTitle(getString(R.string.main_FinishDraft));

							alertDialog.setPositiveButton("OK",
									new FinishDraftListener(this));
							alertDialog.setNegativeButton("Cancel",
									new NoOpDialogListener(this));

							AlertDialog dialog = alertDialog.create();
							dialog.show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			case R.id.draft_resetdraft :
				// The reset runs only after confirmation, through DraftResetListener.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog
						.setTitle(getString(R.string.draft_reset));
				alertDialog
						.setMessage(getString(R.string.draft_reset_long));
				alertDialog.setPositiveButton(
						getString(R.string.draft_resetDraft_),
						new DraftResetListener(this));
				alertDialog.setNegativeButton("Cancel",
						new NoOpDialogListener2(this));

				AlertDialog dialog = alertDialog.create();
				dialog.show();
				break;

			default :
				// Position filter buttons
				if (this.adapter != null) {
					try {
						buttonText = "";
						Object object = btn.getText();
						if (object != null) {
							buttonText = object.toString();
						}

						this.manager.setPositionFilter(buttonText);
						updateFilterText();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retval = false;
		try {
			SoundManager.playSound(1, 0);
			Intent intent;
			PlayerRecord2 playerRecord;
			int id = item.getItemId();
			// The menu info holds the list position of the row the menu was opened for.
			AdapterView.AdapterContextMenuInfo selectedTeamScore = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			if (selectedTeamScore == null) {
				retval = false;
			} else {
				DraftPlayer player = this.adapter
						.getPlayer(selectedTeamScore.position);
				switch (id) {

					case R.id.draftmenu_positive :
						// Ratings are stored per draft id: 1 positive, 0 neutral, -1 negative;
						// notifyDataSetChanged redraws the rows because the list itself does not
						// change.
						player.setRating(this.manager.currentDraft.draftId, 1);
						this.adapter.notifyDataSetChanged();
						retval = true;
						break;
					case R.id.draftmenu_neutral :
						player.setRating(this.manager.currentDraft.draftId, 0);
						this.adapter.notifyDataSetChanged();
						retval = true;
						break;
					case R.id.draftmenu_negative :
						player.setRating(this.manager.currentDraft.draftId, -1);
						this.adapter.notifyDataSetChanged();
						retval = true;
						break;
					case R.id.draftmenu_viewstatistics :
						// Player records are matched by id, name and position; no match shows an
						// alert instead of opening the profile.
						playerRecord = CommonUtils.findPlayerByName(player.playerId,
								player.name, player.position);

						if (playerRecord == null) {
							CommonUtils
									.showAlert(
											this,
											getString(R.string.draft_noStatsAvailable),
											getString(R.string.draft_noStatsAvailable_long));
						} else {
							intent = new Intent(this,
									activityPlayerProfile.class);
							intent.putExtra("playerID", playerRecord.id);
							startActivity(intent);
						}
						retval = true;
						break;
					case R.id.draftmenu_google :
						CommonUtils
								.openGoogleSearch(this, CommonUtils
										.findPlayerByName(player.playerId,
												player.name, player.position));
						retval = true;
						break;
					case R.id.draftmenu_teamdepthchart :
						CommonUtils.openDepthChart(this, CommonUtils
								.findPlayerByName(player.playerId, player.name,
										player.position));
						retval = true;
						break;
					case R.id.draftmenu_draftplayer :
						// These three actions go through the manager, which moves the player
						// between the draft's lists and rebuilds the displayed list.
						manager.draftPlayer(player);
						retval = true;
						break;
					case R.id.draftmenu_markasdrafted :
						manager.markAsDrafted(player);
						retval = true;
						break;
					case R.id.draftmenu_undo :
						manager.undoDraft(player);
						retval = true;
						break;
					default :
						retval = super.onContextItemSelected(item);
						break;
				}
			}
		} catch (Exception ex) {
			// Any failure reports the item as not handled.
			ex.printStackTrace();
			retval = false;
		}
		return retval;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.menu_draftboard, menu);

		// View mode 0 shows draft and mark-as-drafted; every other mode shows only undo.
		boolean showUnrankedOptions = this.manager.viewMode == 0;

		MenuItem item = menu.findItem(R.id.draftmenu_draftplayer);
		if (item != null) {
			item.setVisible(showUnrankedOptions);
		}

		item = menu.findItem(R.id.draftmenu_markasdrafted);
		if (item != null) {
			item.setVisible(showUnrankedOptions);
		}

		item = menu.findItem(R.id.draftmenu_undo);
		if (item != null) {
			item.setVisible(!showUnrankedOptions);
		}


		AdapterView.AdapterContextMenuInfo selectedItem = (AdapterView.AdapterContextMenuInfo) menuInfo;

		if (selectedItem != null && this.adapter != null) {
			DraftPlayer player = this.adapter.getPlayer(selectedItem.position);
			// The header shows the player's id string.
			menu.setHeaderTitle(player.playerId);
		} else {
			menu.setHeaderTitle(getString(R.string.draft_availableActions));
		}
	}

	@Override
	public void onItemClick(AdapterView adapter, View row, int position,
			long artist) {
		SoundManager.playSound(1, 0);
		// A plain tap on a row opens that player's context menu.
		openContextMenu(row);
	}

	@Override
	public void onItemSelected(AdapterView parent, View row, int position,
			long id) {
		if (this.manager != null && this.adapter != null) {
			// setViewMode also resets the position filter to ALL, so the title has to be
			// refreshed.
			this.manager.setViewMode(position);
			updateFilterText();
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onPause() {

		// The dialog is dismissed first; the save happens only when GdmApp.shouldSave agrees.
		CommonUtils.dismissDialog(this.loadingDialog);
		if (GdmApp.shouldSave(this)) {
			saveDraft();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
