/*
 * Backticks inside either value become apostrophes, so the separator that serialize writes stays
 * unambiguous for parseList.
 */
package com.TorvaTec.Football.RSS;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed's URL and source name, stored in a backtick-separated string.
 */
public class FeedLink {
	public String url;
	public String sourceName;

	public FeedLink(String url, String sourceName) {
		if (url != null) {
			this.url = url.replace("`", "'");
		}
		if (sourceName != null) {
			this.sourceName = sourceName.replace("`", "'");
		}				
		
	}	
	
	public static List parseList(String encodedString) {
		List list = new ArrayList();
		String[] splitList = encodedString.split("`");
		// Reads the pieces in pairs, and a trailing unpaired piece is dropped; a`b`c gives one
		// link from a and b.
		for (int i = 0; i < splitList.length - 1; i += 2) {
			list.add(new FeedLink(splitList[i], splitList[i + 1]));
		}
		
		return list;
	}		
	
	public String serialize() {
		return this.url + "`" + this.sourceName + "`";
	}
}
