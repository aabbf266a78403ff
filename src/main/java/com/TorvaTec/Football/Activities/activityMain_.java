/*
 * Extends MainActivity to bind the home screen's views and click handlers and to move its work
 * onto the right threads. onCreate sets the main layout, which notifies lifecycleHelper and runs
 * onViewChanged; that stores two buttons and attaches one listener per menu entry. UI-facing
 * overrides post runnables to mHandler on the main looper, while loadData and
 * loadProjectionsAndSchedules hand tasks to BackgroundExecutor. The static invokeSuper helpers and
 * private superX methods give those runnables and tasks a way to reach MainActivity's version of
 * each method without re-entering the override.
 */
package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.TorvaTec.Football.Common.VersionInfo;
import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityMain_ extends MainActivity implements HasViews, OnViewChangedListener {
    /**
     * Returns a launcher bound to the given context, used to start this activity.
     */
    public static MainLauncher create(Context context) {
        return new MainLauncher(context);
    }

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Anything posted to this main-looper handler runs on the UI thread, whatever thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void attachLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Entry points for the posted runnables and background tasks; each runs the base class implementation.
    static void invokeSuperStartInitialization(activityMain_ activity) {
        activity.superStartInitialization();
    }

    static void invokeSuperCheckForUpdate(activityMain_ activity, VersionInfo viLocal, VersionInfo viYahoo) {
        activity.superCheckForUpdate(viLocal, viYahoo);
    }

    static void invokeSuperShowInitError(activityMain_ activity, String message) {
        activity.superShowInitError(message);
    }

    static void invokeSuperShowToast(activityMain_ activity, String message, int toastHandling) {
        activity.superShowToast(message, toastHandling);
    }

    static void invokeSuperShowNewMessagesDialog(activityMain_ activity) {
        activity.superShowNewMessagesDialog();
    }

    static void invokeSuperDismissProgressDialog(activityMain_ activity) {
        activity.superDismissProgressDialog();
    }

    static void invokeSuperShowImportPrompt(activityMain_ activity) {
        activity.superShowImportPrompt();
    }

    static void invokeSuperLoadProjectionsAndSchedules(activityMain_ activity) {
        activity.superLoadProjectionsAndSchedules();
    }

    static void invokeSuperLoadData(activityMain_ activity) {
        activity.superLoadData();
    }

    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void onViewChanged(HasViews root) {
        // moreButton and newsButton are inherited fields, assigned here before any listener is
        // attached. The casts assume both ids are Buttons in the layout.
        moreButton = (Button) root.findViewById(R.id.main_scores_and_standings);
        newsButton = (Button) root.findViewById(R.id.main_more_news);
        // One variable is reused for every lookup. Each lookup is null-checked, so a layout
        // without a given id just skips that listener.
        View viewObj;
        viewObj = root.findViewById(R.id.main_CheckFantasyScores);
        if (viewObj != null) {
            viewObj.setOnClickListener(new FantasyScoresClickListener(this));
        }
        viewObj = root.findViewById(R.id.main_ManageFantasyTeams);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickTeamSelect(this));
        }
        viewObj = root.findViewById(R.id.main_standings);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickStandings(this));
        }
        viewObj = root.findViewById(R.id.main_playerprojections);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickProjections(this));
        }
        viewObj = root.findViewById(R.id.main_notifications);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickNotificationSetup(this));
        }
        viewObj = root.findViewById(R.id.main_more);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickMore(this));
        }
        // main_more_news and main_scores_and_standings are looked up again, so the listeners go
        // onto the same views stored in newsButton and moreButton.
        viewObj = root.findViewById(R.id.main_more_news);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickNewsMenu(this));
        }
        viewObj = root.findViewById(R.id.main_scores_and_standings);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickSchedules(this));
        }
        viewObj = root.findViewById(R.id.main_FantasyNews);
        if (viewObj != null) {
            viewObj.setOnClickListener(new MainClickFantasyNews(this));
        }
        viewObj = root.findViewById(R.id.main_depth_chart);
        if (viewObj != null) {
            viewObj.setOnClickListener(new DepthChartsClickListener(this));
        }
        viewObj = root.findViewById(R.id.main_Draft);
        if (viewObj != null) {
            viewObj.setOnClickListener(new DraftClickListener(this));
        }
        viewObj = root.findViewById(R.id.main_statistics);
        if (viewObj != null) {
            viewObj.setOnClickListener(new StatisticsClickListener(this));
        }
        viewObj = root.findViewById(R.id.main_injuryreport);
        if (viewObj != null) {
            viewObj.setOnClickListener(new InjuryReportClickListener(this));
        }
        // Runs after the button fields are assigned. Like the rest of this method, it runs again
        // on every setContentView call.
        registerNewsMenu();
    }

    @Override
    public void checkForUpdate(VersionInfo viLocal, VersionInfo viYahoo) {
        // The only delayed post: the MainDisplayRunnable runs on the main thread no sooner than
        // 500 ms after this call. The other UI overrides post with no delay.
        mHandler.postDelayed(new MainDisplayRunnable(this, viLocal, viYahoo), 500);
    }

    @Override
    public void showInitError(String message) {
        // Like the other UI overrides, this returns at once and leaves the work to the main
        // thread, so it can be called from background code.
        mHandler.post(new ToastRunnable(this, message));
    }

    @Override
    public void showToast(String messge, int toastHandling) {
        mHandler.post(new MainShowMessageRunnable(this, messge, toastHandling));
    }

    @Override
    public void startInitialization() {
        mHandler.post(new DeferredInitRunnable(this));
    }

    @Override
    public void loadData() {
        // Returns at once; the task runs off the UI thread. Both loading overrides build their
        // task with the same "", 0, "" arguments.
        BackgroundExecutor.execute(new MainTaskTwo(this, "", 0, ""));
    }

    @Override
    public void loadProjectionsAndSchedules() {
        BackgroundExecutor.execute(new MainTaskOne(this, "", 0, ""));
    }

    @Override
    public void showNewMessagesDialog() {
        mHandler.post(new DeferredRefreshRunnable(this));
    }

    @Override
    public void dismissProgressDialog() {
        mHandler.post(new DismissProgressDialogRunnable(this));
    }

    @Override
    public void showImportPrompt() {
        mHandler.post(new ShowImportPromptRunnable(this));
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in lifecycleHelper around super.onCreate makes attachLifecycle register this
        // activity on its own notifier. The outer notifier is then restored.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        attachLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after the notifier swap is what triggers onViewChanged and the view
        // binding.
        setContentView(R.layout.main);
    }

    // onKeyDown
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the framework does not call onBackPressed for the back key, so the
        // first, non-repeated press calls it here. The key event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies lifecycleHelper after the view is set, so onViewChanged can find
        // the views by id.
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * A static method cannot call super on another object, so each invokeSuper helper goes through
     * one of these private methods to reach MainActivity's version.
     */
    private void superStartInitialization() {
        super.startInitialization();
    }

    private void superCheckForUpdate(VersionInfo viLocal, VersionInfo viYahoo) {
        super.checkForUpdate(viLocal, viYahoo);
    }

    private void superShowInitError(String message) {
        super.showInitError(message);
    }

    private void superShowToast(String message, int toastHandling) {
        super.showToast(message, toastHandling);
    }

    private void superShowNewMessagesDialog() {
        super.showNewMessagesDialog();
    }

    private void superDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void superShowImportPrompt() {
        super.showImportPrompt();
    }

    private void superLoadProjectionsAndSchedules() {
        super.loadProjectionsAndSchedules();
    }

    private void superLoadData() {
        super.loadData();
    }
}
