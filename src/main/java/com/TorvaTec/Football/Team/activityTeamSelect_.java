/*
 * Subclass of TeamSelectScreen that hooks in AndroidAnnotations view-change notification and a
 * background team load. onCreate makes this instance's notifier current around super.onCreate, so
 * a setContentView call notifies this activity, which then runs onInit. onLoadStart hands a
 * LoadTeamsTask to BackgroundExecutor, and onLoadEnd posts a LoadTeamsRunnable to the main thread.
 * The static callSuper methods let those tasks reach the TeamSelectScreen versions that these
 * overrides hide.
 */
package com.TorvaTec.Football.Team;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityTeamSelect_ extends TeamSelectScreen implements HasViews, OnViewChangedListener {
	
	/**
	 * Notifier for this instance; every setContentView override calls notifyViewChanged on it.
	 */
	private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper so the runnable posted by onLoadEnd runs on the UI thread from any
	 * caller.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
    public static TeamSelectLauncher newBuilder(Context c) {
        return new TeamSelectLauncher(c);
    }

    private void registerCallback(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Let the background task and the UI runnable reach the base implementations.
    static void callSuperLoadEnd(activityTeamSelect_ activity) {
        activity.superLoadEnd();
    }

    static void callSuperLoadStart(activityTeamSelect_ activity) {
        activity.superLoadStart();
    }

    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.onInit();
    }
    
    @Override
    public void onLoadStart() {

     	BackgroundExecutor.execute(new LoadTeamsTask(this, "", 0, ""));
     }
     
     @Override
     public void onLoadEnd() {
    	 handler.post(new LoadTeamsRunnable(this));
     }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener must register while scope is the current notifier, and restoring the
        // previous one afterwards limits the swap to this call.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
        this.registerCallback(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Each variant notifies after the view is set, so onInit runs only once views can be
        // found.
        super.setContentView(layoutResId);
        scope.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        scope.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        scope.notifyViewChanged(this);
    }

    private void superLoadEnd() {
        super.onLoadEnd();
    }

    private void superLoadStart() {
        super.onLoadStart();
    }
}
