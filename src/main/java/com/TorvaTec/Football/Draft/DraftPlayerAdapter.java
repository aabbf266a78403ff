/*
 * Feeds the draft board list from manager.displayedPlayers, which it reads on every call. getView
 * recycles rows through a PlayerRowHolder kept in the view tag and fills in the name, the detail
 * line, the adpView text, the rank, the interest background, the adpView colour and the injury
 * section. rankMode, fixed at construction, switches the rank column between the custom rank and
 * the regular score.
 */
package com.TorvaTec.Football.Draft;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Pro.R;

public class DraftPlayerAdapter extends BaseAdapter implements ListAdapter {
	Drawable positiveBg;
	Drawable neutralBg;
	Drawable negativeBg;
	Activity activity;	
	DraftManager manager;	
	LayoutInflater inflater;
	/**
	 * True shows getScore(draftKey, true) on a two-state background; false shows the score or rank
	 * on a three-state rating background.
	 */
	boolean rankMode;
	int redColor;
	int greenColor;
	int whiteColor;
	
	public DraftPlayerAdapter(DraftManager m, Activity activity, boolean rank) {
		this.manager = m;
		this.activity = activity;
        this.rankMode = rank;		
		positiveBg = this.activity.getResources().getDrawable(R.drawable.draft_positive);
		neutralBg = this.activity.getResources().getDrawable(R.drawable.draft_neutral);
		negativeBg = this.activity.getResources().getDrawable(R.drawable.draft_negative);
		redColor = this.activity.getResources().getColor(R.color.Red);
		greenColor = this.activity.getResources().getColor(R.color.Green);
		whiteColor = this.activity.getResources().getColor(R.color.White);
	}
		
	/**
	 * Returns null while displayedPlayers is null, instead of failing on a missing list.
	 */
	public DraftPlayer getPlayer(int index) {
		return manager.displayedPlayers == null ? null : manager.displayedPlayers.get(index);
	}

	@Override
	public int getCount() {
		return manager.displayedPlayers == null ? 0 : manager.displayedPlayers.size();
	}

	@Override
	public Object getItem(int index) {
		return getPlayer(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions double as ids, so an id matches a player only while the list order stays the
		// same.
		return index;
	}
	
	@Override
	public View getView(int position, View reusedView, ViewGroup viewgroup) {
		PlayerRowHolder rowHolder;
		// A fresh row is inflated and its child views are looked up once; a recycled row gets them
		// back from the tag and keeps the previous player's values until they are overwritten
		// below.
		if(reusedView == null){
			if(inflater == null)
				inflater = activity.getLayoutInflater();
			reusedView = inflater.inflate(R.layout.draft_playerlist, null);
			rowHolder = new PlayerRowHolder();
			rowHolder.nameView = (TextView)reusedView.findViewById(R.id.draft_playername);
            rowHolder.sevenDayView = (TextView)reusedView.findViewById(R.id.draft_sevendayplusminus);            
			rowHolder.adpView = (TextView)reusedView.findViewById(R.id.draft_adp);
			rowHolder.rankView = (TextView)reusedView.findViewById(R.id.draft_rank);
			rowHolder.interestView = (LinearLayout)reusedView.findViewById(R.id.draft_interestlevel);
			rowHolder.injuryIcon = (ImageView)reusedView.findViewById(R.id.pd_injuryIcon);
            rowHolder.injuryStatus =(TextView)reusedView.findViewById(R.id.pd_injuryStatus);
            rowHolder.injurySection = (RelativeLayout)reusedView.findViewById(R.id.pd_injurySection);                   
			reusedView.setTag(rowHolder);
		}else{		
			rowHolder = (PlayerRowHolder)reusedView.getTag();
		}
		
		// Set name
		DraftPlayer player = manager.displayedPlayers.get(position);
		
		String sevenDays = "7 day +/- :  "   
			+ player.opponent 
			+ "     Own %: "
			+ player.notes
			+ "     Bye: " 
			+ player.photoName;
		// "D" rows show a team name converted from playerId under a Defense heading; other
		// positions show playerId, with position and name on the detail line.
		if(!player.position.equals("D"))
		{
			rowHolder.nameView.setText(player.playerId);
			rowHolder.sevenDayView.setText(player.position + ",  " + player.name + "\n" + sevenDays);
		}
		else
        {
            rowHolder.nameView.setText(CommonUtils.toTeamName(player.playerId));
            rowHolder.sevenDayView.setText("Defense \n"+ sevenDays);
		}
		String draftKey = manager.currentDraft.getDraftIdString();
		rowHolder.adpView.setText(player.team);
		// Set color for interested field
		if(rankMode)
		{
			int customRank = player.getScore(draftKey, true);
			rowHolder.rankView.setText(String.valueOf(customRank));
			// Any nonzero custom rank gets the positive background; only 0 gets the neutral one.
			if (customRank == 0) rowHolder.interestView.setBackgroundDrawable(neutralBg);
			else rowHolder.interestView.setBackgroundDrawable(positiveBg);
		}
		else
		{
			int score = player.getScore(draftKey);
			// A score of 0 falls back to the player's rank text.
			if (score != 0)
				rowHolder.rankView.setText(String.valueOf(score));
			else
				rowHolder.rankView.setText(player.rank);
			
			// Ratings -1, 0 and 1 map to the negative, neutral and positive backgrounds; any other
			// value leaves the row's current background.
			switch(player.getRating(manager.currentDraft.draftId)){
			case -1:
				rowHolder.interestView.setBackgroundDrawable(negativeBg);
				break;
			case 0:
				rowHolder.interestView.setBackgroundDrawable(neutralBg);
				break;
			case 1:
				rowHolder.interestView.setBackgroundDrawable(positiveBg);
				break;
			default:
				break;
			}		
		}
		
		// do colors
		try
		{
			// Compares the score with player.team parsed as a number: more than 2 below turns
			// adpView red, more than 2 above turns it green, otherwise white. For score 10, "13.5"
			// gives red, "7" green and "11" white. An unparsable team throws, and the catch leaves
			// the colour unchanged.
			int score = player.getScore(draftKey);
			double adp = Double.parseDouble(player.team);
			if(score < adp && (adp - score) > 2.0)
				rowHolder.adpView.setTextColor(redColor);
			else
				if (score > adp && (score - adp) > 2.0)
					rowHolder.adpView.setTextColor(greenColor);
			else
				rowHolder.adpView.setTextColor(whiteColor);
		} catch (Exception e) {}
		
		PlayerRecord2 profile = player.profile;
		
		// now we want to set injury if we have one
		if (profile != null && profile.injury != null)
        {
			rowHolder.injurySection.setVisibility(View.VISIBLE);
            String injury = String.format("%s - %s - %s", profile.injury.status, profile.injury.bodyPart, profile.injury.details);            
            rowHolder.injuryStatus.setText(injury);
            rowHolder.injuryStatus.setVisibility(View.VISIBLE);          
            rowHolder.injuryIcon.setVisibility(View.VISIBLE);
        }      
        else
        {
        	rowHolder.injurySection.setVisibility(View.GONE);
        	rowHolder.injuryStatus.setVisibility(View.GONE);
            rowHolder.injuryIcon.setVisibility(View.GONE);
        }		
		
		return reusedView;
	}
}
