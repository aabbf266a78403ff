package com.TorvaTec.Football.Import;

import java.util.ArrayList;

/** Interface for classes that implement importing of rosters from a website */
public interface SiteImporter {
	/**
	 * Both implementations set session.client here, and the other methods rely on it, so login
	 * must run first.
	 */
	boolean login(ImportSession session);
	/**
	 * Results are appended to the given lists, which are not cleared first.
	 */
	boolean loadPlayers(ImportSession session, String teamUrl, ArrayList players, ArrayList newPlayers);
	boolean loadLeagues(ImportSession session);
}
