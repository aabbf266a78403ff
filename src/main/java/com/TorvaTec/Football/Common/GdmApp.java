package com.TorvaTec.Football.Common;

import android.app.Application;
import android.content.Context;

/**
 * The application object. Holds the process-wide context, the device id, the scoring input mode
 * and the save gate, and installs the crash handler.
 */
public class GdmApp extends Application
{
	public static GdmApp instance;
	// Other names the code uses for the same application context.
	public static Context context, appContext;

	// Set by nothing; SubscriptionManager compares it with a special code.
	public String licenseCode;
	public String deviceId = "";
	// Scoring value entry: 1 = text keyboard, otherwise signed decimal. Not persisted.
	public int inputMode;
	Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before the crash handler goes in, so reportError finds an instance for the device
		// id.
		instance = this;
		context = appContext = this;
		// Read before replacing, so it holds the handler that was there before CrashHandler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	// Edits are saved on pause only while the licence stored by SubscriptionManager is VALID.
	public static boolean shouldSave(Context context)
	{
		// No row, or any other stored value, means edits are not saved.
		ActivityRecord record = DatabaseAccess.getActivityState("SS", "SS");
		return record != null && "VALID".equals(record.elementValue);
	}
}
