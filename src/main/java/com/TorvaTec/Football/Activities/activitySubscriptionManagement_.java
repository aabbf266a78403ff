/*
 * Extends SubscriptionActivity to bind the subscription screen's views and buttons and to move its
 * work onto the right threads. onCreate sets the subscription_manager layout, which notifies
 * lifecycleHelper and runs onViewChanged to fill the inherited view fields and attach the continue
 * and purchase listeners. showSubscriptionStatus posts a runnable to the main-looper handler, and
 * checkSubscription queues a task on BackgroundExecutor. The static invokeSuper helpers and
 * private superX methods give these a way to reach SubscriptionActivity's versions without
 * re-entering the overrides.
 */
package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TorvaTec.Football.Common.PurchaseStatus;
import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activitySubscriptionManagement_ extends SubscriptionActivity implements HasViews, OnViewChangedListener {
    /**
     * Returns a launcher bound to the given context, used to start this screen.
     */
    public static SubscriptionManagementLauncher create(Context context) {
        return new SubscriptionManagementLauncher(context);
    }

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Anything posted here runs on the UI thread, whichever thread calls showSubscriptionStatus.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void attachLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Entry points for the posted runnables and background tasks; each runs the base class implementation.
    static void invokeSuperCheckSubscription(activitySubscriptionManagement_ activity) {
        activity.superCheckSubscription();
    }

    static void invokeSuperShowSubscriptionStatus(activitySubscriptionManagement_ activity, PurchaseStatus ps) {
        activity.superShowSubscriptionStatus(ps);
    }

    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void onViewChanged(HasViews root) {
        // These inherited fields stay unset until this runs. A lookup gives null if the layout
        // lacks its id, and only the two listener views below are null-checked.
        statusView = (TextView) root.findViewById(R.id.subscription_status);
        purchaseButton = (Button) root.findViewById(R.id.subscription_button);
        loadingView = (TextView) root.findViewById(R.id.subscription_message);
        // continue_button is both manageButton and the view that gets MainReturnClickListener below.
        manageButton = (Button) root.findViewById(R.id.continue_button);

        // startDateView is bound to subscription_expiration_date, and endDateView below is bound
        // to subscription_purchase_date.
        startDateView = (TextView) root.findViewById(R.id.subscription_expiration_date);

        progressBar = (ProgressBar) root.findViewById(R.id.subscription_progressBar);

        emailView = (TextView) root.findViewById(R.id.subscription_email);
        endDateView = (TextView) root.findViewById(R.id.subscription_purchase_date);

        View continueButton = root.findViewById(R.id.continue_button);
        if (continueButton != null) {
            continueButton.setOnClickListener(new MainReturnClickListener(this));
        }
        
        View subscribeButton = root.findViewById(R.id.subscription_button);
        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(new PurchaseClickListener(this));
        }
    }

    @Override
    public void showSubscriptionStatus(PurchaseStatus ps) {
        // Posting makes the status display run on the main thread, so this override can be called
        // from any thread.
        mHandler.post(new StatusUpdateRunnable(this, ps));
    }

    @Override
    public void checkSubscription() {
        // Returns at once. The check work is queued on BackgroundExecutor as a
        // SubscriptionCheckTask, built with the arguments "", 2000, "".
        BackgroundExecutor.execute(new SubscriptionCheckTask(this, "", 2000, ""));
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in lifecycleHelper around super.onCreate makes attachLifecycle register on this
        // activity's notifier. The outer notifier is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        attachLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here triggers onViewChanged, so the view fields and listeners exist
        // only after this line.
        setContentView(R.layout.subscription_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies lifecycleHelper after the view is set, so onViewChanged binds the
        // views again on every layout change.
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
     * A static method cannot call super on another instance, so the invokeSuper helpers reach
     * SubscriptionActivity's versions through these private callers.
     */
    private void superCheckSubscription() {
        super.checkSubscription();
    }

    private void superShowSubscriptionStatus(PurchaseStatus ps) {
        super.showSubscriptionStatus(ps);
    }
}
