/*
 * Receives the bind callback for NotificationSetupActivity and stores the bound
 * NotificationService in the owner's notificationService field.
 */
package com.TorvaTec.Football.Notifications;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationServiceConnection implements ServiceConnection {
	final NotificationSetupActivity owner;

	NotificationServiceConnection(NotificationSetupActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast requires the service to hand back a NotificationBinder when bound.
		NotificationBinder binder = (NotificationBinder) service;
		owner.notificationService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
	}
}
