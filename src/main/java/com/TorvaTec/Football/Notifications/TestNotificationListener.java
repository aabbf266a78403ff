/*
 * Forwards each click to the owner's sendTestNotification, which saves the settings and then
 * speaks or posts a sample message.
 */
package com.TorvaTec.Football.Notifications;

import android.view.View;

class TestNotificationListener implements View.OnClickListener {
    final NotificationSetupActivity_ owner;

    TestNotificationListener(NotificationSetupActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendTestNotification();
    }
}
