/*
 * Scrapes a fantasy football site. login posts the credentials and keeps the returned Set-Cookie
 * headers, and every later GET passes them to executeGetWithHeaders, so login must run first.
 * loadLeagues fills session.leagues with team-page URLs. loadPlayers parses one team page and,
 * when opponent import is on, the matchup page, adding only opponents not already on the home
 * roster. Failures are reported through the boolean results and the text in session.error.
 */
package com.TorvaTec.Football.Import;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.ScoredPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NflLeagueImporter implements SiteImporter
{
	/**
	 * Builds the game-center tracking URL from the league id and the team path, fetches that page
	 * and stores the opponent's team name. A leagueUrl without that path makes group throw to the
	 * caller. A failed fetch is only printed and leaves an empty page, whose failed match sets the
	 * opponent to New Opponent.
	 */
	private String fetchOpponent(ImportSession session, String leagueUrl)
	{
		Matcher m2 = Pattern.compile("http://fantasy\\.nfl\\.com/league/([^/]*)/team/([^\n]*)").matcher(leagueUrl);
		m2.find();
		
		String opponentUrl = "http://fantasy.nfl.com/league/" + m2.group(1) + "/team/" + m2.group(2) + "/gamecenter?gameCenterTab=track&trackType=fbs";
		String result = "";
		
		try
		{
			result = CommonUtils.executeGetWithHeaders(opponentUrl, session.client, session.cookies);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			Matcher m3 = Pattern.compile("<div class=\"teamWrap teamWrap-2\"><h4>([^<]*)</h4>").matcher(result);
			m3.find();
			session.opponent = m3.group(1);
		}
		catch (Exception e)
		{
			session.opponent = "New Opponent";
		}
		
		return result;
	}
	
	/**
	 * Maps a label to the first code it contains, checked in the order QB, RB, WR, TE, K, D/ST.
	 * For example, WR/TE becomes WR, and a label that matches none of them, such as DEF, is
	 * returned unchanged.
	 */
	private String normalizePosition(String position)
	{
		String normalizedPosition = position;
		
		if (position.contains("QB"))
		{
			normalizedPosition = "QB";
		} else if (position.contains("RB"))
		{
			normalizedPosition = "RB";
		} else if (position.contains("WR"))
		{
			normalizedPosition = "WR";
		} else if (position.contains("TE"))
		{
			normalizedPosition = "TE";
		} else if (position.contains("K"))
		{
			normalizedPosition = "K";
		} else if (position.contains("D/ST"))
		{
			normalizedPosition = "D";
		}
		
		return normalizedPosition;
	}
	
	/**
	 * Returns the opponent's starters from the game-center page, skipping bench slots and any
	 * player that containsPlayer finds in homePlayers. Exceptions escape to loadPlayers.
	 */
	private ArrayList parseNewPlayers(String result, ArrayList homePlayers)
	{
		ArrayList players = new ArrayList();
		// Groups: 1 is the roster slot, 2 the name, 3 the position up to a space, pipe or tag, and
		// 4 the team after an optional dash. Group 4 is empty when the position is directly
		// followed by a tag, and that sends the entry to the defense branch.
		Matcher m3 = Pattern.compile("<span class=\"[^\"]*\">([^<]*)</span></td><td class=\"[^\"]*\"><div[^>]*><b></b><a onclick=\"[^\"]*\" href=\"[^\"]*\" class=\"playerCard[^\"]*\">([^<]*)</a> <em>([^ |<]*)(?: - )?([^<]*)?").matcher(result);
		
		while (m3.find())
		{
			String position = m3.group(1);
			String playerName = m3.group(2);
			String playerPosition = normalizePosition(m3.group(3));
			String playerTeam = m3.group(4);
			ScoredPlayer newPlayer = new ScoredPlayer();
			
			if (!position.equals("BN"))
			{
				if (!playerTeam.equals(""))
				{
					newPlayer.name     = playerName;
					newPlayer.team     = playerTeam;
					newPlayer.position = playerPosition;
				} else
				{
					// No team given: the entry is a team defense
					newPlayer.name     = CommonUtils.toTeamName(playerName.trim());
					newPlayer.team     = CommonUtils.toTeamAbbreviation(newPlayer.name);
					newPlayer.position = "D";
				}
				
				if (!CommonUtils.containsPlayer(homePlayers, newPlayer))
				{
					players.add(newPlayer);
				}
			}
		}
		
		return players;
	}
	
	/**
	 * Rows that the inner pattern misses throw in group and are dropped by the empty catch, so a
	 * layout change yields fewer players rather than an error.
	 */
	private ArrayList parsePlayers(String result, boolean includeBench)
	{
		ArrayList players = new ArrayList();
		// Without DOTALL a row must sit on one line. The lazy match stops at the first point
		// preceded by </tr>, so each match is exactly one row.
		Matcher m2 = Pattern.compile("<tr class=\"player.*?(?<=</tr>)").matcher(result);
		
		while (m2.find())
		{
			try
			{
				// Groups: 1 is the roster slot, 2 the name, 3 the position up to a space, and 5
				// the team after the dash.
				Matcher m3 = Pattern.compile("<span class=\"[^\"]*\">([^<]*).*?<a .*?class=\"playerCard[^\"]*\">([^<]*)</a> <em>([^ ]*)( - )?([^<]*)</em>").matcher(m2.group(0));
				m3.find();
				String position = m3.group(1);
				String playerName = m3.group(2);
				String playerPosition = m3.group(3).replace("DEF", "D");
				String playerTeam = (playerPosition.equals("D") ? CommonUtils.toTeamAbbreviation(CommonUtils.toTeamAbbreviation(playerName)) : m3.group(5));
				ScoredPlayer newPlayer = new ScoredPlayer();
				
				newPlayer.name     = playerName;
				newPlayer.team     = playerTeam;
				newPlayer.position = playerPosition;
				
				if (position.equals("BN"))
				{
					newPlayer.benched = true;
				}
				
				if ((newPlayer.benched == false) || includeBench)
				{
					players.add(newPlayer);
				}
			}
			catch (Exception e)
			{
			}
		}
		
		return players;
	}
	
	/**
	 * Each call replaces session.client with a new one. Success needs a status below 400 and a
	 * body other than the sign-in page, and only then are the Set-Cookie headers kept. An encoding
	 * failure, or a status of 400 or more, returns false without setting a message.
	 */
	@Override
	public boolean login(ImportSession session)
	{
		boolean ok       = false;
		HttpResponse r   = null;
		session.client   = new DefaultHttpClient();
		HttpPost request = new HttpPost("https://id2.s.nfl.com/fans/login?returnTo=http://www.nfl.com");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
	    nvps.add(new BasicNameValuePair("cookiePersisted", "on"));
	    nvps.add(new BasicNameValuePair("successUrl", ""));
	    nvps.add(new BasicNameValuePair("s", ""));
	    nvps.add(new BasicNameValuePair("modal", "1"));
	    nvps.add(new BasicNameValuePair("username", session.login.username));
	    nvps.add(new BasicNameValuePair("password", session.login.password));
	    
	    try
	    {
		    request.setEntity(new UrlEncodedFormEntity(nvps));
	    }
	    catch (UnsupportedEncodingException e1)
	    {
	    	return ok;
	    }
	    
	    try
	    {
	        r = session.client.execute(request);
	    }
	    catch (ClientProtocolException e)
	    {
	    	session.error = e.getMessage();
	    	return ok;
	    }
	    catch (IOException e)
	    {
	    	session.error = e.getMessage();
	    	return ok;
	    }
	    
	    StatusLine status = r.getStatusLine();
	    
	    if (status.getStatusCode() < 400)
	    {
	    	try
	    	{
	    		String body = CommonUtils.readResponse(r);
	    		
	    		// Getting the sign-in page back means the login failed
	    		if (!body.contains("<title>NFL Member Sign-In</title>"))
	    		{
	    			session.cookies = r.getHeaders("Set-Cookie");
	    			ok = true;
	    		}
		    }
		    catch (IOException e)
		    {
		    	session.error = e.getMessage();
		    }
	    }
		
	    return ok;
	}
	
	/**
	 * Appends to the caller's lists rather than replacing them. The call fails only when the
	 * roster page cannot be fetched or parsed. An opponent failure is recorded in session.error,
	 * but the call still returns true with the home players loaded.
	 */
	@Override
	public boolean loadPlayers(ImportSession session, String url, ArrayList players, ArrayList opponents)
	{
		boolean ok               = false;
		String result            = "";
		String homeTeamResult    = "";
		
		try
		{
			result = CommonUtils.executeGetWithHeaders(url, session.client, session.cookies);
		}
		catch (ClientProtocolException e)
		{
			session.error = e.getMessage();
			return ok;
		}
		catch (IOException e)
		{
			session.error = e.getMessage();
			return ok;
		}
		
		try
		{
			players.addAll(parsePlayers(result, session.login.includeBench));
		}
		catch (Exception e)
		{
			session.error = e.getMessage();
			return ok;
		}
		
		try
		{
			// Home players must be loaded first, because parseNewPlayers drops opponents already
			// present in players.
			if (session.login.importOpponents == true)
			{
				homeTeamResult = fetchOpponent(session, url);
				opponents.addAll(parseNewPlayers(homeTeamResult, players));
			}
		}
		catch (Exception e)
		{
			session.error = e.getMessage();
		}
		
		return true;
	}
	
	/**
	 * Stores each match as "team - league" mapped to the team page URL, and a repeated key keeps
	 * the last URL. A page with no matches still succeeds and stores an empty map.
	 */
	@Override
	public boolean loadLeagues(ImportSession session)
	{
		boolean ok       = true;
    	String url       = "http://fantasy.nfl.com/";
    	String result    = "";
    	Map leagues      = new HashMap<String, String>();
    	
    	try
		{
    		result = CommonUtils.executeGetWithHeaders(url, session.client, session.cookies);
		} catch (ClientProtocolException e)
		{
			session.error = e.getMessage();
			return false;
		} catch (IOException e)
		{
			session.error = e.getMessage();
			return false;
		}
    	
    	try
    	{
    		Matcher m2 = Pattern.compile("<div class=\"mfTeamName\"><a href=\"([^\"]*)\"[^>]*>([^<]*).*?<div class=\"mfLeagueName\">.*?<a href=[^>]*>([^<]*)</a>").matcher(result);
    		
    		while (m2.find())
    		{
    			String leagueUrl = m2.group(1);
    			String leagueSuffix = m2.group(3);
    			
    			leagues.put(m2.group(2) + " - " + leagueSuffix, leagueUrl);
    		}
    		
    		// The map is replaced only after a full parse, so an exception leaves the previous
    		// leagues in place.
    		session.leagues = leagues;
    	}
    	catch (Exception e)
    	{
			session.error = e.getMessage();
			ok = false;
    	}
    	
    	return ok;
	}
}
