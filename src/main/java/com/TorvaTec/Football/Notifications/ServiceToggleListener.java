/*
 * Forwards each click to the owner's toggleService, which starts or stops notifications according
 * to the toggle state.
 */
package com.TorvaTec.Football.Notifications;

import android.view.View;

class ServiceToggleListener implements View.OnClickListener {
    final NotificationSetupActivity_ owner;

    ServiceToggleListener(NotificationSetupActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleService();
    }
}
