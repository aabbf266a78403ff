/*
 * Shows a favorites list and an all-teams list and opens an RSS reader with the news feeds of a
 * tapped team. onCreate loads the saved favorites and the team names, builds a map from team name
 * to feed URLs, and registers this activity as click and long-click listener on both lists. A tap
 * wraps each of the team's URLs with a source label, joins the results and starts
 * activityRSSReader with them. A long press adds a team to favorites or removes a favorite, then
 * saves the list and refreshes its view.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.RSS.FeedLink;
import com.TorvaTec.Football.RSS.activityRSSReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class activityTeamNewsSelect extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**
	 * Team display name mapped to a String[] of feed URLs, filled by buildTeamUrlMap in onCreate.
	 */
	Map teamUrls;
	/**
	 * Backing lists of the two ListViews. The ArrayAdapters keep these same List objects, so long
	 * presses edit favoriteTeams in place and then only need notifyDataSetChanged.
	 */
	List favoriteTeams, allTeams;
	/**
	 * Kept so onItemClick can tell which list was tapped and onItemLongClick can refresh the
	 * favorites adapter.
	 */
	ListView favoriteList;


	/**
	 * onItemClick concatenates these serialized strings with nothing between them, so whatever
	 * tells one feed from the next has to come from serialize() itself.
	 */
	private String buildFeedUrl(String inBaseURL, String inLinkName)
	{
		return new FeedLink(inBaseURL, inLinkName).serialize();
	}

	/**
	 * Builds a new map on every call with 32 entries, each holding three URLs in the order
	 * NFL.com, CBS Sports, Yahoo! Sports. onItemClick looks teams up by the exact displayed name.
	 * A list name that differs from these keys is silently ignored on tap.
	 */
	private Map buildTeamUrlMap()
	{
		Map urls = new HashMap();
		// The order of each array is the order in which onItemClick appends the feeds.
		urls.put("Arizona Cardinals", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=ARZ",
			"http://www.cbssports.com/nfl/teams/syndicate/ARI",
			"http://sports.yahoo.com/nfl/teams/ari/rss.xml",
		});
		urls.put("Atlanta Falcons", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=ATL",
			"http://www.cbssports.com/nfl/teams/syndicate/ATL",
			"http://sports.yahoo.com/nfl/teams/atl/rss.xml",
		});
		urls.put("Baltimore Ravens", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=BAL",
			"http://www.cbssports.com/nfl/teams/syndicate/BAL",
			"http://sports.yahoo.com/nfl/teams/bal/rss.xml",
		});
		urls.put("Buffalo Bills", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=BUF",
			"http://www.cbssports.com/nfl/teams/syndicate/BUF",
			"http://sports.yahoo.com/nfl/teams/buf/rss.xml",
		});
		urls.put("Carolina Panthers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=CAR",
			"http://www.cbssports.com/nfl/teams/syndicate/CAR",
			"http://sports.yahoo.com/nfl/teams/car/rss.xml",
		});
		urls.put("Chicago Bears", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=CHI",
			"http://www.cbssports.com/nfl/teams/syndicate/CHI",
			"http://sports.yahoo.com/nfl/teams/chi/rss.xml",
		});
		urls.put("Cincinnati Bengals", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=CIN",
			"http://www.cbssports.com/nfl/teams/syndicate/CIN",
			"http://sports.yahoo.com/nfl/teams/cin/rss.xml",
		});
		urls.put("Cleveland Browns", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=CLV",
			"http://www.cbssports.com/nfl/teams/syndicate/CLE",
			"http://sports.yahoo.com/nfl/teams/cle/rss.xml",
		});
		urls.put("Dallas Cowboys", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=DAL",
			"http://www.cbssports.com/nfl/teams/syndicate/DAL",
			"http://sports.yahoo.com/nfl/teams/dal/rss.xml",
		});
		urls.put("Denver Broncos", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=DEN",
			"http://www.cbssports.com/nfl/teams/syndicate/DEN",
			"http://sports.yahoo.com/nfl/teams/den/rss.xml",
		});
		urls.put("Detroit Lions", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=DET",
			"http://www.cbssports.com/nfl/teams/syndicate/DET",
			"http://sports.yahoo.com/nfl/teams/det/rss.xml",
		});
		urls.put("Green Bay Packers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=GB",
			"http://www.cbssports.com/nfl/teams/syndicate/GB",
			"http://sports.yahoo.com/nfl/teams/gnb/rss.xml",
		});
		urls.put("Houston Texans", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=HOU",
			"http://www.cbssports.com/nfl/teams/syndicate/HOU",
			"http://sports.yahoo.com/nfl/teams/hou/rss.xml",
		});
		urls.put("Indianapolis Colts", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=IND",
			"http://www.cbssports.com/nfl/teams/syndicate/IND",
			"http://sports.yahoo.com/nfl/teams/ind/rss.xml",
		});
		urls.put("Jacksonville Jaguars", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=JAX",
			"http://www.cbssports.com/nfl/teams/syndicate/JAC",
			"http://sports.yahoo.com/nfl/teams/jac/rss.xml",
		});
		urls.put("Kansas City Chiefs", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=KC",
			"http://www.cbssports.com/nfl/teams/syndicate/KC",
			"http://sports.yahoo.com/nfl/teams/kan/rss.xml",
		});
		urls.put("Miami Dolphins", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=MIA",
			"http://www.cbssports.com/nfl/teams/syndicate/MIA",
			"http://sports.yahoo.com/nfl/teams/mia/rss.xml",
		});
		urls.put("Minnesota Vikings", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=MIN",
			"http://www.cbssports.com/nfl/teams/syndicate/MIN",
			"http://sports.yahoo.com/nfl/teams/min/rss.xml",
		});
		urls.put("New England Patriots", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=NE",
			"http://www.cbssports.com/nfl/teams/syndicate/NE",
			"http://sports.yahoo.com/nfl/teams/nwe/rss.xml",
		});
		urls.put("New Orleans Saints", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=NO",
			"http://www.cbssports.com/nfl/teams/syndicate/NO",
			"http://sports.yahoo.com/nfl/teams/nor/rss.xml",
		});
		urls.put("New York Giants", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=NYG",
			"http://www.cbssports.com/nfl/teams/syndicate/NYG",
			"http://sports.yahoo.com/nfl/teams/nyg/rss.xml",
		});
		urls.put("New York Jets", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=NYJ",
			"http://www.cbssports.com/nfl/teams/syndicate/NYJ",
			"http://sports.yahoo.com/nfl/teams/nyj/rss.xml",
		});
		urls.put("Oakland Raiders", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=OAK",
			"http://www.cbssports.com/nfl/teams/syndicate/OAK",
			"http://sports.yahoo.com/nfl/teams/oak/rss.xml",
		});
		urls.put("Philadelphia Eagles", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=PHI",
			"http://www.cbssports.com/nfl/teams/syndicate/PHI",
			"http://sports.yahoo.com/nfl/teams/phi/rss.xml",
		});
		urls.put("Pittsburgh Steelers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=PIT",
			"http://www.cbssports.com/nfl/teams/syndicate/PIT",
			"http://sports.yahoo.com/nfl/teams/pit/rss.xml",
		});
		urls.put("San Diego Chargers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=SD",
			"http://www.cbssports.com/nfl/teams/syndicate/SD",
			"http://sports.yahoo.com/nfl/teams/sdg/rss.xml",
		});
		urls.put("San Francisco 49ers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=SF",
			"http://www.cbssports.com/nfl/teams/syndicate/SF",
			"http://sports.yahoo.com/nfl/teams/sfo/rss.xml",
		});
		urls.put("Seattle Seahawks", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=SEA",
			"http://www.cbssports.com/nfl/teams/syndicate/SEA",
			"http://sports.yahoo.com/nfl/teams/sea/rss.xml",
		});
		urls.put("Los Angeles Rams", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=LA",
			"http://www.cbssports.com/nfl/teams/syndicate/STL",
			"http://sports.yahoo.com/nfl/teams/lar/rss.xml",
		});
		urls.put("Tampa Bay Buccaneers", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=TB",
			"http://www.cbssports.com/nfl/teams/syndicate/TB",
			"http://sports.yahoo.com/nfl/teams/tam/rss.xml",
		});
		urls.put("Tennessee Titans", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=TEN",
			"http://www.cbssports.com/nfl/teams/syndicate/TEN",
			"http://sports.yahoo.com/nfl/teams/ten/rss.xml",
		});
		urls.put("Washington Redskins", new String[] {
			"http://www.nfl.com/rss/rsslanding?searchString=team&abbr=WAS",
			"http://www.cbssports.com/nfl/teams/syndicate/WAS",
			"http://sports.yahoo.com/nfl/teams/was/rss.xml",
		});

		return urls;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle inSavedState)
	{
		super.onCreate(inSavedState);

		// The layout must provide the teams_favorite and teams_all ListViews; if either id is
		// missing, findViewById returns null and setAdapter below throws.
		setContentView(R.layout.rss_teamnews);
		CommonUtils.applyScreenOrientation(this, 4);

		// Both lists are used directly as adapter data, so the later changes to favoriteTeams show
		// up without copying.
		favoriteTeams = DatabaseAccess.getFavoriteNewsTeams();
		allTeams = CommonUtils.getTeamNames();
		// The map is built again whenever the activity is created.
		teamUrls = buildTeamUrlMap();

		ListView lv = (ListView)findViewById(R.id.teams_favorite);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, favoriteTeams));
		lv.setOnItemClickListener(this);
		// Both lists share this activity as listener: onItemClick tells them apart by comparing
		// the AdapterView with favoriteList, and onItemLongClick uses the view id.
		lv.setOnItemLongClickListener(this);
		favoriteList = lv;

		lv = (ListView)findViewById(R.id.teams_all);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, allTeams));
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView inAdapterView, View inView, int inPosition, long inID)
	{
		SoundManager.playSound(1, 0.0F);

		// Any AdapterView other than favoriteList is treated as the all-teams list.
		List tappedList = inAdapterView.equals(favoriteList) ? favoriteTeams : allTeams;
		// The tapped name is the map key. For example, tapping "Chicago Bears" gives its three
		// URLs, while a name with no key gives null and the tap does nothing beyond the sound.
		String[] links = (String[])teamUrls.get(tappedList.get(inPosition));
		if(links != null)
		{
			String fullURL = "";
			String linkName = "";
			// The label is chosen by substring. For the second Chicago URL, "cbssports.com"
			// matches and linkName becomes "CBS Sports". A URL that matches no domain keeps
			// whatever label the previous URL set.
			for(String url: links)
			{
				if( url.contains( "yahoo.com" ) )
					linkName = "Yahoo! Sports";
				else if( url.contains( "cbssports.com" ) )
					linkName = "CBS Sports";
				else if( url.contains( "nfl.com" ) )
					linkName = "NFL.com";

				// Feeds are appended in array order, so the reader receives the NFL.com feed
				// first, then CBS Sports, then Yahoo! Sports.
				fullURL += buildFeedUrl( url, linkName );
			}

			// The reader receives the headline title under "Title" and the joined feed string
			// under "URLs".
			Intent i = new Intent(this, activityRSSReader.class);
			i.putExtra("Title", getString(R.string.teamNews_Headlines));
			i.putExtra("URLs", fullURL);
			startActivity(i);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public boolean onItemLongClick(AdapterView inAdapterView, View inView, int inPosition, long inID)
	{
		SoundManager.playSound(1, 0.0F);

		// A long press in the all-teams list adds the team only if it is not already a favorite,
		// so duplicates never appear. A long press in the favorites list removes the entry at the
		// pressed position through remove(int).
		if(inAdapterView.getId() == R.id.teams_all)
		{
			if(!favoriteTeams.contains(allTeams.get(inPosition)))
				favoriteTeams.add(allTeams.get(inPosition));
		}
		else
			favoriteTeams.remove(inPosition);

		// Saving runs after every long press, even an add that changed nothing. Only the favorites
		// adapter is refreshed, because allTeams is never modified here.
		DatabaseAccess.saveFavoriteNewsTeams(favoriteTeams);
		((ArrayAdapter<String>)favoriteList.getAdapter()).notifyDataSetChanged();

		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int inKey, KeyEvent inEvent)
	{
		// Back explicitly finishes the activity, and the key event is still passed on to the
		// superclass afterwards.
		if(inKey == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(inKey, inEvent);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() 
	{	
		super.onResume();
	}
}
