package com.TorvaTec.Football.Import;

/**
 * One team's import settings, as stored in the TeamImportSettings table. importSource is the id
 * of the checked site RadioButton.
 */
public class ImportSettings
{
	public int teamId;
	/**
	 * A view id from the layout; such ids can differ between app builds.
	 */
	public int importSource;
	public String username;
	public String password;
	public boolean hasCredentials;
	public boolean rememberTeam;
	public String rememberedTeamUrl;
	public boolean includeBench;
	public boolean importOpponents;
}
