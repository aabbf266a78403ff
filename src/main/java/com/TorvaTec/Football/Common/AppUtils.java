package com.TorvaTec.Football.Common;

import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * CommonUtils plus the package helpers the settings import needs.
 */
public class AppUtils extends CommonUtils
{
	// 0 when the package is not installed.
	public static int getVersionCode(String packageName)
	{
		try
		{
			return GdmApp.instance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

	// Starts the launcher activity again in a fresh task, so the restored database is loaded.
	public static void restartApp()
	{
		Intent intent = GdmApp.instance.getPackageManager().getLaunchIntentForPackage(GdmApp.instance.getPackageName());
		// Starting from the application context needs NEW_TASK; CLEAR_TASK, which only works with
		// it, drops the old activity stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		GdmApp.instance.startActivity(intent);
	}
}
