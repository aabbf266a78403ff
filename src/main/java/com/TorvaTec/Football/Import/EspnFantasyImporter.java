/*
 * Imports a user's fantasy football roster, and optionally the current opponent's starters, by
 * logging in through a JSON login service and scraping team pages with regular expressions. login
 * must run first: it creates session.client and the cookie-holding session.context, turns the
 * returned tokens into cookies, copies them into session.cookies and stores SWID in
 * session.options. loadLeagues uses that SWID and context to list fantasy entries into
 * session.leagues. loadPlayers fetches a chosen team URL with session.cookies, parses every row
 * with playerPattern and, when opponents are wanted, follows the current matchup link. Errors are
 * reported through session.error and the boolean results.
 */
package com.TorvaTec.Football.Import;

import android.net.Uri;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.ScoredPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EspnFantasyImporter implements SiteImporter {
	/**
	 * Captures four groups per roster row: the slot text (compared with "Bench"), the linked
	 * player name, the team text before "&nbsp;", and the position text after it, which stops at
	 * '<', '&' or '|'. Both parsers treat a row whose team group comes out empty as a team
	 * defense.
	 */
	String playerPattern = "playerSlot\"[^>]*>([^>]*)</td>"
		+ ".*?<a[^>]*playerId=[^>]*>([^>]*)</a>(?:, |\\*, )?([^&]*)&nbsp;([^<|&]*)";
	
	/** Fetches the current matchup page, cut off before its injuries section. */
	private String fetchInjuryReport(ImportSession session, String str) {
		// Group 1 is the opponent link's title, kept as session.opponent, and group 2 its href;
		// the href is HTML-escaped, so "&amp;" is turned back into "&" before the host is
		// prepended.
		String schedulePattern = "Current Matchup:.*?<a title=\"([^\"]*)\".*?href=\"([^\"]*)\"[^>]*>[^<]*</a>";
		Pattern p = Pattern.compile(schedulePattern);
		Matcher m = p.matcher(str);
		m.find();

		session.opponent = m.group(1);
		String url = "http://games.espn.go.com" + m.group(2).replace("&amp;", "&");

		// If the request throws, the empty string is returned unchanged, so parseNewPlayers finds
		// no rows.
		String response = "";
		try {
			response = CommonUtils.executeGetWithHeaders(url, session.client, session.cookies);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only text above the injuries heading is kept, so players listed under it aren't matched
		// by playerPattern.
		if (response.contains(">INJURIES<")) {
			int injuriesIndex = response.indexOf(">INJURIES<");
			response = response.substring(0,injuriesIndex);
		}

		return response;
	}
	
	/** Converts position text such as 'D/ST' to a standard position name like 'D'. */
	private String positionOf(String positionText) {
		String s = positionText;

		// The first matching abbreviation wins, so the checks run in this order; text matching
		// none of them is returned as it was.
		if (s.contains("QB")) s = "QB";
		else if (s.contains("RB")) s = "RB";
		else if (s.contains("WR")) s = "WR";
		else if (s.contains("TE")) s = "TE";
		else if (s.contains("K")) s = "K";
		else if (s.contains("D/ST")) s = "D";
		
		return s;
	}
	
	/** Returns the non-bench players on the matchup page that aren't in the given list. */
	private ArrayList parseNewPlayers(String str, ArrayList players) {
		ArrayList newPlayers = new ArrayList();
		Pattern p = Pattern.compile(playerPattern);
		Matcher m = p.matcher(str);
		while(m.find()){
			String role = m.group(1);
			String name = m.group(2);
			String team = m.group(3).replace(", ", "");
			String position = positionOf(m.group(4));
			ScoredPlayer player = new ScoredPlayer();
			
			// A non-empty team means an individual player; otherwise the name, e.g. "X D/ST",
			// loses its " D/ST" suffix, is mapped to a team name and then an abbreviation, and
			// gets position D.
			if(!team.equals("")){
				player.name = name;
				player.team = team;
				player.position = position;			
				if (role.equals("Bench")) player.benched = true;
			}
			else {
				player.name = CommonUtils.toTeamName(name.replace(" D/ST","").trim());
				player.team = CommonUtils.toTeamAbbreviation(player.name);
				player.position = "D";
				if (role.equals("Bench")) player.benched = true;
			}
			
			// Players already in the caller's list, which by then holds the user's own roster, are
			// dropped, as are benched ones.
			if (CommonUtils.containsPlayer(players, player) || player.benched) {
				continue;
			}
			else {
				newPlayers.add(player);	
			}
		}
		
		return newPlayers;
	}
	
	/** Converts an ESPN team page to a list of players, leaving out bench players unless getBench is set. */
    private ArrayList parseAllPlayers(String str, boolean getBench) {
		ArrayList players = new ArrayList();
		Pattern p = Pattern.compile(playerPattern);
		Matcher m = p.matcher(str);

		while(m.find()){
			String role = m.group(1);
			String name = m.group(2);
			String team = m.group(3).replace(", ", "");
			String position = positionOf(m.group(4));
			
			ScoredPlayer player = new ScoredPlayer();

			if(!team.equals("")){
				player.name = name;
				player.team = team;
				player.position = position;			
				if (role.equals("Bench")) player.benched = true;
			} else {
				player.name = CommonUtils.toTeamName(name.replace(" D/ST","").trim());
				player.team = CommonUtils.toTeamAbbreviation(player.name);
				player.position = "D";
				if (role.equals("Bench")) player.benched = true;
			}
			
			// Bench rows are parsed like any other and only filtered here, so turning getBench on
			// keeps them with benched set.
			if (player.benched && !getBench) {
				continue;
			}
			else {
				players.add(player);	
			}
		}
		return players;
	}

	/**
	 * A new client, context and cookie store replace any from an earlier login; the store stays in
	 * a local so tokens from the reply can be added to it below.
	 */
	@Override
	public boolean login(ImportSession session){

		boolean success = false;

		session.client = new DefaultHttpClient();
		session.context = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		session.context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		HttpPost post = new HttpPost("https://registerdisney.go.com/jgc/v2/client/ESPN-ESPNCOM-PROD/guest/login?langPref=en-US");

		// If building the JSON fails, json stays empty and an empty body is still posted.
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("loginValue", session.login.username);
			jsonObject.put("password", session.login.password);

			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		};
		try {
			post.setHeader("Content-Type", "application/json;charset=UTF-8");		
			post.setEntity(new StringEntity(json));

		} catch (UnsupportedEncodingException e) {
			return false;
		}

		HttpResponse response = null;
		try {
			response = session.client.execute(post, session.context);
		} catch (ClientProtocolException e) {
			session.error = e.getMessage();
			return false;
		} catch (IOException e) {
			session.error = e.getMessage();
			return false;
		}

		// Any status below 400 is accepted here; a missing data, profile or token field then
		// throws JSONException, which is recorded in session.error and leaves success false.
		if(response.getStatusLine().getStatusCode() < 400) {
			try {

				String body = CommonUtils.readResponse(response);
				JSONObject data = new JSONObject(body).getJSONObject("data");
				
				
				String s2 = data.getString("s2");
				String swid = data.getJSONObject("profile").getString("swid");
				String oidNavy = data.getJSONObject("token").getString("blue_cookie");

				// These five cookies join the context's store, which loadLeagues uses through
				// session.context.
				cookieStore.addCookie(new BasicClientCookie("SWID", swid));
				cookieStore.addCookie(new BasicClientCookie("espnAuth", "{\"swid\":\"" + swid + "\"}"));
				cookieStore.addCookie(new BasicClientCookie("CRBLM_LAST_UPDATE", "" + System.currentTimeMillis() + ":" + swid));
				cookieStore.addCookie(new BasicClientCookie("espn_s2", s2));
				cookieStore.addCookie(new BasicClientCookie("oidNAVY", oidNavy));
				
				// The SWID is kept because loadLeagues builds its request URL from it.
				session.options.put("SWID", swid);
				// The team pages are fetched with these cookies, sent from session.cookies.
				List<Cookie> cookies = cookieStore.getCookies();
				// Each header carries only name=value, with no domain or path.
				session.cookies = new Header[cookies.size()];
				for (int i = 0; i < cookies.size(); i++)
					session.cookies[i] = new BasicHeader("Set-Cookie", cookies.get(i).getName() + "=" + cookies.get(i).getValue());
				success = true;
			} catch (IOException e) {
				session.error = e.getMessage();
			} catch (JSONException e) {
				session.error = e.getMessage();
			}
		}

		return success;
	}

	/**
	 * Returns false only when the team page can't be fetched or parsed; a failure in the opponent
	 * step sets session.error, but the method still reports success with the roster already added.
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
			players.addAll(parseAllPlayers(teamPage, session.login.includeBench));
		}
		catch (Exception e) {
			session.error = e.getMessage();
			return success;
		}
		try {
			// includeBench and importOpponents come from the settings the select screen attached
			// as session.login.
			if(session.login.importOpponents) {
				String injuryPage = fetchInjuryReport(session, teamPage);
				newPlayers.addAll(parseNewPlayers(injuryPage,players));
			}
		}
		catch (Exception e) {
			session.error = e.getMessage();
		}
		success = true;
		return success;
	}

	/**
	 * Lists the user's entries from the fan API into session.leagues, keyed by display name and
	 * mapping to each entry's URL.
	 */
	@Override
	public boolean loadLeagues(ImportSession session) {
		HashMap<String,String> leagues = new HashMap();
		String json = "";

		// The SWID stored by login is URL-encoded into the path, so login must have succeeded
		// first.
		String url = "http://fan.api.espn.go.com/apis/v2/fans/" +
				Uri.encode((String) session.options.get("SWID")) +
				"?displayEvents=true&displayNow=true&displayRecs=true&recLimit=5&source=ESPN.com+-+FAM:";
		
		try {
			// Unlike loadPlayers, this request goes through session.context and so uses the cookie
			// store filled at login.
			json = CommonUtils.executeGet(url, session.client, session.context);

		} catch (ClientProtocolException e) {
			session.error = e.getMessage();
			return false;
		} catch (IOException e) {
			session.error = e.getMessage();
			return false;
		}
	
		boolean success = false;
		try {
			JSONArray teamArray = new JSONObject(json).getJSONArray("preferences");
			for(int i=0;i<teamArray.length();i++) {
				JSONObject team = teamArray.getJSONObject(i).getJSONObject("metaData").getJSONObject("entry");
				// Only entries whose abbrev is FFL are kept; the key joins location and nickname
				// with a space, so entryLocation "North" and entryNickname "Hawks" give "North
				// Hawks", and two entries with the same key leave only the later URL.
				if(team.getString("abbrev").equals("FFL")) {
					leagues.put(team.getString("entryLocation") + " " + team.getString("entryNickname"), team.getString("entryURL"));
				}
			}
			// session.leagues is replaced only after the whole array parses; a bad entry leaves
			// the previous map in place.
			session.leagues = leagues;
			success = true;
		} catch (Exception e) {
			session.error = e.getMessage();
		}
		return success;
	}
}
