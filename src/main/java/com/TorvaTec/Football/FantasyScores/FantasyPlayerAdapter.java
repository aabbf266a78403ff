/*
 * Fills a two-column list of fantasy players: the left half of each row shows one of the first
 * team's players and the right half one of the opponent team's, with blank halves when a roster is
 * shorter. getView reuses row views through a PlayerRowHolder, writes each player's text and
 * points for the week key, and colors cells with applyHighlight. After drawing, it clears each
 * player's one-shot force-clear flags. Taps on either half go to PlayerProfileClickListener, with
 * the player id as the view tag.
 */
package com.TorvaTec.Football.FantasyScores;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FantasyPlayerAdapter extends BaseAdapter implements ListAdapter 
{
	/**
	 * Copies of each team's player values taken at construction, so later changes to the team maps
	 * are not seen by this adapter.
	 */
	List leftPlayers;
	List rightPlayers;
	LayoutInflater inflater;
	private int transparentColor;
	private int highlightColor;
	Activity activity;
	private String weekKey;
	/**
	 * Screen size in pixels, captured once; getView splits each row at half the width.
	 */
	float screenWidth;
	float screenHeight;
	private ScoringPage playerFactory = new ScoringPage();
	private View.OnClickListener clickListener = new PlayerProfileClickListener(this);

	public FantasyPlayerAdapter(Team home, Team opponent, LayoutInflater in, Activity ac, String wKey) 
	{
		leftPlayers = new ArrayList(home.players.values()); 
		rightPlayers = new ArrayList(opponent.players.values());
		inflater = in;
		highlightColor = GdmApp.instance.getResources().getColor(R.color.ChangeOverlay);
		transparentColor = GdmApp.instance.getResources().getColor(R.color.Transparent);
		activity = ac;
		weekKey = wKey;

		DisplayMetrics metrics = GdmApp.instance.getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}
	
	/**
	 * needsRedraw wins over highlighted: it forces the transparent background and returns false.
	 * Otherwise highlighted gives highlightColor and true, and anything else gives transparent and
	 * false; callers store the result as the current highlight state.
	 */
	private boolean applyHighlight(boolean highlighted, TextView cell, boolean needsRedraw)
	{
		boolean applied = false;

		if (needsRedraw)
		{
			cell.setBackgroundColor(transparentColor);
		} else	if (highlighted)
		{
			cell.setBackgroundColor(highlightColor);
			applied = true;
		} else {
			cell.setBackgroundColor(transparentColor);
		}

		return applied;
	}

	@Override
	public int getCount() 
	{
		// Rows equal the longer roster. For example, 15 and 17 players give 17 rows, and the last
		// two rows have blank left halves.
		int count = leftPlayers.size();
		
		if (count < rightPlayers.size())
		{
			count = rightPlayers.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ScoredPlayer left = null;
		ScoredPlayer right = null;
		
		if (position < leftPlayers.size())
		{
			left = (ScoredPlayer)leftPlayers.get(position);
		}
		
		if (position < rightPlayers.size())
		{				
			right = (ScoredPlayer)rightPlayers.get(position);
		}
		
		if (left == null && right == null)
		{
			return null;
		}

		PlayerRowHolder holder;
		
		// A new row inflates the layout once and caches its views in a holder on the tag; recycled
		// rows reuse it, so every field below is set on both branches to clear stale content.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.fantasy_player_row, null);
			
			holder = new PlayerRowHolder(Objects.requireNonNull(playerFactory));

			// Holder names do not follow content: on the left, nameView gets the name, teamView
			// the position and team, positionView the points, statusView the notes and
			// opponentView the status. The right side uses pointsView, bonusView, projectedView,
			// totalView and penaltyView in the same order.
			holder.container = (LinearLayout)convertView.findViewById(R.id.fantasyLeftBenchHeader);
			holder.nameView = (TextView)convertView.findViewById(R.id.fantasyLeftPlayer);
			holder.positionView = (TextView)convertView.findViewById(R.id.fantasyLeftScore);
			holder.teamView = (TextView)convertView.findViewById(R.id.fantasyLeftPositionTeam);
			holder.opponentView = (TextView)convertView.findViewById(R.id.fantasyLeftTime);
			holder.statusView = (TextView)convertView.findViewById(R.id.fantasyLeftStats);
			holder.statusView.setTextColor(Color.BLACK);
		    holder.statusView.setTextSize(7);
			holder.statusView.setTypeface(Typeface.MONOSPACE);
			holder.scoreContainer = (LinearLayout)convertView.findViewById(R.id.fantasyRightBenchHeader);
			holder.pointsView = (TextView)convertView.findViewById(R.id.fantasyRightPlayer);
			holder.projectedView = (TextView)convertView.findViewById(R.id.fantasyRightScore);
			holder.bonusView = (TextView)convertView.findViewById(R.id.fantasyRightPositionTeam);
			holder.penaltyView = (TextView)convertView.findViewById(R.id.fantasyRightTime);

			holder.totalView = (TextView)convertView.findViewById(R.id.fantasyRightStats);
			holder.totalView.setTextColor(Color.BLACK);
			holder.totalView.setTextSize(7);
			holder.totalView.setTypeface(Typeface.MONOSPACE);
			holder.root = convertView.findViewById(R.id.fantasyLeftSide);
			// Both halves share one listener; which player opens depends on the tag each half
			// carries.
			holder.root.setOnClickListener(clickListener);
			holder.divider = convertView.findViewById(R.id.fantasyRightSide);
			holder.divider.setOnClickListener(clickListener);

			// fix up the left side scores
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.root.getLayoutParams();
			// Each half takes exactly half the screen width. For example, 1080 px gives width 540
			// with a 540 right margin here and a 540 left margin on the right half, so the halves
			// sit side by side.
			params.width = Math.round(screenWidth / 2);
			params.rightMargin = Math.round(screenWidth / 2);				
			holder.root.setLayoutParams(params);

			// fix up the right side scores
			params = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
			params.width = Math.round(screenWidth / 2);
			params.leftMargin = Math.round(screenWidth / 2);				
			holder.divider.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (PlayerRowHolder)convertView.getTag();
		}

		PlayerScoreState matchupData;

		if (left != null)
		{
			// The header container shows only above a player marked firstBenched.
			if (left.firstBenched)
			{
				holder.container.setVisibility(View.VISIBLE);
			} else {
				holder.container.setVisibility(View.GONE);
			}

			matchupData = left.writeRoster(weekKey);
			holder.nameView.setText(left.name);
			holder.teamView.setText(left.position + "  " + left.team);						
			holder.positionView.setText(String.valueOf(matchupData.points));					
			holder.statusView.setText(left.notes);
			
			holder.opponentView.setText(left.status);
			holder.root.setTag(left.id);
			
			// Three cells are colored from separate flag pairs: the points cell from
			// wasHighlighted and needsRedraw, the notes cell from enabled and visible, and the
			// status cell from showStats and showProjections.
			matchupData.isHighlighted = applyHighlight(matchupData.wasHighlighted, holder.positionView, matchupData.needsRedraw);
			left.pinned = applyHighlight(left.enabled, holder.statusView, left.visible);
			left.collapsed = applyHighlight(left.showStats, holder.opponentView, left.showProjections);

			// The force-clear flags last one draw; resetting them here lets the next draw show
			// highlights again.
			matchupData.needsRedraw = false;
			left.visible = false;
			left.showProjections = false;
		} else {
			holder.container.setVisibility(View.GONE);
			holder.nameView.setText("");
			holder.teamView.setText("");						
			holder.positionView.setText("");					
			holder.statusView.setText("");
			holder.opponentView.setText("");
			// An empty tag makes PlayerProfileClickListener ignore taps on a blank half.
			holder.root.setTag("");
			// Force-clearing the reused cells keeps a recycled row from showing a previous
			// player's highlight.
			applyHighlight(false, holder.positionView, true);
			applyHighlight(false, holder.statusView, true);
			applyHighlight(false, holder.opponentView, true);
		}

		if (right != null)
		{
			if (right.firstBenched)
			{
				holder.scoreContainer.setVisibility(View.VISIBLE);
			} else {
				holder.scoreContainer.setVisibility(View.GONE);
			}

			// Same steps as the left side, using the right-hand holder views.
			matchupData = right.writeRoster(weekKey);
			holder.pointsView.setText(right.name);
			holder.bonusView.setText(right.position + "  " + right.team);
			holder.projectedView.setText(String.valueOf(matchupData.points));					
			holder.totalView.setText(right.notes);
			holder.penaltyView.setText(right.status);
			holder.divider.setTag(right.id);
			
			matchupData.isHighlighted = applyHighlight(matchupData.wasHighlighted, holder.projectedView, matchupData.needsRedraw);
			right.pinned = applyHighlight(right.enabled, holder.totalView, right.visible);
			right.collapsed = applyHighlight(right.showStats, holder.penaltyView, right.showProjections);

			matchupData.needsRedraw = false;
			right.visible = false;
			right.showProjections = false;
		} else {
			holder.scoreContainer.setVisibility(View.GONE);
			holder.pointsView.setText("");
			holder.bonusView.setText("");
			holder.projectedView.setText("");
			holder.totalView.setText("");
			holder.penaltyView.setText("");
			holder.divider.setTag("");
			applyHighlight(false, holder.projectedView, true);
			applyHighlight(false, holder.totalView, true);
			applyHighlight(false, holder.penaltyView, true);
		}
		
		return convertView;
	}

}
