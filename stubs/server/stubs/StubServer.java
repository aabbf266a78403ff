// Stands in for every server the app calls (its data hosts, the news feeds, the four fantasy sites): HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443.
// The purchase-verification server (/Purchase/Verify) always refuses: it answers INVALID to every order.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for all host names: each request goes to the route of its Host header, which answers
 * from the files in the data folder (-Dstub.data) and from what the request carries.
 */
public final class StubServer
{
	static final String TEXT = "text/plain; charset=UTF-8";
	static final String HTML = "text/html; charset=UTF-8";
	static final String JSON = "application/json;charset=UTF-8";

	interface Route
	{
		void serve(Call call) throws Exception;
	}

	static final Map<String, Route> HOSTS = new HashMap<String, Route>();

	// The app's list names and the data file each one is read from.
	static final Map<String, String> LISTS = new HashMap<String, String>();

	// Highest scoring event each notification token has been sent (index into events.txt).
	static final Map<String, Integer> EVENTS_SEEN = new ConcurrentHashMap<String, Integer>();

	// Error reports received on Error/Log.
	static final List<Map<String, String>> ERROR_LOGS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	static
	{
		LISTS.put("PlayersList", "players.txt");
		LISTS.put("Injuries", "injuries.txt");
		LISTS.put("WeekDescriptions", "weeks.txt");
		LISTS.put("Projections", "projections.txt");
		LISTS.put("NFLSchedule", "schedule.txt");
		LISTS.put("ByeWeeks", "byeweeks.txt");
		LISTS.put("PlayerHistoricalStatistics", "history.txt");
		LISTS.put("ClearPlayerStatsCache", "clearstats.txt");

		HOSTS.put("data.sportsfeed.example", StubServer::sportsFeed);
		HOSTS.put("data.app-host.example", StubServer::appHost);
		HOSTS.put("data.sports-stats.example", StubServer::purchaseVerify);
		HOSTS.put("data.fantasy-stats.example", StubServer::draftPool);
		HOSTS.put("data.scorefeed.example", StubServer::playerStatistics);
		HOSTS.put("data.stats-host.example", StubServer::scoringEvents);
		HOSTS.put("data.scoreboard.example", StubServer::scoreboard);
		NewsFeeds.register(HOSTS);
		FantasySites.register(HOSTS);
	}

	private StubServer()
	{
	}

	/**
	 * Starts the server once per JVM (the flag is a system property, so a second class loader,
	 * e.g. another Robolectric sandbox, does not bind the ports again).
	 */
	public static synchronized void start()
	{
		if (System.getProperty("stub.started") != null) return;
		final Exception[] failure = new Exception[1];
		// Started from a daemon thread, so the server's own threads are daemons too and never
		// keep the JVM alive.
		Thread starter = new Thread(() -> {
			try
			{
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				http.createContext("/", StubServer::dispatch);
				http.setExecutor(WORKERS);
				http.start();
				ServerSocket tls = sslContext().getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
				Thread acceptor = new Thread(() -> acceptTls(tls), "stub-server-tls");
				acceptor.start();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try
		{
			starter.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) throw new IllegalStateException("stub server did not start", failure[0]);
		System.setProperty("stub.started", "true");
	}

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	private static SSLContext sslContext() throws Exception
	{
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore")))
		{
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/**
	 * HTTPS on 443: TLS ends here and the plain bytes go on to the HTTP server on port 80, which
	 * routes by Host header like any other request. HttpsServer cannot stand here: the JDK server
	 * refuses a request target that starts with "//" (400 "Bad request URI"), and the app posts to
	 * "https://data.stats-host.example//Statistics/ScoringEventsV2". So the first request line of
	 * each connection has its leading slashes folded into one (the app makes a new client, and so a
	 * new connection, for each of those posts).
	 */
	private static void acceptTls(ServerSocket listener)
	{
		while (true)
		{
			try
			{
				Socket client = listener.accept();
				WORKERS.execute(() -> relay(client));
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	private static void relay(Socket client)
	{
		try (Socket tls = client; Socket http = new Socket("127.0.0.1", 80))
		{
			InputStream in = tls.getInputStream();
			StringBuilder line = new StringBuilder();
			int b;
			while ((b = in.read()) != -1 && b != '\n') line.append((char) b);
			if (b == -1) return;
			String[] parts = line.toString().split(" ", 3);
			String requestLine = parts.length == 3 ? parts[0] + " " + parts[1].replaceFirst("^/{2,}", "/") + " " + parts[2] : line.toString();
			OutputStream out = http.getOutputStream();
			out.write((requestLine + "\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			WORKERS.execute(() -> {
				try
				{
					in.transferTo(out);
					http.shutdownOutput();
				}
				catch (IOException ignored)
				{
				}
			});
			http.getInputStream().transferTo(tls.getOutputStream());
		}
		catch (IOException ignored)
		{
		}
	}

	private static void dispatch(HttpExchange exchange)
	{
		try
		{
			Call call = new Call(exchange);
			Route route = HOSTS.get(call.host);
			if (route == null) call.notFound();
			else route.serve(call);
		}
		catch (Exception e)
		{
			try
			{
				exchange.sendResponseHeaders(500, -1);
			}
			catch (IOException ignored)
			{
			}
		}
		finally
		{
			exchange.close();
		}
	}

	/** One request: host, path (repeated slashes folded), query, body and form fields. */
	static final class Call
	{
		final HttpExchange exchange;
		final String host;
		final String method;
		final String path;
		final Map<String, String> query;
		final String body;
		final Map<String, String> form;

		Call(HttpExchange exchange) throws IOException
		{
			this.exchange = exchange;
			String hostHeader = exchange.getRequestHeaders().getFirst("Host");
			host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			path = uri.getRawPath().replaceAll("/{2,}", "/");
			query = decodeForm(uri.getRawQuery());
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			form = type != null && type.startsWith("application/x-www-form-urlencoded") ? decodeForm(body) : new HashMap<String, String>();
		}

		String cookie(String name)
		{
			List<String> headers = exchange.getRequestHeaders().get("Cookie");
			if (headers == null) return null;
			for (String header : headers)
				for (String part : header.split(";"))
				{
					String[] pair = part.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals(name)) return pair[1];
				}
			return null;
		}

		void setCookie(String value)
		{
			exchange.getResponseHeaders().add("Set-Cookie", value);
		}

		void send(int status, String type, String text) throws IOException
		{
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		}

		void text(String text) throws IOException
		{
			send(200, TEXT, text);
		}

		void html(String title, String content) throws IOException
		{
			send(200, HTML, "<html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body>" + content + "</body></html>");
		}

		void notFound() throws IOException
		{
			send(404, TEXT, "Not found: " + host + path);
		}
	}

	// ---- data files ----

	static Path data(String name)
	{
		return Paths.get(System.getProperty("stub.data", "stubs/data"), name);
	}

	/** The tab-separated rows of a data file; blank lines and "#" comments are left out. */
	static List<String[]> rows(String name) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data(name), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
		return rows;
	}

	/** The rows of a data file as the app's lists carry them: CRLF lines of tab fields. */
	static String crlfList(String name) throws IOException
	{
		StringBuilder text = new StringBuilder();
		for (String[] row : rows(name)) text.append(String.join("\t", row)).append("\r\n");
		return text.toString();
	}

	/** Players by id: id, position, team code, name, NFL id, ... */
	static Map<String, String[]> players() throws IOException
	{
		Map<String, String[]> players = new LinkedHashMap<String, String[]>();
		for (String[] row : rows("players.txt")) players.put(row[0], row);
		return players;
	}

	/** Teams by code: code, name, city, nickname, other codes. */
	static Map<String, String[]> teams() throws IOException
	{
		Map<String, String[]> teams = new LinkedHashMap<String, String[]>();
		for (String[] row : rows("teams.txt")) teams.put(row[0], row);
		return teams;
	}

	/** The season as the app counts it: January and February belong to the year before. */
	static int season()
	{
		LocalDate today = LocalDate.now();
		return today.getMonthValue() > 2 ? today.getYear() : today.getYear() - 1;
	}

	/** The last week of the season that has started by today (1 before the season). */
	static int currentWeek() throws IOException
	{
		int week = 1;
		DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		for (String[] row : rows("weeks.txt"))
			if (Integer.parseInt(row[0]) == season() && !LocalDate.parse(row[3], format).isAfter(LocalDate.now()))
				week = Math.max(week, Integer.parseInt(row[1]));
		return week;
	}

	static Map<String, String> decodeForm(String text)
	{
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) return fields;
		for (String pair : text.split("&"))
		{
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	static Set<String> commaSet(String text)
	{
		Set<String> items = new HashSet<String>();
		if (text != null)
			for (String item : text.split(","))
				if (!item.trim().isEmpty()) items.add(item.trim());
		return items;
	}

	static String esc(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- data.sportsfeed.example ----

	private static void sportsFeed(Call call) throws IOException
	{
		String[] parts = call.path.split("/");
		if (parts.length == 4 && parts[1].equals("ListServer") && LISTS.containsKey(parts[2]))
		{
			// ListServer/{List}/{time of the client's copy, ms}
			String file = LISTS.get(parts[2]);
			if (Files.getLastModifiedTime(data(file)).toMillis() <= Long.parseLong(parts[3])) call.text("NONE");
			else if (parts[2].equals("Projections")) call.text(profiles(rows(file), null, -1, false));
			else call.text(crlfList(file));
		}
		else if (parts.length == 4 && parts[1].equals("Message") && parts[2].equals("Check"))
		{
			// Message/Check/{yyyyMMddHHmm UTC}
			call.text(messagesAfter(parts[3]).isEmpty() ? "NO" : "YES");
		}
		else if (parts.length == 4 && parts[1].equals("Message") && parts[2].equals("Get"))
		{
			StringBuilder page = new StringBuilder("<h1>Messages</h1>");
			for (String[] message : messagesAfter(parts[3]))
				page.append("<h2>").append(esc(message[1])).append("</h2><p>").append(message[2]).append("</p>");
			if (messagesAfter(parts[3]).isEmpty()) page.append("<p>No new messages.</p>");
			call.html("Messages", page.toString());
		}
		else call.notFound();
	}

	private static List<String[]> messagesAfter(String time) throws IOException
	{
		List<String[]> newer = new ArrayList<String[]>();
		for (String[] message : rows("messages.txt"))
			if (message[0].compareTo(time) > 0) newer.add(message);
		return newer;
	}

	// ---- data.app-host.example ----

	private static void appHost(Call call) throws IOException
	{
		if (call.path.equals("/Version/Check"))
		{
			call.text(String.join("\t", rows("version.txt").get(0)));
		}
		else if (call.path.equals("/Error/Log") && call.method.equals("POST"))
		{
			ERROR_LOGS.add(call.form);
			call.text("OK");
		}
		else call.notFound();
	}

	// ---- data.sports-stats.example (HTTPS) ----

	private static void purchaseVerify(Call call) throws IOException
	{
		if (!call.path.equals("/Purchase/Verify") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		// a licence server: its replacement verifies no purchase
		call.text("INVALID");
	}

	// ---- data.fantasy-stats.example ----

	private static void draftPool(Call call) throws IOException
	{
		String[] parts = call.path.split("/");
		if (parts.length != 4 || !parts[1].equals("ListServer") || !parts[2].equals("DraftPlayers"))
		{
			call.notFound();
			return;
		}
		if (Files.getLastModifiedTime(data("draft.txt")).toMillis() <= Long.parseLong(parts[3]))
		{
			call.text("NONE");
			return;
		}
		// rank, team, position (D/ST for a defence), ADP, 7-day change, % owned, name
		Map<String, String[]> players = players();
		Map<String, String[]> teams = teams();
		StringBuilder text = new StringBuilder();
		for (String[] entry : rows("draft.txt"))
		{
			String[] player = players.get(entry[1]);
			boolean defence = player[1].equals("D");
			text.append(String.join("\t", entry[0], player[2], defence ? "D/ST" : player[1], entry[2], entry[3], entry[4],
					defence ? teams.get(player[2])[3] : player[3])).append("\n");
		}
		call.text(text.toString());
	}

	// ---- data.scorefeed.example ----

	/**
	 * Statistics/Players: the summaries of the week's games the asked players' teams play in, then
	 * one block per asked player built from that week's game statistics.
	 */
	private static void playerStatistics(Call call) throws IOException
	{
		if (!call.path.equals("/Statistics/Players") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		int week = Integer.parseInt(call.form.getOrDefault("weekNumber", "0").trim());
		List<String> asked = new ArrayList<String>();
		for (String id : call.form.getOrDefault("playerList", "").split(","))
			if (!id.trim().isEmpty() && !asked.contains(id.trim())) asked.add(id.trim());

		Map<String, String[]> players = players();
		Set<String> teams = new HashSet<String>();
		for (String id : asked)
			if (players.containsKey(id)) teams.add(players.get(id)[2]);

		List<String> summaries = new ArrayList<String>();
		int key = 0;
		for (String[] game : rows("schedule.txt"))
		{
			if (Integer.parseInt(game[0].trim()) != week) continue;
			key++;
			String home = game[3], away = game[4];
			if (!teams.contains(home) && !teams.contains(away)) continue;
			String status = "P", clock = "00:00", ball = "";
			for (String[] played : rows("games.txt"))
				if (Integer.parseInt(played[0]) == week && played[1].equals(away) && played[2].equals(home))
				{
					status = played[5];
					clock = played[6];
					ball = played[7];
				}
			// [0,3) team A, [3,6) team B, [6] status, [7,12) clock, [12] game key, [13] 1 = team A has the ball
			summaries.add(String.format("%-3s%-3s%1s%5s%1s%1s", away, home, status, clock, Character.forDigit(key % 36, 36),
					ball.equals(away) ? "1" : "2"));
		}

		String file = "true".equals(call.form.get("projections")) ? "projections.txt" : "stats.txt";
		String blocks = profiles(rows(file), asked, week, true);
		call.text(String.join("|", summaries) + (blocks.isEmpty() ? "" : ";" + blocks));
	}

	/**
	 * Rows of stats.txt or projections.txt as the app's player blocks, joined by ";": id, week,
	 * then the passing, rushing, receiving, kicking and defence lines, each line ending in "\n".
	 * ids null takes every player in the rows, week -1 every week. With emptyBlocks, an asked
	 * player without rows gets the block "id\n0\n\n\n\n\n\n".
	 */
	static String profiles(List<String[]> rows, List<String> ids, int week, boolean emptyBlocks)
	{
		Map<String, Map<String, Map<String, String>>> byPlayer = new LinkedHashMap<String, Map<String, Map<String, String>>>();
		Map<String, String> weekOf = new HashMap<String, String>();
		if (ids != null)
			for (String id : ids) byPlayer.put(id, new HashMap<String, Map<String, String>>());
		for (String[] row : rows)
		{
			if (week != -1 && Integer.parseInt(row[0]) != week) continue;
			if (ids != null && !ids.contains(row[1])) continue;
			Map<String, String> values = new HashMap<String, String>();
			for (String pair : row[3].trim().split("\\s+"))
			{
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) values.put(kv[0], kv[1]);
			}
			byPlayer.computeIfAbsent(row[1], k -> new HashMap<String, Map<String, String>>()).put(row[2], values);
			weekOf.put(row[1], row[0]);
		}
		List<String> blocks = new ArrayList<String>();
		for (Map.Entry<String, Map<String, Map<String, String>>> player : byPlayer.entrySet())
		{
			if (player.getValue().isEmpty())
			{
				if (emptyBlocks) blocks.add(player.getKey() + "\n0\n\n\n\n\n\n");
				continue;
			}
			StringBuilder block = new StringBuilder(player.getKey()).append("\n").append(weekOf.get(player.getKey())).append("\n");
			for (String[] layout : LAYOUT)
				block.append(statLine(player.getValue().get(layout[0]), layout[1], layout[2])).append("\n");
			blocks.add(block.toString());
		}
		return String.join(";", blocks);
	}

	// Category, its number columns ("-" = a column the app does not use), its list columns.
	private static final String[][] LAYOUT = {
		{"PASS", "att comp yds td int 2pt -", "tds"},
		{"RUSH", "att yds td 2pt fum - -", "tds"},
		{"REC", "rec yds td 2pt fum - -", "tds"},
		{"KICK", "xpm xpmiss fgm fga", "fgs"},
		{"DEF", "fr int sck ast tkl blk sfty pa ya fumtd inttd krtd prtd blktd", "fumret intret kr pr blk oth"},
	};

	/** One tab line: the numbers, then each list as "|"-ended slots ("25T|8|", "|" when empty). */
	private static String statLine(Map<String, String> values, String numbers, String lists)
	{
		if (values == null) return "";
		List<String> fields = new ArrayList<String>();
		for (String name : numbers.split(" ")) fields.add(values.getOrDefault(name, "0"));
		for (String name : lists.split(" "))
		{
			String list = values.getOrDefault(name, "");
			fields.add(list.isEmpty() ? "|" : list.replace(',', '|') + "|");
		}
		return String.join("\t", fields);
	}

	// ---- data.stats-host.example (HTTPS) ----

	/**
	 * Statistics/ScoringEventsV2: the events after the token's last reply, of the asked types, for
	 * the asked players or the players of the asked teams (ALL_NFL: everyone). Each is a 50-char
	 * record: type (2), yards (3), player id (15), unique key (30); records joined by ";".
	 */
	private static void scoringEvents(Call call) throws IOException
	{
		if (!call.path.equals("/Statistics/ScoringEventsV2") || !call.method.equals("POST"))
		{
			call.notFound();
			return;
		}
		Set<String> types = commaSet(call.form.get("events"));
		Set<String> ids = commaSet(call.form.get("players"));
		Set<String> groups = commaSet(call.form.get("playerGroups"));
		Map<String, String[]> players = players();
		List<String[]> events = rows("events.txt");
		String token = call.form.getOrDefault("token", "");

		List<String> records = new ArrayList<String>();
		synchronized (EVENTS_SEEN)
		{
			for (int i = EVENTS_SEEN.getOrDefault(token, 0); i < events.size(); i++)
			{
				String[] event = events.get(i);
				String[] player = players.get(event[0]);
				boolean wanted = groups.contains("ALL_NFL") || ids.contains(event[0]) || (player != null && groups.contains(player[2]));
				if (wanted && types.contains(event[1]))
					records.add(String.format("%-2s%-3s%-15s%-30s", event[1], event[2], event[0], event[3]));
			}
			EVENTS_SEEN.put(token, events.size());
		}
		call.text(String.join(";", records));
	}

	// ---- data.scoreboard.example ----

	private static void scoreboard(Call call) throws IOException
	{
		if (call.path.equals("/feeds/fantasyfeed.xml")) NewsFeeds.feed(call, "fantasy", null, "Fantasy News", false);
		else call.notFound();
	}
}
