// Stand-in for the unavailable lib.datetime.core library: an instant parsed from ISO 8601 or "MM/dd/yyyy HH:mm:ss zzz" text.
package lib.datetime.core;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTime {
	private static final Pattern ISO = Pattern.compile(
			"(\\d{4}-\\d{2}-\\d{2})(?:[T ](\\d{2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?))?\\s*(Z\\d*|[+-]\\d{2}:?\\d{2})?");

	final long millis;

	DateTime(long millis) {
		this.millis = millis;
	}

	/**
	 * Reads ISO 8601 text ("Z" may be followed by padding digits) or "MM/dd/yyyy HH:mm:ss zzz";
	 * text without a zone is read in the options' zone. Throws IllegalArgumentException otherwise.
	 */
	public static DateTime parse(String text, DateParseOptions options) {
		String s = text.trim();
		Matcher m = ISO.matcher(s);
		if (m.matches()) {
			LocalTime time = m.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(2));
			String zone = m.group(3);
			ZoneId zoneId = zone == null ? options.timeZone.toZoneId()
					: zone.startsWith("Z") ? ZoneOffset.UTC : ZoneOffset.of(zone);
			return new DateTime(LocalDate.parse(m.group(1)).atTime(time).atZone(zoneId).toInstant().toEpochMilli());
		}
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(options.timeZone);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(s, pos);
		if (date == null || pos.getIndex() != s.length()) {
			throw new IllegalArgumentException("Unparseable date: " + text);
		}
		return new DateTime(date.getTime());
	}

	public int compareWith(DateTime other) {
		return Long.compare(millis, other.millis);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DateTime && ((DateTime) obj).millis == millis;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(millis);
	}
}
