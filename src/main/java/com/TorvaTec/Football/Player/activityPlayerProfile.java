/*
 * Shows one player's profile: onCreate blanks the header fields and starts a PlayerProfileLoader
 * with the player id from the intent, finishing on any setup failure. populateTables builds
 * rushing, receiving, passing and kicking grids from the player's tab-separated stat lines,
 * routing each by its type code and padding used grids to five rows; addStatTables must follow it
 * to place the grids that hold data, ordered by position. The previous and next buttons move one
 * page index shared by all grids, which refreshTables clamps before scrollTable shows each grid's
 * window. The ad view follows pause, resume and destroy.
 */
package com.TorvaTec.Football.Player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.AdFactory;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class activityPlayerProfile extends Activity implements View.OnClickListener
{
	TextView playerName;
	TextView playerNumber;
	TextView teamName;
	TextView position;
	TextView height;
	TextView weight;
	TextView highSchool;
	TextView college;
	TextView born;
	com.google.android.gms.ads.AdView adView;
	/**
	 * Rows a paged grid shows at once, counting its two top rows; populateTables pads with a
	 * literal 5 that matches it.
	 */
	final int maxVisibleRows = 5;

	GridBuilder rushTable;
	GridBuilder receivingTable;
	GridBuilder passingTable;
	GridBuilder kickingTable;

	/**
	 * Grids that received at least one stat line, each listed once; only these get placeholder
	 * padding.
	 */
	List tables = new ArrayList();

	GdmApp app = GdmApp.instance;
	PlayerRecord2 player = null;
	/**
	 * Page offset shared by every grid; refreshTables keeps it between 0 and the longest grid's
	 * row count minus maxVisibleRows.
	 */
	int tablePage = 0;

	/**
	 * Each per-season code and its TOT variant share a grid, e.g. both RUSH and RUSHTOT go to
	 * rushTable; any other code returns null.
	 */
	private GridBuilder pickTable(String type)
	{
		GridBuilder theTable = null;

		if (type.equals("RUSH") || type.equals("RUSHTOT"))
		{
			theTable = rushTable;
		} else if (type.equals("REC") || type.equals("RECTOT"))
		{
			theTable = receivingTable;
		} else if (type.equals("PASS") || type.equals("PASSTOT"))
		{
			theTable = passingTable;
		} else if (type.equals("KICK") || type.equals("KICKTOT"))
		{
			theTable = kickingTable;
		}

		return theTable;
	}

	// Shows a window of rows starting at tablePage; the first two rows (header) always stay visible.
	private void scrollTable(GridBuilder table)
	{
		int numRows = table.rows.size();

		if (numRows > maxVisibleRows)
		{
			// This table's own page: a shorter table stops at its last page and leaves the shared
			// page to the longer ones. With 8 rows and 5 visible, the highest page is 3.
			int page = tablePage;
			if (page > numRows - maxVisibleRows)
			{
				page = numRows - maxVisibleRows;
			}

			// Hides every row from index 2 on; rows 0 and 1 are never hidden or shown here.
			for (int i = 2; i < numRows; i++)
			{
				// A row that cannot be fetched or cast is skipped, so one bad row does not stop
				// the rest.
				try
				{
					((LinearLayout) table.rows.get(i)).setVisibility(View.GONE);
				} catch (Exception e)
				{
				}
			}

			// Shows maxVisibleRows - 2 rows from page + 2; at page 3 of an 8-row grid that is rows
			// 5, 6 and 7, the last row, so the index stays in range.
			for (int j = page + 2; j < page + maxVisibleRows; j++)
			{
				try
				{
					((LinearLayout) table.rows.get(j)).setVisibility(View.VISIBLE);
				} catch (Exception e)
				{
				}
			}

			LinearLayout wrapper = (LinearLayout) findViewById(R.id.player_statswrapper);
			wrapper.invalidate();
		}
	}

	private void toggleMoreSection()
	{
		ImageButton moreButton = (ImageButton) findViewById(R.id.player_showmorebutton);
		RelativeLayout moreSection = (RelativeLayout) findViewById(R.id.player_showmoresection);

		// onCreate leaves the section GONE, so the first toggle opens it with the subtract icon;
		// closing restores the add icon.
		if (moreSection.getVisibility() == View.GONE)
		{
			moreSection.setVisibility(View.VISIBLE);
			moreButton.setImageDrawable(getResources().getDrawable(R.drawable.subtract));
		} else
		{
			moreSection.setVisibility(View.GONE);
			moreButton.setImageDrawable(getResources().getDrawable(R.drawable.add));
		}

		RelativeLayout completeLayout = (RelativeLayout) findViewById(R.id.player_completelayout);
		completeLayout.invalidate();
	}

	// Adds the stat tables relevant to the player's position, in position-specific order.
	final void addStatTables()
	{
		// Must run after populateTables, since it reads and builds the grids that method creates.
		LinearLayout wrapper = (LinearLayout) findViewById(R.id.player_statswrapper);

		// Only QB, RB, WR, TE and K get grids; any other position leaves the wrapper empty.
		// Passing appears only for QB and kicking only for K.
		if (player.position.equals("QB"))
		{
			// A grid holding just its header row got no stat lines and is skipped; grids with data
			// were padded to at least five rows.
			if (passingTable.rows.size() > 1)
			{
				wrapper.addView(passingTable.createLabel("Passing", 1));
				wrapper.addView(passingTable.build());
			}

			if (rushTable.rows.size() > 1)
			{
				wrapper.addView(rushTable.createLabel("Rushing", 1));
				wrapper.addView(rushTable.build());
			}

			if (receivingTable.rows.size() > 1)
			{
				wrapper.addView(receivingTable.createLabel("Receiving", 1));
				wrapper.addView(receivingTable.build());
			}

		} else if (player.position.equals("RB"))
		{
			if (rushTable.rows.size() > 1)
			{
				wrapper.addView(rushTable.createLabel("Rushing", 1));
				wrapper.addView(rushTable.build());
			}

			if (receivingTable.rows.size() > 1)
			{
				wrapper.addView(receivingTable.createLabel("Receiving", 1));
				wrapper.addView(receivingTable.build());
			}

		} else if (player.position.equals("WR") || player.position.equals("TE"))
		{
			if (receivingTable.rows.size() > 1)
			{
				wrapper.addView(receivingTable.createLabel("Receiving", 1));
				wrapper.addView(receivingTable.build());
			}

			if (rushTable.rows.size() > 1)
			{
				wrapper.addView(rushTable.createLabel("Rushing", 1));
				wrapper.addView(rushTable.build());
			}
		} else if (player.position.equals("K"))
		{
			if (kickingTable.rows.size() > 1)
			{
				wrapper.addView(kickingTable.createLabel("Kicking", 1));
				wrapper.addView(kickingTable.build());
			}

			if (rushTable.rows.size() > 1)
			{
				wrapper.addView(rushTable.createLabel("Rushing", 1));
				wrapper.addView(rushTable.build());
			}

			if (receivingTable.rows.size() > 1)
			{
				wrapper.addView(receivingTable.createLabel("Receiving", 1));
				wrapper.addView(receivingTable.build());
			}
		}
	}

	/**
	 * Clamps tablePage to the largest table's last page, then every table scrolls by the same
	 * page.
	 */
	final void refreshTables()
	{
		int maxRows = 0;

		if (rushTable.rows.size() > 0)
		{
			maxRows = rushTable.rows.size();
		}

		if (passingTable.rows.size() > maxRows)
		{
			maxRows = passingTable.rows.size();
		}

		if (receivingTable.rows.size() > maxRows)
		{
			maxRows = receivingTable.rows.size();
		}

		if (kickingTable.rows.size() > maxRows)
		{
			maxRows = kickingTable.rows.size();
		}

		// The upper clamp runs first so that when the longest grid has fewer than maxVisibleRows
		// rows, making the bound negative, the page still ends at 0; e.g. 9 rows allow pages 0 to
		// 4.
		if (tablePage > maxRows - maxVisibleRows)
		{
			tablePage = maxRows - maxVisibleRows;
		}

		if (tablePage < 0)
		{
			tablePage = 0;
		}

		// Each grid then narrows the shared page to its own last page inside scrollTable.
		scrollTable(passingTable);
		scrollTable(receivingTable);
		scrollTable(rushTable);
		scrollTable(kickingTable);
	}

	public void populateTables()
	{
		// Each call starts four fresh grids, each with one header row.
		rushTable = new GridBuilder(this);
		receivingTable = new GridBuilder(this);
		passingTable = new GridBuilder(this);
		kickingTable = new GridBuilder(this);

		int p = rushTable.addRow(true, true);
		rushTable.fillRow(p, new String[]
		{ "Year", "Team", "G", "Att", "Att/G", "Yds", "Avg", "Yds/G", "TD", "Lng", "1st", "1st%", "20+", "40+", "FUM" }, 3, 0);

		p = receivingTable.addRow(true, true);
		receivingTable.fillRow(p, new String[]
		{ "Year", "Team", "G", "Rec", "Yds", "Avg", "Yds/G", "Lng", "TD", "20+", "40+", "1st", "FUM" }, 3, 0);

		p = passingTable.addRow(true, true);
		passingTable.fillRow(p, new String[]
		{ "Year", "Team", "G", "Att", "Comp", "Pct", "Att/G", "Yds", "Avg", "Yds/G", "TD", "TD%", "Int", "Int%", "Lng", "20+", "40+", "Sck", "SckY", "Rate" }
				, 3, 0);

		p = kickingTable.addRow(true, true);
		kickingTable.fillRow(p,
				new String[]
				{ "Year", "Team", "G", "Blk", "Lng", "FGM", "FG Att", "Pct", "20-29 M", "20-29 Att", "20-29 Pct", "30-39 M", "30-39 Att", "30-39 Pct", "40-49 M", "40-49 Att", "40-49 Pct", "50+ M", "50+ Att", "50+ Pct", "XP Att", "XPM", "Pct", "Blk" }
				, 3, 0);

		// Each stat line is tab-separated with field 1 as the type code that picks its grid; the
		// code must be one pickTable knows, since addRow is called on its result.
		List list = PlayerRecord2.getStatLines(app, player);
		Iterator it = list.iterator();

		while (it.hasNext())
		{
			String line = (String) it.next();
			String[] fields = line.split("\t");
			String type = fields[1];
			int teamIndex = 2;
			int totalRow = 0;
			GridBuilder table = pickTable(type);
			p = table.addRow(false, false);

			if (!tables.contains(table))
			{
				tables.add(table);
			}

			// Career total rows get a "TOTAL" label instead of a team abbreviation.
			if (type.contains("TOT"))
			{
				// Total lines get TOTAL first, and fillRowPadded then receives teamIndex 3 and
				// totalRow 1 instead of 2 and 0.
				table.fillRow(p, new String[]
				{ "TOTAL" }, 5, 5);
				totalRow = 1;
				teamIndex = 3;
			} else
			{
				// Season lines have field 3 replaced by its team abbreviation before the row is
				// filled.
				fields[3] = CommonUtils.toTeamAbbreviation(fields[3]);
			}

			table.fillRowPadded(p, fields, 5, teamIndex, totalRow, 5);
		}

		it = tables.iterator();

		// Pad each used table with placeholder rows up to the visible row count.
		while (it.hasNext())
		{
			GridBuilder table = (GridBuilder) it.next();
			// Counts the header, so 3 rows (header plus two lines) gain two ---- rows; a grid
			// already at 5 or more gains none, since the count is zero or negative.
			int numRowsAdded = 5 - table.rows.size();

			for (int i = 0; i < numRowsAdded; i++)
			{
				p = table.addRow(false, false);
				table.fillRow(p, new String[]
				{ "----" }, 5, 5);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// The click sound plays for every view, including ids that match no case.
		SoundManager.playSound(1, 0);
		int id = view.getId();

		switch (id)
		{
			case R.id.player_showmorebutton:
			case R.id.player_showmoresection:
				toggleMoreSection();
				break;
			case R.id.player_next:
				// Paging is unbounded here; refreshTables pulls it back into range.
				tablePage = tablePage + 1;
				refreshTables();
				break;
			case R.id.player_previous:
				tablePage = tablePage - 1;
				refreshTables();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_profile);
		CommonUtils.applyScreenOrientation(this, 4);

		// Any exception during setup, including getExtras returning null, ends the activity.
		try
		{
			final Bundle extras = getIntent().getExtras();
			final String playerID = extras.getString("playerID");

			adView = AdFactory.createAdView(this);
			ImageButton moreButton = (ImageButton) findViewById(R.id.player_showmorebutton);
			moreButton.setOnClickListener(this);
			ImageButton nextButton = (ImageButton) findViewById(R.id.player_next);
			nextButton.setOnClickListener(this);
			ImageButton prevButton = (ImageButton) findViewById(R.id.player_previous);
			prevButton.setOnClickListener(this);
			RelativeLayout moreSection = (RelativeLayout) findViewById(R.id.player_showmoresection);
			moreSection.setVisibility(View.GONE);
			moreSection.setOnClickListener(this);
			playerName = (TextView) findViewById(R.id.player_playername);
			playerNumber = (TextView) findViewById(R.id.player_number);
			teamName = (TextView) findViewById(R.id.player_teamname);
			position = (TextView) findViewById(R.id.player_position);
			height = (TextView) findViewById(R.id.player_height);
			weight = (TextView) findViewById(R.id.player_weight);
			highSchool = (TextView) findViewById(R.id.player_highschool);
			college = (TextView) findViewById(R.id.player_college);
			born = (TextView) findViewById(R.id.player_born);
			// The header fields start blank before the loader, given this activity and the player
			// id, is started.
			playerName.setText("");
			playerNumber.setText("");
			teamName.setText("");
			position.setText("");
			height.setText("");
			weight.setText("");
			highSchool.setText("");
			college.setText("");
			born.setText("");
			PlayerProfileLoader profileLoader = new PlayerProfileLoader(this);
			profileLoader.execute(new String[]
			{ playerID });
		} catch (Exception e)
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// adView stays null if onCreate failed before creating it, so each lifecycle hook checks
		// it.
		if (adView != null)
		{
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (adView != null)
		{
			adView.resume();
		}

		super.onResume();
	}
}
