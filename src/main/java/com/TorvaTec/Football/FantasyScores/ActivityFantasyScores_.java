/*
 * Puts the base fantasy scores screen onto the right threads. Each overridden work method calls
 * the base version through ActivityFantasyScores_.super, but from a main-thread Handler, a delayed
 * post or BackgroundExecutor. As a result, the chain recomputeScores, then applyScoreUpdates, then
 * resetRowFlags moves off the UI thread and back. It also forwards opponent-selection results and
 * tells its notifier about content-view changes.
 */
package com.TorvaTec.Football.FantasyScores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFantasyScores_
    extends FantasyScoresBaseActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private Handler handler;

    public ActivityFantasyScores_() {
        // The handler is bound to the main looper, so every post below runs on the UI thread even
        // when the caller is the background recompute.
        handler = new Handler(Looper.getMainLooper());
    }

    private void init(Bundle savedinstancestate) {
    }

    public static FantasyScoresLauncher intent(Context context) {
        return new FantasyScoresLauncher(context);
    }

    @Override
    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void checkTeamsAndLoad() {
        // Loading waits 1500 ms on the main thread; the base reload shows the progress dialog
        // before calling this, so the dialog is up during the wait.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityFantasyScores_.super.checkTeamsAndLoad();
            }

        }
        , 1500L);
    }

    @Override
    public void recomputeScores() {
        // The recompute runs through BackgroundExecutor.execute instead of on the caller's thread. Any throwable
        // goes to the default uncaught handler, so a failure is not silently lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFantasyScores_.super.recomputeScores();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void applyScoreUpdates() {
        // The base recomputeScores calls this from the BackgroundExecutor thread, and the adapter
        // and dialog work inside belongs on the UI thread, so it is posted to the main looper.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityFantasyScores_.super.applyScoreUpdates();
            }

        });
    }

    @Override
    public void resetRowFlags() {
        // Highlight flags are cleared 5000 ms after the scores are applied, so changed cells stay
        // marked for about five seconds before the reset redraws them.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityFantasyScores_.super.resetRowFlags();
            }

        }
        , 5000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 1001 is the request code the base activity passes to startOpponentSelect, so only that
        // result reaches handleActivityResult.
        case 1001: 
            handleActivityResult(data);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedinstancestate) {
        // The instance notifier is installed while init and the base onCreate run, so views set up
        // there report to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedinstancestate);
        super.onCreate(savedinstancestate);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // route the back key to onBackPressed() when the helper reports a level below 5
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

}
