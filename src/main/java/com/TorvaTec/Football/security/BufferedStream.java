package com.TorvaTec.Football.security;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers a feed's connection stream; the bytes reach the parser unchanged.
 */
public class BufferedStream extends BufferedInputStream
{
	/**
	 * prepare reads nothing, so it may be called any number of times.
	 */
	public BufferedStream(InputStream in)
	{
		super(in);
	}

	// Called before the stream is handed to the parser; nothing needs doing first.
	public void prepare() throws IOException
	{
	}
}
