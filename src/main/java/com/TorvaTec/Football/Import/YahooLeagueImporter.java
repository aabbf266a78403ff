/*
 * Scrapes a fantasy football site whose login is a three-request, browser-like flow, with all
 * cookies kept in a cookie store attached to session.context. login must run first, and every
 * later GET passes that context to executeGet. loadLeagues maps league names to team-page URLs.
 * loadPlayers parses the roster from one such page and, when opponent import is on, follows the
 * matchup link found in that same page to the opponent's page. Failures are recorded in
 * session.error.
 */
package com.TorvaTec.Football.Import;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Player.ScoredPlayer;

import java.io.IOException;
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
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;

public class YahooLeagueImporter implements SiteImporter
{
	/**
	 * Shared by both parsers. Groups: 1 is the row's data-pos slot, 2 the player name from the
	 * first link after the name cell, and 3 and 4 the team and position from a span of the form
	 * team - position. For example, a span reading ABC - WR gives team ABC and position WR.
	 */
	String rosterPattern = "<tr .*?data-pos=\"([^\"]*)\".*?\"ysf-player-name.*?<a[^>]*?>([^<]*?)</a>.*?<span[^>]*?>([a-zA-z]*?) - ([a-zA-Z]*?)</span>";
	
	/**
	 * Despite its parameter name, it receives the roster page body and looks in it for a
	 * data-target path to the matchup page, accepting either quote style. A missing link makes
	 * group throw to the caller. After fetching the matchup page, it follows the opponent's team
	 * link and returns that page. If the opponent link is not found, the opponent becomes New
	 * Opponent and the matchup page itself is returned for parsing. Network errors are only
	 * printed and leave the previous or empty body in place.
	 */
	private String fetchMatchup(ImportSession session, String leagueUrl)
	{
		Matcher m2 = Pattern.compile("data-target=['|\"](/f1/[0-9]*?/matchup[^\"']*?)['|\"]").matcher(leagueUrl);
		m2.find();
		
		String opponentUrl = "http://football.fantasysports.yahoo.com" + m2.group(1);
		String result = "";
		
		try
		{
			result = CommonUtils.executeGet(opponentUrl, session.client, session.context);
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
			// The second team link on the matchup page is the opponent
			Matcher m3 = Pattern.compile("Fz-xxl Ell'><[^href]*href=\"([^\"]*)\">([^<]*)").matcher(result);
			m3.find();
			m3.find();
			session.opponent = m3.group(2);
			
			opponentUrl = "http://football.fantasysports.yahoo.com" + m3.group(1);
			
			try
			{
				result = CommonUtils.executeGet(opponentUrl, session.client, session.context);
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			session.opponent = "New Opponent";
		}
		
		return result;
	}
	
	/**
	 * Uses the same first-token order as the other importer, plus DEF mapped to D. For example,
	 * DEF becomes D and WR/TE becomes WR.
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
		} else if (position.contains("DEF"))
		{
			normalizedPosition = "D";
		}
		
		return normalizedPosition;
	}
	
	/**
	 * Returns the opponent's players that are not on the home roster and are not
	 * benched.
	 */
	private ArrayList parseNewPlayers(String result, ArrayList homePlayers)
	{
		ArrayList players = new ArrayList();
		Matcher m3 = Pattern.compile(rosterPattern).matcher(result);
		
		// There is no per-row catch here, so an exception from a helper ends the whole parse and
		// reaches loadPlayers.
		while (m3.find())
		{
			String position       = m3.group(1);
			String playerName     = m3.group(2);
			String playerTeam     = m3.group(3);
			String playerPosition = normalizePosition(m3.group(4));
			
			ScoredPlayer newPlayer = new ScoredPlayer();
			
			// Defense rows carry the team in group 3, so the name and the abbreviation are both
			// derived from it.
			if (!playerPosition.equals("D"))
			{
				newPlayer.name     = playerName;
				newPlayer.team     = playerTeam;
				newPlayer.position = playerPosition;
			} else
			{
				newPlayer.name     = CommonUtils.toTeamName(playerTeam);
				newPlayer.team     = CommonUtils.toTeamAbbreviation(newPlayer.name);
				newPlayer.position = "D";
			}
			
			if (position.equals("BN"))
			{
				newPlayer.benched  = true;
			}
			
			if (!CommonUtils.containsPlayer(homePlayers, newPlayer) && !newPlayer.benched)
			{
				players.add(newPlayer);
			}
		}
		
		return players;
	}
	
	/**
	 * Handles rows the same way as parseNewPlayers but without the home-roster filter. Bench rows
	 * are kept only when includeBench is set, and a row that throws is skipped.
	 */
	private ArrayList parsePlayers(String result, boolean includeBench)
	{
		ArrayList players = new ArrayList();
		Matcher m2 = Pattern.compile(rosterPattern).matcher(result);
		
		while (m2.find())
		{
			try
			{
				String position       = m2.group(1);
				String playerName     = m2.group(2);
				String playerTeam     = m2.group(3);
				String playerPosition = normalizePosition(m2.group(4));
				
				ScoredPlayer newPlayer = new ScoredPlayer();
				
				if (!playerPosition.equals("D"))
				{
					newPlayer.name     = playerName;
					newPlayer.team     = playerTeam;
					newPlayer.position = playerPosition;
				} else
				{
					newPlayer.name     = CommonUtils.toTeamName(playerTeam);
					newPlayer.team     = CommonUtils.toTeamAbbreviation(newPlayer.name);
					newPlayer.position = "D";
				}
				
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
	 * Creates a fresh client and a context with its own cookie store, then visits the home page,
	 * loads the login page and posts its form. Any exception before the post returns false without
	 * setting session.error. Success needs a status below 400 and a body without the JSON error
	 * status. On success the Set-Cookie headers are also copied to session.cookies, though later
	 * requests here rely on the context's store.
	 */
	@Override
	public boolean login(ImportSession session)
	{
		boolean ok       = false;
		HttpResponse r   = null;
		session.client   = new DefaultHttpClient();
		session.context  = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		session.context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost request;
		
		try
		{
			HttpGet loginRequest, loginPageRequest;
			
			loginRequest = new HttpGet("https://www.yahoo.com");
			
			loginRequest.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/21.0.1180.83 Safari/537.1");
			loginRequest.setHeader("X-Requested-With", "XMLHttpRequest");
			loginRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			loginRequest.setHeader("Accept", "*/*");
			loginRequest.setHeader("Referer", "https://login.yahoo.com/config/login?.src=fpctx&.intl=us&.done=https%3A%2F%2Fwww.yahoo.com%2F");
			loginRequest.setHeader("Accept-Encoding", "gzip, deflate");
			loginRequest.setHeader("Accept-Language", "en-US,en;q=0.8");
			
			// The page is read to its end, so its connection is released for the next request.
			CommonUtils.readResponse(session.client.execute(loginRequest, session.context));
			
			loginPageRequest = new HttpGet("https://login.yahoo.com/config/login?.src=fpctx&.intl=us&.done=https%3A%2F%2Fwww.yahoo.com%2F");
			
			loginPageRequest.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/21.0.1180.83 Safari/537.1");
			loginPageRequest.setHeader("X-Requested-With", "XMLHttpRequest");
			loginPageRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			loginPageRequest.setHeader("Accept", "*/*");
			loginPageRequest.setHeader("Referer", "https://login.yahoo.com/config/login?.src=fpctx&.intl=us&.done=https%3A%2F%2Fwww.yahoo.com%2F");
			loginPageRequest.setHeader("Accept-Encoding", "gzip, deflate");
			loginPageRequest.setHeader("Accept-Language", "en-US,en;q=0.8");
			
			String response = CommonUtils.readResponse(session.client.execute(loginPageRequest, session.context));
			int formPosition = response.indexOf("</form>");
			// Without a closing form tag there is no form to copy, so the login fails.
			if (formPosition < 0) {
				return ok;
			}
			
			// Only the text before the first </form> is searched, so hidden inputs in any later
			// forms are ignored.
			String form = response.substring(0, formPosition);
		    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		    Matcher hiddens = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(form);
		    
		    // Copy the login form's hidden fields into the request
		    while (hiddens.find()) {
		    	String hidden     = hiddens.group(0);
		    	Matcher nameMatch = Pattern.compile("name=\"([^\"]*)\"").matcher(hidden);
		    	// Each hidden input needs both a name and a value attribute; otherwise group
		    	// throws and the outer catch ends the login with false.
		    	nameMatch.find();
		    	String name       = nameMatch.group(1);
		    	Matcher valueMatch = Pattern.compile("value=\"([^\"]*)\"").matcher(hidden);
		    	valueMatch.find();
		    	String value      = valueMatch.group(1);
		    	
		    	nvps.add(new BasicNameValuePair(name, value));
		    }
		    
		    // The credentials and fixed sign-in fields are appended after the copied hidden ones.
		    nvps.add(new BasicNameValuePair("username", session.login.username));
		    nvps.add(new BasicNameValuePair("passwd", session.login.password));
		    nvps.add(new BasicNameValuePair("countrycode", "1"));
		    nvps.add(new BasicNameValuePair(".persistent", "n"));
		    nvps.add(new BasicNameValuePair("signin", ""));
		    nvps.add(new BasicNameValuePair("_loadtpl", "1"));
		    
		    request = new HttpPost("https://login.yahoo.com/config/login?.src=fpctx&.intl=us&.done=https%3A%2F%2Fwww.yahoo.com%2F");
			request.setEntity(new UrlEncodedFormEntity(nvps));
			
			// The post carries the same browser-style headers as the two GETs before it.
			request.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/21.0.1180.83 Safari/537.1");
			request.setHeader("X-Requested-With", "XMLHttpRequest");
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			request.setHeader("Accept", "*/*");
			request.setHeader("Referer", "https://login.yahoo.com/config/login?.src=fpctx&.intl=us&.done=https%3A%2F%2Fwww.yahoo.com%2F");
			request.setHeader("Accept-Encoding", "gzip, deflate");
			request.setHeader("Accept-Language", "en-US,en;q=0.8");
		}
	    catch (Exception e)
	    {
	    	return ok;
	    }
	    
	    try
	    {
	        r = session.client.execute(request, session.context);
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
	    		
	    		if (!body.contains("\"status\" : \"error\""))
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
	 * Passes the roster page body, not the URL, to fetchMatchup, because the matchup link is read
	 * from that page. Home players are loaded before opponents so parseNewPlayers can drop
	 * duplicates. An opponent failure is recorded but the call still returns true, and both lists
	 * are appended to.
	 */
	@Override
	public boolean loadPlayers(ImportSession session, String url, ArrayList players, ArrayList opponents)
	{
		boolean ok               = false;
		String result            = "";
		String homeTeamResult    = "";
		
		try
		{
			result = CommonUtils.executeGet(url, session.client, session.context);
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
			if (session.login.importOpponents == true)
			{
				homeTeamResult = fetchMatchup(session, result);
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
	 * Each key is the second link text, a dash and the first link text, mapped to the absolute URL
	 * of the second link. A repeated key keeps the last URL.
	 */
	@Override
	public boolean loadLeagues(ImportSession session)
	{
		boolean ok       = true;
    	String url       = "http://football.fantasysports.yahoo.com/f1/myleagues";
    	String result    = "";
    	Map leagues      = new HashMap<String, String>();
    	
    	try
		{
    		result = CommonUtils.executeGet(url, session.client, session.context);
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
    		// DOTALL lets this block span lines, and it ends at the first </table>. If the block
    		// is absent, group throws, so the catch returns false and keeps the old leagues.
    		Matcher m1 = Pattern.compile("<div id=\"Bd\">.*?</table>", Pattern.DOTALL).matcher(result);
    		m1.find();
    		Matcher m2 = Pattern.compile("<tr[^>]*><td><a[^>]*>([^<]*)<[^href=]*href=\"([^\"]*)\">([^<]*)<").matcher(m1.group(0));
    		
    		while (m2.find())
    		{
    			String leagueUrl = "http://football.fantasysports.yahoo.com" + m2.group(2);
    			String leagueSuffix = m2.group(1);
    			
    			leagues.put(m2.group(3) + " - " + leagueSuffix, leagueUrl);
    		}
    		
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
