/*
 * Wires up TeamSelectActivity. onCreate installs this activity's own OnViewChangedNotifier,
 * registers itself and reads the 'teams' extra before super.onCreate, then sets the layout. Each
 * setContentView call notifies the registry, so onViewChanged binds listView and calls setupList,
 * which rechecks the teams found in selectedTeams.
 */
package com.TorvaTec.Football.Notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.TorvaTec.Football.Pro.R;

public final class NFLTeamSelectActivity_
    extends TeamSelectActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier registry = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NFLTeamSelectActivity_() {
        super();
    }

    @Override
    public View findViewById(int id) { return super.findViewById(id); }

    private void initAnnotations(Bundle instanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("teams")) {
                // Replaces the default empty selection with the comma-separated list passed by the
                // caller.
                selectedTeams = extras.getString("teams");
            }
        }
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews parent) {
        listView = ((ListView) parent.findViewById(R.id.nfl_teams_listview));
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is restored right after super.onCreate, so the registration above
        // lands only in this activity's registry.
        org.androidannotations.api.view.OnViewChangedNotifier previousRegistry = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(registry);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousRegistry);
        setContentView(R.layout.notifications_team_select);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is routed to onBackPressed here, so TeamSelectActivity still
        // returns the selection.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        registry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        registry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        registry.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes selectedTeams, but the list is only rechecked on the next view
        // change.
        loadExtras();
    }

}
