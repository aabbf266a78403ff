/*
 * Holds one feed article and cleans each field as it is set: text is trimmed, the HTML description
 * is flattened to plain text, the link is parsed with a fallback, and the date is tried in two
 * formats before the raw text is kept. Equality and hashing use only date, description, link and
 * title, so the author and fantasy fields never make two articles differ. compareTo hands off to
 * compareByDate.
 */
package com.TorvaTec.Football.RSS;

import android.text.Html;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.TorvaTec.Football.Common.CommonUtils;

import lib.datetime.core.DateFormatter;
import lib.datetime.core.DateParseOptions;
import lib.datetime.core.DateTime;

public class Article implements Comparable {
	static SimpleDateFormat DATE_FORMAT = CommonUtils.createDateFormat("EEE MMM d HH:mm:ss zzz yyyy");

	private DateTime date;
	private String description;
	private URL link;
	private String title;
	private String author;
	private String fantasyImpact;
	private String fantasySource;
	/**
	 * Set only when both parse attempts in setDate fail, so getDate can still show the original
	 * text.
	 */
	private String rawDate;
	
	/**
	 * Compares the other article's date against this one, the reverse of receiver-first order, so
	 * sorting runs opposite to DateTime.compareWith's own order. A null article counts as smaller.
	 */
	public int compareByDate(Article obj) {
		if (obj == null) {
			return 1;
		}

		return obj.date.compareWith(this.date);
	}
	
	public String getFantasyImpact() {
		return this.fantasyImpact;
	}
	
	public void setFantasyImpact(String value) {		
		this.fantasyImpact = value.trim();
	}
	
	public String getFantasySource() {
		return this.fantasySource;
	}
	
	public void setFantasySource(String value) {		
		this.fantasySource = value.trim();
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String value) {
		this.title = value.trim();
	}
	
	public URL getLink() {
		return this.link;
	}

	/**
	 * A malformed link is replaced by a fixed home-page URL rather than left null, so getLink is
	 * non-null after this call unless that fallback also fails.
	 */
	public void setLink(String value) {
		try {
			this.link = new URL(value);
		} catch (MalformedURLException e) {
			try {
				this.link = new URL("http://www.torvatec.com");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}		
	}
	
	public String getAuthor() {
		return this.author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	@Override
	public int compareTo(Object o) {
		return this.compareByDate((Article)o);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (this.getClass() != obj.getClass()) {
			return false;
		} else {
			Article a = (Article) obj;
			if (this.date == null) {
				if (a.date != null) {
					return false;
				}
			} else if (!this.date.equals(a.date)) {
				return false;
			}

			if (this.description == null) {
				if (a.description != null) {
					return false;
				}
			} else if (!this.description.equals(a.description)) {
				return false;
			}

			if (this.link == null) {
				if (a.link != null) {
					return false;
				}
			} else if (!this.link.equals(a.link)) {
				return false;
			}

			if (this.title != null) {
				if (!this.title.equals(a.title)) {
					return false;
				}
			} else if (a.title != null) {
				return false;
			}

			return true;
		}
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String value) {
		// Paragraph and break tags become newlines before Html.fromHtml flattens the rest.
		// fromHtml puts U+FFFC where images were, and those characters are stripped afterwards.
		String cleanString = value.trim().replace("<p>", "\n");
		cleanString = cleanString.replace("</p>", "\n");
		cleanString = cleanString.replace("<br>", "\n");		
		cleanString = Html
				.fromHtml(cleanString)
				.toString();
		
		if (cleanString != null && cleanString.length() > 0) {
			cleanString = cleanString.replaceAll(String.valueOf('\uFFFC'), "");
		}

		this.description = cleanString;
	}

	public String getDate() {
		if (this.date == null) {
			return this.rawDate;
		} else {
			return DateFormatter.format("EEE MMM d yyyy  hh:mm a zzz", this.date);
		}
	}

	public void setDate(String value) {
		DateParseOptions options = new DateParseOptions();
		// The EST zone is passed to the parser as its time zone option for both parse attempts.
		options.setTimeZone(TimeZone.getTimeZone("EST"));

		// Text containing Z is padded with zeros until it ends in 00. For example, 10:00:00Z
		// becomes 10:00:00Z00 after two passes. Text without Z is left alone.
		while (value.contains("Z")) {
			if (!value.endsWith("00")) {
				value = value + "0";
			} else {
				break;
			}
		}

		try {
			this.date = DateTime.parse(value, options);			
		} catch (Exception e) {
			// Fallback for RFC 822 style dates: reformat to "MM/dd/yyyy HH:mm:ss zzz" and parse
			// that instead.
			try {
				SimpleDateFormat fallbackFormat = CommonUtils.createDateFormat("MM/dd/yyyy HH:mm:ss zzz");
				SimpleDateFormat rfc822Format = CommonUtils.createDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");					
				String fallbackText = fallbackFormat.format(rfc822Format.parse(value));
				this.date = DateTime.parse(fallbackText, options);
			}
			catch (Exception e2) {
				// When both attempts fail, date is cleared, so getDate returns the raw text rather
				// than an earlier parsed value.
				this.date = null;
				this.rawDate = value;
			}
		}		
	}
	
	@Override
	public int hashCode() {
		// Folds in the same four fields that equals checks, multiplying by 31 at each step, so
		// equal articles hash alike.
		int hash = 1;
		hash = hash * 31 + (this.date == null ? 0 : this.date.hashCode());
		hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
		hash = hash * 31 + (this.link == null ? 0 : this.link.hashCode());
		hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
		return hash;
	}
	
	@Override
	public String toString() {
		return "Title: " + this.title + "\nDate: " + this.getDate() + "\nLink: " + this.link + "\nDescription: " + this.description;
	}
}
