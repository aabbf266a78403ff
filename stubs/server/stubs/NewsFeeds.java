// Stands in for the news feeds the app reads: NFL.com, Yahoo! Sports, Sky Sports, CBS Sports (RSS 2.0), FOX Sports (Atom) and the fantasy feed (RSS with fantasy tags).
package stubs;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Feeds built from news.txt (published, source, team, author, title, text, fantasy impact,
 * fantasy source): a site's feed carries that site's items, a team feed only the team's.
 */
final class NewsFeeds
{
	private static final DateTimeFormatter RFC_822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

	private NewsFeeds()
	{
	}

	static void register(Map<String, StubServer.Route> hosts)
	{
		hosts.put("www.nfl.com", call -> {
			String search = call.query.get("searchString");
			if (!call.path.equals("/rss/rsslanding")) call.notFound();
			else if ("home".equals(search)) feed(call, "nfl", null, "NFL.com", false);
			else if ("team".equals(search)) feed(call, "nfl", call.query.get("abbr"), "NFL.com", false);
			else call.notFound();
		});
		hosts.put("sports.yahoo.com", call -> {
			Matcher team = Pattern.compile("/nfl/teams/([a-z]+)/rss\\.xml").matcher(call.path);
			if (call.path.equals("/nfl/rss.xml")) feed(call, "yahoo", null, "Yahoo! Sports", false);
			else if (team.matches()) feed(call, "yahoo", team.group(1), "Yahoo! Sports", false);
			else call.notFound();
		});
		hosts.put("www.skysports.com", call -> {
			if (call.path.equals("/rss/0,20514,12118,00.xml")) feed(call, "sky", null, "Sky Sports", false);
			else call.notFound();
		});
		hosts.put("feeds.foxsports.com", call -> {
			if (call.path.equals("/feedout/syndicatedContent") && "5".equals(call.query.get("categoryId"))) feed(call, "fox", null, "FOX Sports", true);
			else call.notFound();
		});
		hosts.put("www.cbssports.com", call -> {
			Matcher team = Pattern.compile("/nfl/teams/syndicate/([A-Z]+)").matcher(call.path);
			if (team.matches()) feed(call, "cbs", team.group(1), "CBS Sports", false);
			else call.notFound();
		});
	}

	/** Sends the feed of one source, of one team when teamCode (any code teams.txt lists) is set. */
	static void feed(StubServer.Call call, String source, String teamCode, String title, boolean atom) throws IOException
	{
		String team = null;
		if (teamCode != null)
		{
			for (String[] row : StubServer.rows("teams.txt"))
				for (int i = 0; i < row.length; i++)
					if ((i == 0 || i >= 4) && row[i].equalsIgnoreCase(teamCode)) team = row[0];
			if (team == null)
			{
				call.notFound();
				return;
			}
		}
		List<String[]> news = StubServer.rows("news.txt");
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < news.size(); i++)
			if (news.get(i)[1].equals(source) && (team == null || news.get(i)[2].equals(team))) items.add(i);
		// newest first
		items.sort((a, b) -> news.get(b)[0].compareTo(news.get(a)[0]));

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (atom)
		{
			xml.append("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>").append(StubServer.esc(title)).append("</title><id>http://")
					.append(call.host).append("/</id>\n");
			for (int i : items)
			{
				String[] item = news.get(i);
				xml.append("<entry><title>").append(StubServer.esc(item[4])).append("</title>");
				if (!item[3].isEmpty()) xml.append("<author><name>").append(StubServer.esc(item[3])).append("</name></author>");
				xml.append("<id>http://").append(call.host).append("/news/").append(i + 1).append("</id><published>").append(item[0])
						.append("</published><updated>").append(item[0]).append("</updated><summary type=\"html\">").append(StubServer.esc(item[5]))
						.append("</summary></entry>\n");
			}
			xml.append("</feed>\n");
			call.send(200, "application/atom+xml; charset=UTF-8", xml.toString());
			return;
		}
		xml.append("<rss version=\"2.0\"><channel><title>").append(StubServer.esc(title)).append("</title><link>http://").append(call.host)
				.append("/</link><description>NFL news</description>\n");
		for (int i : items)
		{
			String[] item = news.get(i);
			xml.append("<item><title>").append(StubServer.esc(item[4])).append("</title><link>http://").append(call.host).append("/news/").append(i + 1)
					.append("</link><pubDate>").append(RFC_822.format(Instant.parse(item[0]))).append("</pubDate>");
			if (!item[3].isEmpty()) xml.append("<author>").append(StubServer.esc(item[3])).append("</author>");
			xml.append("<description>").append(StubServer.esc(item[5])).append("</description>");
			if (item.length > 7 && !item[6].isEmpty())
				xml.append("<fantasyimpact>").append(StubServer.esc(item[6])).append("</fantasyimpact><fantasysource>").append(StubServer.esc(item[7]))
						.append("</fantasysource>");
			xml.append("</item>\n");
		}
		xml.append("</channel></rss>\n");
		call.send(200, "application/rss+xml; charset=UTF-8", xml.toString());
	}
}
