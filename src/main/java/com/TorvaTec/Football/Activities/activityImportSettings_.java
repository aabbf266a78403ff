/*
 * Extends ImportSettingsBaseActivity so that showMessage is posted to the main thread and
 * requestBackup is queued on a background executor instead of running on the caller's thread.
 * Setting the content view notifies lifecycleHelper, whose onViewChanged callback starts the
 * import, so the import begins once the layout from onCreate is in place. The static invokeSuper
 * helpers and private superX methods let the posted runnable and queued task call the base
 * versions without looping back into these overrides.
 */
package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityImportSettings_ extends ImportSettingsBaseActivity implements HasViews, OnViewChangedListener {
    /**
     * Returns a launcher bound to the given context. activityMore opens this screen through
     * create(this).launch().
     */
    public static ImportSettingsLauncher create(Context context) {
        return new ImportSettingsLauncher(context);
    }

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * The handler is bound to the main looper, so posted runnables run on the UI thread no matter
     * which thread calls showMessage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void attachLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Entry points for the posted runnables and background tasks; each runs the base class implementation.
    static void invokeSuperRequestBackup(activityImportSettings_ activity) {
        activity.superRequestBackup();
    }

    static void invokeSuperShowMessage(activityImportSettings_ activity, String title, String msg) {
        activity.superShowMessage(title, msg);
    }

    public android.view.View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void onViewChanged(HasViews root) {
        // This fires on every setContentView call, so each layout change starts the import again.
        startImport();
    }

    @Override
    public void showMessage(String title, String msg) {
        mHandler.post(new ImportSettingsRunnable(this, title, msg));
    }

    @Override
    public void requestBackup() {
        // Returns right away. The backup work runs later on a BackgroundExecutor thread, so
        // callers must not expect it to be done when this returns.
        BackgroundExecutor.execute(new ImportSettingsTask(this, "", 3000, ""));
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        attachLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.pro_import_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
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
     * A static method cannot call super on another instance, so the invokeSuper helpers go through
     * these private callers.
     */
    private void superRequestBackup() {
        super.requestBackup();
    }

    private void superShowMessage(String title, String msg) {
        super.showMessage(title, msg);
    }
}
