/*
 * Binder returned by NotificationService.onBind, so bound clients in the same process can call
 * getService and reach the service object directly.
 */
package com.TorvaTec.Football.Notifications;

import android.os.Binder;

public class NotificationBinder extends Binder {

    final NotificationService service;

    public NotificationBinder(NotificationService service) {
        this.service = service;
    }

    public NotificationService getService() {
        return service;
    }
}
