/*
 * Builds a ranked table of one season's player statistics for a single category and serves it to a
 * list. loadPlayers queries the NFLPlayers and PlayerStatistics tables for a year and a category
 * key, then splits each player's tab-separated statistics string. It picks out the category's
 * fields by index, formats them into fixed-width columns and sorts the rows by a chosen field. The
 * per-category arrays and lists all share the same category index. getCount and getView read the
 * players list, which loadPlayers leaves unchanged.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Common.AppUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsAdapter extends BaseAdapter implements ListAdapter
{
	final LayoutInflater inflater;
	/**
	 * Column 5 of the result is Stats.Statistics, the tab-separated string that the index arrays
	 * point into. The two parameters are the year and the key taken from categories.
	 */
	final String query = "SELECT Players.ID, Players.Name, Players.Team, Players.Position, Stats.Year, Stats.Statistics FROM NFLPlayers Players INNER JOIN PlayerStatistics Stats ON Players.ID = Stats.ID WHERE Stats.Year = ? AND Stats.LineKey = ?";
	/**
	 * Index 0 to 3 here must line up with categoryNames, with headers, and with the order in which
	 * the constructor fills indexLists, widthLists and labelLists.
	 */
	final String categories[] = {"PASS", "RUSH", "REC", "KICK"};
	final String categoryNames[] = {"passing", "rushing", "receiving", "kicking"};
	/**
	 * Each header is exactly as long as its category's widths added together. For passing,
	 * 5+5+7+6+5+7+5+5+7 = 52, the length of the passing header string.
	 */
	public final String headers[] =
		{
			"  Cmp  Att   Cmp%   Yds  Avg  Yds/G   TD  Int   Rate",
			"  Att  Att/G  Yds  Avg  Yds/G   TD  Lng  Fum",
			"  Rec  Yds   Avg  Yds/G   TD  Lng  Fum",
			" FGM  FGA   FG%  XPM  XPA   XP%  Lng  30+  40+  50+"
		};
	
	//The indexes in the statistics string split on tab, for each category.
	final int[] passingIndexes = new int[] { 6, 5, 7, 9, 10, 11, 12, 14, 21 };
	final int[] rushingIndexes = new int[] { 5, 6, 7, 8, 9, 10, 11, 16 };
	final int[] receivingIndexes = new int[] { 5, 6, 7, 8, 10, 9, 14 };
	final int[] kickingIndexes = new int[] { 7, 8, 9, 23, 22, 24, 6, 13, 16, 19 };

	//The widths of each cell in the statistics string, for each category.
	final int[] passingWidths = new int[] { 5, 5, 7, 6, 5, 7, 5, 5, 7 };
	final int[] rushingWidths = new int[] { 5, 7, 5, 5, 7, 5, 5, 5 };
	final int[] receivingWidths = new int[] { 5, 5, 6, 7, 5, 5, 5 };
	final int[] kickingWidths = new int[] { 3, 5, 6, 5, 5, 6, 5, 5, 5, 5 };

	/**
	 * Within a category, the index, width and label arrays have equal lengths (passing 9, rushing
	 * 8, receiving 7, kicking 10), and element i of each describes the same column.
	 */
	final String[] passingLabels = new String[] { "Completions", "Attempts", "Completion %", "Yards", "Average Yards", "Yards per Game", "Touch Downs", "Interceptions", "Rating" };
	final String[] rushingLabels = new String[] { "Attempts", "Attempts per Game", "Yards", "Average Yards", "Yards Per Game", "Touch Downs", "Long", "Fumbles" };
	final String[] receivingLabels = new String[] { "Receptions", "Yards", "Average Yards", "Yards per Game", "Touch Downs", "Long", "Fumbles" };
	final String[] kickingLabels = new String[] { "Field Goals Made", "Field Goals Attempts", "Field Goal %", "Xtra Points Made", "Xtra Point Attempts", "Xtra Point %", "Long", "30+", "40+", "50+" };

	/**
	 * Raw Lists, filled by the constructor in passing, rushing, receiving, kicking order; callers
	 * cast the elements back to int[] or String[].
	 */
	final List widthLists = new ArrayList<int[]>();
	final List indexLists = new ArrayList<int[]>();
	public final List labelLists = new ArrayList<String[]>();
	
	/**
	 * The rows the adapter shows; loadPlayers returns a new list instead of filling this one.
	 */
	List players = new ArrayList<PlayerStat>();
	
	/**
	 * Removes commas, then parses the text. For example, '1,234' gives 1234.0; text that does not
	 * parse, or a null value, gives 0.
	 */
	private double parseNumber(String value)
	{
		double result = 0;
		try
		{
			value = value.replace(",", "");
			result = Double.parseDouble(value);
		}
		
		catch(Exception ex)
		{
			//It really doesn't matter, just show 0.
		}
		
		return result;
	}
	
	public StatsAdapter(Activity parentActivity)
	{
		inflater = parentActivity.getLayoutInflater();

		indexLists.add(passingIndexes);
		indexLists.add(rushingIndexes);
		indexLists.add(receivingIndexes);
		indexLists.add(kickingIndexes);

		widthLists.add(passingWidths);
		widthLists.add(rushingWidths);
		widthLists.add(receivingWidths);
		widthLists.add(kickingWidths);
		
		labelLists.add(passingLabels);
		labelLists.add(rushingLabels);
		labelLists.add(receivingLabels);
		labelLists.add(kickingLabels);
	}
	
	public PlayerStat getPlayer(int position)
	{
		return (PlayerStat)players.get(position);
	}

	/**
	 * category selects the entry in each per-category list, where 0 is passing. sortIndex is a
	 * position within that category's index array, not a raw field index. The rows are returned,
	 * not shown: the list takes them on the UI thread.
	 */
	public List loadPlayers(int category, int year, int sortIndex, boolean showHeaders)
	{
		// category must be 0 to 3; any other value fails at the list lookup below.
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		int[] indexes = (int[])indexLists.get(category);
		int[] widths = (int[])widthLists.get(category);
		List results = new ArrayList();
		
		String realQuery = query;
		Cursor playerCursor = db.rawQuery(realQuery, new String[] {String.valueOf(year), categories[category]});
		
		if(playerCursor != null)
		{
			for(playerCursor.moveToFirst(); !playerCursor.isAfterLast(); playerCursor.moveToNext())
			{
				// The team comes from field 3 of this split string, not from the Players.Team
				// column.
				String[] rawResults = playerCursor.getString(5).split("\t");
				
				// Rows whose first column for the category is 0, negative or unparseable are
				// dropped; for example, a player with zero completions never appears under
				// passing.
				double firstValue = parseNumber(rawResults[indexes[0]]);
				if(firstValue > 0)
				{
					PlayerStat newPlayer = new PlayerStat();
					newPlayer.playerId = playerCursor.getString(0);
					newPlayer.name = playerCursor.getString(1);
					newPlayer.team = rawResults[3];
					newPlayer.teamCode = AppUtils.toTeamAbbreviation(newPlayer.team);
					newPlayer.position = playerCursor.getString(3);
	
					StringBuilder resultBuilder = new StringBuilder();
					if(showHeaders) resultBuilder.append(headers[category]);
					// The newline is always added, so statsText starts on a new line after the
					// header, or with an empty line when headers are off.
					resultBuilder.append("\n");
					
					try
					{
						for(int i = 0; i < indexes.length; ++i)
						{
							double rawResult = parseNumber(rawResults[indexes[i]]);
							// Whole numbers print as integers and the rest with one decimal. For
							// example, 245 becomes ' 245' through %4d and 7.5 becomes '7.5';
							// padLeft then brings each to its column width.
							if((int) rawResult == rawResult)
							{
								resultBuilder.append(AppUtils.padLeft(String.format("%4d", (int)rawResult), widths[i]));
							}
							else
							{
								resultBuilder.append(AppUtils.padLeft(String.format("%2.1f", rawResult), widths[i]));
							}
						}
					}
					catch(Exception ex)
					{
						//A short row leaves the remaining columns out.
					}
					
					newPlayer.statsText = resultBuilder.toString();
					// The sort key is read from the raw field, not from the formatted text; a short
					// row without that field sorts as 0.
					newPlayer.sortValue = (indexes[sortIndex] < rawResults.length) ? parseNumber(rawResults[indexes[sortIndex]]) : 0;
					results.add(newPlayer);
				}
			}
			playerCursor.close();
		}
		
		// DescendingComparator orders the rows before the empty check, so an empty result returns
		// exactly one unsorted placeholder.
		Collections.sort(results, new DescendingComparator());
		
		if(results.isEmpty())
		{
			PlayerStat emptyResult = new PlayerStat();
			// For example, category 1 gives 'Currently there are no rushing stats for ' followed
			// by the year and a period.
			emptyResult.name = "Currently there are no " + categoryNames[category] + " stats for " + year + ".";
			results.add(emptyResult);
		}
		return results;
	}
	
	@Override
	public int getCount()
	{
		return players.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return getPlayer(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Ids are list positions, so they change whenever the list is replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A position past the end returns null instead of a view.
		if(position >= players.size())
		{
			return null;
		}

		StatsViewHolder viewHolder;
		// A new row inflates the layout once and caches its five TextViews in a StatsViewHolder,
		// stored as the view's tag. A recycled convertView reuses that holder.
		if(convertView == null)
		{
			viewHolder = new StatsViewHolder(this);
			convertView = inflater.inflate(com.TorvaTec.Football.Pro.R.layout.statistics_player, null);
			viewHolder.rank = (TextView) convertView.findViewById(com.TorvaTec.Football.Pro.R.id.stats_rank);
			viewHolder.position = (TextView) convertView.findViewById(com.TorvaTec.Football.Pro.R.id.stats_position);
			viewHolder.name = (TextView) convertView.findViewById(com.TorvaTec.Football.Pro.R.id.stats_name);
			viewHolder.team = (TextView) convertView.findViewById(com.TorvaTec.Football.Pro.R.id.stats_team);
			viewHolder.stats = (TextView) convertView.findViewById(com.TorvaTec.Football.Pro.R.id.stats_stats);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (StatsViewHolder) convertView.getTag();
		}
		
		PlayerStat player = (PlayerStat)players.get(position);
		
		// The rank is the 1-based list position, so it follows the sort order; position 0 shows
		// '1.'.
		viewHolder.rank.setText(String.valueOf(position + 1) + ".");
		viewHolder.name.setText(player.name);
		viewHolder.position.setText(player.position);
		// The full team string is shown here, not teamCode.
		viewHolder.team.setText(player.team);
		viewHolder.stats.setText(player.statsText);

		return convertView;
	}
}
