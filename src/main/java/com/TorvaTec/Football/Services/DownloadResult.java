/*
 * Pairs the game summaries and raw per-player stat blocks parsed from one download; both lists
 * start empty.
 */
package com.TorvaTec.Football.Services;

import java.util.ArrayList;
import java.util.List;

public class DownloadResult 
{
	final StatisticsDownloader owner;
	public List playerStatistics;
	public List gameSummaries;
	
	public DownloadResult(StatisticsDownloader owner)
	{
		super();
		this.owner = owner;
		playerStatistics = new ArrayList();
		gameSummaries = new ArrayList();
	}
}
