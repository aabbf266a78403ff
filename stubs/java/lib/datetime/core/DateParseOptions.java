// Stand-in for the unavailable lib.datetime.core library: options for DateTime.parse.
package lib.datetime.core;

import java.util.TimeZone;

public class DateParseOptions {
	TimeZone timeZone = TimeZone.getDefault();

	/** Zone used for text that carries none. */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}
}
