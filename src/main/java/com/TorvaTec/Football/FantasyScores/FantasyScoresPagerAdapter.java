/*
 * Builds one ViewPager page per matchup, showing the week label, both team names and scores, and a
 * player list. The views of each page are gathered in a ScoringPage and kept in pageViews by
 * position, so a page is inflated once and reattached after that. destroyItem only takes the view
 * out of the pager, so the cached page survives. notifyPlayersChanged and refreshScores find a
 * matchup's page in that map to update its list or score texts; pages not yet created are left
 * alone.
 */
package com.TorvaTec.Football.FantasyScores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for Fantasy Matchup Scoring and Player pages.
 */
@SuppressLint("UseSparseArrays")
public class FantasyScoresPagerAdapter extends PagerAdapter  {

    /**
     * Page order follows this list, and getCount is its size.
     */
    private List<FantasyTeamScore> matchups;
    private LayoutInflater inflater;
    FantasyScoresBaseActivity activity;
    private String weekLabel;
    /**
     * Filled only by instantiateItem and never cleared here, so it keeps every page created so
     * far.
     */
    public Map<Integer, ScoringPage> pageViews = new HashMap<Integer, ScoringPage>();

    // returns a list of blank fantasyteamscore objects
    public static List<FantasyTeamScore> wrapTeams(List<Team> teams) {
        // One wrapper per team, in the same order; both scores start at 0 because FantasyTeamScore
        // does not set them on construction.
        List<FantasyTeamScore> fantasyTeams = new ArrayList<FantasyTeamScore>();
        for(Team t:teams){
            fantasyTeams.add(new FantasyTeamScore(t));
        }
        return fantasyTeams;
    }

    public FantasyScoresPagerAdapter(FantasyScoresBaseActivity activity, List<FantasyTeamScore> matchups, String weekLabel) {
        this.activity = activity;
        this.matchups = matchups;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.weekLabel = weekLabel;
    }

    @Override
    public int getCount() {
        return matchups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page layout itself, so a plain identity comparison matches a
        // page to its object.
        return view == ((View) obj);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // this forces the view to be regenerated whenever notifyDataSetChanged()
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View layout;
        // A cached page keeps the texts it was given earlier; scores are brought up to date
        // through refreshScores.
        if (pageViews.containsKey(position)) {
            // Reuse the page view created earlier for this position
            ScoringPage page = pageViews.get(position);
            layout = page.view;
            ((ViewPager) container).addView(layout, 0);
        }  else {
            ScoringPage page = new ScoringPage();
            page.matchup = matchups.get(position);
            layout = inflater.inflate(R.layout.fantasyscoringpage, null);
            page.view = layout;

            page.weekHeaderView = (TextView) layout.findViewById(R.id.weekHeader);
            page.weekHeaderView.setText(weekLabel);

            page.homeTeamName = (TextView) layout.findViewById(R.id.home_team_name);
            page.homeTeamScore = (TextView) layout.findViewById(R.id.home_team_score);
            page.homeTeamName.setText(page.matchup.team.name);
            // getScore(false) reads the homeScore field and getScore(true) reads the visitingScore
            // field.
            page.homeTeamScore.setText(String.valueOf(page.matchup.getScore(false)));

            page.visitingTeamName = (TextView) layout.findViewById(R.id.visiting_team_name);
            page.visitingTeamScore = (TextView) layout.findViewById(R.id.visiting_team_score);
            page.visitingTeamName.setText(page.matchup.getTeam().name);
            page.visitingTeamScore.setText(String.valueOf(page.matchup.getScore(true)));

            page.adLayout = (LinearLayout) layout.findViewById(R.id.adlayout2);
            page.adLayout.setVisibility(View.GONE); // hide the ad banner

            // Size and position the page indicator bar for this page
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            TextView pageIndicatorBar = (TextView) layout.findViewById(R.id.page_indicator_bar);
            // The bar takes an equal share of the screen width, for example 1080 px over 4
            // matchups gives 270 px, and page 2 gets a left margin of 270 * 2 = 540 px.
            float newWidth = metrics.widthPixels * (1f/matchups.size());
            pageIndicatorBar.getLayoutParams().width = (int) newWidth;
            ((ViewGroup.MarginLayoutParams) pageIndicatorBar.getLayoutParams()).leftMargin = (int) newWidth * position;

            page.playerList = (ListView) layout.findViewById(R.id.fantasyScoringPlayerList);
            // The list adapter gets both sides of the matchup and its key, so it can read each
            // player's roster state for this matchup.
            page.playerAdapter = new FantasyPlayerAdapter(page.matchup.team, page.matchup.getTeam(), this.inflater, this.activity, page.matchup.getMatchupKey());
            TextView emptyView = (TextView) layout.findViewById(R.id.emptylist);
            page.playerList.setEmptyView(emptyView);
            page.playerList.setAdapter(page.playerAdapter);
            // The listener keeps the ids of both teams as they were when the page was built.
            page.visitingTeamName.setOnClickListener(new ScoreClickListener(this,page.matchup.team.teamId,page.matchup.getTeam().teamId));

            ((ViewPager) container).addView(layout, 0);
            // The page is stored only after it has been added to the pager, so it is the same view
            // the pager already holds.
            pageViews.put(position, page);
        }
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state to restore later.
        return null;
    }

    //notify player change on the appropriate page
    public void notifyPlayersChanged(FantasyTeamScore matchup) {
        for (ScoringPage page:pageViews.values()){
            // FantasyTeamScore does not override equals, so this is an identity match and the loop
            // stops at the first such page.
            if (!page.matchup.equals(matchup)){
                continue;
            }
            page.playerAdapter.notifyDataSetChanged();
            break;
        }
    }
    public void refreshScores(FantasyTeamScore matchup){
        for (ScoringPage page: pageViews.values()) {
            if (!page.matchup.equals(matchup)) {
                continue;
            }
            // Both labels are refreshed from the matchup passed in, not from page.matchup, which
            // is the same object here.
            page.homeTeamScore.setText(String.valueOf(matchup.getScore(false)));
            page.visitingTeamScore.setText(String.valueOf(matchup.getScore(true)));
            page.homeTeamScore.invalidate();
            page.visitingTeamScore.invalidate();
            break;
        }
    }
}
