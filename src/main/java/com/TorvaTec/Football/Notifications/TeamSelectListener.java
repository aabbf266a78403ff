/*
 * Forwards each click to the owner's selectTeams, whose picker result comes back through
 * onActivityResult.
 */
package com.TorvaTec.Football.Notifications;

import android.view.View;

class TeamSelectListener implements View.OnClickListener {
    final NotificationSetupActivity_ owner;

    TeamSelectListener(NotificationSetupActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectTeams();
    }
}
