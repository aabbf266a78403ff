/*
 * Downloads one feed and turns it into Articles, using Atom parsing when the root element is feed
 * and RSS parsing otherwise. Both parsers walk pull events from the root and remember the last
 * start tag, so the next text event fills the matching Article field. Each article's author gets "
 * via " plus the source name appended. getArticles is the entry point and returns an empty list
 * instead of throwing on parse or network errors.
 */
package com.TorvaTec.Football.RSS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssFeedParser extends BaseFeedReader {
	private String sourceName;

	public RssFeedParser(String feedUrl, String sourceName) {
		super(feedUrl);
		this.sourceName = sourceName;
	}
	
	/**
	 * Produces the backtick pair that FeedLink.parseList reads back, for building a feed list
	 * string.
	 */
	public static String encodeLink(String url, String sourceName) {
		FeedLink feed = new FeedLink(url, sourceName);
		return feed.serialize();		
	}
	
	private List parseRssItems(XmlPullParser parser) throws IOException, XmlPullParserException {
		String tagName = "";
		List result = new ArrayList();
		Article item = null;
		// Text is taken only while an item is open, so the channel's own title and link are
		// skipped.
		for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
			if (state == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					item = new Article();
				}
				
				// Every start tag overwrites tagName, so text inside an unlisted child is ignored
				// rather than saved under the previous field.
				tagName = parser.getName();
			} else if (state == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					// An empty or missing author takes the source name alone; otherwise author
					// Staff from source Wire becomes "Staff via Wire".
					if (item.getAuthor() == null || item.getAuthor().length() == 0) {
						item.setAuthor(sourceName);
					} else {
						item.setAuthor(item.getAuthor().trim() + " via " + sourceName);
					}
					
					result.add(item);
					item = null;
				}
			} else if (state == XmlPullParser.TEXT && item != null) {
				if (tagName.equals("title")) {
					item.setTitle(parser.getText());
					// Clearing tagName means only the first text event after the tag is used, so
					// whitespace before the next tag cannot overwrite the value.
					tagName = "";
				} else if (tagName.equals("author")) {
					item.setAuthor(parser.getText());
					tagName = "";
				} else if (tagName.equals("link")) {
					item.setLink(parser.getText());
					tagName = "";
				} else if (tagName.equals("pubDate")) {
					item.setDate(parser.getText());
					tagName = "";
				} else if (tagName.equals("description")) {
					item.setDescription(parser.getText());
					tagName = "";
				} else if (tagName.equals("fantasyimpact")) {
					item.setFantasyImpact(parser.getText());
					tagName = "";
				} else if (tagName.equals("fantasysource")) {
					item.setFantasySource(parser.getText());
					tagName = "";
				}
			}
			
		}
		
		return result;
	}
	
	private List parseAtomEntries(XmlPullParser parser) throws IOException, XmlPullParserException {
		String tagName = "";
		List result = new ArrayList();		
		Article entry = null;
		// Same walk as parseRssItems with Atom names: name becomes the author, id is stored as the
		// link, published the date and summary the description.
		for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
			if (state == XmlPullParser.START_TAG) {
				if (parser.getName().equals("entry")) {
					entry = new Article();
				}
				
				tagName = parser.getName();
			} else if (state == XmlPullParser.END_TAG) {
				if (parser.getName().equals("entry")) {
					if (entry.getAuthor() == null || entry.getAuthor().length() == 0) {
						entry.setAuthor(sourceName);
					} else {
						entry.setAuthor(entry.getAuthor().trim() + " via " + sourceName);
					}
					
					result.add(entry);
					entry = null;
				}
			} else if (state == XmlPullParser.TEXT && entry != null) {
				if (tagName.equals("title")) {
					entry.setTitle(parser.getText());
					tagName = "";
				} else if (tagName.equals("name")) {
					entry.setAuthor(parser.getText());
					tagName = "";
				} else if (tagName.equals("id")) {
					entry.setLink(parser.getText());
					tagName = "";
				} else if (tagName.equals("published")) {
					entry.setDate(parser.getText());
					tagName = "";
				} else if (tagName.equals("summary")) {
					entry.setDescription(parser.getText());
					tagName = "";
				}
			}
			
		}
		
		return result;
	}

	private List parseDocument() throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace handling off, getName returns prefixed names exactly as written.
		factory.setNamespaceAware(false);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(this.openStream(), "UTF-8");
		int state = parser.getEventType();

		while (state != XmlPullParser.END_DOCUMENT) {
			if (state == XmlPullParser.START_TAG) {
				// Only the first start tag, the root, decides the format; a document without
				// elements gives an empty list.
				return parser.getName().equals("feed") ? this.parseAtomEntries(parser) : this.parseRssItems(parser);
			} else {
				state = parser.next();
			}
		} 

		return new ArrayList();
	}

	/**
	 * Any exception is printed and swallowed, so the caller sees a failed feed as one with no
	 * articles.
	 */
	public List getArticles() {
		try {
			return this.parseDocument();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}
}
