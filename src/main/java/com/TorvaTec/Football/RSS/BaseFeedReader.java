/*
 * Base for feed readers: it keeps the feed URL and opens it as a BufferedStream, prepared before
 * being handed to the subclass's parser.
 */
package com.TorvaTec.Football.RSS;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import com.TorvaTec.Football.security.BufferedStream;

public abstract class BaseFeedReader {
	private URL url;

	protected BaseFeedReader(String link) {
		try {
			this.url = new URL(link);
		} catch (MalformedURLException e) {
			// A malformed link leaves url null, so openStream is only usable with a valid link.
			this.url = null;
		}
	}

	protected InputStream openStream() throws IOException {
		URLConnection connection = this.url.openConnection();

		InputStream resultStream = connection.getInputStream();
		BufferedStream newStream = new BufferedStream(resultStream);
		newStream.prepare();
		return newStream;
	}
}
