// Stand-in for the unavailable lib.datetime.core library: formats a DateTime with SimpleDateFormat letters.
package lib.datetime.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	/** Formats in the device's zone. */
	public static String format(String pattern, DateTime dateTime) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(dateTime.millis));
	}
}
