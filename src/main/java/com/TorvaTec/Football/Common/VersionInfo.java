/*
 * Describes an app version as a name, a code and an update-required flag, built either from the
 * installed package or from fetched text. Both factories return null if their lookup throws.
 */
package com.TorvaTec.Football.Common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionInfo
{
	public String versionName;
	public int versionCode;
	public boolean updateRequired;
	
	public VersionInfo ()
	{
	}
	
	public static VersionInfo getInstalled (Context context)
	{
		VersionInfo result = null;
		
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
			if (info != null)
			{
				result = new VersionInfo(info.versionName, info.versionCode, false);
			}
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	/**
	 * Returns an object even for a malformed reply, because the parsing constructor catches its
	 * own errors.
	 */
	public static VersionInfo fetchLatest ()
	{
		VersionInfo result = null;
		
		try
		{
			String content = CommonUtils.fetchText("http://data.app-host.example/Version/Check");
			result = new VersionInfo(content);
		}
		catch (Exception e)
		{
		}
		
		return result;
	}

	public VersionInfo (String versionName, int versionCode, boolean updateReqired)
	{
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.updateRequired = updateReqired;
	}
	
	/**
	 * Parses tab-separated name, code and flag, so "3.2\t32\ttrue" gives 3.2, 32 and true. A null
	 * body or fewer than three tokens leaves the defaults.
	 */
	public VersionInfo (String body)
	{
		try
		{
			if (body != null)
			{
				String[] tokens = body.split("\t");
				
				if (tokens != null && tokens.length >= 3)
				{
					this.versionName = tokens[0];
					this.versionCode = Integer.parseInt(tokens[1]);
					this.updateRequired = Boolean.parseBoolean(tokens[2]);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
