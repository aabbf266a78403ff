/*
 * Binds the view fields and click listeners of NotificationSetupActivity. onCreate swaps in this
 * activity's OnViewChangedNotifier while registering itself and running super.onCreate, then sets
 * the notifications_setup layout. Every setContentView then notifies the registry, and
 * onViewChanged looks up each widget by id, attaches the toggle, test and team-choice listeners,
 * and finally calls bindListeners.
 */
package com.TorvaTec.Football.Notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TorvaTec.Football.Pro.R;

public final class NotificationSetupActivity_
    extends NotificationSetupActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier registry = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NotificationSetupActivity_() {
        super();
    }

    /**
     * Entry point for callers; it only wraps the context in a NotificationLauncher.
     */
    public static NotificationLauncher newIntent(Context context) {
        return new NotificationLauncher(context);
    }

    /**
     * Pass-through to Activity.findViewById, reached through the HasViews interface in
     * onViewChanged.
     */
    @Override
    public View findViewById(int id) { return super.findViewById(id); }

    private void initAnnotations(Bundle instanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews parent) {
        // Each field is looked up by id in the current layout; an id the layout lacks leaves its
        // field null.
        teamsText = ((TextView) parent.findViewById(R.id.notification_setup_selected_teams));
        speakCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_speakNotification));
        fantasyTeamCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_includeFantasyTeam));
        serviceToggle = ((ToggleButton) parent.findViewById(R.id.notifications_setup_on_off));
        fumbleCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventFumbles));
        playersNFLTeamsCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_playersNFLTeams));
        safetyCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventSafties));
        yardageCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_includeYardage));
        fieldGoalCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventFieldGoals));
        extraPointCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventExtraPoints));
        playersOpponentsCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_playersOpponents));
        testButton = ((Button) parent.findViewById(R.id.notification_test_setup));
        touchdownCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventTouchdowns));
        playersFantasyCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_playersFantasyTeams));
        eventCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_includeEvent));
        selectTeamsButton = ((Button) parent.findViewById(R.id.notifications_setup_choose));
        playerCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_includePlayer));
        nflTeamCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_includeNFLTeam));
        interceptionCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_eventInterceptions));
        textCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_textNotification));
        playersAllNFLCheckBox = ((CheckBox) parent.findViewById(R.id.notifications_setup_playersAllNFL));
        {
            // Each listener is attached only when its view exists; these are the same ids already
            // bound to serviceToggle, testButton and selectTeamsButton.
            View view = parent.findViewById(R.id.notifications_setup_on_off);
            if (view!= null) {
                view.setOnClickListener(new ServiceToggleListener(this));
            }
        }
        {
            View view = parent.findViewById(R.id.notification_test_setup);
            if (view!= null) {
                view.setOnClickListener(new TestNotificationListener(this));
            }
        }
        {
            View view = parent.findViewById(R.id.notifications_setup_choose);
            if (view!= null) {
                view.setOnClickListener(new TeamSelectListener(this));
            }
        }
        // Runs last so that bindListeners sees every field above already assigned.
        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate, so the registration above
        // goes only to this activity's registry.
        org.androidannotations.api.view.OnViewChangedNotifier previousRegistry = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(registry);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousRegistry);
        // The layout is set only after super.onCreate, so the view fields are still null while
        // super.onCreate runs.
        setContentView(R.layout.notifications_setup);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5 the back key is passed to onBackPressed here.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds all fields and listeners through onViewChanged.
        registry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The View overloads rebind the same way, so a new view must carry the same ids or the
        // fields become null.
        registry.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        registry.notifyViewChanged(this);
    }

}
