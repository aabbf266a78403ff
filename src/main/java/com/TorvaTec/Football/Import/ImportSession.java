/*
 * Mutable state shared by one import run: an importer's login writes the client, context and
 * cookies here, league loading fills leagues, and failures leave their message in error.
 */
package com.TorvaTec.Football.Import;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public class ImportSession
{
	public static ImportSession instance;
	public SiteImporter importer;
	public ImportSettings login;
	public HttpClient client;
	public HttpContext context;
	public Header[] cookies;
	public Map options = new HashMap<String, String>();
	public Map<String, String> leagues = new HashMap<String, String>();
	public String url;
	public String opponent = "";
	public String error;
}
