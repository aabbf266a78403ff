/*
 * Imports a roster from a gridiron challenge entry by logging in with a URL-encoded form post and
 * keeping the response's Set-Cookie headers in session.cookies for every later page request.
 * loadLeagues scrapes the front page's entry links into session.leagues, and loadPlayers scrapes
 * one entry page for players and team defenses. Errors go to session.error and each method's
 * boolean result.
 */
package com.TorvaTec.Football.Import;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.ScoredPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EspnGridironImporter implements SiteImporter {
	
	private ArrayList parseRoster(String str, boolean getBench) {
		ArrayList players = new ArrayList();
		// Groups 1 and 2 are first and last name, group 3 the team text and group 4 the position,
		// which is kept as written without positionOf-style mapping.
		String playerPattern = "<a class=\"roster-plyr ppcLink\"[^>]*><span id=\"pFN\">([^<]*)</span> <span id=\"pLN\">([^<]*)</span></a> <span[^>]*>([^<]*)</span> <span class=\"pos\">([^<]*)";
		Pattern p = Pattern.compile(playerPattern);
		Matcher m = p.matcher(str);
		while(m.find()){
			String name = m.group(1) + " " + m.group(2);
			String team = m.group(3);
			String position = m.group(4);
			
			// The team text passes through both CommonUtils lookups, name first and then
			// abbreviation.
			team = CommonUtils.toTeamName(team);
			team = CommonUtils.toTeamAbbreviation(team);
			
			ScoredPlayer player = new ScoredPlayer();
			
			player.name = name;
			player.team = team;
			player.position = position;
			players.add(player);	
		}
		// Defense rows have the name link directly followed by </td>, with no team or position
		// spans, so the first pattern can't match them and this second pass appends them after all
		// players.
		String defensePattern = "<a class=\"roster-plyr ppcLink\"[^>]*><span id=\"pFN\">([^<]*)</span> <span id=\"pLN\">([^<]*)</span></a></td>";
		p = Pattern.compile(defensePattern);
		m = p.matcher(str);
		while(m.find()) {
			String name = m.group(1) + " " + m.group(2);
			// The joined first and last name is treated as a team name and converted straight to
			// its abbreviation.
			String team = CommonUtils.toTeamAbbreviation(name);
			
			ScoredPlayer player = new ScoredPlayer();
			
			player.name = name;
			player.team = team;
			player.position = "D";
			players.add(player);
		}
		return players;
	}
	
	@Override
	public boolean login(ImportSession session){
		
		boolean success = false;
		
		session.client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://r.espn.go.com/members/util/loginUser");

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(7);
        
        params.add(new BasicNameValuePair("language","en"));
        params.add(new BasicNameValuePair("affiliateName","espn_fantgames"));
        params.add(new BasicNameValuePair("appRedirect","http://games.espn.go.com/frontpage/football"));
        params.add(new BasicNameValuePair("parentLocation","http://games.espn.go.com/frontpage/football"));
        params.add(new BasicNameValuePair("registrationFormId","espn_ffl"));
        params.add(new BasicNameValuePair("username",session.login.username));
        params.add(new BasicNameValuePair("password",session.login.password));
        
        try {
			post.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
        
		HttpResponse response = null;
		try {
			response = session.client.execute(post);
		} catch (ClientProtocolException e) {
			session.error = e.getMessage();
			return false;
		} catch (IOException e) {
			session.error = e.getMessage();
			return false;
		}
		
		// A reply below 400 still counts as a failed login when its body holds the "login":"false"
		// marker; cookies are taken only on success.
		if(response.getStatusLine().getStatusCode() < 400) {
			try {
				if (!CommonUtils.readResponse(response).contains("{\"login\":\"false\",")) {
					session.cookies = response.getHeaders("Set-Cookie");
					success = true;
				}
			} catch (IOException e) {
				session.error = e.getMessage();
			}
		}
		
		return success;
	}

	/**
	 * Returns true once the page is parsed, even when no row matches and nothing is added.
	 */
	@Override
	public boolean loadPlayers(ImportSession session, String url, ArrayList players, ArrayList newPlayers) {
		boolean success = false;
		String teamPage = "";
		try {
			teamPage = CommonUtils.executeGetWithHeaders(url, session.client, session.cookies);
		} catch (ClientProtocolException e) {
			session.error = e.getMessage();
			return success;
		} catch (IOException e) {
			session.error = e.getMessage();
			return success;
		}
		try {
			players.addAll(parseRoster(teamPage, session.login.includeBench));
			success = true;
		}
		catch (Exception e) {
			session.error = e.getMessage();
		}
		return success;
	}

	@Override
	public boolean loadLeagues(ImportSession session) {
		// success starts true, so a page with no matching entries still succeeds with an empty
		// map.
		boolean success = true;
		HashMap<String,String> leagues = new HashMap();
		String page = "";
		try {
			page = CommonUtils.executeGetWithHeaders("http://games.espn.go.com/nfl-gridiron-challenge/en/",
					session.client, session.cookies);
		} catch (ClientProtocolException e) {
			session.error = e.getMessage();
			return false;
		} catch (IOException e) {
			session.error = e.getMessage();
			return false;
		}
		try {
			String pattern = "<td class=\"entryname\" rowspan=\"1\"><a href=\"([^\"]*)\">([^<]*)";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(page);
			while(m.find()){
				// Each href is relative and is appended to the challenge's base URL; when two
				// entries share a name, the later URL is kept.
				String url = "http://games.espn.go.com/nfl-gridiron-challenge/en/" +
						m.group(1);
				leagues.put(m.group(2), url);
			}
			session.leagues = leagues;
		} catch (Exception e) {
			session.error = e.getMessage();
			success = false;
		}
		return success;
	}
}
