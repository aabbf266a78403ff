// Stands in for the four fantasy sites the team import reads: ESPN Fantasy, ESPN Gridiron Challenge, NFL.com Fantasy and Yahoo Fantasy (login, league list, roster and matchup pages).
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts, leagues, teams and lineups come from fantasy.txt, players from players.txt. A login
 * with a wrong password is refused; a right one opens a session (cookie or token) that the
 * league list reads to show that account's teams.
 */
final class FantasySites
{
	// session token -> site + "\t" + user
	private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
	// Yahoo login-form crumbs handed out and not yet used
	private static final Set<String> CRUMBS = ConcurrentHashMap.newKeySet();

	private FantasySites()
	{
	}

	static void register(Map<String, StubServer.Route> hosts)
	{
		hosts.put("registerdisney.go.com", FantasySites::espnLogin);
		hosts.put("fan.api.espn.go.com", FantasySites::espnLeagues);
		hosts.put("games.espn.go.com", FantasySites::espnGames);
		hosts.put("r.espn.go.com", FantasySites::gridironLogin);
		hosts.put("id2.s.nfl.com", FantasySites::nflLogin);
		hosts.put("fantasy.nfl.com", FantasySites::nflFantasy);
		// Every path and method on this host answers 200 with the same tiny fixed page, which the
		// real Yahoo home page does not do; the Yahoo login reply at 642 redirects here.
		hosts.put("www.yahoo.com", call -> call.send(200, StubServer.HTML, "<html><body>Yahoo</body></html>"));
		hosts.put("login.yahoo.com", FantasySites::yahooLogin);
		hosts.put("football.fantasysports.yahoo.com", FantasySites::yahooFantasy);
	}

	// ---- fantasy.txt ----

	private static List<String[]> entries(String kind, String site) throws IOException
	{
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : StubServer.rows("fantasy.txt"))
			if (row[0].equals(kind) && row[1].equals(site)) found.add(row);
		return found;
	}

	private static boolean passwordMatches(String site, String user, String password) throws IOException
	{
		for (String[] account : entries("account", site))
			if (account[2].equalsIgnoreCase(user) && account[3].equals(password)) return true;
		return false;
	}

	private static String openSession(String site, String user)
	{
		String token = UUID.randomUUID().toString().replace("-", "");
		// Sessions live only in this process's memory and never expire. Each successful login adds
		// another token, even for the same user, so they are kept until the server stops, unlike
		// the real sites, whose sign-ins lapse.
		SESSIONS.put(token, site + "\t" + user);
		return token;
	}

	/** The user of the session in the named cookie, null when there is none for this site. */
	private static String sessionUser(StubServer.Call call, String cookie, String site)
	{
		String session = call.cookie(cookie) == null ? null : SESSIONS.get(call.cookie(cookie));
		return session != null && session.startsWith(site + "\t") ? session.substring(site.length() + 1) : null;
	}

	/** team row: team, site, league, team id, name, owner, opponent team id */
	private static String[] team(String site, String league, String teamId) throws IOException
	{
		for (String[] team : entries("team", site))
			if ((league == null || team[2].equals(league)) && team[3].equals(teamId)) return team;
		return null;
	}

	private static List<String[]> ownedTeams(String site, String user) throws IOException
	{
		List<String[]> owned = new ArrayList<String[]>();
		for (String[] team : entries("team", site))
			if (team[5].equalsIgnoreCase(user)) owned.add(team);
		return owned;
	}

	private static String leagueName(String site, String league) throws IOException
	{
		for (String[] row : entries("league", site))
			if (row[2].equals(league)) return row[3];
		return league;
	}

	/** The lineup of a team: each entry {slot, players.txt row}. */
	private static List<String[][]> lineup(String[] team) throws IOException
	{
		Map<String, String[]> players = StubServer.players();
		List<String[][]> lineup = new ArrayList<String[][]>();
		for (String[] slot : entries("slot", team[1]))
			if (slot[2].equals(team[2]) && slot[3].equals(team[3]) && players.containsKey(slot[5]))
				lineup.add(new String[][] {{slot[4]}, players.get(slot[5])});
		return lineup;
	}

	private static boolean injured(String playerId) throws IOException
	{
		for (String[] injury : StubServer.rows("injuries.txt"))
			if (injury[0].equals(playerId)) return true;
		return false;
	}

	/** "DEN" -> "Den" as ESPN and Yahoo write team codes (two-letter codes and NY teams stay). */
	private static String siteCode(String code)
	{
		return code.length() == 3 && !code.startsWith("NY") ? code.charAt(0) + code.substring(1).toLowerCase() : code;
	}

	private static String json(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String jsonField(String body, String name)
	{
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*)\"").matcher(body);
		return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	// ---- ESPN Fantasy ----

	private static void espnLogin(StubServer.Call call) throws IOException
	{
		if (!call.path.equals("/jgc/v2/client/ESPN-ESPNCOM-PROD/guest/login") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		String user = jsonField(call.body, "loginValue");
		if (!passwordMatches("espn", user, jsonField(call.body, "password")))
		{
			call.send(400, StubServer.JSON, "{\"error\":{\"errors\":[{\"code\":\"AUTHORIZATION_INVALID_OR_MISSING_CREDENTIALS\"}]},\"data\":null}");
			return;
		}
		call.send(200, StubServer.JSON, "{\"data\":{\"s2\":" + json(openSession("espn", user)) + ",\"profile\":{\"swid\":" + json(swid(user))
				+ "},\"token\":{\"blue_cookie\":" + json(UUID.randomUUID().toString()) + "}}}");
	}

	private static String swid(String user)
	{
		return "{" + UUID.nameUUIDFromBytes(("espn:" + user.toLowerCase()).getBytes(StandardCharsets.UTF_8)).toString().toUpperCase() + "}";
	}

	/** apis/v2/fans/{swid}: the account's teams as FFL entries. */
	private static void espnLeagues(StubServer.Call call) throws IOException
	{
		String prefix = "/apis/v2/fans/";
		String user = null;
		if (call.path.startsWith(prefix))
		{
			String swid = URLDecoder.decode(call.path.substring(prefix.length()), StandardCharsets.UTF_8);
			for (String[] account : entries("account", "espn"))
				if (swid(account[2]).equals(swid)) user = account[2];
		}
		if (user == null)
		{
			call.send(404, StubServer.JSON, "{\"error\":\"fan not found\"}");
			return;
		}
		List<String> entries = new ArrayList<String>();
		for (String[] team : ownedTeams("espn", user))
		{
			String[] words = team[4].split(" ", 2);
			entries.add("{\"metaData\":{\"entry\":{\"abbrev\":\"FFL\",\"entryLocation\":" + json(words[0]) + ",\"entryNickname\":"
					+ json(words.length > 1 ? words[1] : "") + ",\"entryURL\":" + json("http://games.espn.go.com/ffl/clubhouse?leagueId=" + team[2]
					+ "&teamId=" + team[3] + "&seasonId=" + StubServer.season()) + "}}}");
		}
		call.send(200, StubServer.JSON, "{\"id\":" + json(user) + ",\"preferences\":[" + String.join(",", entries) + "]}");
	}

	private static void espnGames(StubServer.Call call) throws IOException
	{
		switch (call.path)
		{
			case "/ffl/clubhouse":
			case "/ffl/boxscorequick":
				espnTeamPage(call);
				break;
			case "/nfl-gridiron-challenge/en/":
				gridironEntries(call);
				break;
			case "/nfl-gridiron-challenge/en/entry":
				gridironEntry(call);
				break;
			default:
				call.notFound();
		}
	}

	/** The clubhouse (one team, with its current matchup) or the box score (both teams, then injuries), for a signed-in fan. */
	private static void espnTeamPage(StubServer.Call call) throws IOException
	{
		String[] team = team("espn", call.query.get("leagueId"), call.query.get("teamId"));
		if (team == null)
		{
			call.notFound();
			return;
		}
		if (sessionUser(call, "espn_s2", "espn") == null)
		{
			call.html("ESPN Fantasy", "<p>Sign in to see this league.</p>\n");
			return;
		}
		String[] opponent = team("espn", team[2], team[6]);
		StringBuilder page = new StringBuilder("<h1>").append(team[4]).append("</h1>\n");
		if (call.path.equals("/ffl/clubhouse"))
		{
			if (opponent != null)
				page.append("<div>Current Matchup: <a title=\"").append(StubServer.esc(opponent[4])).append("\" href=\"/ffl/boxscorequick?leagueId=")
						.append(team[2]).append("&amp;teamId=").append(team[3]).append("&amp;scoringPeriodId=").append(StubServer.currentWeek())
						.append("&amp;view=scoringperiod\">").append(opponent[4]).append("</a></div>\n");
			page.append(espnRows(team));
		}
		else
		{
			page.append(espnRows(team));
			if (opponent != null) page.append("<h1>").append(opponent[4]).append("</h1>\n").append(espnRows(opponent));
			page.append("<h3>INJURIES</h3>\n");
		}
		call.html(team[4], page.toString());
	}

	private static String espnRows(String[] team) throws IOException
	{
		Map<String, String[]> teams = StubServer.teams();
		StringBuilder rows = new StringBuilder("<table>\n");
		for (String[][] entry : lineup(team))
		{
			String slot = entry[0][0], player[] = entry[1];
			rows.append("<tr><td class=\"playerSlot\" style=\"\">").append(slot.equals("BN") ? "Bench" : slot.equals("D") ? "D/ST" : slot)
					.append("</td><td class=\"playertablePlayerName\"><a href=\"\" class=\"flexpop\" playerId=\"");
			if (player[1].equals("D"))
				rows.append("-1600" + player[0].substring(1)).append("\" tab=\"null\">").append(teams.get(player[2])[3]).append(" D/ST</a>&nbsp;D/ST");
			else
				rows.append(player[4]).append("\" tab=\"null\">").append(player[3]).append("</a>").append(injured(player[0]) ? "*" : "").append(", ")
						.append(siteCode(player[2])).append("&nbsp;").append(player[1]);
			rows.append("</td></tr>\n");
		}
		return rows.append("</table>\n").toString();
	}

	// ---- ESPN Gridiron Challenge ----

	private static void gridironLogin(StubServer.Call call) throws IOException
	{
		if (!call.path.equals("/members/util/loginUser") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		String user = call.form.getOrDefault("username", "");
		if (!passwordMatches("gridiron", user, call.form.getOrDefault("password", "")))
		{
			call.send(200, StubServer.JSON, "{\"login\":\"false\",\"error\":\"The username or password you entered is incorrect.\"}");
			return;
		}
		call.setCookie("espn_gc=" + openSession("gridiron", user) + "; Path=/");
		call.send(200, StubServer.JSON, "{\"login\":\"true\"}");
	}

	private static void gridironEntries(StubServer.Call call) throws IOException
	{
		String user = sessionUser(call, "espn_gc", "gridiron");
		StringBuilder page = new StringBuilder("<h1>Gridiron Challenge</h1>\n");
		if (user == null) page.append("<p>Sign in to see your entries.</p>\n");
		else
		{
			page.append("<table>\n");
			for (String[] team : ownedTeams("gridiron", user))
				page.append("<tr><td class=\"entryname\" rowspan=\"1\"><a href=\"entry?entryID=").append(team[3]).append("\">").append(team[4])
						.append("</a></td><td>").append(leagueName("gridiron", team[2])).append("</td></tr>\n");
			page.append("</table>\n");
		}
		call.html("Gridiron Challenge", page.toString());
	}

	private static void gridironEntry(StubServer.Call call) throws IOException
	{
		String[] team = team("gridiron", null, call.query.get("entryID"));
		if (team == null)
		{
			call.notFound();
			return;
		}
		Map<String, String[]> teams = StubServer.teams();
		StringBuilder page = new StringBuilder("<h1>").append(team[4]).append("</h1>\n<table>\n");
		for (String[][] entry : lineup(team))
		{
			String[] player = entry[1];
			String name = player[1].equals("D") ? teams.get(player[2])[1] : player[3];
			int split = player[1].equals("D") ? name.lastIndexOf(' ') : name.indexOf(' ');
			page.append("<tr><td><a class=\"roster-plyr ppcLink\" href=\"#\"><span id=\"pFN\">").append(name, 0, split).append("</span> <span id=\"pLN\">")
					.append(name.substring(split + 1)).append("</span></a>");
			if (!player[1].equals("D"))
				page.append(" <span class=\"team\">").append(teams.get(player[2])[2]).append("</span> <span class=\"pos\">").append(player[1]).append("</span>");
			page.append("</td></tr>\n");
		}
		call.html(team[4], page.append("</table>\n").toString());
	}

	// ---- NFL.com Fantasy ----

	private static void nflLogin(StubServer.Call call) throws IOException
	{
		if (!call.path.equals("/fans/login") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		String user = call.form.getOrDefault("username", "");
		if (!passwordMatches("nfl", user, call.form.getOrDefault("password", "")))
		{
			call.send(200, StubServer.HTML, "<html><head><title>NFL Member Sign-In</title></head><body>The username or password is incorrect.</body></html>");
			return;
		}
		call.setCookie("nfl_session=" + openSession("nfl", user) + "; Path=/");
		call.send(200, StubServer.HTML, "<html><head><title>NFL.com</title></head><body>Welcome</body></html>");
	}

	private static void nflFantasy(StubServer.Call call) throws IOException
	{
		Matcher m = Pattern.compile("/league/([^/]+)/team/([^/]+)(/gamecenter)?").matcher(call.path);
		if (call.path.equals("/"))
		{
			String user = sessionUser(call, "nfl_session", "nfl");
			StringBuilder page = new StringBuilder("<h1>NFL Fantasy</h1>\n<ul>\n");
			if (user != null)
				for (String[] team : ownedTeams("nfl", user))
					page.append("<li><div class=\"mfTeamName\"><a href=\"http://fantasy.nfl.com/league/").append(team[2]).append("/team/").append(team[3])
							.append("\" class=\"teamName\">").append(team[4]).append("</a></div><div class=\"mfLeagueName\"><a href=\"http://fantasy.nfl.com/league/")
							.append(team[2]).append("\">").append(leagueName("nfl", team[2])).append("</a></div></li>\n");
			call.html("NFL Fantasy", page.append("</ul>\n").toString());
		}
		else if (m.matches() && team("nfl", m.group(1), m.group(2)) != null)
		{
			String[] team = team("nfl", m.group(1), m.group(2));
			if (m.group(3) == null)
			{
				call.html(team[4], "<h1>" + team[4] + "</h1>\n" + nflRows(team));
				return;
			}
			// game center: both team names, then the opponent's lineup
			String[] opponent = team("nfl", team[2], team[6]);
			StringBuilder page = new StringBuilder("<div class=\"teamWrap teamWrap-1\"><h4>").append(team[4]).append("</h4></div>");
			if (opponent != null) page.append("<div class=\"teamWrap teamWrap-2\"><h4>").append(opponent[4]).append("</h4></div>\n").append(nflRows(opponent));
			call.html("Game Center", page.toString());
		}
		else call.notFound();
	}

	private static String nflRows(String[] team) throws IOException
	{
		Map<String, String[]> teams = StubServer.teams();
		StringBuilder rows = new StringBuilder("<table>\n");
		int n = 0;
		for (String[][] entry : lineup(team))
		{
			String slot = entry[0][0], player[] = entry[1];
			boolean defence = player[1].equals("D");
			n++;
			rows.append("<tr class=\"player-").append(n).append(n % 2 == 1 ? " odd" : " even").append("\"><td class=\"teamPosition").append(n == 1 ? " first" : "")
					.append("\"><span class=\"final\">").append(slot.equals("D") ? "DEF" : slot).append("</span></td><td class=\"playerNameAndInfo\"><div class=\"c c-")
					.append(player[2].toLowerCase()).append("\"><b></b><a onclick=\"\" href=\"/players/card?playerId=").append(defence ? "1000" + player[0].substring(1) : player[4])
					.append("\" class=\"playerCard playerName").append(defence ? "" : " playerNameFull playerNameId-" + player[4]).append("\">")
					.append(defence ? teams.get(player[2])[1] : player[3]).append("</a> <em>").append(defence ? "DEF" : player[1] + " - " + player[2])
					.append("</em></div></td></tr>\n");
		}
		return rows.append("</table>\n").toString();
	}

	// ---- Yahoo Fantasy ----

	private static void yahooLogin(StubServer.Call call) throws IOException
	{
		if (!call.path.equals("/config/login"))
		{
			call.notFound();
			return;
		}
		if (call.method.equals("GET"))
		{
			String crumb = UUID.randomUUID().toString().substring(0, 8);
			// Crumbs stay in the set until a login post removes one. Each crumb works for a single
			// post, and crumbs never posted are never cleared.
			CRUMBS.add(crumb);
			call.html("Yahoo Login", "<form method=\"post\" action=\"https://login.yahoo.com/config/login?.src=fpctx&amp;.intl=us\">"
					+ "<input type=\"hidden\" name=\".tries\" value=\"1\"><input type=\"hidden\" name=\".src\" value=\"fpctx\">"
					+ "<input type=\"hidden\" name=\".crumb\" value=\"" + crumb + "\"><input name=\"username\" type=\"text\">"
					+ "<input name=\"passwd\" type=\"password\"></form>");
			return;
		}
		String user = call.form.getOrDefault("username", "");
		if (!CRUMBS.remove(call.form.getOrDefault(".crumb", "")) || !passwordMatches("yahoo", user, call.form.getOrDefault("passwd", "")))
		{
			call.send(200, StubServer.JSON, "{\"status\" : \"error\", \"code\" : \"1212\"}");
			return;
		}
		call.setCookie("Y=" + openSession("yahoo", user) + "; Domain=.yahoo.com; Path=/");
		call.send(200, StubServer.JSON, "{\"status\" : \"redirect\", \"url\" : \"https://www.yahoo.com/\"}");
	}

	private static void yahooFantasy(StubServer.Call call) throws IOException
	{
		Matcher teamPage = Pattern.compile("/f1/([0-9]+)/([0-9]+)").matcher(call.path);
		if (call.path.equals("/f1/myleagues"))
		{
			String user = sessionUser(call, "Y", "yahoo");
			if (user == null)
			{
				call.html("Yahoo Fantasy", "<p>Sign in to Yahoo to see your leagues.</p>");
				return;
			}
			StringBuilder page = new StringBuilder("<div id=\"Bd\">\n<table>\n");
			for (String[] team : ownedTeams("yahoo", user))
				page.append("<tr class=\"odd\"><td><a href=\"/f1/").append(team[2]).append("\">").append(leagueName("yahoo", team[2])).append("</a></td><td><a href=\"/f1/")
						.append(team[2]).append("/").append(team[3]).append("\">").append(team[4]).append("</a></td></tr>\n");
			call.html("My Leagues", page.append("</table>\n</div>\n").toString());
		}
		else if (teamPage.matches() && team("yahoo", teamPage.group(1), teamPage.group(2)) != null)
		{
			String[] team = team("yahoo", teamPage.group(1), teamPage.group(2));
			StringBuilder page = new StringBuilder("<h1>").append(team[4]).append("</h1>\n");
			if (team("yahoo", team[2], team[6]) != null)
				page.append("<a href=\"#\" data-target=\"/f1/").append(team[2]).append("/matchup?week=").append(StubServer.currentWeek()).append("&mid1=")
						.append(team[3]).append("&mid2=").append(team[6]).append("\">Matchup</a>\n");
			call.html(team[4], page.append(yahooRows(team)).toString());
		}
		else if (call.path.matches("/f1/[0-9]+/matchup"))
		{
			String league = call.path.split("/")[2];
			StringBuilder page = new StringBuilder("<h1>Matchup</h1>\n");
			for (String id : new String[] {call.query.get("mid1"), call.query.get("mid2")})
			{
				String[] team = team("yahoo", league, id);
				if (team != null)
					page.append("<div class='Fz-xxl Ell'><a href=\"/f1/").append(league).append("/").append(team[3]).append("\">").append(team[4]).append("</a></div>\n");
			}
			call.html("Matchup", page.toString());
		}
		else call.notFound();
	}

	private static String yahooRows(String[] team) throws IOException
	{
		Map<String, String[]> teams = StubServer.teams();
		StringBuilder rows = new StringBuilder("<table>\n");
		for (String[][] entry : lineup(team))
		{
			String slot = entry[0][0].equals("D") ? "DEF" : entry[0][0], player[] = entry[1];
			boolean defence = player[1].equals("D");
			rows.append("<tr class=\"Alt\"><td class=\"pos\" data-pos=\"").append(slot).append("\">").append(slot)
					.append("</td><td><div class=\"ysf-player-name Nowrap\"><a class=\"Nowrap\" href=\"https://sports.yahoo.com/nfl/")
					.append(defence ? "teams/" + player[2].toLowerCase() + "/" : "players/" + player[4]).append("\">")
					.append(defence ? teams.get(player[2])[2] : player[3]).append("</a> <span class=\"Fz-xxs\">").append(siteCode(player[2])).append(" - ")
					.append(defence ? "DEF" : player[1]).append("</span></div></td></tr>\n");
		}
		return rows.append("</table>\n").toString();
	}
}
