/*
 * Opens the notification setup screen from any Context by starting NotificationSetupActivity_ with
 * an intent built once in the constructor.
 */
package com.TorvaTec.Football.Notifications;

import android.content.Context;
import android.content.Intent;

public class NotificationLauncher {
	private Context context;
	private final Intent serviceIntent;

	public NotificationLauncher(Context context) {
		this.context = context;
		this.serviceIntent = new Intent(context, NotificationSetupActivity_.class);
	}

	public void launch() {
		context.startActivity(this.serviceIntent);
	}
}
