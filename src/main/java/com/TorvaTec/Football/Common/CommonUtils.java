/*
 * Gathers the static helpers the screens call directly. These cover team-name lookup in one
 * in-memory table, alert dialogs, matching players against the PlayerRecord2 catalogue, tolerant
 * number parsing and padding, starting the selection and web-view screens, blocking HTTP calls
 * that return the body as text, timestamps kept through DatabaseAccess, error reports, and
 * screenshot files. Every team lookup goes through findTeam, so toTeamAbbreviation and toTeamName
 * agree on any spelling in TEAMS. Player matching turns teams into codes on both sides before
 * comparing. The HTTP helpers read the whole body through readResponse and copyFile.
 */
package com.TorvaTec.Football.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Player.activityPlayerSelect;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Scoring.ScoringSettings;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityOpponentTeamSelect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Static helpers shared by the screens: dialogs, team names, parsing, HTTP, timestamps, error
 * reports and screenshots.
 */
public class CommonUtils
{
	// January and February still belong to the previous year's season (Calendar.MONTH counts from 0).
	public static int releaseYear = Calendar.getInstance().get(Calendar.MONTH) + 1 > 2 ? Calendar.getInstance().get(Calendar.YEAR) : Calendar.getInstance().get(Calendar.YEAR) - 1;

	// Parts of the billing key; no key is kept in the code.
	public static String sharedKeyA = "";
	public static String sharedKeyB = "";
	public static String sharedKeyC = "";

	// Code, full name, then the other spellings each team is known by.
	private static final String[][] TEAMS = {
		{"ARI", "Arizona Cardinals", "Arizona", "Cardinals"},
		{"ATL", "Atlanta Falcons", "Atlanta", "Falcons"},
		{"BAL", "Baltimore Ravens", "Baltimore", "Ravens"},
		{"BUF", "Buffalo Bills", "Buffalo", "Bills"},
		{"CAR", "Carolina Panthers", "Carolina", "Panthers"},
		{"CHI", "Chicago Bears", "Chicago", "Bears"},
		{"CIN", "Cincinnati Bengals", "Cincinnati", "Bengals"},
		{"CLE", "Cleveland Browns", "Cleveland", "Browns"},
		{"DAL", "Dallas Cowboys", "Dallas", "Cowboys"},
		{"DEN", "Denver Broncos", "Denver", "Broncos"},
		{"DET", "Detroit Lions", "Detroit", "Lions"},
		{"GB", "Green Bay Packers", "Green Bay", "Packers", "GNB"},
		{"HOU", "Houston Texans", "Houston", "Texans"},
		{"IND", "Indianapolis Colts", "Indianapolis", "Colts"},
		{"JAC", "Jacksonville Jaguars", "Jacksonville", "Jaguars", "JAX"},
		{"KC", "Kansas City Chiefs", "Kansas City", "Chiefs", "KAN"},
		{"MIA", "Miami Dolphins", "Miami", "Dolphins"},
		{"MIN", "Minnesota Vikings", "Minnesota", "Vikings"},
		{"NE", "New England Patriots", "New England", "Patriots", "NWE"},
		{"NO", "New Orleans Saints", "New Orleans", "Saints", "NOR"},
		{"NYG", "New York Giants", "NY Giants", "Giants"},
		{"NYJ", "New York Jets", "NY Jets", "Jets"},
		{"OAK", "Oakland Raiders", "Oakland", "Raiders"},
		{"PHI", "Philadelphia Eagles", "Philadelphia", "Eagles"},
		{"PIT", "Pittsburgh Steelers", "Pittsburgh", "Steelers"},
		{"SD", "San Diego Chargers", "San Diego", "Chargers", "SDG"},
		{"SF", "San Francisco 49ers", "San Francisco", "49ers", "SFO"},
		{"SEA", "Seattle Seahawks", "Seattle", "Seahawks"},
		{"LA", "Los Angeles Rams", "Los Angeles", "Rams", "LAR", "STL", "St. Louis Rams"},
		{"TB", "Tampa Bay Buccaneers", "Tampa Bay", "Buccaneers", "TAM"},
		{"TEN", "Tennessee Titans", "Tennessee", "Titans"},
		{"WAS", "Washington Redskins", "Washington", "Redskins", "WSH"}
	};

	/**
	 * Scans every spelling of every row, ignoring case, after trimming the input, so "gnb", "
	 * Packers " and "Green Bay" all return the GB row. The first row that matches wins; null or an
	 * unknown spelling gives null.
	 */
	private static String[] findTeam(String team)
	{
		if (team == null) return null;
		String key = team.trim();
		for (String[] row : TEAMS)
			for (String spelling : row)
				if (spelling.equalsIgnoreCase(key)) return row;
		return null;
	}

	/**
	 * An unknown name comes back unchanged rather than null, so callers can pass codes from other
	 * sources straight through; for example "St. Louis Rams" gives "LA", and "XYZ" gives "XYZ".
	 */
	public static String toTeamAbbreviation(String team)
	{
		String[] row = findTeam(team);
		return row == null ? team : row[0];
	}

	/**
	 * Uses the same lookup but returns the full-name column, so "KAN" gives "Kansas City Chiefs";
	 * an unknown or null input is returned as it came.
	 */
	public static String toTeamName(String team)
	{
		String[] row = findTeam(team);
		return row == null ? team : row[1];
	}

	/**
	 * Builds a new list each call, one full name per row in table order, so a caller may change it
	 * without touching TEAMS.
	 */
	public static List<String> getTeamNames()
	{
		List<String> names = new ArrayList<String>();
		for (String[] row : TEAMS) names.add(row[1]);
		return names;
	}

	/**
	 * Returns the orientation held in the configuration at the moment of reading, right after the
	 * request, so it can still be the value from before the request took effect.
	 */
	public static int applyScreenOrientation(Activity activity, int orientation)
	{
		activity.setRequestedOrientation(orientation);
		return activity.getResources().getConfiguration().orientation;
	}

	public static void showAlert(Context context, String title, String message)
	{
		showAlert(context, title, message, new NoOpClickListener());
	}

	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(context.getString(android.R.string.ok), listener).show();
	}

	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener, String positive, String negative)
	{
		// The same listener gets both buttons, so it has to tell them apart by its which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positive, listener).setNegativeButton(negative, listener).show();
	}

	public static void dismissDialog(Dialog dialog)
	{
		// Accepts null, so callers can dismiss a dialog that was never created.
		if (dialog != null) dialog.dismiss();
	}

	/**
	 * Linear scan over a raw list whose items must all be Team or the cast throws; returns the
	 * first team with the id, or null.
	 */
	public static Team findTeamById(List teams, int teamId)
	{
		for (Object team : teams)
			if (((Team)team).teamId == teamId) return (Team)team;
		return null;
	}

	// The position-th player of a roster map.
	public static ScoredPlayer findTeamById(Map players, int position)
	{
		// A position out of range gives null rather than an exception. The index counts in the
		// values() iteration order of the map passed in, so which player comes back depends on the
		// map type.
		if (position < 0 || position >= players.size()) return null;
		return (ScoredPlayer)new ArrayList(players.values()).get(position);
	}

	public static PlayerRecord2 findPlayerById(PlayerRecord2 player)
	{
		// Returns the catalogue's record for the same id, not the argument itself.
		return (PlayerRecord2)PlayerRecord2.getPlayers().get(player.id);
	}

	// Defences ("D") are matched by team; everyone else by name, position and team.
	public static PlayerRecord2 findPlayerByName(String name, String team, String position)
	{
		// Falls back to name when team is null, which lets a defence whose name is its team (e.g.
		// "Packers") still match. Both sides are then compared as codes, so "Green Bay" matches a
		// record whose team is "GB".
		String code = toTeamAbbreviation(team != null ? team : name);
		for (Object o : PlayerRecord2.getPlayers().values())
		{
			PlayerRecord2 p = (PlayerRecord2)o;
			// For position D the name is ignored and the first defence of that team is returned;
			// for other positions the trimmed name must match, ignoring case. position must not be
			// null.
			if (position.equalsIgnoreCase(p.position) && (position.equalsIgnoreCase("D") || name.trim().equalsIgnoreCase(p.name))
					&& code.equalsIgnoreCase(toTeamAbbreviation(p.team))) return p;
		}
		return null;
	}

	public static boolean containsPlayer(List players, PlayerRecord2 player)
	{
		for (Object o : players)
		{
			PlayerRecord2 p = (PlayerRecord2)o;
			// Compares name and position only, not team, so two players of the same name and
			// position count as the same.
			if (p.name.equalsIgnoreCase(player.name) && p.position.equalsIgnoreCase(player.position)) return true;
		}
		return false;
	}

	// Puts each found player on the team's roster (keeping its benched and firstBenched flags) and
	// returns the ones that could not be found.
	public static List<PlayerRecord2> matchPlayers(Team team, List<? extends PlayerRecord2> players)
	{
		List<PlayerRecord2> unmatched = new ArrayList<PlayerRecord2>();
		for (PlayerRecord2 p : players)
		{
			// Each incoming player is looked up again in the catalogue. A found player is stored
			// under the record's id, built from both the record and the incoming object, so every
			// item must really be a ScoredPlayer or the cast throws. A player listed twice
			// replaces its earlier entry.
			PlayerRecord2 record = findPlayerByName(p.name, p.team, p.position);
			if (record == null)
				unmatched.add(p);
			else
				team.players.put(record.id, new ScoredPlayer(record, (ScoredPlayer)p));
		}
		return unmatched;
	}

	public static double roundDouble(double value, int scale, int roundingMode)
	{
		// BigDecimal.valueOf goes through the double's shortest decimal text, so
		// roundDouble(2.675, 2, BigDecimal.ROUND_HALF_UP) gives 2.68 rather than the 2.67 that the
		// exact binary value would round to.
		return BigDecimal.valueOf(value).setScale(scale, roundingMode).doubleValue();
	}

	public static int parseIntAt(String[] fields, int index)
	{
		try
		{
			// Any failure gives 0: an index out of range, a null field or text that is not a
			// number. A missing column therefore looks the same as a literal 0. For {"12", " 7 "},
			// index 1 gives 7 and index 5 gives 0.
			return Integer.parseInt(fields[index].trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static float parseFloatAt(String[] fields, int index)
	{
		try
		{
			// Same fallback as parseIntAt: " 1.5" gives 1.5f, while "" or an index past the end
			// gives 0.
			return Float.parseFloat(fields[index].trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	private static String spaces(String text, int length)
	{
		StringBuilder sb = new StringBuilder();
		// Adds length minus text.length() spaces, and none when the text is already that long or
		// longer; the text is never cut.
		for (int i = text.length(); i < length; i++) sb.append(' ');
		return sb.toString();
	}

	/**
	 * For example, padLeft("42", 5) gives "   42" and padRight("42", 5) gives "42   ".
	 */
	public static String padLeft(String text, int length)
	{
		return spaces(text, length) + text;
	}

	public static String padRight(String text, int length)
	{
		return text + spaces(text, length);
	}

	/**
	 * These wrappers delegate to the ScoringSettings factories, which build a new object on each
	 * call, so a caller may change the result freely.
	 */
	public static ScoringSettings createStandardScoring()
	{
		return ScoringSettings.createStandard();
	}

	public static ScoringSettings createPprScoring()
	{
		return ScoringSettings.createPPR();
	}

	public static ScoringSettings createDefensiveScoring()
	{
		return ScoringSettings.createDefensive();
	}

	public static void startPlayerSelect(Activity activity, int requestCode, Team team)
	{
		// Only the team id and the opponent flag travel in the intent; the result comes back
		// through onActivityResult under requestCode.
		Intent intent = new Intent(activity, activityPlayerSelect.class);
		intent.putExtra("teamId", team.teamId);
		intent.putExtra("isOpponent", team.isOpponent);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startOpponentSelect(Activity activity, int requestCode, int homeTeamId, int awayTeamId)
	{
		Intent intent = new Intent(activity, activityOpponentTeamSelect.class);
		intent.putExtra("homeTeamId", homeTeamId);
		intent.putExtra("awayTeamId", awayTeamId);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openWebView(Activity activity, String title, String url, boolean hideShare, boolean forceExitOnBack)
	{
		// The extras go under these exact key strings, so the screen that reads them has to use
		// the same spelling.
		Intent intent = new Intent(activity, activityWebView.class);
		intent.putExtra("URL", url);
		intent.putExtra("Title", title);
		intent.putExtra("hideShare", hideShare);
		intent.putExtra("forceExitOnBack", forceExitOnBack);
		activity.startActivity(intent);
	}

	public static void showWebPage(Activity activity, String title, String url)
	{
		// Both flags are false, which keeps the share option and the normal back behaviour.
		openWebView(activity, title, url, false, false);
	}

	public static void openPlayStore(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro")));
	}

	public static void openDepthChart(Activity activity, PlayerRecord2 player)
	{
		openWebView(activity, activity.getString(R.string.main_DepthCharts), "http://data.scoreboard.example/DepthChart/Get", true, true);
	}

	public static void openGoogleSearch(Activity activity, PlayerRecord2 player)
	{
		// Name and team are URL-encoded together, so "A Smith NE" is sent as A%20Smith%20NE.
		openWebView(activity, player.name, "http://www.google.com/search?q=" + Uri.encode(player.name + " " + player.team), true, true);
	}

	private static HttpClient createClient(int timeoutMs)
	{
		// Builds a new client for each request, with one limit for connecting and for waiting on
		// each read; 0 disables the limit.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
		HttpConnectionParams.setSoTimeout(params, timeoutMs);
		return client;
	}

	private static String execute(HttpUriRequest request, int timeoutMs) throws IOException
	{
		// The body is read in full before the status is checked. Any final status of 300 or more
		// then becomes an IOException carrying the status line, and the body is dropped.
		HttpResponse response = createClient(timeoutMs).execute(request);
		String body = readResponse(response);
		if (response.getStatusLine().getStatusCode() >= 300)
			throw new IOException(response.getStatusLine().toString());
		return body;
	}

	// Timeout 0 waits without limit.
	public static String httpGet(String url, int timeoutMs) throws IOException
	{
		return execute(new HttpGet(url), timeoutMs);
	}

	public static String fetchText(String url) throws IOException
	{
		return httpGet(url, 0);
	}

	// POSTs the pairs form-urlencoded (UTF-8) and returns the reply body.
	public static String httpRequest(String url, int timeoutMs, List<? extends NameValuePair> form) throws IOException
	{
		HttpPost post = new HttpPost(url);
		// The charset is given outright; without it UrlEncodedFormEntity encodes as ISO-8859-1,
		// which would spoil non-Latin values.
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return execute(post, timeoutMs);
	}

	public static String executeGet(String url, HttpClient client, HttpContext context) throws IOException
	{
		// Unlike httpGet, this uses the caller's client and context, so cookies kept in the
		// context carry over between calls. The status code is not checked here.
		return readResponse(client.execute(new HttpGet(url), context));
	}

	// Sends back the cookies of the given Set-Cookie headers; null sends none.
	public static String executeGetWithHeaders(String url, HttpClient client, Header[] setCookies) throws IOException
	{
		HttpGet get = new HttpGet(url);
		StringBuilder cookies = new StringBuilder();
		if (setCookies != null)
			for (Header h : setCookies)
				if (h != null) cookies.append(cookies.length() == 0 ? "" : "; ").append(h.getValue().split(";")[0].trim());
		// No Cookie header is added when nothing was collected, as with null or empty input.
		if (cookies.length() > 0) get.addHeader("Cookie", cookies.toString());
		return readResponse(client.execute(get));
	}

	// Reads the whole body as UTF-8, undoing gzip or deflate encoding.
	public static String readResponse(HttpResponse response) throws IOException
	{
		HttpEntity entity = response.getEntity();
		// A reply with no entity gives an empty string rather than null.
		if (entity == null) return "";
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// The encoding name is checked without regard to case, and any other Content-Encoding is
		// read as raw bytes.
		if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) in = new GZIPInputStream(in);
		else if (encoding != null && encoding.getValue().equalsIgnoreCase("deflate")) in = new InflaterInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copyFile also closes both streams, which here closes the entity's content stream.
		copyFile(in, out);
		// Any charset the server declares is ignored; the bytes are decoded as UTF-8.
		return out.toString("UTF-8");
	}

	public static long getTimestamp(String group, String key)
	{
		ActivityRecord record = DatabaseAccess.getActivityState(group, key);
		// 0 means the value was never stored. storeTimestamp writes epoch milliseconds as text,
		// and a stored value that is not a number throws NumberFormatException here.
		return record == null ? 0 : Long.parseLong(record.elementValue);
	}

	public static long storeTimestamp(String group, String key)
	{
		// Returns the same instant it stored, so the caller does not need a second clock read that
		// could differ.
		long now = System.currentTimeMillis();
		DatabaseAccess.saveActivityElement(group, key, String.valueOf(now));
		return now;
	}

	public static void reportError(Throwable ex, String message)
	{
		reportError(ex, message, true);
	}

	// Sends the report in the background; log also writes it to the device log.
	public static void reportError(Throwable ex, String message, boolean log)
	{
		if (log) Log.e("GDM", message, ex);
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("Message", message));
		// ex may be null; the report then carries an empty stack trace instead of failing.
		fields.add(new BasicNameValuePair("StackTrace", ex == null ? "" : stackTraceToString(ex)));
		// GdmApp.instance stays null until GdmApp.onCreate runs, and an empty id is sent in that
		// case.
		fields.add(new BasicNameValuePair("DeviceId", GdmApp.instance == null ? "" : GdmApp.instance.deviceId));
		fields.add(new BasicNameValuePair("OsVersion", Build.VERSION.RELEASE));
		new ErrorLogSender(fields).start();
	}

	public static String stackTraceToString(Throwable ex)
	{
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static void copyFile(InputStream in, OutputStream out) throws IOException
	{
		// Copies in 8 KB chunks until read reports no more bytes, then closes both streams, so the
		// caller must not use either stream afterwards.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
		in.close();
		out.close();
	}

	public static SimpleDateFormat createDateFormat(String pattern)
	{
		// Locale.ENGLISH keeps month and day names in English whatever the device's language, so
		// formatting and parsing behave the same on every device.
		return new SimpleDateFormat(pattern, Locale.ENGLISH);
	}

	public static Bitmap createBitmap(int width, int height)
	{
		// ARGB_8888 uses 4 bytes per pixel, so a 1080 × 1920 bitmap takes about 8.3 million bytes.
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public static void drawViewOnBitmap(Bitmap bitmap, View view, int left, int top, int width, int height)
	{
		Canvas canvas = new Canvas(bitmap);
		// Translating first moves the view's (0, 0) to (left, top). The clip then applies in the
		// moved coordinates, so drawing is limited to width × height starting at that point.
		canvas.translate(left, top);
		canvas.clipRect(0, 0, width, height);
		view.draw(canvas);
	}

	private static File screenshotFolder()
	{
		return new File(Environment.getExternalStorageDirectory(), "GDM_Screenshots");
	}

	// Writes the bitmap as a JPEG; null when it can't be written.
	public static Uri saveBitmapToFile(Bitmap bitmap, Activity activity)
	{
		try
		{
			File folder = screenshotFolder();
			// mkdirs returns false when the folder already exists, so its result is not checked; a
			// real failure shows up when the stream is opened.
			folder.mkdirs();
			// The millisecond time in the name keeps successive screenshots apart.
			File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return Uri.fromFile(file);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// Keeps only the newest screenshot, the one just shared.
	public static void deleteOldScreenshots(Context context)
	{
		File[] files = screenshotFolder().listFiles();
		// listFiles returns null when the folder is missing or can't be read, and then there is
		// nothing to delete.
		if (files == null) return;
		File newest = null;
		for (File f : files)
			if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
		for (File f : files)
			if (f != newest) f.delete();
	}
}
