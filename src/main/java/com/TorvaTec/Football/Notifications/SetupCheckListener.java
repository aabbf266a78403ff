/*
 * Calls the owner's saveSettings on each click, so any checkbox change is stored at once.
 */
package com.TorvaTec.Football.Notifications;

import android.view.View;

class SetupCheckListener implements View.OnClickListener {
    final NotificationSetupActivity owner;

    SetupCheckListener(NotificationSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.saveSettings();
    }
}
